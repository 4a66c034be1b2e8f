package com.ixbevel.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 闹钟工具：到时向本应用发送intent中的广播
 */
public class AlarmUtil {

    /**
     * @param delay       多久后触发（毫秒）
     * @param requestCode 同一requestCode与action的闹钟会被替换
     */
    public static void setAlarm(Context context, long delay, int requestCode, Intent intent) {
        // The package is part of PendingIntent matching, so cancelAlarm must set the same package
        // to find this alarm.
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device and follows wall-clock time, so changing the clock moves the
        // trigger. From Android 4.4, set() may fire late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

    public static void cancelAlarm(Context context, String action, int requestCode) {
        // This cancels only if the intent matches the one scheduled: same action, package and
        // requestCode. Extras are not compared.
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }
}
