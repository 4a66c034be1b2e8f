package com.ixbevel.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.ixbevel.utils.Util;
import com.zensatix.sdk.libs.SqR;

/**
 * 防沉迷弹窗：显示服务器下发的防沉迷页面（是否可取消由调用方按force_type设置）
 */
public class AntiDialog extends Dialog {
	private final Context context;
	private String mUrl;
	WebView mWebView;

	public AntiDialog(Context context) {
		// The style is looked up by the name "Dialog" in the host package at runtime.
		super(context, Util.getIdByName("Dialog", "style", context.getPackageName(), context));
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, or requesting the feature fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				Util.getIdByName(SqR.LayoutRes.gdMAntiDialog, "layout", context.getPackageName(), context), null);
		mWebView = (WebView) view.findViewById(
				Util.getIdByName(SqR.IdRes.legacyAntiWebView, "id", context.getPackageName(), context));
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// The window size is forced to full screen after the content is set.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		// A URL set before the dialog was created is loaded here.
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	/**
	 * 设置防沉迷页面地址；已显示时立即加载
	 */
	public void setUrl(String url) {
		// The URL is stored so that a later onCreate can load it.
		mUrl = url;
		// mWebView stays null until onCreate, so before show only the field is set.
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}
}
