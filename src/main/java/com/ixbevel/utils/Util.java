package com.ixbevel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.ixbevel.core.INewUrl;
import com.zensatix.common.dev.DevLogicHelper;
import com.zensatix.common.util.LogUtils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SDK 通用工具：本地保存的账号/配置（SharedPreferences）、multiconfig 中的游戏参数、
 * 设备与应用信息、资源查找、签名等
 */
public class Util {

    /**
     * All account and config values share this private prefs file. The key strings below are
     * persisted, so renaming one loses its stored value.
     */
    private static final String SP_NAME = "gd_sdk_info";

    private static final String KEY_USERID = "userid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_ALIAS = "account_alias";
    private static final String KEY_BIND_PHONE = "bind_phone";
    private static final String KEY_BIND_EMAIL = "bind_email";
    private static final String KEY_AUTO_NAME = "auto_name";
    private static final String KEY_AUTO_PASSWORD = "auto_password";
    private static final String KEY_AUTO_STATE = "auto_state";
    private static final String KEY_AUTO_ISSAVE = "auto_issave";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_NURL = "nurl";
    private static final String KEY_CHANGE_ID = "change_id";
    private static final String KEY_CUSTOMER_CONTENT = "customer_content";
    private static final String KEY_VERIFY_CODE_TIME = "verify_code_last_time";
    private static final String KEY_LESS_FUNCTION = "is_less_function_sdk";
    private static final String KEY_SKIP_CHANGE_ACCOUNT = "skip_sq_change_account_login";
    private static final String KEY_SPECIAL_SDK = "is_special_sdk";
    private static final String KEY_CODE_OF_LOGIN = "code_of_login";
    private static final String KEY_CODE_OF_PAY = "code_of_pay";
    private static final String KEY_NEW_PAY_URL = "new_pay_url";
    private static final String KEY_PAY_WAY = "pay_way";

    /** assets/multiconfig */
    private static Properties sMultiConfig;

    // ---------------- 资源 ----------------

    public static int getIdByName(String name, String type, Context context) {
        // The lookup uses the app's own package name.
        return getIdByName(name, type, context.getPackageName(), context);
    }

    public static int getIdByName(String name, String type, String packageName, Context context) {
        int id = context.getResources().getIdentifier(name, type, packageName);
        // 0 means not found. It is only logged, so callers must check for 0 themselves.
        if (id == 0) {
            LogUtils.w("resource not found: " + type + "/" + name);
        }
        return id;
    }

    public static View getViewByName(View root, String idName) {
        // An unknown name gives id 0, which normally finds no view, so this returns null.
        return root.findViewById(getIdByName(idName, "id", root.getContext()));
    }

    // ---------------- 账号信息 ----------------

    public static String getUsername(Context context) {
        return getString(context, KEY_USERNAME);
    }

    public static void setUsername(Context context, String username) {
        putString(context, KEY_USERNAME, username);
    }

    /** 保存的是 ZipString 压缩后的密码 */
    public static String getPassword(Context context) {
        return getString(context, KEY_PASSWORD);
    }

    public static void setPassword(Context context, String password) {
        putString(context, KEY_PASSWORD, password);
    }

    public static String getToken(Context context) {
        return getString(context, KEY_TOKEN);
    }

    public static void setToken(Context context, String token) {
        putString(context, KEY_TOKEN, token);
    }

    public static String getUserid(Context context) {
        return getString(context, KEY_USERID);
    }

    public static void setUserid(Context context, String userid) {
        putString(context, KEY_USERID, userid);
    }

    public static String getAccountAlias(Context context) {
        return getString(context, KEY_ALIAS);
    }

    public static void setAccountAlias(Context context, String alias) {
        putString(context, KEY_ALIAS, alias);
    }

    public static void setUserBindPhone(Context context, String phone) {
        putString(context, KEY_BIND_PHONE, phone);
    }

    public static void setUserBindEmail(Context context, String email) {
        putString(context, KEY_BIND_EMAIL, email);
    }

    public static void setLoginType(Context context, String loginType) {
        putString(context, KEY_LOGIN_TYPE, loginType);
    }

    public static void setNurl(Context context, String nurl) {
        putString(context, KEY_NURL, nurl);
    }

    // ---------------- 自动注册账号 ----------------

    public static String getAutoName(Context context) {
        return getString(context, KEY_AUTO_NAME);
    }

    public static void setAutoName(Context context, String name) {
        putString(context, KEY_AUTO_NAME, name);
    }

    public static String getAutoPassword(Context context) {
        return getString(context, KEY_AUTO_PASSWORD);
    }

    public static void setAutoPassword(Context context, String password) {
        putString(context, KEY_AUTO_PASSWORD, password);
    }

    public static String getAutoState(Context context) {
        return getString(context, KEY_AUTO_STATE);
    }

    public static void setAutoState(Context context, String state) {
        putString(context, KEY_AUTO_STATE, state);
    }

    public static String getAutoIssave(Context context) {
        return getString(context, KEY_AUTO_ISSAVE);
    }

    public static void setAutoIssave(Context context, String issave) {
        putString(context, KEY_AUTO_ISSAVE, issave);
    }

    // ---------------- 游戏参数 ----------------

    public static String getAppKey(Context context) {
        return getString(context, KEY_APP_KEY);
    }

    public static void setAppKey(Context context, String appKey) {
        putString(context, KEY_APP_KEY, appKey);
    }

