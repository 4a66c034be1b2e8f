/*
 * Wraps a caller's ResultListener for quick login. On success it sets the static isSQLoginSuccess
 * flag and calls loginSuccessFloat with the stored context before forwarding the bundle. Failures
 * are forwarded unchanged.
 */
package com.ixbevel.core;

import android.content.Context;
import android.os.Bundle;

/**
 * 作用：极速登录成功监听的包装类
 */
class SQLoginSuccessListener implements ResultListener {
    final Context context;
    final ResultListener listener;
    final SdkPlatform platform;

    SQLoginSuccessListener(SdkPlatform platform, Context context, ResultListener listener) {
        this.platform = platform;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // Set before forwarding, so the caller's onSuccess already sees the flag as true.
        SdkPlatform.isSQLoginSuccess = true;
        platform.wan.loginSuccessFloat(context);
        listener.onSuccess(bundle);
    }

    @Override
    public void onFailture(int code, String errorMsg) {
        listener.onFailture(code, errorMsg);
    }
}
