/*
 * Builds cells the same way as ShopGridAdpater but over TenderGridInfo: getName fills the shopname
 * text view, and getLogUrl feeds the circleImageView through LoadingImgUtil. The list is stored by
 * reference, not copied, and getItemId returns the position.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.tender.info.TenderGridInfo;
import com.solvazo.utils.LoadingImgUtil;

import java.util.List;

/**
 * getCount returns list.size(), so the list passed in must not be null; an empty list gives an
 * empty grid.
 */
public class TenderGridAdpater extends BaseAdapter {
	private Context context;
	private List<TenderGridInfo> list;

	public TenderGridAdpater(Context context, List<TenderGridInfo> list) {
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
		// A new cell is inflated on every call.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.view_gridview_item, null);
		ImageView logo = (ImageView) convertView
				.findViewById(R.id.circleImageView);
		TextView name = (TextView) convertView.findViewById(R.id.shopname);

		TenderGridInfo info = list.get(position);
		name.setText(info.getName());
		LoadingImgUtil.loadimgAnimateOption(info.getLogUrl(), logo);
		return convertView;
	}

}
