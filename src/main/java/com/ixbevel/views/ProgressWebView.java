/*
 * A WebView for XML layouts, set up with JavaScript enabled, an app cache in the app's cache
 * directory, zoom off and pages fitted to the view width. Its nested chrome client passes page
 * titles to a TitleListener set through setOnReceivedTitleListener. Page script can call
 * fee.sqOpenUrl(url) to hand a URL to AppUtils.toSdkUrl.
 */
package com.ixbevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevel.utils.AppUtils;
import com.zensatix.common.util.LogUtils;

public class ProgressWebView extends WebView {

	private TitleListener mOnReceivedTitleListener;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// A plain WebViewClient makes link navigation load inside this view.
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient());// 辅助WebView 处理Javascript
													// 的对话框，
													// 网站图标，网站标题，加载进度等
		setBackgroundColor(0x00000000);

		WebSettings webSettings = this.getSettings();

		String appCacheDir = context.getApplicationContext().getCacheDir().getAbsolutePath();
		webSettings.setAppCacheMaxSize(1024 * 1024 * 5);// 设置缓冲大小，5M
		webSettings.setAppCachePath(appCacheDir);// 设置缓冲的路径
		webSettings.setAllowFileAccess(true);
		webSettings.setAppCacheEnabled(true);// 使用缓冲
		webSettings.setBuiltInZoomControls(false);// 是否展示多点触摸控制
		webSettings.setSupportZoom(false);// 不支持缩放
		webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setJavaScriptEnabled(true);// 设置支持Javascript

		// Registered under the same "fee" name that PayWebDialog uses, but it exposes only
		// sqOpenUrl.
		addJavascriptInterface(new SQWebJsObj(), "fee");
	}

	@Override
	protected void onScrollChanged(int l, int top, int oldl, int oldt) {
		super.onScrollChanged(l, top, oldl, oldt);
	}

	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The title is forwarded only if a listener was set, so set the listener before
			// loading to catch the first title.
			if(mOnReceivedTitleListener != null){
				mOnReceivedTitleListener.onTitleReceived(title);
			}
		}
	}

	public void setOnReceivedTitleListener(TitleListener l){
		mOnReceivedTitleListener = l;
	}
	
	interface TitleListener{
		public void onTitleReceived(String title);
	}

	public class SQWebJsObj {
		@JavascriptInterface
		public void sqOpenUrl(String url) {
			LogUtils.i("web open url by browser:" + url);
			AppUtils.toSdkUrl(getContext(), url);
		}
	}
}
