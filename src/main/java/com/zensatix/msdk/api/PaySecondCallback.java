package com.zensatix.msdk.api;

/**
 * 二次支付回调：data 为支付服务器的应答（JSON）
 */
public class PaySecondCallback extends ReplyCallback {

    /**
     * Uses ReplyCallback's default result, which is msg and data as strings.
     */
    public PaySecondCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }
}
