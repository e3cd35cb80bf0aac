package com.solvazo.evreydaynews;

public class NewschildadpInfo
{

	private String id;
	private String picurl;
	private String title;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getPicurl()
	{
		return picurl;
	}

	public void setPicurl(String picurl)
	{
		this.picurl = picurl;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
}
