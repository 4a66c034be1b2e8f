package com.ixbevel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 实名认证状态（SharedPreferences）：登录下发的认证码、认证页地址，以及本次是否已认证
 */
public class PersonalUtil {

    /**
     * All verification state lives in this private prefs file. The key strings are persisted, so
     * renaming one loses its stored value.
     */
    private static final String PREFS = "gd_personal";
    private static final String PERSONAL_CODE = "personal_code";
    private static final String PERSONAL_URL = "personal_url";
    private static final String PERSONAL_DURL = "personal_durl";
    private static final String PERSONAL_PAYCODE = "personal_paycode";
    private static final String PERSONAL_ISBAND = "personal_isband";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** 登录时的认证码：0 不需认证，1 可跳过，2 强制 */
    public static void setPersonalCode(Context context, String code) {
        // Setters use apply(), so reads in this process see the new value at once while the disk
        // write finishes later.
        prefs(context).edit().putString(PERSONAL_CODE, code).apply();
    }

    public static String getPersonalCode(Context context) {
        // This is an empty string until a login has stored a code.
        return prefs(context).getString(PERSONAL_CODE, "");
    }

    /** 认证页地址 */
    public static void setPersonalUrl(Context context, String url) {
        prefs(context).edit().putString(PERSONAL_URL, url).apply();
    }

    /** 支付时的认证页地址 */
    public static void setPersonalDurl(Context context, String durl) {
        prefs(context).edit().putString(PERSONAL_DURL, durl).apply();
    }

    /** 支付时的认证码，取值同登录认证码 */
    public static void setPersonalPayCode(Context context, String payCode) {
        prefs(context).edit().putString(PERSONAL_PAYCODE, payCode).apply();
    }

    public static String getPersonalPayCode(Context context) {
        return prefs(context).getString(PERSONAL_PAYCODE, "");
    }

    /** 用户是否已在认证页完成认证 */
    public static void setPersonalIsband(Context context, boolean isband) {
        // This is reset to false on each login whose code is 1 or 2, in
        // LoginInfoUtil.checkPersonalName.
        prefs(context).edit().putBoolean(PERSONAL_ISBAND, isband).apply();
    }

    public static boolean getPersonalIsband(Context context) {
        // This is false until it has been set.
        return prefs(context).getBoolean(PERSONAL_ISBAND, false);
    }
}
