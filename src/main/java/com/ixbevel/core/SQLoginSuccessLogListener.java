/*
 * Does the same wrapping as SQLoginSuccessListener, with a log line added. On success it logs the
 * bundle's userid, sets isSQLoginSuccess, calls loginSuccessFloat and forwards the bundle. Failure
 * is forwarded as is.
 */
package com.ixbevel.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * 作用：极速登录成功监听的包装类，并打印登录结果
 */
class SQLoginSuccessLogListener implements ResultListener {
    final Context context;
    final ResultListener listener;
    final SdkPlatform platform;

    SQLoginSuccessLogListener(SdkPlatform platform, Context context, ResultListener listener) {
        this.platform = platform;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // Logs the user id (not the token) before doing the same work as SQLoginSuccessListener.
        Log.e("ZXX", "login success: " + bundle.getString("userid"));
        // Bundle.getString returns null for a missing key, so the log then shows "null"; a null
        // bundle would throw before the flag is set.
        SdkPlatform.isSQLoginSuccess = true;
        platform.wan.loginSuccessFloat(context);
        listener.onSuccess(bundle);
    }

    @Override
    public void onFailture(int code, String errorMsg) {
        listener.onFailture(code, errorMsg);
    }
}
