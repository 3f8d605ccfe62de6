/*
 * Checks that a boot-completed broadcast rebuilds the app's bookings from what was stored. The
 * test sets an alarm through AlarmRingTest's helpers, cancels every booking and clears the
 * in-memory alarm state, then sends ACTION_BOOT_COMPLETED and inspects the shadow AlarmManager.
 * setUp allows exact alarms and tearDown withdraws them, so later tests start without the
 * permission.
 */
package com.valrorix.clock.timer.theme;

import android.app.Application;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.clock.ui.AppState;

import static com.valrorix.clock.timer.theme.AlarmRingTest.alarmBooking;
import static com.valrorix.clock.timer.theme.AlarmRingTest.alarmManager;
import static com.valrorix.clock.timer.theme.AlarmRingTest.bookings;
import static com.valrorix.clock.timer.theme.AlarmRingTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After a reboot the alarms and the minute ticker of the widgets are booked again. */
@RunWith(RobolectricTestRunner.class)
public class AlarmBootTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppStart.begin();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
    }

    @Test
    public void bootRestoresTheAlarmsAndTheMinuteTicker() {
        // The home screen runs through its whole lifecycle and is destroyed first, so start-up has
        // happened but no activity is alive when the broadcast arrives.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        Calendar at = AlarmRingTest.inTwoHours();
        AlarmRingTest.setAlarm(app, at, false);

        // The device restarts: its bookings and the app's process are gone.
        for (ShadowAlarmManager.ScheduledAlarm booked : alarmManager(app).getScheduledAlarms()) {
            ((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE)).cancel(booked.operation);
        }
        // With the enabled flags and the count wiped, the restored booking can only come from
        // storage, not from memory.
        Arrays.fill(AppState.alarmEnabled, false);
        AppState.savedAlarmCount = 0;
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The receiver's work is posted to the main looper; idle runs it before the bookings are
        // read.
        idle();

        assertEquals(at.getTimeInMillis(), alarmBooking(app).triggerAtTime);
        List<ShadowAlarmManager.ScheduledAlarm> ticker = bookings(app, CustomReceiver.class);
        assertEquals(1, ticker.size());
        assertEquals(60000L, ticker.get(0).interval);
        // The ticker repeats every 60000 ms and its first trigger must fall within the coming
        // minute, so at 10:15:40 it can be no later than 10:16:40.
        assertTrue(ticker.get(0).triggerAtTime - System.currentTimeMillis() <= 60000L);
    }
}
