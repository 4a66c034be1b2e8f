package com.ixbevel.core;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器地址。初始化返回的"u"按urls中的键更新这些地址（SdkPlatform.checkUrlNeedUpdate）。
 */
public class INewUrl {
    /**
     * Base hosts. Each endpoint below starts from one of these.
     */
    static final String ACCOUNT_HOST = "http://m.api.m.gamevendor.example";
    static final String SDK_HOST = "http://s.api.m.gamevendor.example";
    static final String PAY_HOST = "http://mpay.api.m.gamevendor.example";

    /** 初始化 */
    public static String INIT = SDK_HOST + "/sdk/init";
    /** 登录后的用户配置（防沉迷） */
    public static String USER_CONFIG = ACCOUNT_HOST + "/sdk/user_config";
    /** 自动分配账号 */
    public static String AUTO_SET_ACCOUNT = ACCOUNT_HOST + "/sdk/auto_account";
    /** 订单支付状态 */
    public static String PAY_STATUS = PAY_HOST + "/sdk/pay_status";

    /**
     * Every field from here on has a key in urls. INIT, USER_CONFIG, AUTO_SET_ACCOUNT and
     * PAY_STATUS do not, so an update by key cannot reach them.
     */
    public static String LOGIN = ACCOUNT_HOST + "/sdk/login";
    public static String REG = ACCOUNT_HOST + "/sdk/reg";
    public static String REG_FAST = ACCOUNT_HOST + "/sdk/freg";
    public static String PAY = PAY_HOST + "/sdk/pay";
    public static String IMSG = SDK_HOST + "/sdk/imsg";
    public static String GWI = SDK_HOST + "/sdk/gwi";
    public static String ART = SDK_HOST + "/sdk/art";
    public static String CARD = SDK_HOST + "/sdk/card";
    public static String GCARD = SDK_HOST + "/sdk/gcard";
    public static String PUSH = SDK_HOST + "/sdk/push";
    public static String GWA = SDK_HOST + "/sdk/gwa";
    public static String KEFU = SDK_HOST + "/sdk/kf";
    public static String OSL = SDK_HOST + "/sdk/osl";
    public static String ICARD = SDK_HOST + "/sdk/icard";
    public static String BBS = SDK_HOST + "/sdk/bbs";
    public static String SHOP = SDK_HOST + "/sdk/shop";
    public static String IWT = SDK_HOST + "/sdk/iwt";
    public static String SPRO = SDK_HOST + "/sdk/spro";
    public static String CPWD = ACCOUNT_HOST + "/sdk/cpwd";
    public static String PFP = ACCOUNT_HOST + "/sdk/pfp";
    public static String MFP = ACCOUNT_HOST + "/sdk/mfp";
    public static String SPV = SDK_HOST + "/sdk/spv";
    public static String BP = ACCOUNT_HOST + "/sdk/bp";
    public static String BM = ACCOUNT_HOST + "/sdk/bm";
    public static String MSCODE = ACCOUNT_HOST + "/sdk/mscode";
    public static String MREG = ACCOUNT_HOST + "/sdk/mreg";
    public static String MREG_RES = ACCOUNT_HOST + "/sdk/mreg_res";
    public static String USER_AGREE = SDK_HOST + "/sdk/uagree";
    public static String FORGET_PWD = ACCOUNT_HOST + "/sdk/resetPwd";

    /** 初始化可更新的地址，键为服务器返回的键 */
    public static Map<String, String> urls = new LinkedHashMap<String, String>();

    static {
        // The map holds each field's value as of class load. Assigning a new string to a field
        // later does not change its entry, and changing an entry does not change the field.
        // LinkedHashMap iterates in this insertion order.
        urls.put("login", LOGIN);
        urls.put("reg", REG);
        urls.put("freg", REG_FAST);
        urls.put("pay", PAY);
        urls.put("imsg", IMSG);
        urls.put("gwi", GWI);
        urls.put("art", ART);
        urls.put("card", CARD);
        urls.put("gcard", GCARD);
        urls.put("push", PUSH);
        urls.put("gwa", GWA);
        urls.put("kf", KEFU);
        urls.put("osl", OSL);
        urls.put("icard", ICARD);
        urls.put("bbs", BBS);
        urls.put("shop", SHOP);
        urls.put("iwt", IWT);
        urls.put("spro", SPRO);
        urls.put("cpwd", CPWD);
        urls.put("pfp", PFP);
        urls.put("mfp", MFP);
        urls.put("spv", SPV);
        urls.put("bp", BP);
        urls.put("bm", BM);
        urls.put("mscode", MSCODE);
        urls.put("mreg", MREG);
        urls.put("mreg_res", MREG_RES);
        urls.put("uagree", USER_AGREE);
        // The key resetPwd differs from the field name FORGET_PWD. Updates match on the key.
        urls.put("resetPwd", FORGET_PWD);
    }
}
