package com.zensatix.common.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixbevel.account.manager.GDAccountRequestManager;
import com.ixbevel.utils.Util;
import com.zensatix.common.dev.DevSpCache;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 埋点上报用到的参数与签名，账号与游戏参数取自 Util
 */
public class GDTrackUtil {

    public static String Md5(String str) {
        return Util.Md5(str);
    }

    /** 秒级时间戳 */
    public static long getSecondTimestamp(Date date) {
        // A null date gives 0. Milliseconds are truncated, so 1500 ms gives 1.
        return date == null ? 0 : date.getTime() / 1000;
    }

    /** 当前时间，yyyy-MM-dd HH:mm:ss */
    public static String getNow() {
        // A new formatter on each call, since SimpleDateFormat is not safe to share across
        // threads. It uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getPaternerID(Context context) {
        return Util.getPaternerID(context);
    }

    public static String getGameID(Context context) {
        return Util.getGameID(context);
    }

    public static String getRefer(Context context) {
        return Util.getRefer(context);
    }

    public static int getVersionCode(Context context) {
        return Util.getVersionCode(context);
    }

    /** DevLogicHelper 读取设备时缓存的 MAC */
    public static String getDevMac(Context context) {
        // The context is not read. Returns an empty string until DevLogicHelper.getDevID has run.
        return DevSpCache.getDevMac();
    }

    /** DevLogicHelper 读取设备时缓存的 IMEI */
    public static String getDevImei(Context context) {
        return DevSpCache.getDevImei();
    }

    public static int getWpixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHpixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** wifi、mobile，无网络时为 none */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Every connected type other than Wi-Fi, including ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static String getUserid(Context context) {
        return Util.getUserid(context);
    }

    public static String getUsername(Context context) {
        return Util.getUsername(context);
    }

    public static String getAppKey(Context context) {
        return Util.getAppKey(context);
    }

    /**
     * 签名：参数按键排序拼成 key=value，末尾加 appKey，取 MD5（小写十六进制）
     */
    public static String getSignature(HashMap<String, String> params, String appKey) throws IOException {
        // An IOException from the delegate reaches the caller.
        return GDAccountRequestManager.getSignature(params, appKey);
    }
}
