package com.zensatix.msdk.api;

/**
 * 统计上报回调
 */
public class StatisticsCallback extends ReplyCallback {

    /**
     * Uses ReplyCallback's default result, which is msg and data as strings.
     */
    public StatisticsCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }
}
