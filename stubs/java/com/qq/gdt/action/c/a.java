/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the queue of reports made on
 * the session-start path, which the real SDK sends later. No network: the reports are recorded.
 */
package com.qq.gdt.action.c;

import com.qq.gdt.action.ActionRecord;
import com.qq.gdt.action.d.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {
    /** Reports queued so far, oldest first. */
    public static final List<ActionRecord> queued = Collections.synchronizedList(new ArrayList<ActionRecord>());

    public static void a(ActionRecord record) {
        queued.add(record);
        f.b("queued action " + record.getType());
    }
}
