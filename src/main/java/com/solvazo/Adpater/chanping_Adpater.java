/*
 * Lists chanpinInfo names in a pop-up list, coloring the row at selectedPosition blue and every
 * other row black. selectedPosition is the only state besides the list. setSelectedPosition just
 * stores the index, and rows recolor only when getView runs again, for example after
 * notifyDataSetChanged.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.chanpinInfo;
import com.solvazo.pymt.R;

import java.util.List;

/**
 * 弹窗列表适配器，选中的行显示为蓝色
 */
public class chanping_Adpater extends BaseAdapter {
	private Context context;
	private List<chanpinInfo> list;
	/**
	 * Starts at 0, so the first row is blue before any selection is made; a value such as -1 or
	 * getCount() leaves every row black.
	 */
	private int selectedPosition = 0;// 选中的行

	public chanping_Adpater(Context context, List<chanpinInfo> list) {
		this.context = context;
		this.list = list;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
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
				R.layout.paixu_adpater, null);
		TextView name = (TextView) convertView.findViewById(R.id.paixu_name);
		name.setText(list.get(position).getName());
		if (position == selectedPosition) {
			name.setTextColor(Color.BLUE);
		} else {
			name.setTextColor(Color.BLACK);
		}
		return convertView;
	}

}
