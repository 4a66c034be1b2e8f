package com.zensatix.common.dev;

/**
 * 设备信息缓存：DevLogicHelper 读取设备时写入的 MAC 与 IMEI（未读取时为空串）
 */
public class DevSpCache {

    /**
     * Values start empty and are filled only by DevLogicHelper.getDevID.
     */
    private static volatile String sDevMac = "";
    private static volatile String sDevImei = "";

    public static String getDevMac() {
        return sDevMac;
    }

    public static String getDevImei() {
        return sDevImei;
    }

    /**
     * Null is stored as an empty string, so the getters never return null.
     */
    static void setDevMac(String mac) {
        sDevMac = mac == null ? "" : mac;
    }

    static void setDevImei(String imei) {
        sDevImei = imei == null ? "" : imei;
    }
}
