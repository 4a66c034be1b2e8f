/*
 * Runs on the main looper once the auto-login popup has been shown for its minimum time. It
 * dismisses the popup and then hands the saved reply to the manager, unless the user chose to
 * switch accounts in the meantime.
 */
package com.ixbevel.core;

/**
 * 延时处理自动登陆服务端返回的类
 */
class AutoLoginDelayedRunnable implements Runnable {
    final AutoLoginRequestCallback parentCallback;
    final String responseData;

    AutoLoginDelayedRunnable(AutoLoginRequestCallback parentCallback, String responseData) {
        this.parentCallback = parentCallback;
        this.responseData = responseData;
    }

    @Override
    public void run() {
        parentCallback.sdkManager.changeAccountPop.dismiss();
        // 如果是点击【切换账号】时，不去打开后续操作
        if (!parentCallback.sdkManager.isChangeAccount) {
            parentCallback.sdkManager.handAutoLoginData(responseData, parentCallback.listener, parentCallback.accountInfo);
        }
    }
}
