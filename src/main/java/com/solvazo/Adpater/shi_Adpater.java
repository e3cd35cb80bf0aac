/*
 * Lists shiInfo names, one per row, in the same shengshi_adapter layout as sheng_Adpater. It keeps
 * no selected-row state, so the text color is whatever the layout gives. The list is held by
 * reference and must be non-null, and getItemId returns the position.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.shiInfo;
import com.solvazo.pymt.R;

import java.util.List;

/**
 * 城市列表适配器
 */
public class shi_Adpater extends BaseAdapter {
	private Context context;
	private List<shiInfo> list;

	public shi_Adpater(Context context, List<shiInfo> list) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.shengshi_adapter, null);
		TextView name = (TextView) convertView
				.findViewById(R.id.shengshi_item_name);
		name.setText(list.get(position).getName());
		return convertView;
	}

}
