/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): derives the communication key
 * from the app secret (AES key from the MD5 of the secret).
 */
package com.qq.gdt.action.d;

import java.security.MessageDigest;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class KeyUtils {
    public static SecretKey deriveKey(String secret) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(secret.getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }
}
