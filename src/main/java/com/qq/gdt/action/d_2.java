package com.qq.gdt.action;

public class d_2 {
    /**
     * Version string reported by this module.
     */
    public static String a() {
        return "1.4.5";
    }

    /**
     * Integer version code paired with the string above.
     */
    public static int b() {
        return 12;
    }
}
