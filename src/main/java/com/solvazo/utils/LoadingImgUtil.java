package com.solvazo.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 用ImageLoader加载网络图片
 */
public class LoadingImgUtil {

	// 淡入显示
	private static DisplayImageOptions animateOption = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();

	public static void loadimg(String url, ImageView imageView,
			DisplayImageOptions options) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	public static void loadimgAnimateOption(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, animateOption);
	}

}
