package com.zensatix.msdk.api;

import android.os.Bundle;

import com.zensatix.common.util.GDRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道请求的应答回调：state 为 1 时把应答的 msg、data（子类取其所需）交给调用方，否则以 203 失败
 */
abstract class ReplyCallback implements GDRequestCallBack {
    final MRequestManager manager;
    final MRequestCallBack callback;

    ReplyCallback(MRequestManager manager, MRequestCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    /**
     * 把调用方需要的应答内容放入 bundle
     */
    void putResult(JSONObject reply, Bundle bundle) throws JSONException {
        // optString gives "" for a missing field, and a data object comes through as its JSON
        // text.
        bundle.putString("msg", reply.optString("msg"));
        bundle.putString("data", reply.optString("data"));
    }

    @Override
    public void onRequestSuccess(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // A missing or non-numeric state throws and ends in "数据异常". Any other number fails
            // with the reply's msg.
            if (obj.getInt("state") != 1) {
                callback.onFailure(203, obj.optString("msg"));
                return;
            }
            Bundle bundle = new Bundle();
            // A subclass's missing required field also throws here and becomes failure 203.
            putResult(obj, bundle);
            callback.onSuccess(bundle);
        } catch (JSONException e) {
            callback.onFailure(203, "数据异常");
        }
    }

    @Override
    public void onRequestError(String msg) {
        // Network errors share code 203 with bad replies, so callers can't tell them apart by
        // code.
        callback.onFailure(203, msg);
    }
}
