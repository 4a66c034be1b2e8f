/*
 * Runnable that builds a WebViewManager on the PayWebDialog context reached through the JsObj and
 * opens the stored URL with it, using a new manager on each run.
 */
package com.ixbevel.views;

import com.ixbevel.views.webview.WebViewManager;

/** 打开一个WebView回调接口 */
class ShowWebViewRunnable implements Runnable {
	final String url;
	final PayWebDialog.JsObj jsObj;

	ShowWebViewRunnable(PayWebDialog.JsObj o, String url) {
		this.jsObj = o;
		this.url = url;
	}

	public void run() {
		WebViewManager manager = new WebViewManager(this.jsObj.dialog.context);
		manager.showWebView(this.url);
	}
}
