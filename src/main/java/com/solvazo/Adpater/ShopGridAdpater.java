/*
 * Builds grid cells from a caller-owned List of ShopGridInfo, each cell showing a store's name and
 * its logo. The name is set directly, while the logo URL is handed to LoadingImgUtil together with
 * the cell's ImageView. The view_gridview_item layout is shared with TenderGridAdpater.
 */
package com.solvazo.Adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvazo.Shop.info.ShopGridInfo;
import com.solvazo.pymt.R;
import com.solvazo.utils.LoadingImgUtil;

import java.util.List;

/**
 * 商铺网格：logo和名字
 */
public class ShopGridAdpater extends BaseAdapter {
	private Context context;
	private List<ShopGridInfo> list;

	public ShopGridAdpater(Context context, List<ShopGridInfo> list) {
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
				R.layout.view_gridview_item, null);
		ImageView logo = (ImageView) convertView
				.findViewById(R.id.circleImageView);
		TextView shopname = (TextView) convertView.findViewById(R.id.shopname);
		ShopGridInfo info = list.get(position);
		shopname.setText(info.getStoreName());
		// The URL is passed unchanged; how a null or unreachable URL is shown is up to
		// LoadingImgUtil.
		LoadingImgUtil.loadimgAnimateOption(info.getStoreLogo(), logo);
		return convertView;
	}

}
