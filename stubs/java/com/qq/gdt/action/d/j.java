/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): times kept in the app's
 * SharedPreferences (ms). Getters: a start interval, b activation interval, c last activation,
 * d last start, e last session. Setters: a last start, b last activation, c last session.
 */
package com.qq.gdt.action.d;

import android.content.Context;
import android.content.SharedPreferences;

public class j {
    static final String SP_NAME = "gdt_action";
    static final long START_INTERVAL = 30 * 60 * 1000L;
    static final long ACTIVATE_INTERVAL = 24 * 60 * 60 * 1000L;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long a(Context context) {
        return sp(context).getLong("start_interval", START_INTERVAL);
    }

    public static long b(Context context) {
        return sp(context).getLong("activate_interval", ACTIVATE_INTERVAL);
    }

    public static long c(Context context) {
        return sp(context).getLong("last_activate", 0);
    }

    public static long d(Context context) {
        return sp(context).getLong("last_start", 0);
    }

    public static long e(Context context) {
        return sp(context).getLong("last_session", 0);
    }

    public static void a(Context context, long time) {
        sp(context).edit().putLong("last_start", time).apply();
    }

    public static void b(Context context, long time) {
        sp(context).edit().putLong("last_activate", time).apply();
    }

    public static void c(Context context, long time) {
        sp(context).edit().putLong("last_session", time).apply();
    }
}
