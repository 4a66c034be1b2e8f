package com.ixbevel.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevel.utils.Util;
import com.ixbevel.widget.BaseDialog;
import com.zensatix.common.util.LogUtils;
import com.zensatix.sdk.libs.SqR;

/**
 * 登录被拒绝时弹出的网页对话框，打开服务器返回的openUrl；页面通过"fee"桥或关闭按钮关闭
 */
public class LoginFailWebViewDialog extends BaseDialog {
	Handler mHandler;
	String mOpenUrl;
	WebView mWebView;

	public LoginFailWebViewDialog(Context context, String openUrl) {
		super(context);
		mOpenUrl = openUrl;
		// Calls through the JavaScript bridge arrive off the UI thread. Dismissing and loading are
		// posted to the main looper instead.
		mHandler = new Handler(Looper.getMainLooper());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getContext();
		View view = getLayoutInflater().inflate(
				Util.getIdByName(SqR.LayoutRes.gdWebDialog, "layout", context), null, false);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Touching outside does nothing. Only the close button or the page bridge closes the
		// dialog.
		setCanceledOnTouchOutside(false);

		mWebView = (WebView) Util.getViewByName(view, SqR.IdRes.gdMWebContainerWv);
		mWebView.getSettings().setJavaScriptEnabled(true);
		MyWebViewClient client = new MyWebViewClient();
		mWebView.setWebViewClient(client);
		// Page scripts call "fee" by this name. Only the @JavascriptInterface methods are exposed
		// to them.
		mWebView.addJavascriptInterface(new JsObj(), "fee");

		Util.getViewByName(view, SqR.IdRes.gdMWebContainerCloseImgbtn)
				.setOnClickListener(new LoginFailCloseListener(client));
		setOnDismissListener(new DialogDismissListener(this));

		// Posted, so the load runs after onCreate returns.
		mHandler.post(new LoadUrlRunnable(this));
	}

	/** 页面调用的js对象 */
	public class JsObj {
		/**
		 * This is the outer dialog, kept for the posted runnables.
		 */
		final LoginFailWebViewDialog dialog = LoginFailWebViewDialog.this;

		@JavascriptInterface
		public void enClose() {
			mHandler.post(new JsDismissRunnable(this));
		}

		@JavascriptInterface
		public void enClose(String msg) {
			// The page's message is only logged before the dialog is dismissed.
			LogUtils.i("login fail page close: " + msg);
			mHandler.post(new JsDismissTask(this));
		}
	}

	/** 页面内的链接仍在本对话框中打开 */
	public class MyWebViewClient extends WebViewClient {
		final LoginFailWebViewDialog dialog = LoginFailWebViewDialog.this;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loadUrl keeps every navigation inside this WebView instead of
			// handing it to a browser.
			view.loadUrl(url);
			return true;
		}
	}
}
