package com.zensatix.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

/**
 * 设备状态：电量（粘性广播 ACTION_BATTERY_CHANGED）与当前 Wi-Fi
 */
public class DeviceUtils {

    /** 电量百分比，取不到时为 -1 */
    public static int getBatteryLevel(Context context) {
        Intent battery = getBatteryIntent(context);
        if (battery == null) {
            return -1;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Missing extras, or a zero scale, give -1 instead of dividing by zero.
        if (level < 0 || scale <= 0) {
            return -1;
        }
        // Integer division truncates. For example, level 45 on scale 50 gives 90, and 1 of 3 gives
        // 33.
        return level * 100 / scale;
    }

    /** BatteryManager.BATTERY_STATUS_*，取不到时为 -1 */
    public static int getBatteryStatus(Context context) {
        Intent battery = getBatteryIntent(context);
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
    }

    /** 当前 Wi-Fi 名称（不带引号），未连接或无权限时为空串 */
    public static String getWifiSSID(Context context) {
        WifiInfo info = getWifiInfo(context);
        String ssid = info == null ? null : info.getSSID();
        // The system returns "<unknown ssid>" when it will not report a name.
        if (ssid == null || "<unknown ssid>".equals(ssid)) {
            return "";
        }
        // The length check keeps a lone quote character from reaching substring(1, 0), which would
        // throw.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** 当前 Wi-Fi 的 BSSID，取不到时为空串 */
    public static String getWifiBSSID(Context context) {
        WifiInfo info = getWifiInfo(context);
        String bssid = info == null ? null : info.getBSSID();
        return bssid == null ? "" : bssid;
    }

    private static Intent getBatteryIntent(Context context) {
        try {
            // A null receiver returns the current sticky intent without registering anything that
            // must be unregistered.
            return context.getApplicationContext().registerReceiver(null,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Exception e) {
            LogUtils.w("read battery failed: " + e);
            return null;
        }
    }

    private static WifiInfo getWifiInfo(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi == null ? null : wifi.getConnectionInfo();
        } catch (Exception e) {
            LogUtils.w("read wifi failed: " + e);
            return null;
        }
    }
}
