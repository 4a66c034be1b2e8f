package com.zensatix.msdk.utils;

import java.util.LinkedHashMap;

/**
 * 签名串中的参数部分：按放入顺序拼接各参数值，无参数时为空串
 */
public class ParamSigner {
    public static String sign(LinkedHashMap<String, String> signParamMap) {
        // A null map gives "", the same as an empty one.
        if (signParamMap == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Only values count, in insertion order. For example, {a:"1", b:null, c:"x"} gives "1x".
        for (String value : signParamMap.values()) {
            builder.append(value == null ? "" : value);
        }
        return builder.toString();
    }
}
