/*
 * Click handler that skips login: it clears isSQLoginSuccess and reports success with an empty
 * bundle, so only that flag tells a skip apart from a quick login, which sets it true.
 */
package com.ixbevel.core;

import android.os.Bundle;
import android.view.View;

/**
 * 作用：跳过登陆的监听回调
 */
class SkipLoginClickListener implements View.OnClickListener {
    final ResultListener listener;
    final SdkPlatform platform;

    SkipLoginClickListener(SdkPlatform platform, ResultListener listener) {
        this.platform = platform;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        SdkPlatform.isSQLoginSuccess = false;
        listener.onSuccess(new Bundle());
    }
}
