package com.zensatix.msdk.api;

/**
 * 退出语音房间回调
 */
public class ExitRoomCallback extends ReplyCallback {

    /**
     * Uses ReplyCallback's default result, which is msg and data as strings.
     */
    public ExitRoomCallback(MRequestManager manager, MRequestCallBack callback) {
        super(manager, callback);
    }
}
