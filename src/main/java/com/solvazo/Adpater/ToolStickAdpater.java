/*
 * Shows a caller-owned List of StickInfo in the same adapder_tool_loan two-column row as
 * ToolLoanAdpater: conten fills the adapder_itme view and intc fills the adapder_interest view.
 * The list is stored by reference and must be non-null, and getItemId is the position.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.StickInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class ToolStickAdpater extends BaseAdapter {
	private Context context;
	private List<StickInfo> list;

	public ToolStickAdpater(Context context, List<StickInfo> list) {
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
				R.layout.adapder_tool_loan, null);
		TextView conten = (TextView) convertView.findViewById(R.id.adapder_itme);
		TextView intc = (TextView) convertView
				.findViewById(R.id.adapder_interest);

		// list.get throws for a position outside 0..size-1, so the list and the count the view
		// last read must stay in step.
		StickInfo info = list.get(position);
		conten.setText(info.getConten());
		intc.setText(info.getIntc());
		return convertView;
	}

}
