/*
 * Adapts an account-action callback to a ResultListener. Success first dismisses the SdkManager's
 * dialog and then forwards the bundle. Failure forwards the code and message and leaves the dialog
 * as it is.
 */
package com.ixbevel.core;

import android.os.Bundle;

import com.ixbevel.account.login.AccountActionCallback;

/**
 * GD账户密码登录回调，作用：账号登陆接口回调，兼容老回调
 */
class AccountLoginResultListener implements AccountActionCallback {
    final SdkManager sdkManager;
    final ResultListener listener;

    AccountLoginResultListener(SdkManager sdkManager, ResultListener listener) {
        this.sdkManager = sdkManager;
        this.listener = listener;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        sdkManager.dialog.dismiss();
        listener.onSuccess(bundle);
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        listener.onFailture(code, errorMsg);
    }
}
