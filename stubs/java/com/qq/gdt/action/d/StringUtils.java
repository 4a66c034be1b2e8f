/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): empty-string check.
 */
package com.qq.gdt.action.d;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
