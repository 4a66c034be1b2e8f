/*
 * WebView subclass that applies one fixed set of settings from every constructor and can force
 * software rendering. init enables JavaScript, file access, DOM storage, database and app cache,
 * turns off form and password saving and loads pages without the cache; several settings are
 * applied by method name through ReflectionUtils. onDraw checks isUseGPU on each draw and switches
 * to a software layer when it is false. The static clearWebviewCache deletes files under the
 * context cache directory and two WebView database files.
 */
package com.ixbevel.views.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixbevel.utils.ReflectionUtils;

import java.io.File;
import java.util.Date;

/** 根据SDK中WebView的配置完善了基本配置操作类 */
public class BaseWebView extends WebView {
	private static final String CLASSNAME = "BaseWebView";
	/**
	 * Read in onDraw; true by default, so rendering is left alone until
	 * setEnableHardwareAccelerated(false).
	 */
	private boolean isUseGPU = true;

	public BaseWebView(Context context) {
		super(context);
		// Only this constructor tags the view with WebView.class; the attribute-set constructors
		// do not.
		setTag(WebView.class);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void init() {
		setInitialScale(0);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		requestFocusFromTouch();
		requestFocus();
		setFocusable(true);
		WebSettings webSettings = getSettings();
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setNeedInitialFocus(true);
		webSettings.setSaveFormData(false);
		webSettings.setSavePassword(false);
		ReflectionUtils.invoke(webSettings,"setPluginsEnabled",Boolean.valueOf(true));
		webSettings.setBuiltInZoomControls(false);
		webSettings.setSupportZoom(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 设置允许访问文件数据
		webSettings.setAllowFileAccess(true);
		ReflectionUtils.invoke(webSettings, "setDomStorageEnabled", Boolean.valueOf(true));
		// These two settings are applied only on old SDK levels, below 11 and below 16
		// respectively.
		if (Build.VERSION.SDK_INT < 11) {
			ReflectionUtils.invoke(webSettings, "setNavDump", Boolean.valueOf(true));
		}
		if (Build.VERSION.SDK_INT < 16) {
			ReflectionUtils.invoke(webSettings, "setPageCacheCapacity", Integer.valueOf(20));
		}
		ReflectionUtils.invoke(webSettings, "setDatabaseEnabled", Boolean.valueOf(true));
		ReflectionUtils.invoke(webSettings, "setDatabasePath", getDataBasePath());
		// 8388608 bytes, that is 8 MiB, for the application cache.
		ReflectionUtils.invoke(webSettings, "setAppCacheMaxSize", Long.valueOf(8388608L));
		ReflectionUtils.invoke(webSettings, "setAppCacheEnabled", Boolean.valueOf(true));
		ReflectionUtils.invoke(webSettings, "setAppCachePath", getAppCachePath());
	}

	/*
	 * 未使用GPU加速时，绘制前关闭硬件加速
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void onDraw(Canvas canvas) {
		if (!isUseGPU) {
			disableGPU(canvas);
		}
		super.onDraw(canvas);
	}

	/*
	 * 设置是否使用GPU加速 true:enable GPU hardware accelerated false:Not use
	 * GPU hardware accelerated
	 */
	public void setEnableHardwareAccelerated(boolean isUseGPU) {
		// Only stores the flag; onDraw acts on it at the next draw.
		if (this.isUseGPU != isUseGPU) {
			this.isUseGPU = isUseGPU;
		}
	}

	public static void clearWebviewCache(Context ctx) {
		// Age 0 makes the cutoff the current time, so every cache file modified before now is
		// deleted.
		clearCacheFolder(ctx.getCacheDir(), 0);
		System.out.println("cache = " + ctx.getCacheDir());
		ctx.deleteDatabase("webview.db");
		ctx.deleteDatabase("webviewCache.db");
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void disableGPU(Canvas canvas) {
		// Layer types and Canvas.isHardwareAccelerated exist only from SDK 11.
		if (Build.VERSION.SDK_INT < 11)
			return;

		if (canvas.isHardwareAccelerated())
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	private String getAppCachePath() {
		return getContext().getApplicationContext().getCacheDir().getAbsolutePath();
	}

	private String getDataBasePath() {
		return getContext().getApplicationContext().getDir("database",
				Context.MODE_PRIVATE).getPath();
	}

	/**
	 * Recursively deletes files under dir last modified more than cacheDay days ago and returns
	 * how many deletions succeeded; a null, non-directory or empty dir gives 0.
	 */
	private static int clearCacheFolder(File dir, int cacheDay) {
		int deletedFiles = 0;
		if ((dir == null) || (!dir.isDirectory()))
			return deletedFiles;

		File[] cacheFiles = dir.listFiles();
		if ((cacheFiles == null) || (cacheFiles.length == 0))
			return deletedFiles;
		try {
			// 86400000 ms is one day; with cacheDay 2 and current time T, files modified before T
			// minus 172800000 are deleted.
			long cutoffTime = new Date().getTime() - 86400000L * cacheDay;
			for (File file : cacheFiles) {
				// Subdirectories are emptied first, because File.delete fails on a non-empty
				// directory; the directory itself is then tried like any other file.
				if (file.isDirectory())
					deletedFiles += clearCacheFolder(file, cacheDay);

				if ((file.lastModified() < cutoffTime) && (file.delete()))
					deletedFiles++;
			}
		} catch (Exception e) {
			// An exception stops the loop, and the count reached so far is still returned.
			e.printStackTrace();
		}
		return deletedFiles;
	}
}
