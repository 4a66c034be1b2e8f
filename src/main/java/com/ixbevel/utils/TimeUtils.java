package com.ixbevel.utils;

/**
 * 时间常量（毫秒）
 */
public class TimeUtils {
    /**
     * One minute is 60,000 ms and one hour is 3,600,000 ms, both well within int range.
     */
    public static int MINUTE = 60 * 1000;
    public static int HOUR = 60 * MINUTE;
}
