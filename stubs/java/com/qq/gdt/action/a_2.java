/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the action record. Keeps the
 * action type, the caller's parameters and the time it was made.
 */
package com.qq.gdt.action;

import org.json.JSONObject;

public class a_2 {
    private final String type;
    private final JSONObject params;
    private final long time;

    public a_2(String type, JSONObject params) {
        this.type = type;
        this.params = params;
        this.time = System.currentTimeMillis();
    }

    /** Action type, e.g. "START_APP". */
    public String a() {
        return type;
    }

    /** The caller's parameters, or null. */
    public JSONObject b() {
        return params;
    }

    /** When the record was made (ms). */
    public long c() {
        return time;
    }
}
