package com.zensatix.msdk.api;

/**
 * 激活码校验回调：通过时带回服务器信息
 */
public class ActivationCodeCallback extends ReplyCallback {

    /**
     * Uses ReplyCallback's default result, which is msg and data as strings.
     */
    public ActivationCodeCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }
}
