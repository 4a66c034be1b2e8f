package com.zensatix.msdk.api;

import android.os.Build;

/**
 * 渠道服务器地址与设备信息。地址可在运行时替换（测试时指向本地服务器）
 */
public class IMUrl {
    /**
     * Every default URL below is built from this host once, at class load. Since the host is
     * final, a redirect means reassigning each URL field.
     */
    static final String CHANNEL_HOST = "http://pvt.api.m.gamevendor.example";

    /** 设备型号 */
    public static String MODE = Build.MODEL;
    /** 系统版本 */
    public static String OSVER = Build.VERSION.RELEASE;

    /** 激活 */
    public static String URL_M_INIT = CHANNEL_HOST + "/m/init";
    /** 激活码校验 */
    public static String URL_ACTIVATION_CODE_CHECK = CHANNEL_HOST + "/m/betac";
    /** 进入游戏（提交角色），激活未下发地址时使用 */
    public static String URL_M_ENTER = CHANNEL_HOST + "/m/enter";
    /** 语音房间配置 */
    public static String URL_M_SPEECH = CHANNEL_HOST + "/m/speech";
    /** 退出语音房间 */
    public static String URL_M_SPEECH_EXITROOM = CHANNEL_HOST + "/m/speech_exit";
    /** 激活日志上报 */
    public static String URL_M_ACTIVE_LOG = CHANNEL_HOST + "/m/active_log";
}
