/*
 * Handles the mobile-registration reply, recording the outcome through JrttEventUtils. On success
 * it treats the data as a login with an empty password and tracks a registration. Failures are
 * reported to whichever callback the manager holds in its shared field at reply time.
 */
package com.ixbevel.account.login;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.utils.JrttEventUtils;
import com.ixbevel.utils.ViewController;
import com.zensatix.common.track.GDTrackAction;
import com.zensatix.common.track.GDTrackActionManager;

class MobileRegisterResponseHandler implements AccountHttpClient.HttpCallback {
    final AccountManager accountManager;

    MobileRegisterResponseHandler(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(BaseResponseBean responseBean) {
        if (responseBean.isSuccess()) {
            JrttEventUtils.setRegister("mobile", true);
            // Empty string rather than null, so the username and an encoded empty password are
            // stored; unlike password login, no user-config request follows.
            accountManager.handleLoginSuccess(responseBean.getData(), "",
                    "gd", false);
            GDTrackActionManager.getInstance().trackAction(
                    GDTrackAction.SUCCESS_OF_REGISTER_ACCOUNT, true);
        } else {
            JrttEventUtils.setRegister("mobile", false);
            ViewController.showToast(accountManager.context, responseBean.getMsg());
            // Read at reply time: if another login or registration started meanwhile, its callback
            // receives this failure.
            accountManager.callback.onFailure(responseBean.getState(), responseBean.getMsg());
            accountManager.handleLoginFail(responseBean.getData());
        }
    }

    @Override
    public void onFailure(int state, String msg) {
        JrttEventUtils.setRegister("mobile", false);
        ViewController.showToast(accountManager.context, msg);
        accountManager.callback.onFailure(state, msg);
    }
}
