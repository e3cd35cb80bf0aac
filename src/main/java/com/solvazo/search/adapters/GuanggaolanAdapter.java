package com.solvazo.search.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Endless ad carousel: the count is Integer.MAX_VALUE and page position maps to
 * imageList.get(position % size). A view may still be attached from an earlier position, so it is
 * taken off its parent before it is added again, and destroyItem leaves it in place.
 */
public class GuanggaolanAdapter extends PagerAdapter {
	private List<ImageView> imageList;

	public GuanggaolanAdapter(List<ImageView> imageList) {
		this.imageList = imageList;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = imageList.get(position % imageList.size());
		if (imageView.getParent() != null) {
			((ViewGroup) imageView.getParent()).removeView(imageView);
		}
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
