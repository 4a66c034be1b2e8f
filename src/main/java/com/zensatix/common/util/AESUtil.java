package com.zensatix.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上报设备信息时的加密：AES/ECB/PKCS5Padding，128 位密钥为 {@link #KEY} 的 UTF-8 字节，
 * 明文按 UTF-8 编码；服务端用同一密钥与模式解密（调用方再做 Base64 NO_WRAP）
 */
public class AESUtil {

    public static final String KEY = "gdsdk7d3f9a2c5e1";

    public static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(String content) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"));
            // PKCS5 always pads, so 20 bytes give 32 and 16 give 32. Any failure, including null
            // content, becomes IllegalStateException.
            return cipher.doFinal(content.getBytes("UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("aes encrypt failed", e);
        }
    }
}
