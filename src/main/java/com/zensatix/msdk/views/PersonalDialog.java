/*
 * Shows a full-screen real-name verification page in a ProgressWebView and acts on the page's
 * verdict, possibly resuming a pending payment. Callers set the address with setUrl before show();
 * onCreate then loads it 200 ms later. A second message at 7.5 s closes the dialog if a page load
 * started but never finished, as tracked by the static isNetCon flag that the WebViewClient sets.
 * The page calls fee.enClose(isband, loginfo). That result, or the back key, goes through
 * dismissDialog to dismissHandler. dismissHandler reads the verification codes from PersonalUtil
 * and the stored order in PayInfoUtil to decide between staying open with a toast, closing, and
 * calling toPay. All closes go through onCancel, which waits 100 ms before closeHandler dismisses.
 */
package com.zensatix.msdk.views;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbevel.core.SdkPlatform;
import com.ixbevel.utils.AppUtils;
import com.ixbevel.utils.PersonalUtil;
import com.ixbevel.utils.Util;
import com.zensatix.msdk.ZensaTixCore;
import com.zensatix.msdk.api.sdk.Platform;
import com.zensatix.msdk.utils.PayInfoUtil;
import com.zensatix.msdk.utils.ToastUtil;

import java.util.HashMap;

public class PersonalDialog extends Dialog {

    /**
     * These double as the Message.what values that dismissHandler switches on.
     */
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_CANCLE = 2;
    String mUrl;

    ProgressWebView personalWebView;
    Context context;
    /**
     * Static, so the value is shared by every instance and survives between dialogs. When it is
     * true, the cancel path closes without resuming payment.
     */
    public static boolean isshowSQPersonalDialog = false;
    /**
     * Static and starts true; it is false only between onPageStarted and onPageFinished, so the
     * 7.5 s check closes the dialog only when a load is stuck mid-way.
     */
    public static boolean isNetCon = true;
    View errorNetView;
    private HashMap<String, Object> viewMap = new HashMap<>();
    private int viewHeight, viewWidth;
    private View view;
    /**
     * Written by enClose from the page's loginfo and shown as a toast when a cancel is refused.
     */
    String personalToast;

    public PersonalDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public PersonalDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public PersonalDialog(Context context) {
        this(context, Util.getIdByName("Dialog", "style", context.getPackageName(), context));
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must precede setContentView, which runs at the end of onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        super.onCreate(savedInstanceState);
        ZensaTixCore.sendLog("显示实名认证弹窗");
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(Util.getIdByName("gd_m_personal_dialog",
                "layout", context.getPackageName(), context), null);
        personalWebView = (ProgressWebView) view.findViewById(Util.getIdByName("pernal_webView",
                "id", context.getPackageName(), context));
        errorNetView = view.findViewById(Util.getIdByName("sy37_m_net_error_view",
                "id", context.getPackageName(), context));
        // The download listener, bridge and timeout are set up only for a non-empty URL; the views
        // themselves are always looked up, unlike in LotteryDialog.
        if (!TextUtils.isEmpty(mUrl)) {
            DownloadListener listener = new DownloadListener() {
                @Override
                public void onDownloadStart(final String url, final String userAgent,
                                            final String contentDisposition,
                                            final String mimetype,
                                            final long contentLength) {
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
            personalWebView.setDownloadListener(listener);
            personalWebView.addJavascriptInterface(new JsObj(context), "fee");
            setWebViewClient(personalWebView);

            // what=1 is the load-timeout check, posted before the what=0 load message and fired
            // 7.5 s after onCreate.
            showWebHandler.sendEmptyMessageDelayed(1, 7500);
        }
        showWebHandler.sendEmptyMessageDelayed(0, 200);

        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * what 0 loads the page or shows the error view; any other what runs the timeout check.
     */
    Handler showWebHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == 0) {
                if (TextUtils.isEmpty(mUrl)) {
                    ToastUtil.showToast(context, "主人，网址是空的，即将为您关闭..");
                    closeHandler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (Util.isNetworkConnected(context)) {
                        personalWebView.loadUrl(mUrl);
                    } else {
                        errorNetView.setVisibility(View.VISIBLE);
                    }
                }
            } else if (!isNetCon) {
                ZensaTixCore.sendLog("网络连接7.5秒超时");
                onCancel();
            }
        }
    };

    public void setUrl(String weburl) {
        // The parameter building is done by AppUtils rather than locally, so no signature is added
        // at load time here.
        mUrl = AppUtils.constructWebUrlParam(getContext(), weburl);
        ZensaTixCore.sendLog("personalDialog mUrl:" + mUrl);
    }

    public class JsObj {
        private Context jsContext;

        public JsObj(Context context) {
            this.jsContext = context;
        }

