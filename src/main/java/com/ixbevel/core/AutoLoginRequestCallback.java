/*
 * Receives the auto-login reply and keeps the change-account popup visible for at least
 * popDismissThreshold ms after popShowTime before closing it and passing the reply on. A fast
 * reply is held back by a delayed runnable. Request errors go straight to autoLoginError.
 */
package com.ixbevel.core;

import android.os.Handler;
import android.os.Looper;

/**
 * 自动登录请求回调
 */
class AutoLoginRequestCallback implements RequestCallBack {
    final SdkManager sdkManager;
    final ResultListener listener;
    final String accountInfo;

    AutoLoginRequestCallback(SdkManager sdkManager, ResultListener listener, String accountInfo) {
        this.sdkManager = sdkManager;
        this.listener = listener;
        this.accountInfo = accountInfo;
    }

    @Override
    public void onRequestSuccess(String json) {
        // If the popup is missing or no longer showing, the reply is dropped entirely and nothing
        // is forwarded. Tapping switch account, which dismisses it, is one such case.
        if (null == sdkManager.changeAccountPop || !sdkManager.changeAccountPop.isShowing()) return;

        long currentMs = System.currentTimeMillis();
        // Example with a 2000 ms threshold: a popup shown 500 ms ago gives delayMs 500, so the
        // runnable is posted 1500 ms later; at 2500 ms it is handled at once.
        long delayMs = currentMs - sdkManager.popShowTime;
        if (delayMs >= sdkManager.popDismissThreshold) {
            // 显示时间已达到阈值，直接隐藏弹窗
            sdkManager.changeAccountPop.dismiss();
            // 如果是点击【切换账号】时，不去打开后续操作
            if (!sdkManager.isChangeAccount) {
                sdkManager.handAutoLoginData(json, listener, accountInfo);
            }
        } else {
            // 显示时间未达到阈值，延时到阈值后再隐藏
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = new AutoLoginDelayedRunnable(this, json);
            handler.postDelayed(runnable, sdkManager.popDismissThreshold - delayMs);
        }
    }

    @Override
    public void onRequestError(String errorJson) {
        sdkManager.autoLoginError(errorJson, listener);
    }
}