    public static String getGameID(Context context) {
        // The game ID comes from assets/multiconfig, not from prefs. It is an empty string when
        // the key or the file is missing.
        return getMultiConfig(context, "gid");
    }

    public static String getPaternerID(Context context) {
        return getMultiConfig(context, "pid");
    }

    public static String getRefer(Context context) {
        return getMultiConfig(context, "refer");
    }

    private static synchronized String getMultiConfig(Context context, String key) {
        // The file is loaded once and cached. A missing file leaves the field null, so every call
        // reads the assets again.
        if (sMultiConfig == null) {
            sMultiConfig = AssetsUtils.readProperties(context, "multiconfig");
        }
        if (sMultiConfig == null) {
            return "";
        }
        // Values are trimmed, so stray spaces in the file never reach URLs or parameters.
        return sMultiConfig.getProperty(key, "").trim();
    }

    // ---------------- 切量/支付配置 ----------------

    public static String getCodeOfLogin(Context context) {
        return getString(context, KEY_CODE_OF_LOGIN);
    }

    public static String getCodeOfPay(Context context) {
        return getString(context, KEY_CODE_OF_PAY);
    }

    public static void setChangeId(Context context, String changeId) {
        putString(context, KEY_CHANGE_ID, changeId);
    }

    /** 切量下发的支付地址，没有时为默认支付地址 */
    public static String getNewPayUrl(Context context) {
        String url = getString(context, KEY_NEW_PAY_URL);
        // An empty or unset value falls back to INewUrl.PAY.
        return TextUtils.isEmpty(url) ? INewUrl.PAY : url;
    }

    public static String getPayWay(Context context) {
        return getString(context, KEY_PAY_WAY);
    }

    // ---------------- 其他配置 ----------------

    public static String getCustomerContent(Context context) {
        return getString(context, KEY_CUSTOMER_CONTENT);
    }

    public static void setCustomerContent(Context context, String content) {
        putString(context, KEY_CUSTOMER_CONTENT, content);
    }

    public static void setVerifyCodeLastTime(Context context, long time) {
        // This is stored as a long, not through putString, so it must be read with getLong.
        getSp(context).edit().putLong(KEY_VERIFY_CODE_TIME, time).apply();
    }

    public static void setIsLessFunctionSDK(Context context, boolean isLess) {
        getSp(context).edit().putBoolean(KEY_LESS_FUNCTION, isLess).apply();
    }

    /** 切换账号时是否跳过 SDK 登录界面 */
    public static boolean isSkipSQChangeAccountLogin(Context context) {
        // This is false when it was never set.
        return getSp(context).getBoolean(KEY_SKIP_CHANGE_ACCOUNT, false);
    }

    public static boolean getIsSpecialSDK(Context context) {
        return getSp(context).getBoolean(KEY_SPECIAL_SDK, false);
    }

    // ---------------- 设备与应用信息 ----------------

    public static String getDevid(Context context) {
        return DevLogicHelper.getDevID(context);
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        // The manifest may omit versionName, so null is returned as an empty string.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // This is 0 when the app's own package info cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getAppName(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = context.getApplicationInfo();
        CharSequence label = appInfo == null ? null : pm.getApplicationLabel(appInfo);
        return label == null ? "" : label.toString();
    }

    public static String getLocaleLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 only checks that the package exists. From Android 11, other packages are
            // visible only if declared in the manifest's queries element; otherwise this returns
            // false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active.
        return info != null && info.isConnected();
    }

    public static boolean isSIMCardAvailable(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts. An absent, locked or unknown SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ---------------- 字符串 ----------------

    /** 中国大陆 11 位手机号 */
    public static boolean isMobileNO(String mobile) {
        // The number must be 1, then 3 to 9, then nine more digits. A country code, spaces or
        // dashes make it fail.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /** 32 位小写 MD5 */
    public static String Md5(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null input is hashed as the empty string.
            byte[] bytes = md.digest((str == null ? "" : str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF turns a negative byte into 0 to 255, so -1 gives ff instead of
                // ffffffff.
                String hex = Integer.toHexString(0xFF & b);
                // toHexString drops the leading zero, so byte 0x0a gives "a". Padding it to "0a"
                // keeps the result at 32 characters.
                if (hex.length() == 1) {
                    sb.append('0');
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            // MD5 and UTF-8 are always available on Android, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /** key=value&key=value，键值均 URL 编码 */
    public static String encodeUrl(Bundle params) {
        if (params == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Keys come out in the Bundle's key-set order, which is unspecified.
        for (String key : params.keySet()) {
            Object value = params.get(key);
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** 把 JSON 中的 \\uXXXX 转回字符，便于日志查看 */
    public static String encodingtoStr(String str) {
        if (str == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // A surrogate pair arrives as two escapes, one char each, and the two halves join back
            // into one character.
            char ch = (char) Integer.parseInt(matcher.group(1), 16);
            // quoteReplacement stops a decoded $ or \ from being read as a group reference.
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(ch)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    // ---------------- SharedPreferences ----------------

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key) {
        String value = getSp(context).getString(key, "");
        // This never returns null; a missing key gives an empty string.
        return value == null ? "" : value;
    }

    private static void putString(Context context, String key, String value) {
        // null is stored as an empty string, so getters cannot tell an unset value from a cleared
        // one.
        getSp(context).edit().putString(key, value == null ? "" : value).apply();
    }
}
