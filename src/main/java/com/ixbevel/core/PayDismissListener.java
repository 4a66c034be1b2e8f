/*
 * Sets the static SdkManager.isShowPay flag to false whenever the dialog it is attached to closes,
 * however it closes; the stored manager is unused.
 */
package com.ixbevel.core;

import android.content.DialogInterface;

/**
 * 支付弹窗消失回调：重置支付显示标志
 */
class PayDismissListener implements DialogInterface.OnDismissListener {
    final SdkManager sdkManager;

    PayDismissListener(SdkManager sdkManager) {
        this.sdkManager = sdkManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SdkManager.isShowPay = false;
    }
}
