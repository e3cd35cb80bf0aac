/*
 * Adapter for the entries of one daily group, rendering each NewschildadpInfo as an image plus a
 * title. The first position uses one row layout and all later positions use another, and every
 * call inflates a fresh view, so a recycled view built for the other layout is never reused.
 * Images are loaded through LoadingImgUtil from the stored picture address.
 */
package com.solvazo.evreydaynews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.utils.LoadingImgUtil;

import java.util.List;

public class EvreydaynewsChildAdapter extends BaseAdapter
{

	private List<NewschildadpInfo> list;
	private Context context;
	public EvreydaynewsChildAdapter(Context context,
			List<NewschildadpInfo> list)
	{
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int i)
	{
		return list.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		// The position doubles as the item id.
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent)
	{
		ImageView img;
		TextView title;
		if (i == 0)
		{
			view=LayoutInflater.from(context).inflate(R.layout.evreydaynews_childlistadptype1, null);
			img=(ImageView) view.findViewById(R.id.evreydaynewschildlistadptype1_img);
			title=(TextView) view.findViewById(R.id.evreydaynewschildlistadptype1_title);
		}
		else
		{
			view=LayoutInflater.from(context).inflate(R.layout.evreydaynews_childlistadptype2, null);
			img=(ImageView) view.findViewById(R.id.evreydaynewschildlistadptype2_img);
			title=(TextView) view.findViewById(R.id.evreydaynewschildlistadptype2_title);
		}
		// The same index that picked the layout above also selects the data shown in it.
		NewschildadpInfo newschildadpInfo=list.get(i);
		LoadingImgUtil.loadimgAnimateOption(newschildadpInfo.getPicurl(), img);
		title.setText(newschildadpInfo.getTitle());
		return view;
	}
}
