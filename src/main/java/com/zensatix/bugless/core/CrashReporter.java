package com.zensatix.bugless.core;

import android.util.Log;

import com.zensatix.common.util.LogUtils;

/**
 * 异常上报：记录异常的说明、相关数据、类型与堆栈
 */
public class CrashReporter {

    private static final String TAG = "sdk-bugless";

    private static volatile CrashReporter sInstance;

    private CrashReporter() {
    }

    public static CrashReporter getInstance() {
        if (sInstance == null) {
            synchronized (CrashReporter.class) {
                if (sInstance == null) {
                    sInstance = new CrashReporter();
                }
            }
        }
        return sInstance;
    }

    /**
     * @param throwable 捕获的异常
     * @param desc      发生的位置/说明
     * @param data      相关数据（如接口返回内容）
     * @param type      异常类型编号
     */
    public void reportException(Throwable throwable, String desc, String data, int type) {
        // This only writes to the log through LogUtils.e; the shown code sends nothing elsewhere.
        // A null throwable adds an empty stack trace.
        LogUtils.e(TAG, "exception type=" + type + ", desc=" + desc + ", data=" + data
                + "\n" + Log.getStackTraceString(throwable));
    }
}
