/*
 * Shows a web chat page inside a WebView with JavaScript on, plus a close button that finishes the
 * activity. onCreate registers with ExitAppliation, loads the page, then installs a client that
 * keeps link navigation inside the view, and onDestroy tears the WebView down.
 */
package com.solvazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.solvazo.pymt.R;
import com.solvazo.utils.ExitAppliation;

public class Lianxixiaomi extends Activity   {

	private ImageButton lianxi_shop_esc;
	private WebView lianxixiaomi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.lianxixiaomi);
			ExitAppliation.getInstance().addActivity(this);
			lianxi_shop_esc = (ImageButton) findViewById(R.id.lianxi_shop_esc);
			lianxi_shop_esc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Lianxixiaomi.this.finish();
				}
			});
			lianxixiaomi = (WebView) findViewById(R.id.lianxixiaomi_webview);
			lianxixiaomi.getSettings().setJavaScriptEnabled(true);
			lianxixiaomi.loadUrl("https://v1.live800.com/live800/chatClient/chatbox.jsp?companyID=YOUR_COMPANY_ID&configID=YOUR_CONFIG_ID&jid=YOUR_JID");
			
			
			lianxixiaomi.setWebViewClient(new WebViewClient() {
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);
	                return true;
	            }

	        });
			
			WebSettings webSettings = lianxixiaomi.getSettings();
			// 设置WebView属性，能够执行javascript脚本
			webSettings.setJavaScriptEnabled(true);
			lianxixiaomi.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {	
				}
			});
			
			
			// Cached copies are used when present, even if expired, and the network only when no
			// copy exists.
			lianxixiaomi.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override  
    protected void onDestroy() {  
    // The null check covers an onCreate that stopped before the WebView was assigned.
    if(lianxixiaomi!=null){  
    	lianxixiaomi.destroy();     
        }  
        super.onDestroy();  
    }
}
