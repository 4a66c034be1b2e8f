/*
 * Shows a full-screen dialog that loads a lottery page in a ProgressWebView. Callers set the
 * address with setUrl before the first show(); setUrl appends the device and account query
 * parameters when the host matches. A delayed message then appends a signature and loads the page,
 * or shows the network-error view when offline. When the address is empty it shows a toast and
 * closes itself after one second. Page script can close the dialog through the "fee" bridge, which
 * runs the same path as the back key.
 */
package com.zensatix.msdk.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;

import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.Util;
import com.zensatix.common.dev.DevLogicHelper;
import com.zensatix.msdk.ZensaTixCore;
import com.zensatix.msdk.api.MultiSDKUtils;
import com.zensatix.msdk.utils.ToastUtil;
import com.zensatix.msdk.utils.ZipString;

public class LotteryDialog extends Dialog {
    Context context;
    private CharSequence mTitle;
    ProgressWebView webview;
    /**
     * Read only in onCreate and showWebHandler, so it must be set through setUrl before the first
     * show(); the web view and error view are looked up only when it is non-empty.
     */
    String mUrl;
    private View errorNetView;

    /**
     * The theme is looked up by the style name "Dialog" in the host app's resources rather than
     * through a compiled R constant.
     */
    public LotteryDialog(final Context context) {
        this(context, Util.getIdByName("Dialog", "style", context.getPackageName(), context));
        this.context = context;
    }

