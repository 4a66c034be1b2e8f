package com.zensatix.msdk.utils;

/**
 * 等待实名认证后继续的支付参数；pay_doid 为 "pay_doid" 表示没有待继续的支付
 */
public class PayInfoUtil {
    /**
     * The sentinel "pay_doid" means no pay is pending, so a real order ID must never equal it.
     * Being static, it holds at most one pending pay.
     */
    public static String pay_doid = "pay_doid";
    public static String pay_dpt;
    public static String pay_dcn;
    public static String pay_dsid;
    public static String pay_dsname;
    public static String pay_dext;
    public static String pay_drid;
    public static String pay_drname;
    public static String pay_moid;
    public static String pay_data;
    public static int pay_drlevel;
    public static float pay_dmoney;
    public static int pay_dradio;
    public static com.zensatix.msdk.api.ResultListener pay_listener;
}
