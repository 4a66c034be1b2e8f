package com.zensatix.msdk.api;

/**
 * 推送消息回调：data 为服务器下发的消息（JSON）
 */
public class PushCallback extends ReplyCallback {

    /**
     * Uses ReplyCallback's default result, which is msg and data as strings.
     */
    public PushCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }
}
