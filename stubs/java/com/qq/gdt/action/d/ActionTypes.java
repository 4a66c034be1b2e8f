/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): checks an action type and its
 * parameters, maps a type to its id and tells which ids are handled by the activate/start logic.
 * Known types have numeric ids; any other well-formed type is a custom action whose id is itself.
 */
package com.qq.gdt.action.d;

import java.util.Iterator;

import org.json.JSONObject;

public class ActionTypes {
    /** Known action types; the id of each is its index as a string. */
    static final String[] TYPES = {"ACTIVATE_APP", "START_APP", "REGISTER", "VIEW_CONTENT",
            "ADD_TO_CART", "COMPLETE_ORDER", "PURCHASE"};

    public static boolean isValidType(String actionType) {
        if (StringUtils.isBlank(actionType) || !actionType.matches("[A-Za-z0-9_]{1,64}")) {
            Logger.e("actionType不合法：" + actionType);
            return false;
        }
        return true;
    }

    public static boolean isValidParams(JSONObject actionParam) {
        if (actionParam == null) {
            return true;
        }
        Iterator<String> keys = actionParam.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (StringUtils.isBlank(key) || actionParam.isNull(key)) {
                Logger.e("actionParam不合法，参数名或值为空：" + key);
                return false;
            }
        }
        return true;
    }

    public static String toTypeId(String actionType) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(actionType)) {
                return String.valueOf(i);
            }
        }
        return actionType;
    }

    /** ACTIVATE_APP and START_APP go to the activate/start logic. */
    public static boolean isActivateOrStart(String actionTypeId) {
        return "0".equals(actionTypeId) || "1".equals(actionTypeId);
    }
}
