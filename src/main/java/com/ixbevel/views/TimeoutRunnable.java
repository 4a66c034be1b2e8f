/*
 * Runnable holding a WebActivity.myWebViewClient, its WebView and a URL; when run it prints to
 * standard output and calls the client's onReceivedError with ERROR_TIMEOUT and a fixed message
 * for that URL.
 */
package com.ixbevel.views;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 网络超时 处理Runnable类 */
class TimeoutRunnable implements Runnable {
	final WebActivity.myWebViewClient webViewClient;
	final WebView webView;
	final String failingUrl;

	TimeoutRunnable(WebActivity.myWebViewClient webViewClient, WebView webView, String failingUrl) {
		this.webViewClient = webViewClient;
		this.webView = webView;
		this.failingUrl = failingUrl;
	}

	@Override
	public void run() {
		// 超时后按加载出错处理
		System.out.println("37web timeout..");
		webViewClient.onReceivedError(webView,
				WebViewClient.ERROR_TIMEOUT, "网络超时，请稍后再试.",
				failingUrl);
	}
}
