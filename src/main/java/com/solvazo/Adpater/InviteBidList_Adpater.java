/*
 * Shows each InviteBidList_Info as a row with bid time, company name and address, and reveals a
 * deal image only when the entry's status is "60". The list is kept by reference and read on each
 * call, so callers change it and then notify the adapter.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvazo.Info.InviteBidList_Info;
import com.solvazo.pymt.R;

import java.util.List;

public class InviteBidList_Adpater extends BaseAdapter {
	Context context;
	List<InviteBidList_Info> list;
	public InviteBidList_Adpater(Context context,
			List<InviteBidList_Info> list) {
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
		// Because a fresh row is inflated each time, no visibility change made for another
		// position carries over to this one.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.invitebidlist_adpater, null);

		TextView inviteBid_bidTime = (TextView) convertView
				.findViewById(R.id.inviteBid_bidTime);
		TextView inviteBid_companyName = (TextView) convertView
				.findViewById(R.id.inviteBid_companyName);
		TextView inviteBid_companyAddr = (TextView) convertView
				.findViewById(R.id.inviteBid_companyAddr);
		ImageView inviteBid_dealimg = (ImageView) convertView
				.findViewById(R.id.inviteBid_dealimg);
		
		InviteBidList_Info info=list.get(position);
		inviteBid_bidTime.setText(info.getBidTime());
		inviteBid_companyName.setText(info.getCompanyName());
		inviteBid_companyAddr.setText(info.getCompanyAddr());
		// Only the exact string "60" makes the image visible; any other status leaves it as the
		// layout sets it.
		if(info.getStatus().equals("60")){
			inviteBid_dealimg.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
