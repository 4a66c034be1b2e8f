/*
 * Handles the reply of the anti-addiction config request made after login. When the JSON state is
 * 1 and its data string is non-empty, it starts anti-addiction through the AntiManager singleton,
 * using the context of the request manager reached through the login callback.
 */
package com.ixbevel.core;

import android.text.TextUtils;

import com.zensatix.common.BuglessAction;
import com.zensatix.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调：防沉迷配置接口请求成功
 * 作用：处理防沉迷信息，并开启防沉迷
 */
class AntiAddictionConfigCallback implements RequestCallBack {
    final LoginConfigRequestCallback loginCallback;

    AntiAddictionConfigCallback(LoginConfigRequestCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onRequestSuccess(String response) {
        LogUtils.d("防沉迷配置: " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing "state" key leaves 0, so the reply is ignored instead of throwing; only
            // state 1 goes on to read data.
            int state = 0;
            if (jsonObject.has("state")) {
                state = jsonObject.getInt("state");
            }
            if (state == 1) {
                String msg = "";
                if (jsonObject.has("data")) {
                    msg = jsonObject.getString("data");
                }
                if (!TextUtils.isEmpty(msg)) {
                    AntiManager.getInstance().startAnti(loginCallback.requestManager.mContext, msg);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON is reported together with the raw response and goes no further, so
            // anti-addiction is simply not started.
            BuglessAction.reportCatchException(e, response, 12);
        }
    }

    @Override
    public void onRequestError(String errorJson) {
    }
}
