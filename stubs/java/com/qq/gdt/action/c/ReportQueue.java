/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the queue of reports made on
 * the session-start path, which the real SDK sends later. No network: the reports are recorded.
 */
package com.qq.gdt.action.c;

import com.qq.gdt.action.ActionRecord;
import com.qq.gdt.action.d.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportQueue {
    /** Reports queued so far, oldest first. */
    public static final List<ActionRecord> queued = Collections.synchronizedList(new ArrayList<ActionRecord>());

    public static void add(ActionRecord record) {
        queued.add(record);
        Logger.i("queued action " + record.getType());
    }
}
