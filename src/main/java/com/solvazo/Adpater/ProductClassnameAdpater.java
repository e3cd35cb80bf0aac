/*
 * Turns a caller-owned List of ProductClassnameInfo into two-column rows for an AdapterView. The
 * list is kept by reference and getCount returns its size, so it must be non-null. getItemId
 * simply returns the position.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Market.Info.ProductClassnameInfo;
import com.solvazo.pymt.R;

import java.util.List;

/**
 * 第二个规格标准：名称/值两列。调用方把名称存进standardval、值存进standardname，所以这里反过来取
 */
public class ProductClassnameAdpater extends BaseAdapter {
	private Context context;
	private List<ProductClassnameInfo> list;

	public ProductClassnameAdpater(Context context, List<ProductClassnameInfo> list) {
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
		// A new productclassname_adpater row is inflated on each call.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.productclassname_adpater, null);
		TextView text1 = (TextView) convertView.findViewById(R.id.Productclassname_text1);
		TextView text2 = (TextView) convertView.findViewById(R.id.Productclassname_text2);
		ProductClassnameInfo info = list.get(position);
		// For an entry whose standardval is "Color" and standardname is "Red", the row shows
		// Color, then Red.
		text1.setText(info.getStandardval());
		text2.setText(info.getStandardname());
		return convertView;
	}

}
