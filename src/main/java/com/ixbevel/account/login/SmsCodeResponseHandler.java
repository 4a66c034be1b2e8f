/*
 * Handles the SMS-code request reply. On success it shows a confirmation toast, stores the current
 * time as the last code request and calls back with an empty Bundle. Server or transport failures
 * show the message and pass state and message to the callback.
 */
package com.ixbevel.account.login;

import android.os.Bundle;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ViewController;

class SmsCodeResponseHandler implements AccountHttpClient.HttpCallback {
    final AccountManager accountManager;

    final AccountActionCallback callback;

    SmsCodeResponseHandler(AccountManager accountManager, AccountActionCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }


    @Override
    public void onSuccess(BaseResponseBean responseBean) {
        if (responseBean.isSuccess()) {
            ViewController.showToast(accountManager.context, "请求已发送，请注意查收短信");
            // Milliseconds, unlike the whole seconds used in request signing.
            Util.setVerifyCodeLastTime(accountManager.context, System.currentTimeMillis());
            callback.onSuccess(new Bundle());
        } else {
            ViewController.showToast(accountManager.context, responseBean.getMsg());
            callback.onFailure(responseBean.getState(), responseBean.getMsg());
        }
    }

    @Override
    public void onFailure(int state, String msg) {
        ViewController.showToast(accountManager.context, msg);
        callback.onFailure(state, msg);
    }
}
