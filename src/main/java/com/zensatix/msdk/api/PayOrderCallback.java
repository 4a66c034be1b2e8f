package com.zensatix.msdk.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单回调：带回服务器订单号 oid 和二次支付地址 pay_url
 */
public class PayOrderCallback extends ReplyCallback {

    public PayOrderCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }

    @Override
    void putResult(JSONObject reply, Bundle bundle) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        // oid is required; a reply without it fails with 203. pay_url is optional and "" when
        // absent.
        bundle.putString("oid", data.getString("oid"));
        bundle.putString("pay_url", data.optString("pay_url"));
    }
}
