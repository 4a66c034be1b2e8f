package com.ixbevel.views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.sdk.libs.SqR;

/**
 * SDK的网页界面（忘记密码、服务条款、悬浮窗菜单页等）：标题栏 + 关闭按钮 + 网页，加载超时按出错处理
 */
public class WebActivity extends Activity {
	public static final String EXTRA_URL = "url";
	public static final String EXTRA_TITLE = "title";
	/** 加载超时（毫秒） */
	static final long LOAD_TIMEOUT = 15000;

	WebView mWebView;
	TextView mTitleView;
	View mLoadingView;
	final Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(Util.getIdByName(SqR.LayoutRes.gdMWebContainerDialog, "layout", this));
		mTitleView = (TextView) findViewById(Util.getIdByName(SqR.IdRes.gdMWebContainerTitleTv, "id", this));
		mLoadingView = findViewById(Util.getIdByName(SqR.IdRes.gdMWebPbLoading, "id", this));
		mWebView = (WebView) findViewById(Util.getIdByName(SqR.IdRes.gdMWebContainerWv, "id", this));
		findViewById(Util.getIdByName(SqR.IdRes.gdMWebContainerCloseImgbtn, "id", this))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// If the extra is missing, setText(null) leaves the title empty.
		mTitleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
		mWebView.setWebViewClient(new myWebViewClient());
		mWebView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}

	@Override
	public void onBackPressed() {
		// Back walks the page history first and closes the screen only at the first page.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// The pending timeout is removed before the WebView is destroyed, so it cannot fire on a
		// destroyed view.
		mHandler.removeCallbacksAndMessages(null);
		mWebView.destroy();
		super.onDestroy();
	}

	/** 页面开始加载时计时，超时由TimeoutRunnable按加载出错处理 */
	public class myWebViewClient extends WebViewClient {
		private TimeoutRunnable timeout;

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			mLoadingView.setVisibility(View.VISIBLE);
			// Each page start replaces the previous timer, so at most one 15000 ms timeout is
			// pending. A redirect restarts the count.
			cancelTimeout();
			timeout = new TimeoutRunnable(this, view, url);
			mHandler.postDelayed(timeout, LOAD_TIMEOUT);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Finishing in time cancels the timeout before the spinner is hidden.
			cancelTimeout();
			mLoadingView.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// This is the older error callback. The toast shows the error description as given.
			cancelTimeout();
			view.stopLoading();
			mLoadingView.setVisibility(View.GONE);
			ViewController.showToast(WebActivity.this, description);
		}

		private void cancelTimeout() {
			// Set to null after removal, so repeated cancels do nothing.
			if (timeout != null) {
				mHandler.removeCallbacks(timeout);
				timeout = null;
			}
		}
	}
}
