package com.zensatix.msdk.utils;

/**
 * 渠道层使用的字符串编码，与 SDK 层 {@link com.ixbevel.utils.ZipString} 相同
 */
public class ZipString extends com.ixbevel.utils.ZipString {
}
