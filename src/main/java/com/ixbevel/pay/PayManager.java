package com.ixbevel.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;

public class PayManager {

    private static PayCallback callback;

    /**
     * PayManager实例
     */
    private static PayManager sInstance;

    /**
     * 支付结果处理（主线程）
     */
    Handler handler = new ResultHandler(Looper.getMainLooper());

    private PayManager() {
    }

    /**
     * 单例
     *
     * @return PayManager
     */
    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    /**
     * 拉起支付
     *
     * @param activity Activity
     * @param payInfo  支付参数
     */
    public void pay(final Activity activity, final String payInfo, PayCallback cb, boolean isShowLoading) {

        callback = cb;

        PayRunnable payRunnable = new PayRunnable(this, activity, payInfo, isShowLoading);

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public boolean payInterceptor(Activity activity, String url, boolean isShowLoading, PayCallback cb) {
        callback = cb;
        return new PayTask(activity).payInterceptorWithUrl(url, isShowLoading, new H5PayResultForwarder(this));
    }

    public interface PayCallback {
        void onSuccess();

        void onFailure(int failCode, String failMsg);
    }

    static class ResultHandler extends Handler {
        public ResultHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msgObj) {
            super.handleMessage(msgObj);
            switch (msgObj.what) {
                case PayRunnable.SDK_PAY_FLAG:
                    PayResult payResult = new PayResult(msgObj.obj);
                    if (callback != null) {
                        if (payResult.getResultStatus().equals("9000")) {
                            callback.onSuccess();
                        } else {
                            if (!TextUtils.isEmpty(payResult.getReturnUrl())) {
                                callback.onFailure(8989, payResult.getReturnUrl());
                            } else {
                                callback.onFailure(-1, payResult.getMemo());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
