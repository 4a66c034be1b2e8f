package com.zensatix.common.util;

import android.content.Context;

import com.ixbevel.utils.Util;

/**
 * 按名称取资源
 */
public class GDResUtils {

    /** 取 values 中名为 name 的字符串，找不到时返回空串 */
    public static String getStringByName(Context context, String name) {
        int id = Util.getIdByName(name, "string", context);
        // An ID of 0 means no string resource with that name exists.
        return id == 0 ? "" : context.getString(id);
    }
}
