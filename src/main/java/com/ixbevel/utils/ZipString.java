package com.ixbevel.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * 本地保存字符串（如密码）时使用的编码：GZIP 压缩后 Base64（NO_WRAP）
 */
public class ZipString {

    /**
     * 压缩：明文 -> GZIP -> Base64，空串或 null 返回 ""
     */
    public static String json2ZipString(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            // UTF-8 here must match the UTF-8 in zipString2Json, or strings saved earlier will not
            // decode.
            gzip.write(json.getBytes("UTF-8"));
            // close() must run before toByteArray(), because it writes the GZIP trailer. Reading
            // out first gives data that will not decompress.
            gzip.close();
            // NO_WRAP keeps the result on one line. The decode side uses the same flag.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            // Errors are only logged. Callers get "", the same result as empty input.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解压：Base64 -> GZIP -> 明文，空串、null 或无效数据返回 ""
     */
    public static String zipString2Json(String zip) {
        if (TextUtils.isEmpty(zip)) {
            return "";
        }
        try {
            // Malformed Base64 throws here and is caught below, giving "".
            byte[] data = Base64.decode(zip, Base64.NO_WRAP);
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            gzip.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Unlike compression, a decode failure is not logged.
            return "";
        }
    }
}
