package com.zensatix.common.dev;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixbevel.utils.Util;
import com.zensatix.common.util.LogUtils;

import java.util.UUID;

/**
 * 设备 ID：首次生成后保存在本地，之后一直使用同一个值；读取设备时顺便缓存 MAC 与 IMEI
 */
public class DevLogicHelper {

    private static final String SP_NAME = "gd_sdk_dev";
    private static final String KEY_DEV_ID = "dev_id";
    /** 部分设备所有应用共用的无效 ANDROID_ID */
    private static final String BAD_ANDROID_ID = "9774d56d682e549c";

    /**
     * Synchronized so two first calls cannot create and save different IDs. readDevice runs first
     * so createDevId can use the cached IMEI.
     */
    public static synchronized String getDevID(Context context) {
        readDevice(context);
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String devId = sp.getString(KEY_DEV_ID, "");
        // An empty stored value counts as missing and causes a new ID to be created.
        if (TextUtils.isEmpty(devId)) {
            devId = createDevId(context);
            // apply writes to disk in the background, but later reads through SharedPreferences
            // see the value at once.
            sp.edit().putString(KEY_DEV_ID, devId).apply();
        }
        return devId;
    }

    /** 由 IMEI 或 ANDROID_ID 生成，都拿不到时用随机 UUID */
    private static String createDevId(Context context) {
        String seed = DevSpCache.getDevImei();
        if (TextUtils.isEmpty(seed)) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Skipping the shared value avoids giving many devices one ID; it falls through to a
            // random UUID.
            if (!TextUtils.isEmpty(androidId) && !BAD_ANDROID_ID.equals(androidId)) {
                seed = androidId;
            }
        }
        if (TextUtils.isEmpty(seed)) {
            seed = UUID.randomUUID().toString();
        }
        // Adding the package name makes the same IMEI or ANDROID_ID hash to a different ID in each
        // app.
        return Util.Md5(seed + context.getPackageName());
    }

    private static void readDevice(Context context) {
        // Each value is read only while its cache is empty. A device that always returns empty is
        // queried on every call.
        if (TextUtils.isEmpty(DevSpCache.getDevMac())) {
            DevSpCache.setDevMac(readMac(context));
        }
        if (TextUtils.isEmpty(DevSpCache.getDevImei())) {
            DevSpCache.setDevImei(readImei(context));
        }
    }

    /** Android 6.0 起系统只返回 02:00:00:00:00:00 */
    private static String readMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            LogUtils.w("read mac failed: " + e);
            return "";
        }
    }

    /** 需要 READ_PHONE_STATE 权限，新系统上普通应用拿不到 */
    @SuppressWarnings("deprecation")
    private static String readImei(Context context) {
        // Without the permission this returns empty and never calls TelephonyManager.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            LogUtils.w("read imei failed: " + e);
            return "";
        }
    }
}
