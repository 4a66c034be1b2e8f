package com.ixbevel.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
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
    public void tipsConfigSchedulesTheReminderWithTheReceiverExtras() {
        long before = System.currentTimeMillis();
        AntiManager.getInstance().startAnti(context, "{\"anti_addiction\":{\"state\":\"1\","
                + "\"ejection_time\":\"2\",\"exit_time\":\"3\",\"message\":\"rest\"}}");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.game.tip.alarm", intent.getAction());
        assertEquals("rest", intent.getStringExtra("tips"));
        assertEquals(3 * 60 * 1000, intent.getIntExtra("showTime", 0));
        long delay = alarm.triggerAtTime - before;
        assertEquals(2 * 3600 * 1000L, delay, 1000L);
    }

    @Test
    public void stateZeroSchedulesNothing() {
        AntiManager.getInstance().startAnti(context, "{\"anti_addiction\":{\"state\":\"0\","
                + "\"ejection_time\":\"2\",\"exit_time\":\"3\",\"message\":\"rest\"}}");
        assertNull(alarms().getNextScheduledAlarm());
    }
}
