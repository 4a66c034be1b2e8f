/*
 * Handles the reply to one POST sent to a resolved IP for an IpRetryRequest. Success goes to the
 * caller. An error asks retry for the next IP while the IpModel's TTL holds; otherwise the caller
 * gets a generic failure message instead of the server's error text.
 */
package com.zensatix.common.util;

import com.sdk.gd.net.HttpRequestCallBack;

class PostRetryCallBack implements HttpRequestCallBack {

    final IxbeVelHttpUtil util;
    final IxbeVelHttpUtil.IpRetryRequest request;

    PostRetryCallBack( IxbeVelHttpUtil util, IxbeVelHttpUtil.IpRetryRequest request ) {
        this.util = util;
        this.request = request;
    }

    @Override
    public void onRequestSuccess(String result) {
        util.log("retry --> onRequestSuccess: " + result);

        request.callBack.onRequestSuccess(result);
    }

    @Override
    public void onRequestError(String error) {
        // retry reports the failure itself when no IP is left, so the chain always ends with
        // exactly one callback to the caller.
        if( request.ipModel.isEffective() ){
            util.retry(request);
        }else{
            request.callBack.onRequestError("网络请求失败");
        }
    }
}
