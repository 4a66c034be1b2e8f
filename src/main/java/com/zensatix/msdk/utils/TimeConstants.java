package com.zensatix.msdk.utils;

/**
 * 防沉迷提示的时间单位（毫秒）：间隔以小时计
 */
public class TimeConstants {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour and fits in an int.
     */
    public static int TIME_UNIT = 60 * 60 * 1000;
}
