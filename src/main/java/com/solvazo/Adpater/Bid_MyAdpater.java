/*
 * Binds each BidInfo in the caller's list to one row of the bid_adpater layout by copying six
 * already formatted text values into their TextViews. The list is held by reference and read live
 * by getCount and getItem, so the owner changes it and then notifies the adapter.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.BidInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class Bid_MyAdpater extends BaseAdapter {
	Context context;
	List<BidInfo> list;

	public Bid_MyAdpater(Context context, List<BidInfo> list) {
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
		// A new row is inflated on every call and convertView is ignored, so each row starts from
		// the layout's own state and nothing from another row carries over.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.bid_adpater, null);

		TextView invitebidCompanyName = (TextView) convertView
				.findViewById(R.id.invitebidCompanyName);
		TextView productName = (TextView) convertView
				.findViewById(R.id.productName);
		TextView bI_fBidUnitPrice = (TextView) convertView
				.findViewById(R.id.bI_fBidUnitPrice);
		TextView bI_zOngjia = (TextView) convertView
				.findViewById(R.id.bI_zOngjia);
		TextView bI_nBidQuantity = (TextView) convertView
				.findViewById(R.id.bI_nBidQuantity);
		TextView bI_nBidStatus = (TextView) convertView
				.findViewById(R.id.bI_nBidStatus);

		// The position indexes straight into the list, and getItemId returns that same position,
		// so ids shift whenever the list is reordered or refilled.
		BidInfo infors = list.get(position);

		invitebidCompanyName.setText(infors.getInvitebidCompanyName());
		productName.setText(infors.getProductName());
		bI_fBidUnitPrice.setText(infors.getbI_fBidUnitPrice());
		bI_zOngjia.setText(infors.getbI_zOng());
		bI_nBidQuantity.setText(infors.getbI_nBidQuantity());
		bI_nBidStatus.setText(infors.getbI_nBidStatus());

		return convertView;
	}

}
