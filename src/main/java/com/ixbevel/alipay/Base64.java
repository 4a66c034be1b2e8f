package com.ixbevel.alipay;

/**
 * 标准Base64解码（支付页通过JS传入的支付宝订单信息）。空白字符忽略；非法输入返回空数组
 */
public class Base64 {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static byte[] decode(String data) {
        if (data == null) {
            return new byte[0];
        }
        StringBuilder chars = new StringBuilder(data.length());
        for (int i = 0; i < data.length(); i++) {
            char c = data.charAt(i);
            if (!Character.isWhitespace(c)) {
                chars.append(c);
            }
        }
        int len = chars.length();
        int pad = 0;
        while (pad < 2 && len - pad > 0 && chars.charAt(len - pad - 1) == '=') {
            pad++;
        }
        if (len % 4 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[len / 4 * 3 - pad];
        int o = 0;
        for (int i = 0; i < len; i += 4) {
            int block = 0;
            for (int j = 0; j < 4; j++) {
                char c = chars.charAt(i + j);
                int v = ALPHABET.indexOf(c);
                if (v < 0 && !(c == '=' && i + j >= len - pad)) {
                    return new byte[0];
                }
                block = (block << 6) | Math.max(v, 0);
            }
            for (int k = 16; k >= 0 && o < out.length && (i + 4 < len || k >= 8 * pad); k -= 8) {
                out[o++] = (byte) (block >> k);
            }
        }
        return out;
    }
}
