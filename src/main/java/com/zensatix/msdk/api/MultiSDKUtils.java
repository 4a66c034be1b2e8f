package com.zensatix.msdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixbevel.utils.AssetsUtils;
import com.ixbevel.utils.Util;
import com.zensatix.common.track.GDTrackUtil;

import org.json.JSONObject;

import java.util.Properties;

/**
 * 渠道层工具：游戏ID等取自配置与SDK层（Util），请求地址取自激活应答，另有设备信息
 */
public class MultiSDKUtils {
    /**
     * This preferences file holds only the URLs from the activation reply.
     */
    private static final String SP_NAME = "msdk_urls";
    /** 激活应答 data 中的地址键 */
    static final String[] URL_KEYS = {"push", "verify", "order", "enter", "submit", "query"};

    /** 保存激活应答下发的请求地址 */
    static void saveUrls(Context context, JSONObject data) {
        // Each save writes all six keys. A key missing from data overwrites the stored URL with
        // "".
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        for (String key : URL_KEYS) {
            editor.putString(key, data.optString(key));
        }
        // commit writes synchronously, so the URLs are on disk before ActiveCallback hands the
        // reply on.
        editor.commit();
    }

    private static String getUrl(Context context, String key) {
        // A key that was never saved reads as "", the same as one the reply left out.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getPushUrl(Context context) {
        return getUrl(context, "push");
    }

    public static String getVerifyTokenUrl(Context context) {
        return getUrl(context, "verify");
    }

    public static String getPayOrderUrl(Context context) {
        return getUrl(context, "order");
    }

    /** 未下发时为空串 */
    public static String getEnterUrl(Context context) {
        return getUrl(context, "enter");
    }

    public static String getSubmitUrl(Context context) {
        return getUrl(context, "submit");
    }

    public static String getPayQueryUrl(Context context) {
        return getUrl(context, "query");
    }

    /**
     * The IDs, the user and the token are all forwarded to the SDK layer's Util.
     */
    public static String getGID(Context context) {
        return Util.getGameID(context);
    }

    public static String getPID(Context context) {
        return Util.getPaternerID(context);
    }

    public static String getRefer(Context context) {
        return Util.getRefer(context);
    }

    /** 配置中保存的（经 ZipString 编码的）appkey，使用前需 zipString2Json */
    public static String getKey(Context context) {
        // multiconfig is read again on every call. A missing file or key gives "".
        Properties properties = AssetsUtils.readProperties(context, "multiconfig");
        return properties == null ? "" : properties.getProperty("key", "");
    }

    public static String getUserid(Context context) {
        return Util.getUserid(context);
    }

    public static String getUsername(Context context) {
        return Util.getUsername(context);
    }

    public static String getToken(Context context) {
        return Util.getToken(context);
    }

    /** 渠道用户即SDK用户 */
    public static String getPlatUserid(Context context) {
        // Returns the same value as getUserid.
        return Util.getUserid(context);
    }

    public static String getPlatUsername(Context context) {
        return Util.getUsername(context);
    }

    /**
     * Screen size comes from GDTrackUtil, in pixels.
     */
    public static int getWpixels(Context context) {
        return GDTrackUtil.getWpixels(context);
    }

    public static int getHpixels(Context context) {
        return GDTrackUtil.getHpixels(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /** 本机号码，无权限或无卡时为空串 */
    public static String getNumber(Context context) {
        try {
            // A null TelephonyManager or number gives "". Without the phone permission,
            // getLine1Number throws SecurityException.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** wifi、mobile，无网络时为 none */
    public static String getNetType(Context context) {
        return GDTrackUtil.getNetworkType(context);
    }
}
