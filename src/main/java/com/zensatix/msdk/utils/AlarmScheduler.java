package com.zensatix.msdk.utils;

import android.content.Context;
import android.content.Intent;

import com.ixbevel.utils.AlarmUtil;

/**
 * 防沉迷提示的下一次闹钟
 */
public class AlarmScheduler {

    public static void schedule(Context context, long delay, int requestCode, Intent intent) {
        // All arguments go to AlarmUtil unchanged. requestCode tells the alarms apart.
        AlarmUtil.setAlarm(context, delay, requestCode, intent);
    }
}
