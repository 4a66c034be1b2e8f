package com.zensatix.msdk.api;

/**
 * 语音房间配置回调：data 为房间配置（JSON）
 */
public class RoomConfCallback extends ReplyCallback {

    /**
     * Uses ReplyCallback's default result, which is msg and data as strings.
     */
    public RoomConfCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }
}
