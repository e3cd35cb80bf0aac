package com.solvazo.evreydaynews;

public class NewsadpInfo
{

	private String time;
	private EvreydaynewsChildAdapter childAdapter;

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public EvreydaynewsChildAdapter getChildAdapter()
	{
		return childAdapter;
	}

	public void setChildAdapter(EvreydaynewsChildAdapter childAdapter)
	{
		this.childAdapter = childAdapter;
	}
}
