/*
 * Handles the reply to one plain GET. Success goes straight to the caller. An error on a listed
 * API host records the failure time on the shared IxbeVelHttpUtil and hands the request to
 * downGradeRequest, which tries IPs found by HTTP DNS. Track URLs, and hosts outside the list, get
 * the original error.
 */
package com.zensatix.common.util;

import com.sdk.gd.net.HttpRequestCallBack;

import java.util.HashMap;

class GetFallbackCallBack implements HttpRequestCallBack {

    final IxbeVelHttpUtil util;
    final GDRequestCallBack callBack;
    final String url;
    final HashMap params;

    GetFallbackCallBack( IxbeVelHttpUtil util, final GDRequestCallBack callBack, String url, HashMap params ) {
        this.util = util;
        this.callBack = callBack;
        this.url = url;
        this.params = params;
    }

    @Override
    public void onRequestSuccess(String result) {
        callBack.onRequestSuccess(result);
    }

    @Override
    public void onRequestError(String error) {
        if (!url.contains("track.sdkvendor.example") && util.needRetry( util.getHost(url))) {
            // Stamping the time first makes isDNSAttack true for the next 60 seconds, so later
            // requests for listed hosts go straight to the fallback.
            util.lastDnsTimestamp = System.currentTimeMillis();
            // 采取降级方案
            util.downGradeRequest( "get", url, params, callBack);
        } else {
            callBack.onRequestError(error);
        }
    }
}
