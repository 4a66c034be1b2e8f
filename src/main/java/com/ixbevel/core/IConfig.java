package com.ixbevel.core;

/**
 * 初始化与自动注册下发的配置
 */
public class IConfig {
    /**
     * Fields start empty rather than null, so reads before any server data arrives return "". They
     * are static and mutable, so every reader sees the last write.
     */
    public static String autoState = "";
    public static String autoTitle = "";
    public static String autoMsg = "";
    public static String autoSuccess = "";
    public static String autoIssave = "";

    public static String packageName = "";
    public static String downinfo_url = "";
    public static String tips_downinfo = "";
    public static String tips_notice = "";
    public static String notice_url = "";
    public static String tips_wallet = "";
    public static String tips_safecenter = "";
    public static String tips_bind_phone = "";
    public static String gameName = "";
    public static String smst = "";
    public static String aid = "";
    public static String brand = "";
    public static String isShowWxBt = "";
    public static String isShowQqBt = "";
    public static String exitImgPath = "";
    public static String exitUrl = "";
    public static String exitDpgn = "";
}
