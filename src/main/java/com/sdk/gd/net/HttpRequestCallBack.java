package com.sdk.gd.net;

/**
 * HttpUtil的请求结果回调，在主线程回调
 */
public interface HttpRequestCallBack {
    void onRequestSuccess(String result);

    /**
     * Receives either the exception text or an "HTTP code message" line built by HttpUtil.
     */
    void onRequestError(String error);
}
