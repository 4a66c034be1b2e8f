/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): its logger (info, warning,
 * error) through android.util.Log.
 */
package com.qq.gdt.action.d;

import android.util.Log;

public class f {
    static final String TAG = "GDTAction";

    public static void b(String msg) {
        Log.i(TAG, msg);
    }

    public static void c(String msg) {
        Log.w(TAG, msg);
    }

    public static void d(String msg) {
        Log.e(TAG, msg);
    }
}
