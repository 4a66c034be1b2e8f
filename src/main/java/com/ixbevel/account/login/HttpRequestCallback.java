/*
 * Receives the raw HTTP outcome of one AccountHttpClient request, closes the client's progress
 * dialog if one was ever created, and forwards to that request's HttpCallback. A body is parsed
 * with parseResponse; a network error becomes state -1 with a fixed message.
 */
package com.ixbevel.account.login;

import com.ixbevel.bean.BaseResponseBean;
import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.LogUtils;

class HttpRequestCallback implements GDRequestCallBack {
    final AccountHttpClient client;

    /**
     * Used only for the response log line.
     */
    final String url;
    final AccountHttpClient.HttpCallback callback;

    HttpRequestCallback(AccountHttpClient client, String url, AccountHttpClient.HttpCallback callback) {
        this.client = client;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(String result) {
        // The dialog is shared by the client, so it is dismissed even when this request did not
        // ask for one.
        if (client.progressDialog != null) {
            client.progressDialog.dismiss();
        }
        // the reply can carry tokens and account passwords: only the url is logged
        LogUtils.e("response: > " + url);
        BaseResponseBean response = client.parseResponse(result);
        callback.onSuccess(response);
    }

    @Override
    public void onRequestError(String error) {
        if (client.progressDialog != null) {
            client.progressDialog.dismiss();
        }
        callback.onFailure(-1, "网络异常，请稍候再试");
    }
}
