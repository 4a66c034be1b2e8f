/*
 * Wraps a RequestCallBack for one network request. Both outcomes first dismiss the request
 * manager's wait dialog when one exists. Success logs the url and passes the body through
 * unchanged. Error swaps the incoming text for a fixed network-failure message.
 */
package com.ixbevel.core;

import com.zensatix.common.util.GDRequestCallBack;
import com.zensatix.common.util.LogUtils;

/**
 * 网络请求回调：关闭等待弹窗，打印请求地址后转发给调用方
 */
class LoggingRequestCallback implements GDRequestCallBack {
    final RequestManager requestManager;
    final String url;
    final RequestCallBack callback;

    LoggingRequestCallback(RequestManager requestManager, String url, RequestCallBack callback) {
        this.requestManager = requestManager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onRequestSuccess(String json) {
        if (requestManager.waitDialog != null) {
            requestManager.waitDialog.dismiss();
        }
        // The reply can carry tokens and account passwords: only the url is logged.
        LogUtils.e("response: > " + url);
        callback.onRequestSuccess(json);
    }

    @Override
    public void onRequestError(String errorJson) {
        if (requestManager.waitDialog != null) {
            requestManager.waitDialog.dismiss();
        }
        // errorJson is not passed on, so every caller receives the same text whatever caused the
        // failure.
        callback.onRequestError("网络异常，请稍候再试");
    }
}
