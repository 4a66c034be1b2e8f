/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the action record. Keeps the
 * action type, the caller's parameters and the time it was made.
 */
package com.qq.gdt.action;

import org.json.JSONObject;

public class ActionRecord {
    private final String type;
    private final JSONObject params;
    private final long time;

    public ActionRecord(String type, JSONObject params) {
        this.type = type;
        this.params = params;
        this.time = System.currentTimeMillis();
    }

    /** Action type, e.g. "START_APP". */
    public String getType() {
        return type;
    }

    /** The caller's parameters, or null. */
    public JSONObject getParams() {
        return params;
    }

    /** When the record was made (ms). */
    public long getTime() {
        return time;
    }
}
