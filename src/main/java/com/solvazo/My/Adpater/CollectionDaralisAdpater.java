/*
 * Shows a caller-owned List of CollectionDaralisInfo as rows of three text views: user name,
 * publish time and comment, each copied straight from the entry's getter. The list is stored by
 * reference and must be non-null. getItemId returns the position, and an empty list gives no rows.
 */
package com.solvazo.My.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvazo.Info.CollectionDaralisInfo;
import com.solvazo.pymt.R;

import java.util.List;

public class CollectionDaralisAdpater extends BaseAdapter {
	private Context context;
	private List<CollectionDaralisInfo> list;

	public CollectionDaralisAdpater(Context context, List<CollectionDaralisInfo> list) {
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
		// A new collectiondaralisadpater row is inflated on every call, and list.get(position)
		// throws if the position is past the end.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.collectiondaralisadpater, null);
		TextView userName = (TextView) convertView
				.findViewById(R.id.collectiondatalisadp_userName);
		TextView publishTime = (TextView) convertView
				.findViewById(R.id.collectiondatalisadp_publishTime);
		TextView comment = (TextView) convertView
				.findViewById(R.id.collectiondatalisadp_comment);

		CollectionDaralisInfo info = list.get(position);
		userName.setText(info.getUserName());
		publishTime.setText(info.getPublishTime());
		comment.setText(info.getComment());

		return convertView;
	}

}
