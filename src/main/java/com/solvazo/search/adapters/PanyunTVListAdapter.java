/*
 * Builds rows for PanyunTVInfo videos. Each row has a WebView that loads the item's video URL, a
 * title on a translucent background, a tag name, an underlined comment count and a share label.
 * Tapping the count opens PanYunTVCommentActivity with the item id, and tapping share opens the
 * one-key share sheet with the title and video URL. webViewInit configures the row's WebView again
 * on every bind.
 */
package com.solvazo.search.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.solvazo.pymt.R;
import com.solvazo.search.PanYunTVCommentActivity;
import com.solvazo.search.infos.PanyunTVInfo;

import java.util.List;

public class PanyunTVListAdapter extends BaseAdapter {

	private Context context;
	private List<PanyunTVInfo> list;
	
	class ViewHolder{
		WebView webView;
		TextView  title_tv;
		TextView tagname_tv;
		TextView share_tv;
		TextView countnum_tv;
	}
	public PanyunTVListAdapter(Context context, List<PanyunTVInfo> list) {
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup arg2) {
		if(v==null){
			ViewHolder holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.panyuntv_listitem, null);
			holder. webView	=  (WebView) v.findViewById(R.id.panyuntvitem_webviwe);
			holder.title_tv = (TextView) v.findViewById(R.id.panyuntvitem_title);
			holder.tagname_tv = (TextView) v.findViewById(R.id.panyuntvitem_tagname);
			holder.share_tv = (TextView) v.findViewById(R.id.panyuntvitem_share);
			holder.countnum_tv = (TextView) v.findViewById(R.id.panyuntvitem_commentCount);
			v.setTag(holder);
		}
		
		final PanyunTVInfo panyunTVInfo = (PanyunTVInfo) getItem(position);
		final ViewHolder holders = (ViewHolder) v.getTag();
		// The URL is loaded on every bind, so a recycled row's WebView switches to the current
		// item's video.
		holders.webView.loadUrl(panyunTVInfo.getVideoUrl());
		webViewInit(holders.webView,panyunTVInfo);
		// An alpha of 100 out of 255 leaves the title's background about 39% opaque.
		holders.title_tv.getBackground().setAlpha(100);	//设置文字背景透明度
		holders.tagname_tv.setText(panyunTVInfo.getTagName());
		holders.countnum_tv.setText(panyunTVInfo.getCommentCount());
	    // setFlags replaces all paint flags with underline alone, so the next line turns
	    // anti-aliasing back on.
	    holders.countnum_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);	//下划线
	    holders.countnum_tv.getPaint().setAntiAlias(true);//抗锯齿  
		holders.title_tv.setText(panyunTVInfo.getTitle());
		// Both listeners are rebound on each bind and capture the final item, so a recycled row
		// acts on its current video.
		holders.countnum_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,PanYunTVCommentActivity.class);
				intent.putExtra("id", panyunTVInfo.getId());
				context.startActivity(intent);
			}
		});
		holders.share_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(panyunTVInfo.getTitle(),panyunTVInfo.getVideoUrl());
			}
		});
		return v;
	}
	/**
	 * Every navigation inside the view, a redirect too, loads its URL in the view itself.
	 */
	private void webViewInit(final WebView contentWebView,final PanyunTVInfo panyunTVInfo) {
		contentWebView.setWebViewClient(new WebViewClient() {
			// 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the WebView the app handled the URL, so the explicit load
				// above is the only one that happens.
				return true;
			}
		});
		WebSettings settings = contentWebView.getSettings();
		// NARROW_COLUMNS fits text columns to the view's width.
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 设置是否运行js运行
		settings.setJavaScriptEnabled(true);
		contentWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// 设置是否用缓存
		contentWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

	}
	private void showShare(String title,String shareUrl) {
		// Every video is shared with empty body text and the same fixed preview image; only the
		// title and the link change.
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		oks.setText("");
		oks.setImageUrl("https://c.hiphotos.baidu.com/zhidao/pic/item/0b55b319ebc4b745d931e035cefc1e178a82156f.jpg");
		oks.setUrl(shareUrl);
		oks.show(context);
	}
}
