/*
 * Adapts a list of InvateIndexInfo to invate_index_adapter rows showing product name, bid count,
 * remaining time and a fixed label. Rows are recycled: the first inflation caches its four
 * TextViews in a ViewHolder stored as the view's tag, and later calls reuse them.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.InvateIndexInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class InvateIndexAdapter extends BaseAdapter {
	private List<InvateIndexInfo> list;
	/**
	 * This field is reassigned from the row's tag on every getView call, so it only ever holds the
	 * holder of the row currently being bound.
	 */
	private ViewHolder holder;
	private Context context;

	public InvateIndexAdapter(List<InvateIndexInfo> list, Context context) {
		this.list = list;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.invate_index_adapter, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.invateindex_name);
			holder.num = (TextView) convertView.findViewById(R.id.invateindex_ishave);
			holder.time = (TextView) convertView.findViewById(R.id.invateindex_remain);
			holder.img = (TextView) convertView.findViewById(R.id.invateindex_image);
			convertView.setTag(holder);
		}
		// Reading the tag back covers both a fresh row and a recycled convertView, so every set
		// below goes through the cached views.
		holder = (ViewHolder) convertView.getTag();
		InvateIndexInfo info = list.get(position);
		holder.name.setText(info.getProductName());
		holder.num.setText(info.getBidCount());
		holder.time.setText(info.getRemainderTime());
		// Every row gets this same fixed text, whatever the item holds.
		holder.img.setText("查 看\n详 情");
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView num;
		TextView time;
		TextView img;
	}
}
