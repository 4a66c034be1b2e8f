package com.ixbevel.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AntiManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void stateZeroSchedulesNothing() {
        // State "0" switches the limit off, so no alarm is set even though times are given.
        AntiManager.getInstance().startAnti(context, "{\"anti_addiction\":{\"state\":\"0\","
                + "\"ejection_time\":\"2\",\"exit_time\":\"3\",\"message\":\"rest\"}}");
        assertNull(alarms().getNextScheduledAlarm());
    }

    @Test
    public void configWithoutTheObjectCancelsTheAlarm() {
        AntiManager.getInstance().startAnti(context, "{\"anti_addiction\":{\"state\":\"1\","
                + "\"ejection_time\":\"2\",\"exit_time\":\"3\",\"message\":\"rest\"}}");
        // peek leaves the alarm in the shadow's list; get removes it, and the final check uses get
        // so only a later alarm could make it non-null.
        assertNotNull(alarms().peekNextScheduledAlarm());
        // A config without "anti_addiction" cancels the alarm set by the previous call.
        AntiManager.getInstance().startAnti(context, "{\"other\":1}");
        assertNull(alarms().getNextScheduledAlarm());
    }
}
