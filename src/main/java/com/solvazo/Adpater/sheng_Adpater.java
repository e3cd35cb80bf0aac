/*
 * Lists shengInfo names in the shengshi_adapter layout, which shi_Adpater also uses. The row at
 * selectedPosition is shown in blue and all others in black. The index is stored without a range
 * check and only takes effect when rows are next drawn; the default of 0 highlights the first row.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.shengInfo;
import com.solvazo.pymt.R;

import java.util.List;

/**
 * 省份列表适配器，选中的省份显示为蓝色
 */
public class sheng_Adpater extends BaseAdapter {
	private Context context;
	private List<shengInfo> list;
	private int selectedPosition = 0;// 选中的行

	public sheng_Adpater(Context context, List<shengInfo> list) {
		this.context = context;
		this.list = list;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	/**
	 * There is no check against getCount: an index past the end highlights nothing.
	 */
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
				R.layout.shengshi_adapter, null);
		TextView name = (TextView) convertView.findViewById(R.id.shengshi_item_name);
		name.setText(list.get(position).getName());
		if (position == selectedPosition) {
			name.setTextColor(Color.BLUE);
		} else {
			name.setTextColor(Color.BLACK);
		}
		return convertView;
	}

}
