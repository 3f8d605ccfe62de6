/*
 * Checks the notices around a scheduled alarm and the bookings that follow from them: the "alarm
 * is set" and upcoming notifications with the skip-next action, the self-rebooking minute tick
 * with its exact-alarm request, and rebooking after ACTION_TIMEZONE_CHANGED. Alarms are set and
 * fired through AlarmRingTest's helpers, and notifications are read by id. Id 0 holds the set and
 * upcoming notices, 900 the permission request, and 1003 is checked to stay empty when an alarm
 * does not ring.
 */
package com.valrorix.clock.timer.theme;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.clock.ui.AppState;

import static com.valrorix.clock.timer.theme.AlarmRingTest.alarmBooking;
import static com.valrorix.clock.timer.theme.AlarmRingTest.alarmManager;
import static com.valrorix.clock.timer.theme.AlarmRingTest.bookings;
import static com.valrorix.clock.timer.theme.AlarmRingTest.idle;
import static com.valrorix.clock.timer.theme.AlarmRingTest.notification;
import static com.valrorix.clock.timer.theme.AlarmRingTest.send;
import static com.valrorix.clock.timer.theme.AlarmRingTest.setAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "alarm is set" and upcoming notices, skip next, and rescheduling on a time-zone change. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNoticeTest {
    private Application app;
    /**
     * The default zone is captured when the test instance is built, so tearDown can undo the
     * switch to Tokyo.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() {
        app = AppStart.begin();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        TimeZone.setDefault(zone);
    }

    @Test
    public void dailyAlarmIsAnnouncedRemindedAndItsNextRingSkipped() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Settings: remind 15 minutes before the next alarm (NotifyUpcomingAlarm 3).
        AppState.gridRowCount = 3;
        // A daily alarm at this very minute: its next ring is tomorrow.
        Calendar at = Calendar.getInstance();
        // Second 1 of the current minute, one day ahead: at 10:15:40 the alarm is booked for
        // 10:15:01 tomorrow, because today's 10:15:01 has passed.
        at.set(Calendar.SECOND, 1);
        at.set(Calendar.MILLISECOND, 0);
        at.add(Calendar.DAY_OF_MONTH, 1);
        int slot = setAlarm(app, at, true);
        home.pause().stop();
        assertEquals(at.getTimeInMillis(), alarmBooking(app).triggerAtTime);
        Notification set = notification(app, 0);
        assertEquals(app.getString(R.string.alarmIsSet), set.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(set.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith("Wake up"));

        List<ShadowAlarmManager.ScheduledAlarm> reminders = bookings(app, UpcomingAlarmReceiver.class);
        assertEquals(1, reminders.size());
        // The reminder is booked 15 minutes, 900000 ms, before the ring.
        assertEquals(at.getTimeInMillis() - 15 * 60000L, reminders.get(0).triggerAtTime);
        alarmManager(app).fireAlarm(reminders.get(0));
        idle();
        // The upcoming notice reuses id 0, so it replaces the set notice, and its first action is
        // skip next.
        Notification upcoming = notification(app, 0);
        assertEquals(app.getString(R.string.upcoming_alarm), upcoming.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.skip_next), upcoming.actions[0].title.toString());

        send(upcoming.actions[0]);
        // Sending the action clears id 0 and sets the slot's skip flag.
        assertNull(notification(app, 0));
        assertTrue(AppState.alarmSkipNextFlags[slot]);

        // Its time comes: it does not ring, and the ring after is booked.
        AlarmRingTest.fireBroadcast(app, alarmBooking(app));
        // The skipped ring shows only a toast: no activity starts, no 1003 notification is posted,
        // and the flag is cleared so the following ring can sound.
        assertEquals("Alarm Skipped", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(notification(app, 1003));
        assertFalse(AppState.alarmSkipNextFlags[slot]);
        assertEquals(at.getTimeInMillis(), alarmBooking(app).triggerAtTime);
    }

    @Test
    public void minuteTickReArmsItselfAndWithoutExactAlarmsAsksForThem() {
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        List<ShadowAlarmManager.ScheduledAlarm> ticks = bookings(app, CustomReceiver.class);
        alarmManager(app).fireAlarm(ticks.get(0));
        idle();
        // The next tick is expected half a second past the next minute boundary, allowing up to
        // 1000 ms either way: at 10:15:40 it is 10:16:00.5.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 1);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 500);
        assertEquals(next.getTimeInMillis(), bookings(app, CustomReceiver.class).get(0).triggerAtTime, 1000);
        // While exact alarms are allowed, nothing is posted under id 900.
        assertNull(notification(app, 900));

        // Once exact alarms are withdrawn, the next tick posts id 900, and its content intent
        // opens the exact-alarm settings screen.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        alarmManager(app).fireAlarm(bookings(app, CustomReceiver.class).get(0));
        idle();
        Notification ask = notification(app, 900);
        assertEquals(app.getString(R.string.alarm_permission_notification_title), ask.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("android.settings.REQUEST_SCHEDULE_EXACT_ALARM", shadowOf(ask.contentIntent).getSavedIntent().getAction());
    }

    @Test
    public void timeZoneChangeRebooksTheAlarmAtItsLocalTime() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Calendar at = AlarmRingTest.inTwoHours();
        setAlarm(app, at, false);
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        idle();
        // The expected booking keeps the alarm's wall-clock hour and minute in the new zone, at
        // second 1, and moves to tomorrow if that time has already passed there: a 14:20 alarm
        // becomes the next 14:20:01 in Tokyo.
        Calendar local = Calendar.getInstance();
        local.set(Calendar.HOUR_OF_DAY, at.get(Calendar.HOUR_OF_DAY));
        local.set(Calendar.MINUTE, at.get(Calendar.MINUTE));
        local.set(Calendar.SECOND, 1);
        local.set(Calendar.MILLISECOND, 0);
        if (local.getTimeInMillis() < System.currentTimeMillis()) {
            local.add(Calendar.DAY_OF_MONTH, 1);
        }
        assertEquals(local.getTimeInMillis(), alarmBooking(app).triggerAtTime);
    }
}
