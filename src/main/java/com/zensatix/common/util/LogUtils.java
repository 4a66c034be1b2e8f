package com.zensatix.common.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {
    /**
     * The default tag for the forms without a tag argument.
     */
    private static final String TAG = "GDSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * The first argument is the message, not a tag, unlike e(String, String).
     */
    public static void e(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }
}
