/*
 * Resets the static isFromFloat and isShowLogin flags on SdkManager to false whenever the dialog
 * it is attached to closes; the stored manager instance is not read.
 */
package com.ixbevel.core;

import android.content.DialogInterface;

/**
 * 登陆弹窗消失监听：重置悬浮窗登陆标志和登陆显示标志
 */
class FloatLoginDismissListener implements DialogInterface.OnDismissListener {
    final SdkManager sdkManager;

    FloatLoginDismissListener(SdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SdkManager.isFromFloat = false;
        SdkManager.isShowLogin = false;
    }
}
