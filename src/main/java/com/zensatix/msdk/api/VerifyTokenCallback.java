package com.zensatix.msdk.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道 token 校验回调：通过时带回 token 所属的用户名 uname 和 token
 */
public class VerifyTokenCallback extends ReplyCallback {

    public VerifyTokenCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }

    @Override
    void putResult(JSONObject reply, Bundle bundle) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        // Both uname and token are required. A reply lacking either fails with 203 even though
        // state was 1.
        bundle.putString("uname", data.getString("uname"));
        bundle.putString("token", data.getString("token"));
    }
}
