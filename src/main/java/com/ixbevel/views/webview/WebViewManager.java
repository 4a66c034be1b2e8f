package com.ixbevel.views.webview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

/**
 * 在全屏弹窗中用BaseWebView打开一个网页（如支付页跳转的页面），返回键关闭
 */
public class WebViewManager {
	private final Context mContext;

	public WebViewManager(Context context) {
		mContext = context;
	}

	public void showWebView(String url) {
		final BaseWebView webView = new BaseWebView(mContext);
		// 页面内的跳转留在本WebView中
		webView.setWebViewClient(new WebViewClient());
		// A full-screen theme with no title. The Dialog's default back handling closes it.
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Only this dialog references the WebView, so it is destroyed here when the dialog closes.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				webView.destroy();
			}
		});
		webView.loadUrl(url);
		dialog.show();
	}
}
