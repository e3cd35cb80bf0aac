/*
 * Feeds an AdapterView from a caller-owned List of OrderInfo, one row per entry, with the entry's
 * name in the first text view and its namekey in the second. The list is stored by reference, not
 * copied, so getCount and getView read whatever the caller has put in it since. Position also
 * serves as the item id.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.OrderInfo;
import com.solvazo.pymt.R;

import java.util.List;

/**
 * 订单页的名称/值两列
 */
public class OrderAdpater extends BaseAdapter {
	private Context context;
	private List<OrderInfo> list;

	public OrderAdpater(Context context, List<OrderInfo> list) {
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
		// Every call inflates a new row; convertView is overwritten before it is read.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.order_adpater, null);
		TextView text1 = (TextView) convertView.findViewById(R.id.order_textView_name);
		TextView text2 = (TextView) convertView.findViewById(R.id.order_textView_namekey);
		OrderInfo info = list.get(position);
		text1.setText(info.getName());
		text2.setText(info.getNamekey());
		return convertView;
	}

}
