package com.ixbevel.account.login;

import android.os.Bundle;

/**
 * 账号操作（登录、注册、验证码）的结果回调
 */
public interface AccountActionCallback {
    /**
     * Results of a successful action are passed back in the Bundle.
     */
    void onSuccess(Bundle bundle);

    void onFailure(int code, String msg);
}
