/*
 * Shows a caller-owned List of LoanInfo as two-column rows, with itme in the first text view and
 * interest in the second. It uses the adapder_tool_loan layout, which ToolStickAdpater also uses.
 * The list is held by reference and must be non-null, and position doubles as the item id.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.LoanInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class ToolLoanAdpater extends BaseAdapter {
	private Context context;
	private List<LoanInfo> list;

	public ToolLoanAdpater(Context context, List<LoanInfo> list) {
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
		// Each call inflates a new row; convertView is overwritten before it is read.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.adapder_tool_loan, null);
		TextView itme = (TextView) convertView.findViewById(R.id.adapder_itme);
		TextView interest = (TextView) convertView
				.findViewById(R.id.adapder_interest);

		LoanInfo info = list.get(position);
		itme.setText(info.getItme());
		interest.setText(info.getInterest());
		return convertView;
	}

}
