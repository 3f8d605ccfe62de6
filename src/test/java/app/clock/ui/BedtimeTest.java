/*
 * Robolectric tests of the Bedtime tab of MainActivity, run with a StandInServer and with the
 * device marked online. Setup opens the fifth tab and finds its BedtimeFragment. Each test then
 * drives the time-picker sheet and the enable switch through clicks, idling the main looper after
 * each so posted work runs. It then reads the AlarmManager shadow for the alarm whose
 * PendingIntent targets BedtimeReminderReceiver. The teardown releases the static shared player,
 * so no test inherits one.
 */
package app.clock.ui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.valrorix.clock.timer.theme.AppStart;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;

import app.bedtime.ui.SwipeController;
import app.player.PlayerHolder;
import app.bedtime.ui.TimePickerBottomSheet;
import com.valrorix.clock.timer.theme.ui.bedtime.BedtimeReminderReceiver;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bedtime tab: a bedtime picked in its sheet, the switch on, the weekly reminder and its notice;
 * Start plays the sleep sound with its timer.
 */
@RunWith(RobolectricTestRunner.class)
public class BedtimeTest {
    private StandInServer server;
    private ActivityController<MainActivity> home;
    private MainActivity main;
    private BedtimeFragment bedtime;

    /**
     * Order matters here. The server and the network state are set before the activity is built,
     * because the tab reads connectivity once as it starts. The tab must also be selected and the
     * looper idled before the fragment manager holds the BedtimeFragment.
     */
    @Before
    public void openBedtimeTab() throws Exception {
        server = StandInServer.start().useForApp();
        online(AppStart.begin());
        AlarmSlots.alarmSound = null; // no sound chosen in the library yet
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        // Selecting index 4 posts the page change; idling lets the pager attach its fragment
        // before the search below.
        idle();
        // The loop keeps the last BedtimeFragment it finds; the assertion fails setup when none is
        // attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BedtimeFragment) {
                bedtime = (BedtimeFragment) f;
            }
        }
        assertNotNull(bedtime);
    }

    @After
    public void closeApp() {
        home.pause().stop().destroy();
        server.stop();
        // PlayerHolder.player is static and outlives the activity, so it is released and cleared
        // here; otherwise the next test would start with this test's player.
        if (PlayerHolder.player != null) {
            PlayerHolder.player.release();
            PlayerHolder.player = null;
        }
    }

    @Test
    public void bedtimeWithSwitchOnSchedulesWeeklyReminderAndStartPlaysTheSoundUntilItsTimer() throws Exception {
        // The header opens the TimePickerBottomSheet, which is found by its tag once the looper
        // has run the transaction.
        bedtime.binding.headerContainer.performClick();
        idle();
        TimePickerBottomSheet sheet = (TimePickerBottomSheet) main.getSupportFragmentManager()
                .findFragmentByTag("TimePickerBottomSheet");
        // Hour 10, minute 45 and the AM/PM picker at 1 give 22:45. The caption shows this as 10:45
        // PM, and the reminder's trigger time must carry it.
        pick(sheet.binding.numberPickerHour, 10);
        pick(sheet.binding.numberPickerMinute, 45);
        pick(sheet.binding.numberPickerAMPM, 1);
        sheet.binding.saveButton.performClick();
        idle();
        assertEquals("10:45 PM", bedtime.binding.captionText.getText().toString());

        bedtime.binding.enableSwitch.performClick();
        idle();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = reminder(alarms);
        assertNotNull(reminder);
        assertEquals(AlarmManager.RTC_WAKEUP, reminder.getType());
        // 7 × 24 × 3600 × 1000 = 604,800,000 ms, which is one week between repeats.
        assertEquals(7 * 24 * 3600 * 1000L, reminder.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.getTriggerAtMs());
        // The trigger is read back through Calendar in the default time zone and must be a Sunday
        // at 22:45.
        assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(45, at.get(Calendar.MINUTE));

        // Firing the shadow alarm sends its PendingIntent, so the receiver posts notice 111, whose
        // content intent must open MainActivity.
        shadowOf(alarms).fireAlarm(reminder);
        idle();
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(notices).getNotification(111);
        assertNotNull(notice);
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // Off again: the reminder is gone.
        bedtime.binding.enableSwitch.performClick();
        idle();
        // reminder() returns null once no scheduled alarm targets the receiver, so this shows the
        // switch cancelled it.
        assertNull(reminder(alarms));

        // Start plays the sleep sound (the default one until the library picks another) for the
        // timer shown, 30 minutes unless changed, then stops.
        assertEquals("Rain Sounds", bedtime.binding.emailText.getText().toString());
        assertEquals("30:00", bedtime.binding.footerText.getText().toString());
        // Start opens the player fragment with the sound's file path, which is compared with the
        // current media item's URI.
        bedtime.binding.actionButton.performClick();
        idle();
        SwipeController player = (SwipeController) main.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(bedtime.sound.getFilePath(), player.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString());
        // Playback starts off the main looper, so each round advances the looper 50 ms and also
        // sleeps 50 ms of real time. The 200 rounds cap the wait at about 10 seconds before the
        // assertion fails.
        for (int i = 0; i < 200 && !player.exoPlayer.isPlaying(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(player.exoPlayer.isPlaying());
        // Advancing the looper clock by the 30 minutes the footer shows runs the timer out, after
        // which the player no longer wants to play.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        assertFalse(player.exoPlayer.getPlayWhenReady());
    }

    /** A bedtime of 12:00 PM reminds at noon on a Sunday still ahead, not at the next midnight. */
    @Test
    public void noonBedtimeRemindsAtNoonOnTheComingSunday() {
        bedtime.binding.headerContainer.performClick();
        idle();
        TimePickerBottomSheet sheet = (TimePickerBottomSheet) main.getSupportFragmentManager()
                .findFragmentByTag("TimePickerBottomSheet");
        pick(sheet.binding.numberPickerHour, 12);
        pick(sheet.binding.numberPickerMinute, 0);
        pick(sheet.binding.numberPickerAMPM, 1);
        sheet.binding.saveButton.performClick();
        idle();
        bedtime.binding.enableSwitch.performClick();
        idle();

        // now is taken after the switch is on, so a trigger later than now and at most one week
        // past it is the Sunday still ahead. For a 12:00 PM bedtime the hour must read 12, not 0
        // of the next day.
        long now = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm reminder = reminder((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.getTriggerAtMs());
        assertEquals(Calendar.SUNDAY, at.get(Calendar.DAY_OF_WEEK));
        assertEquals(12, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(reminder.getTriggerAtMs() > now && reminder.getTriggerAtMs() <= now + 7 * 24 * 3600 * 1000L);
    }

    /** Where exact alarms are allowed, the exact reminder leaves the weekly one in place; off ends both. */
    @Test
    public void withExactAlarmsAllowedTheReminderStillRepeatsEveryWeek() {
        // This static shadow flag is set before the switch click, so the tab sees exact alarms
        // allowed. The assertion still looks for a weekly alarm for BedtimeReminderReceiver among
        // all scheduled alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        if (bedtime.binding.enableSwitch.isChecked()) {
            bedtime.binding.enableSwitch.performClick(); // the switch keeps the state an earlier test left
        }
        bedtime.binding.enableSwitch.performClick();
        idle();
        AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream().anyMatch(alarm -> alarm.getIntervalMs() == 7 * 24 * 3600 * 1000L
                && BedtimeReminderReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())));
        bedtime.binding.enableSwitch.performClick();
        idle();
        assertNull(reminder(alarms));
    }

    /** The device is on a network with internet (the tab checks it once, when it starts). */
    private static void online(Application app) {
        // Gives the active network a capability set holding only NET_CAPABILITY_INTERNET, so the
        // tab's check at start sees internet.
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(net).setNetworkCapabilities(net.getActiveNetwork(), internet);
    }

    /**
     * Scans the scheduled alarms and returns the first whose PendingIntent sends to
     * BedtimeReminderReceiver. Alarms without a PendingIntent or a component are skipped, and null
     * means none is booked.
     */
    private static ShadowAlarmManager.ScheduledAlarm reminder(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent sends = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (sends != null && sends.getComponent() != null
                    && sends.getComponent().getClassName().equals(BedtimeReminderReceiver.class.getName())) {
                return alarm;
            }
        }
        return null;
    }

    /** Turns a picker the way a swipe does: a new value, then the listener the sheet registered. */
    private static void pick(NumberPicker picker, int value) {
        // NumberPicker.setValue does not call the change listener. So the sheet's listener is read
        // from the private field mOnValueChangeListener and called with the old and new values, as
        // a user's turn would do.
        int old = picker.getValue();
        picker.setValue(value);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        listener.onValueChange(picker, old, value);
    }

    private static void idle() {
        // Runs every task queued on the main looper now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
