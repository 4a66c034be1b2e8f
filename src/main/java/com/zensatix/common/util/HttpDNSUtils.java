package com.zensatix.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * HTTP DNS 协议要求的域名加密：DES/ECB/PKCS5Padding，密钥为 {@link #KEY} 的字节，
 * 密文用小写十六进制传输；返回结果同样以十六进制解密
 */
public class HttpDNSUtils {

    private static final String KEY = "gd7dns3k";

    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";

    /** 加密为十六进制串，失败时返回空串 */
    public static String enEBC(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // DES takes an 8-byte key, so KEY must stay exactly eight UTF-8 bytes.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
            byte[] bytes = cipher.doFinal(content.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Each byte becomes two lowercase hex digits, so the output is twice the
                // ciphertext length. For example, byte -1 gives "ff".
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtils.e("httpdns encrypt failed", e);
            return "";
        }
    }

    /** 解密十六进制串，失败时返回空串 */
    public static String deEBC(String hex) {
        try {
            hex = hex.trim();
            // A trailing odd character is ignored. Non-hex characters throw, and the method
            // returns an empty string.
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
            return new String(cipher.doFinal(bytes), "UTF-8");
        } catch (Exception e) {
            LogUtils.e("httpdns decrypt failed", e);
            return "";
        }
    }
}