    /**
     * 供内部或子类调用
     *
     * @param context
     * @param theme
     */
    LotteryDialog(final Context context, final int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * 供内部或子类调用
     *
     * @param context
     * @param cancelable
     * @param cancelListener
     */
    LotteryDialog(final Context context, final boolean cancelable,
                  final OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        // Padding and MATCH_PARENT size are applied before super.onCreate, so the dialog fills the
        // screen with no decor inset.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(Util.getIdByName("gd_m_lottery_dialog", "layout", context.getPackageName(), context), null);
        // With an empty URL, webview and errorNetView stay null; this is harmless only because
        // showWebHandler takes the empty-URL branch and never touches them.
        if (!TextUtils.isEmpty(mUrl)) {
            webview = (ProgressWebView) rootView.findViewById(Util.getIdByName("sy37_m_webview_lottery",
                    "id", context.getPackageName(), context));
            errorNetView = rootView.findViewById(Util.getIdByName("sy37_m_net_error_view",
                    "id", context.getPackageName(), context));
            // A download started by the page is handed to whatever app handles ACTION_VIEW for
            // that URL; if no app matches, the failure is only logged.
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onDownloadStart(final String url, String userAgent,
                                            String contentDisposition, String mimetype, long contentLength) {
                    System.out.println("personalDialog收到web下载请求，url：" + url);
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ZensaTixCore.sendLog("no app opens " + url);
                    }
                }
            };
            webview.setDownloadListener(listener);
            // Registered under the same name "fee" that ProgressWebView's constructor uses for its
            // own bridge object.
            webview.addJavascriptInterface(new JsObj(context), "fee");
        }
        // This is posted rather than run directly, so the load happens after onCreate returns and
        // setContentView has attached the view tree.
        showWebHandler.sendEmptyMessageDelayed(0, 200);

        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Reacts to any message regardless of what, after the default dispatch.
     */
    Handler showWebHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (TextUtils.isEmpty(mUrl)) {
                ToastUtil.showToast(context, "主人，网址是空的，即将为您关闭..");
                closeHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                if (Util.isNetworkConnected(context)) {
                    // The signature is appended here once per onCreate, on top of the parameters
                    // that setUrl already added.
                    mUrl = constructUrlParam(context, mUrl);
                    webview.loadUrl(mUrl);
                } else {
                    loadErrorHtml();
                }
            }
        }
    };

    /**
     * Dismisses only while still showing, so repeated close messages dismiss once; it also sets
     * the platform's dialog flag to true.
     */
    Handler closeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (isShowing()) {
                SdkPlatform.getInstance().setDialogIsshow(true);
                LotteryDialog.this.dismiss();
            }
        }
    };

    final void loadErrorHtml() {
        errorNetView.setVisibility(View.VISIBLE);
    }

    public static LotteryDialog show(final Context context, final CharSequence title) {
        return show(context, title, false);
    }

    /**
     * @param context
     * @param titleId
     * @return instance of LotteryDialog
     */
    public static LotteryDialog show(Context context, int titleId) {
        return show(context, context.getResources().getString(titleId), false);
    }

    /**
     * Calls show() immediately, so onCreate runs with no URL unless a subclass supplies one; a
     * dialog that needs a page is built, given setUrl, then shown.
     */
    public static LotteryDialog show(final Context context,
                                     final CharSequence title, final boolean cancel) {
        LotteryDialog dialog = new LotteryDialog(
                context);
        dialog.setTitle(title);
        dialog.setCancelable(cancel);
        dialog.show();
        return dialog;
    }

    @Override
    public void setTitle(final CharSequence text) {
        mTitle = text;
    }

    public void setUrl(String url) {
        // Query parameters are added at this point, so each call rebuilds mUrl from the raw
        // argument.
        mUrl = constructWebUrlParam(getContext(), url);
        ZensaTixCore.sendLog("LotteryDialog mUrl:" + mUrl);
    }

    public class JsObj {
        private Context context;

        public JsObj(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void enClose() {
            ZensaTixCore.sendLog("wap 调用enClose");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Only hosts containing the fixed domain get gid, pid, dev, token, sversion, refer and scut3
     * appended; any other URL is returned unchanged apart from being logged.
     */
    public String constructWebUrlParam(Context context, String weburl) {
        Uri uri = Uri.parse(weburl);
        String host = uri.getHost();
        if (host != null && host.contains("daution.com")) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("?gid=" + Util.getGameID(context))
                    .append("&pid=" + Util.getPaternerID(context)).append("&dev=" + Util.getDevid(context))
                    .append("&token=" + MultiSDKUtils.getToken(context)).append("&sversion=5.0.0")
                    .append("&refer=" + Util.getRefer(context)).append("&scut3=gds");
            // Example: a URL ending in "/draw?a=1" already has a query, so the leading "?" of the
            // built string becomes "&" and the result ends "/draw?a=1&gid=…&scut3=gds"; without
            // "?" the string is appended as built.
            if (weburl.contains("?")) {
                String replaceFirst = buffer.toString().replace("?", "&");
                weburl += replaceFirst;
            } else {
                weburl += buffer.toString();
            }
        }
        ZensaTixCore.sendLog("抽奖页面 weburl：" + weburl);
        return weburl;
    }

    /**
     * Appends sign, the lowercase MD5 of pid + gid + device id + token + appKey concatenated in
     * that order, where appKey comes from ZipString.zipString2Json on the stored key.
     */
    final String constructUrlParam(Context context, String weburl) {
        String pid = MultiSDKUtils.getPID(context);
        String gid = MultiSDKUtils.getGID(context);
        String token = MultiSDKUtils.getToken(context);
        ZensaTixCore.sendLog("抽奖页面获取token成功");
        String key = MultiSDKUtils.getKey(context);
        String appKey = ZipString.zipString2Json(key);
        StringBuffer buffer = new StringBuffer();
        // Example: for "/draw" the result is "/draw?sign=<md5>&scut3=gds"; for "/draw?gid=7" the
        // sign is joined with "&" instead.
        buffer.append(weburl.contains("?") ? "&sign=" : "?sign=")
                .append(Util.Md5(pid + gid + DevLogicHelper.getDevID(context) + token
                        + appKey).toLowerCase())
                .append("&scut3=gds");
        weburl += buffer.toString();
        ZensaTixCore.sendLog("传给前端的抽奖url＝" + weburl);
        return weburl;
    }

    @Override
    public void onBackPressed() {
        // The platform status is set and dismiss() is called even when the dialog is not
        // cancelable and super did nothing.
        super.onBackPressed();
        SdkPlatform.getInstance().setSQFolatStatus(true);
        this.dismiss();
    }
}
