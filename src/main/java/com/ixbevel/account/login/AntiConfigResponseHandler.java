/*
 * Handles the user-config reply requested after login or registration: on a success state with
 * non-empty data it passes the raw data string, with the manager's context, to
 * AntiManager.startAnti. A failed state or a transport failure is only logged and not reported to
 * any caller.
 */
package com.ixbevel.account.login;

import android.text.TextUtils;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.core.AntiManager;
import com.zensatix.common.util.LogUtils;

class AntiConfigResponseHandler implements AccountHttpClient.HttpCallback {
    final AccountManager accountManager;

    AntiConfigResponseHandler(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onSuccess(BaseResponseBean responseBean) {
        LogUtils.d("防沉迷配置: " + responseBean.getData());
        if (responseBean.isSuccess()) {
            String data = responseBean.getData();
            if (!TextUtils.isEmpty(data)) {
                AntiManager.getInstance().startAnti(accountManager.context, data);
            }
        }
    }

    @Override
    public void onFailure(int state, String msg) {
        LogUtils.d("请求防沉迷配置失败:" + "code= " + state + ", msg=" + msg);
    }
}
