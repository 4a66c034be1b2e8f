/*
 * Returns fixed SDK version name and numeric version code.
 */
package com.qq.gdt.action;

public class SdkVersion {
    public static String getVersionName() {
        return "1.4.5";
    }

    public static int getVersionCode() {
        return 12;
    }
}
