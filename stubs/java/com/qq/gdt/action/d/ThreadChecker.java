/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the real SDK asks to be
 * initialised from Application.onCreate; this stand-in checks the part it can, that init runs
 * on the app's main thread.
 */
package com.qq.gdt.action.d;

import android.os.Looper;

public class ThreadChecker {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
