package com.zensatix.bugless.log;

import com.zensatix.common.util.LogUtils;

/**
 * 崩溃上报的运行日志（问题排查时的上下文）
 */
public class BuglessLog {

    private static final String TAG = "sdk-bugless";

    /**
     * Logged at debug level only, under the same tag as CrashReporter.
     */
    public static void record(String msg) {
        LogUtils.d(TAG, msg);
    }
}
