/*
 * Binds guandianlistInfo items to rows that show title, intro, publish time and comment count.
 * Tapping the comment count opens CollectionDaralisActivity for that row's item. Each inflated row
 * keeps its four TextViews in a ViewHolder stored in the view's tag.
 */
package com.solvazo.search.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.activity.my.CollectionDaralisActivity;
import com.solvazo.pymt.R;
import com.solvazo.search.infos.guandianlistInfo;

import java.util.List;

public class GuandianListAdpater extends BaseAdapter{

	/**
	 * Both fields are package-private and are read by reference on each call.
	 */
	Context context;
	List<guandianlistInfo> list;
	
	class ViewHolder {
		TextView guandian_title;
		TextView guandian_intro;
		TextView guandian_publishTime;
		TextView guandian_commentCount;
	}

	public GuandianListAdpater(Context context, List<guandianlistInfo> list) {
		super();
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
	public View getView(int position, View view, ViewGroup viewgroup) {
		// Only a new view is inflated and looked up; recycled views reuse the holder kept in their
		// tag.
		if (view == null) {
			ViewHolder vHoldew = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.guandianlistadpater, null);
			vHoldew.guandian_title = (TextView) view
					.findViewById(R.id.guandian_title);
			vHoldew.guandian_intro = (TextView) view
					.findViewById(R.id.guandian_intro);
			vHoldew.guandian_publishTime = (TextView) view
					.findViewById(R.id.guandian_publishTime);
			vHoldew.guandian_commentCount = (TextView) view
					.findViewById(R.id.guandian_commentCount);
			view.setTag(vHoldew);
		}
		// Both are final so that the click listener below can capture them.
		final ViewHolder holder = (ViewHolder) view.getTag();
		final guandianlistInfo info = list.get(position);
		holder.guandian_title.setText(info.getTitle());
		holder.guandian_intro.setText(info.getIntro());
		holder.guandian_publishTime.setText(info.getPublishTime());
		holder.guandian_commentCount.setText(info.getCommentCount());
		// The listener is replaced on every bind, so a recycled row opens the item now at this
		// position. The id is passed under the lowercase key "id".
		holder.guandian_commentCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,CollectionDaralisActivity.class);
				String id = info.getId();
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
		return view;
	}

}
