/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the report sender. No network:
 * each report is recorded as sent, then the callback hears a() (sent); b() is the real SDK's
 * "not sent", which this stand-in never reports.
 */
package com.qq.gdt.action.c;

import com.qq.gdt.action.ActionRecord;
import com.qq.gdt.action.d.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportSender {
    /** Reports sent so far, oldest first. */
    public static final List<ActionRecord> sent = Collections.synchronizedList(new ArrayList<ActionRecord>());

    public interface Callback {
        void a();

        void b();
    }

    public static void send(ActionRecord record, Callback callback) {
        sent.add(record);
        Logger.i("sent action " + record.getType());
        if (callback != null) {
            callback.a();
        }
    }
}
