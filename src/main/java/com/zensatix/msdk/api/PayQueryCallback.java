package com.zensatix.msdk.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单查询回调：带回订单号 oid 和状态 status（1 已支付，0 未支付）
 */
public class PayQueryCallback extends ReplyCallback {

    public PayQueryCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }

    @Override
    void putResult(JSONObject reply, Bundle bundle) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        // Both fields are required, so a missing one fails the whole reply with 203. getString
        // turns a numeric status 1 into "1".
        bundle.putString("oid", data.getString("oid"));
        bundle.putString("status", data.getString("status"));
    }
}
