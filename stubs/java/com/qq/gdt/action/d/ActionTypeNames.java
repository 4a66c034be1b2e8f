/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): maps an action type id back to
 * the type name the report carries.
 */
package com.qq.gdt.action.d;

public class ActionTypeNames {
    public static String fromTypeId(String actionTypeId) {
        for (int i = 0; i < ActionTypes.TYPES.length; i++) {
            if (String.valueOf(i).equals(actionTypeId)) {
                return ActionTypes.TYPES[i];
            }
        }
        return actionTypeId;
    }
}
