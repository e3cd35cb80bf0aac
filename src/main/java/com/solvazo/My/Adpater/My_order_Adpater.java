/*
 * Adapts a list of My_OrderInfo records to list rows: each getView inflates a fresh
 * my_order_adpater row, fills six text views from the record's getters, and picks an icon from the
 * record's productFrom code. The list is kept by reference, so changes to it appear once the
 * owning list view redraws. getItemId is simply the row index, so ids follow position rather than
 * the record.
 */
package com.solvazo.My.Adpater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvazo.My.Info.My_OrderInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class My_order_Adpater extends BaseAdapter{
	
	Context context;
	List<My_OrderInfo> list;

	public My_order_Adpater(Context context, List<My_OrderInfo> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int index) {
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup arg2) {
		View itemView =LayoutInflater.from(context).inflate(R.layout.my_order_adpater, null);
		TextView my_order_storeName = (TextView) itemView.findViewById(R.id.my_order_storeName);
		TextView my_order_statusName =  (TextView) itemView.findViewById(R.id.my_order_statusName);
		TextView my_order_productName = (TextView) itemView.findViewById(R.id.my_order_productName);
		TextView my_order_unitPrice=  (TextView) itemView.findViewById(R.id.my_order_unitPrice);
		TextView my_order_totalQuantity =  (TextView) itemView.findViewById(R.id.my_order_totalQuantity);
		TextView my_order_totalPrice =  (TextView) itemView.findViewById(R.id.my_order_totalPrice);
		ImageView circleImageView1 = (ImageView) itemView.findViewById(R.id.circleImageView1);
		
		// The index comes from the list view and lies in 0 to getCount() - 1.
		My_OrderInfo info = list.get(index);
		my_order_storeName.setText(info.getStoreName());
		my_order_statusName.setText(info.getStatusName());
		my_order_productName.setText(info.getProductName());
		my_order_unitPrice.setText(info.getUnitPrice());
		my_order_totalQuantity.setText(info.getTotalQuantity());
		my_order_totalPrice.setText(info.getTotalPrice());
		// Code "0" and code "1" each get their own drawable, and any other value, including an
		// empty string, falls through to the zhaobiao drawable. productFrom must be non-null here,
		// since equals is called on it.
		if(info.getProductFrom().equals("0")){
			Log.i("ccccc", "adadad"+info.getStoreId());
				circleImageView1.setBackgroundResource(R.drawable.sc_y1);
			
		}else{
			if(info.getProductFrom().equals("1")){
				circleImageView1.setBackgroundResource(R.drawable.sp_y);
			}else{//招标
				circleImageView1.setBackgroundResource(R.drawable.zhaobiao);
			}
			
		}
		return itemView;
	}

}
