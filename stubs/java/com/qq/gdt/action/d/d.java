/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): maps an action type id back to
 * the type name the report carries.
 */
package com.qq.gdt.action.d;

public class d {
    public static String a(String actionTypeId) {
        for (int i = 0; i < b.TYPES.length; i++) {
            if (String.valueOf(i).equals(actionTypeId)) {
                return b.TYPES[i];
            }
        }
        return actionTypeId;
    }
}
