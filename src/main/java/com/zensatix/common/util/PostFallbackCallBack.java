/*
 * Handles the reply to one plain POST and logs each outcome under IxbeVelHttpUtil's tag. Success
 * is passed on unchanged. An error on a listed API host records the failure time on the shared
 * util and hands the request to downGradeRequest as a POST, so it is retried against IPs found by
 * HTTP DNS.
 */
package com.zensatix.common.util;

import com.sdk.gd.net.HttpRequestCallBack;

import java.util.HashMap;

class PostFallbackCallBack implements HttpRequestCallBack {

    final IxbeVelHttpUtil util;
    final String url;
    final GDRequestCallBack callBack;
    final HashMap params;

    PostFallbackCallBack( IxbeVelHttpUtil util, String url, final GDRequestCallBack callBack, HashMap params ) {
        this.util = util;
        this.url = url;
        this.callBack = callBack;
        this.params = params;
    }

    @Override
    public void onRequestSuccess(String result) {
        LogUtils.e( "IxbeVelHttpUtil", "post url" + url + ",onRequestSuccess'");
        callBack.onRequestSuccess(result);
    }

    @Override
    public void onRequestError(String error) {
        LogUtils.e( "IxbeVelHttpUtil", "post url" + url + ",onRequestError'");
        // Track URLs and unlisted hosts get the original error. A listed host stamps the failure
        // time, so for the next 60 seconds post sends requests for listed hosts straight into the
        // fallback.
        if (!url.contains("track.sdkvendor.example") && util.needRetry( util.getHost(url))) {
            util.lastDnsTimestamp = System.currentTimeMillis();
            // 采取降级方案
            util.downGradeRequest( "post", url, params, callBack);
        } else {
            callBack.onRequestError(error);
        }
    }
}
