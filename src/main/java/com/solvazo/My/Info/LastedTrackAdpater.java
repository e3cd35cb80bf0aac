/*
 * Adapter that shows each LastedTrackInfo in its list as one row with a date and four delivery
 * text fields.
 */
package com.solvazo.My.Info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.pymt.R;

import java.util.List;

/**
 * Keeps a reference to the caller's list, so later changes to that list show after
 * notifyDataSetChanged.
 */
public class LastedTrackAdpater extends BaseAdapter{
	Context context;
	List<LastedTrackInfo> list;
	
	
	
	public LastedTrackAdpater(Context context, List<LastedTrackInfo> list) {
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
		
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no row view is reused.
		View view = LayoutInflater.from(context).inflate(R.layout.laedrtackadpater, null);
		TextView text1 ,   //交易数量
		text2,   //快递公司
		text3,    //物流单号
		text4,//快递人员
		textDate;//快递日期
		
		// The date view gets getShijian, and text1 through text4 get quantity, name, place and
		// deliverior, in that order.
		textDate = (TextView) view.findViewById(R.id.lasted_sell_date);
		text1 = (TextView) view.findViewById(R.id.lasted_sell_text1);
		text2 = (TextView) view.findViewById(R.id.lasted_sell_text2);
		text3 = (TextView) view.findViewById(R.id.lasted_sell_text3);
		text4 = (TextView) view.findViewById(R.id.lasted_sell_text4);
		LastedTrackInfo info = list.get(position);
		textDate.setText(info.getShijian());
		text1.setText(info.getDeliveryQuantity());
		text2.setText(info.getDeliveryName());
		text3.setText(info.getDeliveryPlace());
		text4.setText(info.getDeliverior());
		return view;
	}

}
