/*
 * Same work as ShowWebViewRunnable: each run creates a WebViewManager on the JsObj's PayWebDialog
 * context and shows the stored URL in it.
 */
package com.ixbevel.views;

import com.ixbevel.views.webview.WebViewManager;

/** 打开一个WebView回调接口 */
class ShowWebViewTask implements Runnable{
	final PayWebDialog.JsObj jsObj;
	final String url;

	ShowWebViewTask(PayWebDialog.JsObj o, String url) {
		this.jsObj = o;
		this.url = url;
	}
	
	@Override
	public void run() {
		WebViewManager manager = new WebViewManager(this.jsObj.dialog.context);
		manager.showWebView(this.url);
	}
}
