package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK's H5PayCallback: told the result of an H5 pay link that
 * PayTask.payInterceptorWithUrl took over.
 */
public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
