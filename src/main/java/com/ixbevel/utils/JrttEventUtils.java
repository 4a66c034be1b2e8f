package com.ixbevel.utils;

import com.zensatix.common.util.LogUtils;

/**
 * 今日头条（巨量）注册事件上报。该广告统计 SDK 未接入本工程，事件只记录到日志
 */
public class JrttEventUtils {

    private static final String TAG = "sdk-JrttEvent";

    /**
     * @param type    注册方式，如 "sqsdk"、"mobile"
     * @param success 是否注册成功
     */
    public static void setRegister(String type, boolean success) {
        // This only writes to the log; no event is sent anywhere.
        LogUtils.d(TAG, "register event: type=" + type + ", success=" + success);
    }
}
