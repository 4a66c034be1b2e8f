package com.zensatix.common.util;

/**
 * 网络请求结果回调
 */
public interface GDRequestCallBack {
    void onRequestSuccess(String result);

    /**
     * Same shape as HttpRequestCallBack, with msg holding the failure text.
     */
    void onRequestError(String msg);
}
