package com.ixbevel.account.ui.auth;

import android.os.Bundle;

import com.ixbevel.account.login.AccountActionCallback;
import com.zensatix.common.util.LogUtils;

/**
 * Re-enables the login button on both outcomes so the user can retry.
 */
class LoginResultListener implements AccountActionCallback {
    final LoginPresenter presenter;

    LoginResultListener(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        LogUtils.i("login success");
        presenter.loginView.setLoginBtnEnable(true);
        // Success is passed up only after the button is restored; resultListener must already be
        // set.
        presenter.resultListener.onSuccess(bundle);
    }

    @Override
    public void onFail(int code, String msg) {
        presenter.loginView.setLoginBtnEnable(true);
    }
}
