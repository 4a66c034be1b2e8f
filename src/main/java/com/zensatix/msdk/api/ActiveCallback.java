package com.zensatix.msdk.api;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 激活回调：保存应答下发的请求地址（MultiSDKUtils 此后返回这些地址）
 */
public class ActiveCallback extends ReplyCallback {

    public ActiveCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }

    @Override
    void putResult(JSONObject reply, Bundle bundle) throws JSONException {
        // If data is not an object, getJSONObject throws and the caller gets failure 203.
        JSONObject data = reply.getJSONObject("data");
        // Saved before onSuccess, so the MultiSDKUtils getters already return the new URLs when
        // the caller runs.
        MultiSDKUtils.saveUrls(manager.mContext, data);
        for (String key : MultiSDKUtils.URL_KEYS) {
            bundle.putString(key, data.optString(key));
        }
    }
}
