package com.alipay.sdk.util;

/**
 * Stand-in for the Alipay SDK's H5PayResultModel: the result of an H5 pay link taken over by
 * PayTask.payInterceptorWithUrl (result code, and the page the shop asked to return to).
 */
public class H5PayResultModel {
    private String resultCode = "";
    private String returnUrl = "";

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
