/*
 * Configures a transparent, JavaScript-enabled WebView with app cache, no zoom and wide-viewport
 * overview layout. It exposes a "fee" bridge whose sqOpenUrl hands URLs to AppUtils.toSdkUrl. A
 * nested WebChromeClient forwards each received page title to an optional listener set through
 * setOnReceivedTitleListener. Dialogs that register their own "fee" object use the same name as
 * this bridge.
 */
package com.zensatix.msdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevel.utils.AppUtils;
import com.zensatix.common.util.LogUtils;

public class ProgressWebView extends WebView {

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A plain WebViewClient keeps navigation inside this view; PersonalDialog later replaces
        // it with one that tracks load state.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
        // Color 0 is fully transparent, so the dialog layout shows through until the page paints.
        setBackgroundColor(0);
        // 5 * 1024 * 1024 = 5,242,880 bytes, stored in the application's cache directory set next.
        getSettings().setAppCacheMaxSize(5 * 1024 * 1024);// 5MB
        String appCachePath = context.getApplicationContext().getCacheDir().getAbsolutePath();
        getSettings().setAppCachePath(appCachePath);
        getSettings().setAllowFileAccess(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setBuiltInZoomControls(false);//触摸放大缩小
        getSettings().setSupportZoom(false);  //放大缩小
        getSettings().setUseWideViewPort(true); //将图片调整到适合webView的大小
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new SQWebJsObj(), "fee");
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class SQWebJsObj {

        @JavascriptInterface
        public void sqOpenUrl(final String url) {
            // Called from page script on the bridge thread; the URL is passed on as given, with
            // only a log line.
            LogUtils.i("web open url by browser:" + url);
            AppUtils.toSdkUrl(getContext(), url);
        }

    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Copied to a local before the null check, so a listener cleared between the check and
            // the call cannot cause a null dereference.
            OnReceivedTitleListener titleListener = mOnReceivedTitleListener;
            if (titleListener != null) {
                titleListener.onReceived(title);
            }
        }
    }

    interface TitleListener {
        void onTitle(String title);
    }

    private OnReceivedTitleListener mOnReceivedTitleListener;

    public void setOnReceivedTitleListener(
            OnReceivedTitleListener onReceivedTitleListener) {
        this.mOnReceivedTitleListener = onReceivedTitleListener;
    }

    interface OnReceivedTitleListener {
        void onReceived(String title);
    }

}
