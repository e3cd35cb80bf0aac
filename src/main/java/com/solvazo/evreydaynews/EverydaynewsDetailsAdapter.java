package com.solvazo.evreydaynews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.pymt.R;

import java.util.List;

public class EverydaynewsDetailsAdapter extends BaseAdapter
{
	private Context context;
	private List<NewsDetailsadpInfo> list;

	public EverydaynewsDetailsAdapter(Context context, List<NewsDetailsadpInfo> list)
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
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup parent)
	{
		view = LayoutInflater.from(context).inflate(R.layout.newsdetailsadp_layout, null);
		TextView title = (TextView) view.findViewById(R.id.newsdetailsadp_title);
		title.setText(list.get(i).getTitle());
		return view;
	}
}
