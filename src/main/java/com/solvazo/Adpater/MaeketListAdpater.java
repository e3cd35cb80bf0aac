/*
 * Renders each MaeketLiistInfo as a view_market_item row showing product name, two labelled
 * values, spec, a details text and a price. The price cell joins price and unit unless the price
 * equals the literal checked below, in which case the price is shown alone. A fresh row is
 * inflated on each call, and the list is read by reference.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvazo.Market.Info.MaeketLiistInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class MaeketListAdpater extends BaseAdapter {
	private Context context;
	private List<MaeketLiistInfo> list;

	public MaeketListAdpater(Context context, List<MaeketLiistInfo> list) {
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
		convertView = LayoutInflater.from(context).inflate(
				R.layout.view_market_item, null);
		TextView adpater_productName = (TextView) convertView
				.findViewById(R.id.market_productName);
		TextView adpater_jiage = (TextView) convertView
				.findViewById(R.id.market_jiage);
		TextView adpater_guige = (TextView) convertView
				.findViewById(R.id.market_guige);
		TextView adpater_price = (TextView) convertView
				.findViewById(R.id.market_price);
		TextView adpater_productSpec = (TextView) convertView
				.findViewById(R.id.market_productSpec);
		TextView marketdatails = (TextView) convertView
				.findViewById(R.id.market_datails);
		CheckBox concern_CheckBox=(CheckBox) convertView
				.findViewById(R.id.concern_CheckBox);

		MaeketLiistInfo infors = list.get(position);
		adpater_productName.setText(infors.getProductName());
		adpater_jiage.setText(infors.getJiage());
		adpater_guige.setText(infors.getGuige());
		// The details view displays whatever getImg returns.
		marketdatails.setText(infors.getImg());
		// With price "120" and unit "/t", the cell reads "120/t". When the price equals this
		// literal, no unit is appended.
		if (infors.getPrice().equals("面议")) {
			adpater_price.setText(infors.getPrice());
		} else {
			adpater_price.setText(infors.getPrice() + infors.getProductUnit());
		}
		adpater_productSpec.setText(infors.getProductSpec());

		return convertView;
	}

}
