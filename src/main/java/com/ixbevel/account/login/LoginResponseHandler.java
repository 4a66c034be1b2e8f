/*
 * Handles a password-login reply. On success it passes data to handleLoginSuccess with the typed
 * password and login type "gd", then requests the user config. On a server-side failure it shows
 * the message and reports state 203 whatever the server's state was. It then lets handleLoginFail
 * open any openUrl page. Transport failures are shown and passed through with their own state.
 */
package com.ixbevel.account.login;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.util.LogUtils;

class LoginResponseHandler implements AccountHttpClient.HttpCallback {
    final AccountManager accountManager;

    final String password;

    final AccountActionCallback callback;

    LoginResponseHandler(AccountManager accountManager, String password,
                         AccountActionCallback callback) {
        this.accountManager = accountManager;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponseBean responseBean) {
        LogUtils.i("登录请求成功回调" + responseBean.getState());
        if (responseBean.isSuccess()) {
            accountManager.handleLoginSuccess(responseBean.getData(), password, "gd", false);
            // Must follow handleLoginSuccess, which stores the token read here; if parsing failed
            // there, the token is not updated by this reply.
            accountManager.requestAntiConfig(Util.getToken(accountManager.context));
        } else {
            ViewController.showToast(accountManager.context, responseBean.getMsg());
            callback.onFailure(203, responseBean.getMsg());
            accountManager.handleLoginFail(responseBean.getData());
        }
    }

    @Override
    public void onFailure(int state, String msg) {
        ViewController.showToast(accountManager.context, msg);
        callback.onFailure(state, msg);
    }

}
