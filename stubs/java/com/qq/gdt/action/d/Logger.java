/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): its logger (info, warning,
 * error) through android.util.Log.
 */
package com.qq.gdt.action.d;

import android.util.Log;

public class Logger {
    static final String TAG = "GDTAction";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
