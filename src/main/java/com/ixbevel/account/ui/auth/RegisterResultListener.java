package com.ixbevel.account.ui.auth;

import android.os.Bundle;

import com.ixbevel.account.login.AccountActionCallback;
import com.ixbevel.account.login.AutoAccountLogin;

class RegisterResultListener implements AccountActionCallback {
    final RegisterPresenter presenter;

    RegisterResultListener(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // resultListener must be set before registering, or a success throws NullPointerException.
        presenter.resultListener.onSuccess(bundle);
    }

    @Override
    public void onFail(int code, String msg) {
        // Only code -1 triggers an automatic account login; all other failures are ignored here
        // and resultListener is not told.
        if (code == -1) {
            new AutoAccountLogin(presenter.context).autoLogin(true, new AutoLoginCallback(this));
        }
    }
}
