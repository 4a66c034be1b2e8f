/*
 * Passes the login reply to the caller first. Then, when the reply contains data.token, it uses
 * that token to request the anti-addiction config, whose reply AntiAddictionConfigCallback
 * handles. Errors are forwarded unchanged and start no config request.
 */
package com.ixbevel.core;

import com.zensatix.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调：登陆请求成功
 * 作用：将结果回调给调用方，并继续请求防沉迷配置
 */
class LoginConfigRequestCallback implements RequestCallBack {
    final RequestManager requestManager;
    final RequestCallBack callback;

    LoginConfigRequestCallback(RequestManager requestManager, RequestCallBack callback) {
        this.requestManager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(String json) {
        callback.onRequestSuccess(json);
        // 自动登录要等登录弹框关闭后才保存token，这里用登录返回的token；没有token即登录未成功
        String token;
        try {
            token = new JSONObject(json).getJSONObject("data").getString("token");
        } catch (JSONException e) {
            // A reply without a data object or token stops here, so the config request follows
            // only a login that returned a token.
            return;
        }
        LogUtils.d("登陆成功请求防沉迷配置");
        requestManager.userConfigRequest(token, new AntiAddictionConfigCallback(this));
    }

    @Override
    public void onRequestError(String errorJson) {
        callback.onRequestError(errorJson);
    }
}
