package com.ixbevel.account.ui.auth;

import com.ixbevel.account.login.AutoAccountLogin;

/**
 * Receives the auto-login result after a failed registration; the name and password are
 * deliberately ignored.
 */
class AutoLoginCallback implements AutoAccountLogin.LoginCallback {
    final RegisterResultListener parent;

    AutoLoginCallback(RegisterResultListener outerClass) {
        this.parent = outerClass;
    }

    @Override
    public void onResult(String name, String pwd) {
        // 结果不做处理
    }

}
