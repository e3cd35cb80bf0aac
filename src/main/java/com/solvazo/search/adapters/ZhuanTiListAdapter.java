/*
 * Feeds a list view one row per ZhuanTiListInfo, showing its preview picture, title and intro. A
 * row is inflated only when no recycled view is offered; its child views are found once and kept
 * in a ViewHolder stored in the row's tag, and later calls only rebind data.
 */
package com.solvazo.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvazo.pymt.R;
import com.solvazo.search.infos.ZhuanTiListInfo;
import com.solvazo.utils.LoadingImgUtil;

import java.util.List;

/**
 * 专题库
 *
 */
public class ZhuanTiListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so each call reads the list's current contents; its size is the row
	 * count, and a row's position doubles as its item id.
	 */
	private List<ZhuanTiListInfo> list;
	
	public ZhuanTiListAdapter(Context context, List<ZhuanTiListInfo> list){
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
		ViewHolder viewHoleder = null;
		// A recycled convertView already carries its holder in its tag, so only a fresh row pays
		// for inflation and the findViewById lookups.
		if (convertView == null){
			viewHoleder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.zhuantilist_adapter, null);
			viewHoleder.imageView = (ImageView) convertView.findViewById(R.id.zhuantilist_img);
			viewHoleder.title_tv = (TextView) convertView.findViewById(R.id.zhuantilist_title);
			viewHoleder.intro_tv = (TextView) convertView.findViewById(R.id.zhuantilist_intro);
			convertView.setTag(viewHoleder);
		}
		viewHoleder = (ViewHolder) convertView.getTag();
		ZhuanTiListInfo info = list.get(position);
		// Picture, title and intro are all rebound on every call, so a recycled row never keeps
		// the previous item's content.
		LoadingImgUtil.loadimgAnimateOption(info.getPreviewPic(), viewHoleder.imageView);
		viewHoleder.title_tv.setText(info.getTitle());
		viewHoleder.intro_tv.setText(info.getIntro());
		return convertView;
	}
	
	class ViewHolder{
		ImageView imageView;
		TextView title_tv, intro_tv;
	}

}
