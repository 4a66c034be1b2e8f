package com.ixbevel.account.ui.auth;

import android.os.Bundle;

import com.ixbevel.account.login.AccountActionCallback;
import com.ixbevel.account.login.AutoAccountLogin;

class PhoneRegResultListener implements AccountActionCallback {
    final PhoneRegPresenter presenter;

    PhoneRegResultListener(PhoneRegPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        presenter.resultListener.onSuccess(bundle);
    }

    @Override
    public void onFail(int code, String msg) {
        // On code -1 an automatic login is started without a callback and progress code 2 is
        // reported; other codes are ignored.
        if (code == -1) {
            new AutoAccountLogin(presenter.context).autoLogin(true, null);
            presenter.notifyProgress(2);
        }
    }
}
