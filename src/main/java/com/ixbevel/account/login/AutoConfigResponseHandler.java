/*
 * Applies the automatic-account reply. It records autostate in IConfig and stored settings. Only
 * when autostate is "1" does it also take the dialog texts, the save flag and the generated
 * credentials, which reach the callback in a Bundle. Any other autostate, a failed state, a
 * missing autostate or a transport failure produces no callback.
 */
package com.ixbevel.account.login;

import android.os.Bundle;

import com.ixbevel.bean.BaseResponseBean;
import com.ixbevel.core.IConfig;
import com.ixbevel.utils.Util;
import com.zensatix.common.BuglessAction;
import com.zensatix.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class AutoConfigResponseHandler implements AccountHttpClient.HttpCallback {
    final AccountManager accountManager;

    final AccountActionCallback callback;

    AutoConfigResponseHandler(AccountManager accountManager, AccountActionCallback callback) {
        this.accountManager = accountManager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(BaseResponseBean responseBean) {
        if (responseBean.isSuccess()) {
            try {
                JSONObject jsonObject = new JSONObject(responseBean.getData());
                if (jsonObject.has("autostate")) {
                    IConfig.autoState = jsonObject.getString("autostate");
                    LogUtils.d("autostate: " + IConfig.autoState);
                    Util.setAutoState(accountManager.context, IConfig.autoState);

                    // A string comparison, so only exactly "1" continues; RegisterResponseHandler
                    // later checks the stored copy of this value.
                    if ("1".equals(jsonObject.getString("autostate"))) {
                        if (jsonObject.has("title")) {
                            IConfig.autoTitle = jsonObject.getString("title");
                        }
                        if (jsonObject.has("msg")) {
                            IConfig.autoMsg = jsonObject.getString("msg");
                        }
                        if (jsonObject.has("ssuccess")) {
                            IConfig.autoSuccess = jsonObject.getString("ssuccess");
                        }
                        if (jsonObject.has("issave")) {
                            IConfig.autoIssave = jsonObject.getString("issave");
                            Util.setAutoIssave(accountManager.context, jsonObject.getString("issave"));
                        }
                        // uname and pwd are optional; a missing key leaves it out of the Bundle,
                        // so AutoLoginListener receives null for it.
                        Bundle bundle = new Bundle();

                        if (jsonObject.has("uname")) {
                            String uname = jsonObject.getString("uname");
                            Util.setAutoName(accountManager.context, uname);
                            bundle.putString("uname", uname);
                        }

                        if (jsonObject.has("pwd")) {
                            String pwd = jsonObject.getString("pwd");
                            // Stored so AutoAccountLogin can reuse these credentials when offline.
                            Util.setAutoPassword(accountManager.context, pwd);
                            bundle.putString("pwd", pwd);
                        }

                        callback.onSuccess(bundle);
                    }
                }
            } catch (JSONException e) {
                // Reported with code 10; IConfig values set before the error stay set, and the
                // callback is not called.
                e.printStackTrace();
                BuglessAction.reportCatchException(e, responseBean.getData(), 10);
            }
        }
    }

    @Override
    public void onFailure(int state, String msg) {

    }
}
