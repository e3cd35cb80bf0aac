package com.solvazo.evreydaynews;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.utils.MyTool;

import java.util.List;

/**
 * One row per day: the pushTime and a nested list of that day's news. Tapping a news item opens
 * EverydaynewsDetilsActivity with its id under "id".
 */
public class EverydaynewsAdapter extends BaseAdapter
{
	private Context context;
	private List<NewsadpInfo> list;

	public EverydaynewsAdapter(Context context, List<NewsadpInfo> list)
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
		view = LayoutInflater.from(context).inflate(R.layout.everydaynews_listadapter, null);
		TextView time = (TextView) view.findViewById(R.id.evreydaynewsadp_time);
		ListView listView = (ListView) view.findViewById(R.id.evreydaynewsadp_listview);
		NewsadpInfo newsadpInfo = list.get(i);
		time.setText(newsadpInfo.getTime());
		final EvreydaynewsChildAdapter childAdapter = newsadpInfo.getChildAdapter();
		listView.setAdapter(childAdapter);
		// A ListView inside a list row shows only its first row unless sized to its children.
		MyTool.setListViewHeightBasedOnChildren(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				NewschildadpInfo childInfo = (NewschildadpInfo) childAdapter.getItem(position);
				Intent intent = new Intent(context, EverydaynewsDetilsActivity.class);
				intent.putExtra("id", childInfo.getId());
				context.startActivity(intent);
			}
		});
		return view;
	}
}
