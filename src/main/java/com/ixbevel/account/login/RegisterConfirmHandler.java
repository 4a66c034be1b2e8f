/*
 * Receives the user's choice from the registration-success dialog. Confirm completes the login
 * with the registration reply (isRegister true, so a server-sent upwd wins) and requests the user
 * config. Cancel keeps the new credentials stored and reports state 205 through the manager's
 * shared callback.
 */
package com.ixbevel.account.login;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.utils.Util;
import com.ixbevel.utils.ZipString;

class RegisterConfirmHandler implements AccountManager.AccountFlowCallback {
    final RegisterResponseHandler registerHandler;

    final BaseResponseBean responseBean;

    RegisterConfirmHandler(RegisterResponseHandler registerHandler,
                           BaseResponseBean responseBean) {
        this.registerHandler = registerHandler;
        this.responseBean = responseBean;
    }

    @Override
    public void onConfirm() {
        registerHandler.accountManager.handleLoginSuccess(responseBean.getData(),
                registerHandler.password, "gd", true);
        registerHandler.accountManager.requestAntiConfig(Util
                .getToken(registerHandler.accountManager.context));
    }

    @Override
    public void onCancel() {
        // Stores the username and encoded password again, matching what RegisterResponseHandler
        // saved, so they remain available for a later login.
        Util.setUsername(registerHandler.accountManager.context, registerHandler.username);
        Util.setPassword(registerHandler.accountManager.context,
                ZipString.json2ZipString(registerHandler.password));
        registerHandler.accountManager.callback.onFailure(
                205, "取消登录");
    }
}
