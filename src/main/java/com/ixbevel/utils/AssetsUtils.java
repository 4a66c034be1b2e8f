package com.ixbevel.utils;

import android.content.Context;

import com.zensatix.common.util.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 读取 assets 下的配置文件
 */
public class AssetsUtils {

    /**
     * 以 UTF-8 读取 assets 中的 properties 文件，文件不存在时返回 null
     */
    public static Properties readProperties(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            Properties properties = new Properties();
            // A UTF-8 reader keeps non-Latin values intact. Properties.load on a raw stream would
            // assume ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
            return properties;
        } catch (Exception e) {
            LogUtils.w("assets file not found: " + fileName);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
