/*
 * Turns a caller-owned List of ProductDatalisinfo into two-column rows, with standardname in the
 * first text view and standardval in the second. The list is held by reference and must be
 * non-null, since getCount returns its size directly. An empty list yields no rows.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Market.Info.ProductDatalisinfo;
import com.solvazo.pymt.R;

import java.util.List;

/**
 * 规格标准：名称/值两列
 */
public class ProductDatalisAdpater extends BaseAdapter {
	private Context context;
	private List<ProductDatalisinfo> list;

	public ProductDatalisAdpater(Context context, List<ProductDatalisinfo> list) {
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
		// Each call inflates a fresh productdatalis_adpater row and fills it from
		// list.get(position), which throws for a position outside the list.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.productdatalis_adpater, null);
		TextView text1 = (TextView) convertView.findViewById(R.id.ProductDatalis_text1);
		TextView text2 = (TextView) convertView.findViewById(R.id.ProductDatalis_text2);
		ProductDatalisinfo info = list.get(position);
		text1.setText(info.getStandardname());
		text2.setText(info.getStandardval());
		return convertView;
	}

}
