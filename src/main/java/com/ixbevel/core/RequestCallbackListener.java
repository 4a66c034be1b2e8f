package com.ixbevel.core;

/**
 * 已解析的请求结果回调
 */
public interface RequestCallbackListener {
    /**
     * The returned Object is discarded by checkPayStatus.
     */
    Object onSucces(Object result);

    void onFailure(int code, String msg);
}
