/*
 * Shows comment rows with user name, publish time and comment text for a list of
 * PanYunTVCommentInfo. Each inflated row keeps its three TextViews in a ViewHolder stored in its
 * tag.
 */
package com.solvazo.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.search.infos.PanYunTVCommentInfo;

import java.util.List;

public class PanYunTVCommentAdapter extends BaseAdapter{
	private Context context;
	private List<PanYunTVCommentInfo> list;
	class ViewHolder{
		TextView userName;
		TextView pushTime;
		TextView content;
	}
	public PanYunTVCommentAdapter(Context context, List<PanYunTVCommentInfo> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		ViewHolder holder;
		// A holder is built only for a new view; recycled views already carry one.
		if(v == null){
			 v = LayoutInflater.from(context).inflate(R.layout.panyuntvcommentlist_adapter, null);
			 holder = new ViewHolder();
			 holder.userName = (TextView) v.findViewById(R.id.panyuntvcommentadp_phonenum);
			 holder.pushTime = (TextView) v.findViewById(R.id.panyuntvcommentadp_time);
			 holder.content = (TextView) v.findViewById(R.id.panyuntvcommentadp_content);
			 v.setTag(holder);
		}
		// The holder is read back from the tag on both paths, so new and recycled rows bind the
		// same way.
		holder = (ViewHolder) v.getTag();
		// getItem returns the list element as Object, so it is cast back here.
		PanYunTVCommentInfo  info = (PanYunTVCommentInfo) getItem(position);
		holder.userName.setText(info.getUserName());
		holder.pushTime.setText(info.getPublishTime());
		holder.content.setText(info.getComment());
		return v;
	}
}
