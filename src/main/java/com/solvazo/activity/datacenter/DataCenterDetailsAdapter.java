/*
 * Binds DatecenterDetalisInfo entries to list rows that show a title, a company name and a
 * remaining unit. getView inflates datacenteritem_layout only when no row is offered for reuse and
 * keeps the row's text views in a MyTag stored on the row. On every call it colours the title by
 * the sign of the entry's wave, and it shows or hides the remaining unit according to
 * DatacenterActivity's shared remain_rb button.
 */
package com.solvazo.activity.datacenter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvazo.pymt.R;

import java.util.List;

public class DataCenterDetailsAdapter extends BaseAdapter {

	private Context context;
	private List<DatecenterDetalisInfo> list;

	public DataCenterDetailsAdapter(Context context, List<DatecenterDetalisInfo> list) {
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
		// The position doubles as the id, so ids move whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new tag is built on every call but is kept only when a row is inflated; a reused row
		// brings back the tag it got when it was first inflated.
		MyTag tag = new MyTag();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.datacenteritem_layout, null);

			tag.title_tv = (TextView) convertView.findViewById(R.id.datacenteritem_title);
			tag.company_tv = (TextView) convertView.findViewById(R.id.datacenteritem_companyname);
			tag.remainunit_tv = (TextView) convertView.findViewById(R.id.datacenteritem_remainunit);


			convertView.setTag(tag);
		} else
			tag = (DataCenterDetailsAdapter.MyTag) convertView.getTag();

		DatecenterDetalisInfo info = list.get(position);
		// The static radio button is read each time a row is drawn, so switching it changes rows
		// only when the list redraws them.
		if (DatacenterActivity.remain_rb.isChecked()){
			tag.remainunit_tv.setVisibility(View.VISIBLE);
		}else {
			tag.remainunit_tv.setVisibility(View.GONE);
		}

		// Zero counts as rising: a wave of 0 or 1.5 paints the title red, and -0.2 paints it
		// green.
		if (info.getWave() >= 0) {
			tag.title_tv.setTextColor(Color.RED);
		} else {
			tag.title_tv.setTextColor(Color.GREEN);
		}

		tag.title_tv.setText(info.getTitle());
		tag.company_tv.setText(info.getCompanyName());
		tag.remainunit_tv.setText(info.getRemainUnit());
		return convertView;
	}


	private class MyTag {
		private TextView title_tv, company_tv, remainunit_tv, discrib_tv, name_tv, time_tv, risedown_tv;
		private LinearLayout details_layout;
	}

}
