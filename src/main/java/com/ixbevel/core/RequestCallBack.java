package com.ixbevel.core;

/**
 * 网络请求结果回调
 */
public interface RequestCallBack {
    void onRequestSuccess(String result);

    /**
     * Only a message is passed. Callers that need a code pick their own, as checkPayStatus does
     * with -1.
     */
    void onRequestError(String msg);
}
