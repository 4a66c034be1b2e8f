/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): times kept in the app's
 * SharedPreferences (ms): the start and activation intervals, the last activation, start and
 * session times.
 */
package com.qq.gdt.action.d;

import android.content.Context;
import android.content.SharedPreferences;

public class TimeStore {
    static final String SP_NAME = "gdt_action";
    static final long START_INTERVAL = 30 * 60 * 1000L;
    static final long ACTIVATE_INTERVAL = 24 * 60 * 60 * 1000L;

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static long getStartInterval(Context context) {
        return sp(context).getLong("start_interval", START_INTERVAL);
    }

    public static long getActivateInterval(Context context) {
        return sp(context).getLong("activate_interval", ACTIVATE_INTERVAL);
    }

    public static long getLastActivate(Context context) {
        return sp(context).getLong("last_activate", 0);
    }

    public static long getLastStart(Context context) {
        return sp(context).getLong("last_start", 0);
    }

    public static long getLastSession(Context context) {
        return sp(context).getLong("last_session", 0);
    }

    public static void setLastStart(Context context, long time) {
        sp(context).edit().putLong("last_start", time).apply();
    }

    public static void setLastActivate(Context context, long time) {
        sp(context).edit().putLong("last_activate", time).apply();
    }

    public static void setLastSession(Context context, long time) {
        sp(context).edit().putLong("last_session", time).apply();
    }
}
