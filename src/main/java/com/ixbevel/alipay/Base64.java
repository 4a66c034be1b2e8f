package com.ixbevel.alipay;

/**
 * 标准Base64解码（支付页通过JS传入的支付宝订单信息），交给 android.util.Base64；非法输入返回空数组
 */
public class Base64 {

    public static byte[] decode(String data) {
        try {
            // Null becomes empty input instead of throwing.
            return android.util.Base64.decode(data == null ? "" : data, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
