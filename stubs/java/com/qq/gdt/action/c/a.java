/*
 * Stand-in for a helper class of the ad-tracking SDK (GDTAction): the queue of reports made on
 * the session-start path, which the real SDK sends later. No network: the reports are recorded.
 */
package com.qq.gdt.action.c;

import com.qq.gdt.action.a_2;
import com.qq.gdt.action.d.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {
    /** Reports queued so far, oldest first. */
    public static final List<a_2> queued = Collections.synchronizedList(new ArrayList<a_2>());

    public static void a(a_2 record) {
        queued.add(record);
        f.b("queued action " + record.a());
    }
}
