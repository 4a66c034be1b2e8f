/*
 * Bridges the auto-account result to AutoAccountLogin.LoginCallback by reading "uname" and "pwd"
 * from the Bundle; either may be null when the reply lacked it. Failures are not forwarded.
 */
package com.ixbevel.account.login;

import android.os.Bundle;

class AutoLoginListener implements AccountActionCallback {
    final AutoAccountLogin autoAccountLogin;

    final AutoAccountLogin.LoginCallback callback;

    AutoLoginListener(AutoAccountLogin autoAccountLogin, AutoAccountLogin.LoginCallback callback) {
        this.autoAccountLogin = autoAccountLogin;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bundle data) {
        String username = data.getString("uname");
        String password = data.getString("pwd");
        if (callback != null) {
            callback.onResult(username, password);
        }
    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