        /**
         * A null isband throws inside the try and is only printed, so the dialog neither closes
         * nor changes state.
         */
        @JavascriptInterface
        public void enClose(String isband, String loginfo) {
            System.out.println("isband:" + isband);
            System.out.println("loginfo:" + loginfo);
            personalToast = loginfo;
            try {
                // Only the exact string "0" counts as bound; any other value, including an empty
                // one, takes the cancel path.
                if (isband.equals("0")) {
                    ZensaTixCore.sendLog("绑定实名制成功");
                    dismissDialog(CODE_SUCCESS);
                } else {
                    ZensaTixCore.sendLog("用户点击X,用户取消绑定实名制");
                    dismissDialog(CODE_CANCLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void enToast(String text) {
            ToastUtil.showToast(jsContext, text);
        }
    }

    /**
     * Bridge calls arrive on a WebView background thread; posting to dismissHandler, which is
     * bound to the thread that built the dialog, moves the decision onto that looper.
     */
    public void dismissDialog(int type) {
        dismissHandler.sendEmptyMessage(type);

    }

    /**
     * handleMessage is used here, unlike the other two handlers, so only sendMessage deliveries
     * with no callback reach it; it stops any page load first.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (personalWebView != null) {
                    personalWebView.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int type = msg.what;
            System.out.println("收到closeWEB type：" + type);
            boolean personalIsband;
            switch (type) {
                case CODE_SUCCESS:
                    ZensaTixCore.sendLog("用户绑定实名制成功");
                    PersonalUtil.setPersonalIsband(context, true);
                    // The flag is stored as true and read back, so the payment check depends on
                    // PersonalUtil returning what was just written.
                    onCancel();
                    personalIsband = PersonalUtil.getPersonalIsband(context);
                    // Payment resumes only when pay_doid differs from the literal "pay_doid".
                    if (!PayInfoUtil.pay_doid.equals("pay_doid") && personalIsband) {
                        toPay(context);
                    }
                    break;
                case CODE_CANCLE:
                    ZensaTixCore.sendLog("用户取消绑定实名制");
                    String personalCode = PersonalUtil.getPersonalCode(context);
                    String personalPayCode = PersonalUtil.getPersonalPayCode(context);
                    personalIsband = PersonalUtil.getPersonalIsband(context);
                    // Example: personalCode "2", payCode "1", not bound shows the toast and leaves
                    // the dialog open. If payCode is "2" and the user is not bound, the toast is
                    // shown and the dialog also closes.
                    if ((personalCode.equals("2") && !personalIsband) || (personalPayCode.equals("2") &&
                            !personalIsband)) {
                        ToastUtil.showToast(context, personalToast);
                        if (personalPayCode.equals("2") && !personalIsband) {
                            onCancel();
                        }
                    } else {
                        // Reached when neither code forces verification for an unbound user; if
                        // payCode is "2" here the user is already bound, and the dialog closes
                        // without paying.
                        if (personalPayCode.equals("2")) {
                            ZensaTixCore.sendLog("关掉实名制弹窗");
                            isshowSQPersonalDialog = false;
                            onCancel();
                        } else {
                            if (PayInfoUtil.pay_doid.equals("pay_doid")) {
                                ZensaTixCore.sendLog("关掉实名制弹窗");
                                isshowSQPersonalDialog = false;
                                onCancel();
                            } else {
                                ZensaTixCore.sendLog("关掉实名制弹窗，开始跳转到支付");
                                onCancel();

                                // Payment resumes only if nothing has set the static flag
                                // meanwhile; the dialog is already closing either way.
                                if (!isshowSQPersonalDialog) {
                                    toPay(context);
                                }
                            }
                        }
                    }
                    // Runs on every cancel path, including the ones that leave the dialog open, so
                    // a later cancel sees the user as not bound.
                    PersonalUtil.setPersonalIsband(context, false);
                    break;
            }

        }
    };

    /**
     * Replays the order fields stored in PayInfoUtil, so it relies on those having been filled in
     * before this dialog was shown.
     */
    final void toPay(final Context context) {
        ZensaTixCore.sendLog("实名制之后继续支付");
        Platform.paySQ(context, PayInfoUtil.pay_doid, PayInfoUtil.pay_dpt,
                PayInfoUtil.pay_dcn, PayInfoUtil.pay_dsid, PayInfoUtil.pay_dsname,
                PayInfoUtil.pay_dext, PayInfoUtil.pay_drid, PayInfoUtil.pay_drname,
                PayInfoUtil.pay_drlevel, PayInfoUtil.pay_dmoney, PayInfoUtil.pay_dradio,
                PayInfoUtil.pay_moid, PayInfoUtil.pay_data, PayInfoUtil.pay_listener);
    }

    /**
     * 监听网页加载状态，用于判断网络连接是否超时
     *
     * @param view
     */
    private void setWebViewClient(WebView view) {
        if (view != null) {
            view.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    ZensaTixCore.sendLog("实名制开始加载网页");
                    // Cleared on every page start, including redirects, and set again only when a
                    // page finishes.
                    isNetCon = false;
                    super.onPageStarted(view, url, favicon);
                }

                /**
                 * 网页加载完成
                 */
                @Override
                public void onPageFinished(WebView view, String url) {
                    ZensaTixCore.sendLog("实名制加载网页结束");
                    isNetCon = true;
                    super.onPageFinished(view, url);
                }

                @Override
                public void onLoadResource(WebView view, String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
        }
    }

    /**
     * The 100 ms delay lets calls made from dismissHandler finish first. closeHandler dismisses
     * only once, so repeated calls are harmless.
     */
    final void onCancel() {
        closeHandler.sendEmptyMessageDelayed(0, 100);
    }

    Handler closeHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (PersonalDialog.this.isShowing()) {
                SdkPlatform.getInstance().setDialogIsshow(true);
                PersonalDialog.this.dismiss();
            }
        }
    };

    @Override
    public void onBackPressed() {
        // super may already cancel the dialog; the cancel logic still runs, and closeHandler skips
        // dismiss when the dialog is no longer showing.
        super.onBackPressed();
        dismissDialog(CODE_CANCLE);
    }

}
