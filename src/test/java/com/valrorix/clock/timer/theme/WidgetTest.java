/*
 * Drives the app's home-screen widget providers and their configure screens under Robolectric the
 * way a launcher would, then reads the results back from the views the shadow AppWidgetManager
 * builds for each widget id. Each test begins the app and leaves it through leaveApp, places
 * widgets with place (bind an id, send the enabled broadcast for a provider's first widget, then
 * an update), and expects configure screens to finish with RESULT_OK and the same id. The helpers
 * send and deliver call onReceive directly and then idle the main looper, so work the receivers
 * post has run before anything is asserted. The static nextId counter hands out fresh widget ids,
 * and server is the only per-test state, closed by the @After method.
 */
package com.valrorix.clock.timer.theme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;
import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widgets, placed as a launcher does: a bound id, the enabled and
 * update broadcasts, the configure screen; what they show is read from the views the shadow
 * AppWidgetManager applies their RemoteViews to, and their buttons are clicked there.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    /**
     * Counter for widget ids, starting at 1; place and the back-press test both take from it, so
     * no two placements in a test share an id.
     */
    private static int nextId = 1;
    /**
     * Set only by the world-time test; it stays null everywhere else, which is why stopServer
     * checks for null first.
     */
    private StandInServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Two alarm widgets are configured to rows 1 and 2 of the alarm list, so widget i shows alarm
     * slot i + 1; then the first widget's icon toggles slot 1 on or off.
     */
    @Test
    public void alarmWidgetShowsTheChosenAlarmAndItsButtonTogglesIt() {
        Application app = AppStart.begin();
        // With the hours unpadded in the expectation, hours 7 and minutes 5 must read "7:05".
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24"); // the times read as HH:mm
        // Leaving the app comes before any placement, so the first-run sample alarms exist when
        // the widgets first render.
        leaveApp();
        int[] widgets = {place(WidgetAlarm.class), place(WidgetAlarm.class)};
        for (int i = 0; i < 2; i++) {
            WidgetAlarmConfigureActivity configure = Robolectric.buildActivity(WidgetAlarmConfigureActivity.class,
                    configureIntent(widgets[i])).setup().get();
            // Row position i + 1 is taken to match alarm slot i + 1, as the assertions below
            // check.
            tapRow(configure.alarmList, i + 1);
            assertConfigured(configure, widgets[i]);
            // An explicit update broadcast renders the widget after configuration, so the texts
            // read next reflect the saved choice.
            update(WidgetAlarm.class, widgets[i]);
            int slot = i + 1;
            assertEquals(AlarmSlots.alarmTimeHours[slot] + ":" + AppState.formatTwoDigits(AlarmSlots.alarmTimeMinutes[slot]),
                    text(widgets[i], R.id.listText));
            assertEquals(AlarmSlots.alarmNames[slot], text(widgets[i], R.id.textViewAlarmName));
        }
        // The state is read before the click, so the test holds whichever way the sample data set
        // slot 1.
        boolean wasOn = AlarmSlots.alarmEnabled[1];
        // Clicking a view from the shadow manager fires the click pending intent the RemoteViews
        // attached; idling lets the resulting broadcast finish.
        view(widgets[0]).findViewById(R.id.listIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The getBoolean default is wasOn, so a missing key fails the assertion instead of passing
        // by chance.
        assertEquals(!wasOn, app.getSharedPreferences("AlarmPrefs", 0).getBoolean("AlarmActive_1", wasOn));
        // The icon's alpha must be 76 after switching the alarm off and 255 after switching it on;
        // the view is looked up again so the redrawn widget is read.
        assertEquals(wasOn ? 76 : 255, ((ImageView) view(widgets[0]).findViewById(R.id.listIcon)).getImageAlpha());
    }

    /**
     * Configures one timer named "Tea" at two seconds and one with the defaults, then plays,
     * pauses, resets and replays the tea timer and runs its service until it rings.
     */
    @Test
    public void timerWidgetCountsDownFromItsConfiguredLengthAndRingsAtZero() throws Exception {
        Application app = AppStart.begin();
        // Media must be answered before anything tries to play a sound, or the ring step would
        // have no duration to work with.
        mediaPlays(app);
        leaveApp();
        int tea = place(WidgetTimer.class);
        int plain = place(WidgetTimer.class);
        // First configuration: named "Tea", 2 seconds typed on the numpad.
        WidgetTimerConfigureActivity configure = Robolectric.buildActivity(WidgetTimerConfigureActivity.class,
                configureIntent(tea)).setup().get();
        configure.findViewById(R.id.timerNameLayout).performClick();
        // The latest dialog is the one the name row's click just opened; first searches its view
        // tree for the first EditText.
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        first(nameDialog.getWindow().getDecorView(), EditText.class).setText("Tea");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clearing first makes the typed digits replace the default length: seconds selected, then
        // 0 and 2 give two seconds, later read as "00:00:02".
        configure.clearButton.performClick();
        configure.secondText.performClick();
        configure.numpad0Button.performClick();
        configure.numpad2Button.performClick();
        // Start both saves and closes the screen, which assertConfigured confirms through the
        // result and isFinishing.
        configure.startButton.performClick();
        assertConfigured(configure, tea);
        // Second configuration: the defaults, started as they are.
        WidgetTimerConfigureActivity defaults = Robolectric.buildActivity(WidgetTimerConfigureActivity.class,
                configureIntent(plain)).setup().get();
        defaults.startButton.performClick();
        assertConfigured(defaults, plain);
        update(WidgetTimer.class, tea);
        update(WidgetTimer.class, plain);
        assertEquals("00:00:02", text(tea, R.id.listText));
        assertEquals("Tea", text(tea, R.id.textTimerName));
        // The default widget's text is expected as the three AlarmSlots fields, each formatted to
        // two digits and joined by colons in that order.
        assertEquals(AppState.formatTwoDigits(AlarmSlots.timerRemainingSeconds) + ":" + AppState.formatTwoDigits(AlarmSlots.lapIndex)
                + ":" + AppState.formatTwoDigits(AlarmSlots.alarmHourOffset), text(plain, R.id.listText));
        assertEquals(app.getString(R.string.countdown_timer), text(plain, R.id.textTimerName));

        // Play starts the shared service, which redraws every second; the timer counts down and rings at zero.
        view(tea).findViewById(R.id.playIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The intent the play click asked to start is kept, because Robolectric only records
        // started services; it is used below to build the real service.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), service.getComponent().getClassName());
        // Right after play the display may already show one second gone or still two, so both are
        // accepted; the message shows the actual text on failure.
        assertTrue(text(tea, R.id.listText), text(tea, R.id.listText).matches("00:00:0[12]"));
        // A running timer clears the "click play" hint.
        assertEquals("", text(tea, R.id.textClicktoStart));
        // Pause, reset to the configured length, play again.
        view(tea).findViewById(R.id.playIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.click_play_to_start), text(tea, R.id.textClicktoStart));
        // The pause flag lives in preferences named after the provider class, under "timerPaused_"
        // plus the widget id; the default false makes a missing key fail.
        assertTrue(app.getSharedPreferences(WidgetTimer.class.getName(), 0).getBoolean("timerPaused_" + tea, false));
        view(tea).findViewById(R.id.resetIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reset brings back the configured two seconds, not the time left at the pause.
        assertEquals("00:00:02", text(tea, R.id.listText));
        view(tea).findViewById(R.id.playIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Building the service from the recorded intent and sending startCommand is what actually
        // runs the countdown here.
        Robolectric.buildService(TimerService.class, service).create().startCommand(0, 1);
        // Real time passes through the sleep while idleFor advances the looper's own clock; 2100
        // ms covers the two seconds with a margin.
        Thread.sleep(2100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Ringing is seen through notification 1004, whose full-screen intent must open
        // TimerFireActivity.
        Notification ring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1004);
        Intent fire = shadowOf(ring.fullScreenIntent).getSavedIntent();
        assertEquals(TimerFireActivity.class.getName(), fire.getComponent().getClassName());
        // The timerPass extra is expected to be the widget id plus 40; for widget id 3 that is 43.
        assertEquals(tea + 40, fire.getIntExtra("timerPass", 0));
        // After ringing, the widget is back at its configured length and shows the play hint
        // again.
        assertEquals("00:00:02", text(tea, R.id.listText));
        assertEquals(app.getString(R.string.click_play_to_start), text(tea, R.id.textClicktoStart));
        // The notification's Stop ends the ringing.
        deliver(ring.actions[0].actionIntent);
        assertEquals(null, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1004));
    }

    /**
     * Configures two nap widgets, the second one minute longer through a touch on the picker, then
     * plays the first, pulls its due time near and lets the service's minute redraw ring it.
     */
    @Test
    public void napWidgetCountsDownItsMinutesAndRingsAsSlot39() throws Exception {
        Application app = AppStart.begin();
        mediaPlays(app);
        leaveApp();
        int nap = place(WidgetNapTimer.class);
        int other = place(WidgetNapTimer.class);
        // First configuration: the minutes the picker shows, with a silent sound.
        WidgetNapTimerConfigureActivity configure = Robolectric.buildActivity(WidgetNapTimerConfigureActivity.class,
                configureIntent(nap)).setup().get();
        NumberPicker minutes = configure.findViewById(R.id.timePicker);
        // The picker's starting value is captured, so the expectations hold whatever default it
        // opens with.
        int shown = minutes.getValue();
        configure.findViewById(R.id.TableRow2).performClick();
        AlertDialog soundTypes = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 0 of the sound-type list is the choice the second screen later shows as silent.
        soundTypes.getListView().performItemClick(null, 0, 0);
        soundTypes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The nap screen saves from its options menu; clickMenuItem runs that action without a
        // menu being shown.
        shadowOf(configure).clickMenuItem(R.id.action_save);
        assertConfigured(configure, nap);
        update(WidgetNapTimer.class, nap);
        assertEquals(AppState.formatNumber(shown), text(nap, R.id.listText));
        // Second configuration: the screen keeps the silent choice; one minute more on the picker.
        WidgetNapTimerConfigureActivity second = Robolectric.buildActivity(WidgetNapTimerConfigureActivity.class,
                configureIntent(other)).setup().get();
        assertEquals(app.getString(R.string.strAlarmOptionSoundTypeSilent), second.soundTypeValueView.getText().toString());
        NumberPicker secondMinutes = second.findViewById(R.id.timePicker);
        // A tap at five-sixths of the picker's height lands below the selected value, which
        // NumberPicker takes as a step up by one.
        tap(secondMinutes, secondMinutes.getWidth() / 2f, secondMinutes.getHeight() * 5 / 6f);
        // The picker only reaches its new value as its scroll advances in draw passes, so frames
        // must run before saving.
        frames(second);
        shadowOf(second).clickMenuItem(R.id.action_save);
        assertConfigured(second, other);
        update(WidgetNapTimer.class, other);
        assertEquals(AppState.formatNumber(shown + 1), text(other, R.id.listText));

        // Play starts the service; the widget counts the minutes left.
        view(nap).findViewById(R.id.playIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(NapTimerService.class.getName(), service.getComponent().getClassName());
        // Right after play the widget still shows the full number of minutes.
        assertEquals(AppState.formatNumber(shown), text(nap, R.id.listText));
        Robolectric.buildService(NapTimerService.class, service).create().startCommand(0, 1);
        // The nap's minutes pass (the JVM clock can't be moved on: its due instant is brought near
        // instead); the service's next minute redraw finds under a minute left and rings slot 39.
        SharedPreferences napPrefs = app.getSharedPreferences(WidgetNapTimer.class.getName(), 0);
        // The due instant is kept under "timerDue_" plus the widget id; 30 s ahead of the real
        // clock is under a minute, so the next minute redraw finds it due.
        napPrefs.edit().putLong("timerDue_" + nap, System.currentTimeMillis() + 30000).apply();
        // Sixty seconds of looper time reach the service's next one-minute redraw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ring = shadowOf(notifications).getNotification(1003);
        Intent fire = shadowOf(ring.fullScreenIntent).getSavedIntent();
        assertEquals(AlarmFireActivity1.class.getName(), fire.getComponent().getClassName());
        // The fire intent carries SetAlarm 229 and the nap widget's id, tying the ringing to this
        // widget.
        assertEquals(229, fire.getIntExtra("SetAlarm", 0));
        assertEquals(nap, fire.getIntExtra("NapWidgetId", 0));
        assertEquals(AppState.formatNumber(shown), text(nap, R.id.listText));
        // The default true makes a missing status key fail, so the stored status must really be
        // false.
        assertEquals(false, napPrefs.getBoolean("timerStatus_" + nap, true));
        // Its Stop action ends the ringing.
        Intent stop = shadowOf(ring.actions[0].actionIntent).getSavedIntent();
        // The Stop intent names slot 39, the slot the nap timer rings as.
        assertEquals(39, stop.getIntExtra("firingAlarmID", 0));
        deliver(ring.actions[0].actionIntent);
        assertEquals(null, shadowOf(notifications).getNotification(1003));
    }

    /**
     * Reopens the nap settings with slot 39 saved as a picked song whose read grant is gone, and
     * checks that confirming a choice list without tapping keeps the stored value while a
     * cancelled pick changes nothing.
     */
    @Test
    public void napSettingsReopenOnAGoneSongAndListsConfirmedUntouchedKeepTheirChoice() {
        Application app = AppStart.begin();
        mediaPlays(app);
        leaveApp();
        int nap = place(WidgetNapTimer.class);
        // Saved earlier: a picked song (sound type 2) whose read grant has since gone, and music box track 5.
        AlarmSlots.alarmSoundTypes[39] = 2;
        AlarmSlots.alarmMediaUris[39] = "content://media/external/audio/media/7";
        AlarmSlots.alarmSoundIndexes[39] = 4;
        SettingsStore.saveAlarms(app);
        WidgetNapTimerConfigureActivity configure = Robolectric.buildActivity(WidgetNapTimerConfigureActivity.class,
                configureIntent(nap)).setup().get();
        assertEquals(app.getString(R.string.selected_music), ((TextView) configure.findViewById(R.id.tvValueRingTone)).getText().toString());
        // Music box becomes the sound and its track list is confirmed untouched; on the sound row
        // another track is tried and cancelled, then the list is confirmed untouched.
        configure.findViewById(R.id.TableRow2).performClick();
        // Row 5 becomes sound type 5, and the track list that follows is confirmed with no tap, so
        // index 4 must survive.
        answer(5);
        answer(-1);
        configure.findViewById(R.id.TableRow3).performClick();
        AlertDialog tracks = (AlertDialog) ShadowDialog.getLatestDialog();
        // Track row 7 is tapped and then cancelled with the negative button, so 7 must never be
        // stored.
        tracks.getListView().performItemClick(null, 7, 7);
        tracks.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        configure.findViewById(R.id.TableRow3).performClick();
        answer(-1);
        // A snooze is picked, then the crescendo list is confirmed untouched.
        int crescendo = AlarmSlots.alarmCrescendos[39];
        configure.findViewById(R.id.TableRow4).performClick();
        // Row 10 of the snooze list is expected back as snooze index 10.
        answer(10);
        configure.findViewById(R.id.TableRow6).performClick();
        answer(-1);
        shadowOf(configure).clickMenuItem(R.id.action_save);
        // Loading again replaces the in-memory slots with what was saved, so the assertions check
        // what the save persisted.
        SettingsStore.loadAlarms(app);
        assertEquals(5, AlarmSlots.alarmSoundTypes[39]);
        assertEquals(4, AlarmSlots.alarmSoundIndexes[39]);
        assertEquals(10, AlarmSlots.alarmSnoozeIndexes[39]);
        assertEquals(crescendo, AlarmSlots.alarmCrescendos[39]);
    }

    /**
     * Checks seven clock widgets three times: after placing, after the minute tick is delivered
     * and after the refresh job runs; the format is flipped before each redraw, so a widget that
     * didn't redraw fails.
     */
    @Test
    public void clockWidgetsShowTimeDateAndNextAlarmAndTheMinuteTickAndJobRedrawThem() throws Exception {
        Application app = AppStart.begin();
        // Lets canScheduleExactAlarms report true for code that checks it before arming its
        // alarms.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        leaveApp();
        // The first alarm switched on from an alarm widget gives the clocks a next alarm.
        view(place(WidgetAlarm.class)).findViewById(R.id.listIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order matters, because assertClocks reads each widget by its position in this array.
        int[] ids = {place(WidgetDigitalClock.class), place(WidgetDigitalS9.class), place(WidgetAnalogClockSmall.class),
                place(WidgetCalendar5.class), place(WidgetCalendar6.class), place(WidgetBigCalendar.class),
                place(WidgetCombinedClock.class)};
        assertClocks(app, ids);
        // The 12/24-hour setting changes; the minute tick MainActivity armed (603) redraws every clock.
        flipClockFormat(app);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The tick's pending intent goes straight to CustomReceiver, standing in for the alarm
        // going off.
        deliver(minuteTick(alarms).operation);
        assertClocks(app, ids);
        // The tick found after delivery is due 500 ms past a whole minute: a trigger time of
        // 180500 ms leaves 500.
        assertEquals(500, minuteTick(alarms).triggerAtTime % 60000);
        // So does the periodic job the widgets scheduled.
        flipClockFormat(app);
        // Job 100 must be pending and served by MyJobScheduler.
        JobInfo job = shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(100);
        assertEquals(MyJobScheduler.class.getName(), job.getService().getClassName());
        // onStartJob is invoked directly with null parameters to run the refresh.
        Robolectric.buildService(MyJobScheduler.class).create().get().onStartJob(null);
        assertClocks(app, ids);
    }

    /**
     * With no alarm switched on, the combined clock must hide its three alarm views and leave
     * their texts empty.
     */
    @Test
    public void combinedClockWithNoAlarmOnShowsNoAlarm() {
        Application app = AppStart.begin();
        leaveApp();
        // Precondition: after the first run no next-alarm text is stored, so the widget has
        // nothing to show.
        assertEquals("", app.getSharedPreferences("AlarmPrefs", 0).getString("NextAlarmText", ""));
        int combined = place(WidgetCombinedClock.class);
        for (int row : new int[]{R.id.imageAlarm, R.id.timeAlarm, R.id.textAlarmName}) {
            assertEquals(View.GONE, view(combined).findViewById(row).getVisibility());
        }
        assertEquals("", text(combined, R.id.timeAlarm));
        assertEquals("", text(combined, R.id.textAlarmName));
    }

    @Test
    public void worldTimeWidgetsShowTheChosenCitysTime() throws Exception {
        Application app = AppStart.begin();
        // The server is started and handed to the app through useForApp; stopServer closes it
        // after the test.
        server = StandInServer.start().useForApp();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        leaveApp();
        // A true ClockFormat picks the 12-hour patterns for every assertion below.
        boolean twelve = app.getSharedPreferences("ClockPrefs", 0).getBoolean("ClockFormat", false);
        // World time 8: the local time and the app's three cities.
        int eight = place(WidgetWorldTime8.class);
        assertNow(text(eight, R.id.textTime), twelve ? "h:mm a" : "HH:mm", TimeZone.getDefault());
        int[][] cityViews = {{R.id.textCity1, R.id.timeBehindAhead1}, {R.id.textCity2, R.id.timeBehindAhead2},
                {R.id.textCity3, R.id.timeBehindAhead3}};
        for (int c = 0; c < 3; c++) {
            // AppState.eventColors[c] gives the c-th city passed to getCityName and
            // describeOffset.
            assertEquals(AppState.getCityName(app, AppState.eventColors[c]), text(eight, cityViews[c][0]));
            assertEquals(AppState.describeOffset(app, AppState.eventColors[c]), text(eight, cityViews[c][1]));
        }
        // World time 7 draws nothing; placing it arms the minute tick and the refresh job.
        place(WidgetWorldTime7.class);
        assertEquals(MyJobScheduler.class.getName(), shadowOf((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
                .getPendingJob(100).getService().getClassName());
        // minuteTick throws when no tick with request code 603 is armed, so this line alone
        // asserts that world time 7 armed it.
        minuteTick((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The single-city widgets: a city from the list, or one found by the zone search.
        Class<?>[] configures = {WidgetSingleWTAnalogLargeConfigureActivity.class, WidgetSingleWTDigitalConfigureActivity.class};
        Class<?>[] providers = {WidgetSingleWTAnalogLarge.class, WidgetSingleWTDigital.class};
        // In 12-hour mode the analog large widget's time carries the AM/PM marker and the digital
        // one's doesn't.
        String[] times = {twelve ? "h:mm a" : "HH:mm", twelve ? "h:mm" : "HH:mm"};
        for (int w = 0; w < 2; w++) {
            int listed = place(providers[w].asSubclass(AppWidgetProvider.class));
            AppCompatActivity configure = Robolectric.buildActivity(configures[w].asSubclass(AppCompatActivity.class),
                    configureIntent(listed)).setup().get();
            // List position 2 is converted with mapIndex to the city index the widget is expected
            // to show.
            tapRow((RecyclerView) configure.findViewById(R.id.rvTimeZones2), 2);
            assertConfigured(configure, listed);
            int city = AppState.mapIndex(2);
            assertEquals(AppState.getCityName(app, city), text(listed, R.id.textCity1));
            assertNow(text(listed, R.id.timeCity1), times[w], TimeZone.getTimeZone(AppState.getZoneId(city)));

            int searched = place(providers[w].asSubclass(AppWidgetProvider.class));
            configure = Robolectric.buildActivity(configures[w].asSubclass(AppCompatActivity.class),
                    configureIntent(searched)).setup().get();
            configure.findViewById(R.id.buttonAddMoreCities).performClick();
            // The zone search opens as its own activity, built from the intent the configure
            // screen started.
            ActivityGlobalZones2 zones = Robolectric.buildActivity(ActivityGlobalZones2.class, AppStart.nextStarted(configure))
                    .setup().get();
            // The list adapter appears only after the search completes, so the loop waits up to
            // 100 × 50 ms, 5 s, idling the looper on each pass.
            zones.searchView.setQuery("Tokyo", true);
            for (int i = 0; i < 100 && zones.zoneList.getAdapter() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Tapping the first result must finish the original configure screen with RESULT_OK
            // for the searched widget.
            tapRow(zones.zoneList, 0);
            assertConfigured(configure, searched);
            assertEquals("Tokyo", text(searched, R.id.textCity1));
            assertNow(text(searched, R.id.timeCity1), times[w], TimeZone.getTimeZone("Asia/Tokyo"));
        }
    }

    /**
     * Every configure screen left with back must report RESULT_CANCELED and finish; the ids come
     * from nextId without being bound.
     */
    @Test
    public void configureScreensLeftWithBackCancelThePlacement() {
        mediaPlays(AppStart.begin());
        leaveApp();
        Class<?>[] screens = {WidgetAlarmConfigureActivity.class, WidgetTimerConfigureActivity.class,
                WidgetNapTimerConfigureActivity.class, WidgetSingleWTAnalogLargeConfigureActivity.class,
                WidgetSingleWTDigitalConfigureActivity.class};
        for (Class<?> screen : screens) {
            Activity configure = Robolectric.buildActivity(screen.asSubclass(Activity.class), configureIntent(nextId++))
                    .setup().get();
            configure.onBackPressed();
            // The screen's name is the message, so a failure names the screen.
            assertEquals(screen.getSimpleName(), Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
            assertTrue(configure.isFinishing());
        }
    }

    // ---- clocks

    private static void flipClockFormat(Application app) {
        // Loading first makes the flip start from the stored value, not from whatever is in
        // memory.
        SettingsStore.loadClockFormat(app);
        AppState.showAmPm = !AppState.showAmPm;
        SettingsStore.saveClockFormat(app);
    }

    /**
     * Finds the scheduled alarm whose pending intent has request code 603 and names
     * CustomReceiver; fails with an AssertionError when there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm minuteTick(AlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Alarms set with a listener have no pending intent, so they are skipped before the
            // shadow is asked.
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == 603
                    && shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(CustomReceiver.class.getName())) {
                return alarm;
            }
        }
        throw new AssertionError("no minute tick armed");
    }

    /** Digital, S9, analog, calendar 5, calendar 6, big calendar, combined: what each shows now. */
    private static void assertClocks(Application app, int[] ids) {
        // The index of each widget follows the order of the array built in the clocks test; the
        // big calendar at index 5 always uses HH:mm whatever the setting.
        boolean twelve = app.getSharedPreferences("ClockPrefs", 0).getBoolean("ClockFormat", false);
        String time = twelve ? "h:mm" : "HH:mm";
        TimeZone here = TimeZone.getDefault();
        assertNow(text(ids[0], R.id.textTime), time, here);
        assertNow(text(ids[0], R.id.textDate), "EEE, LLL d", here);
        assertNow(text(ids[1], R.id.textTime1), twelve ? "h" : "HH", here);
        assertNow(text(ids[1], R.id.textTime2), "mm", here);
        assertNotNull(((ImageView) view(ids[2]).findViewById(R.id.imageAnalogClock)).getDrawable());
        assertNow(text(ids[3], R.id.textTime), time, here);
        assertNow(text(ids[3], R.id.textDateMonth), "LLLL yyyy", here);
        assertNotNull(((ImageView) view(ids[4]).findViewById(R.id.imageAC)).getDrawable());
        assertNow(text(ids[4], R.id.textDateDayName), "EEEE", here);
        String nextAlarm = app.getSharedPreferences("AlarmPrefs", 0).getString("NextAlarmText", "");
        // The stored text is the message, so an empty value shows up in the failure.
        assertTrue(nextAlarm, nextAlarm.length() > 0);
        assertNow(text(ids[5], R.id.textTime), "HH:mm", here);
        assertEquals(nextAlarm, text(ids[5], R.id.textNextAlarm));
        int city = AppState.eventColors[0];
        assertEquals(AppState.getCityName(app, city), text(ids[5], R.id.textCity1));
        assertNow(text(ids[5], R.id.timeCity1), twelve ? "h:mm a" : "HH:mm", TimeZone.getTimeZone(AppState.getZoneId(city)));
        assertNow(text(ids[6], R.id.textTime), time, here);
        assertNow(text(ids[6], R.id.textDate), "EEE, MMM d", here);
        assertEquals(nextAlarm, text(ids[6], R.id.timeAlarm));
    }

    /** The text is the pattern's form of now in the zone (or of a few seconds ago, when a minute just turned). */
    private static void assertNow(String actual, String pattern, TimeZone zone) {
        // Accepts now or five seconds earlier: text drawn at 10:59:58 and checked at 11:00:01
        // fails against "11:00" but matches "10:59", formatted from 10:59:56.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(zone);
        long now = System.currentTimeMillis();
        String expected = format.format(new Date(now));
        assertTrue(actual + " is not " + expected, actual.equals(expected) || actual.equals(format.format(new Date(now - 5000))));
    }

    // ---- placing widgets as a launcher does

    /** Opens the app (the first run seeds sample alarms and three cities) and goes to the home screen. */
    private static void leaveApp() {
        // Pausing and stopping the activity after its first run takes the app to the home screen.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
    }

    /** Binds a new widget id to the provider and sends it the broadcasts: enabled (for its first one), update. */
    private static int place(Class<? extends AppWidgetProvider> provider) {
        int id = nextId++;
        Application app = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(app, provider);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Binding makes the shadow manager list the id for the provider and build views for it on
        // each update.
        shadowOf(manager).bindAppWidgetId(id, component);
        // A count of 1 means this is the provider's first widget, so only the first placement gets
        // the enabled broadcast, as from a launcher.
        if (manager.getAppWidgetIds(component).length == 1) {
            send(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        }
        update(provider, id);
        return id;
    }

    /**
     * The system's APPWIDGET_UPDATE broadcast for one id, delivered to the provider it names (Robolectric
     * would also hand an explicit broadcast to every receiver whose filter has the action).
     */
    private static void update(Class<? extends AppWidgetProvider> provider, int id) {
        // Only this one id is in the extra, so the provider redraws just that widget.
        send(provider, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
    }

    private static void send(Class<? extends AppWidgetProvider> provider, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // A new provider instance takes each broadcast, and the component makes the intent
            // explicit.
            provider.newInstance().onReceive(app, intent.setComponent(new ComponentName(app, provider)));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Idling runs work the receiver posted before the caller reads any view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the open choice dialog (none when negative) and presses OK. */
    private static void answer(int row) {
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        if (row >= 0) {
            // A null view is passed and the row serves as both position and id.
            choice.getListView().performItemClick(null, row, row);
        }
        choice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent configureIntent(int id) {
        return new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
    }

    /**
     * Checks what a launcher needs to keep a placement: RESULT_OK, the same widget id back and the
     * screen finishing.
     */
    private static void assertConfigured(Activity configure, int id) {
        ShadowActivity shadow = shadowOf(configure);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default -1 makes a missing id extra fail.
        assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(true, configure.isFinishing());
    }

    /** The media engine's part: any sound plays (one minute long); the default timer tone reports its length. */
    private static void mediaPlays(Application app) {
        // Every MediaPlayer source reports a 60000 ms duration with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The duration for the flamingo raw resource's URI is registered as 60000 ms for
        // MediaMetadataRetriever.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.parse("android.resource://"
                + app.getPackageName() + "/" + R.raw.flamingo)), MediaMetadataRetriever.METADATA_KEY_DURATION, "60000");
    }

    /** An explicit broadcast from a pending intent, delivered to the receiver it names. */
    private static void deliver(PendingIntent pending) throws ReflectiveOperationException {
        // The receiver is created by reflection from the intent's component, so this needs an
        // explicit intent naming a BroadcastReceiver with a no-argument constructor.
        Intent intent = shadowOf(pending).getSavedIntent();
        ((BroadcastReceiver) Class.forName(intent.getComponent().getClassName()).newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first with the root first; returns null when no view of the type exists.
     */
    private static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The shadow manager returns the view it built for the widget id, so clicks and reads go
     * through what the provider last drew.
     */
    private static View view(int id) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(id);
    }

    /**
     * Throws ClassCastException if the view id is not a TextView and NullPointerException if it is
     * absent.
     */
    private static String text(int id, int viewId) {
        return ((TextView) view(id).findViewById(viewId)).getText().toString();
    }

    /**
     * Down and up at the same point 50 ms apart make a short tap rather than a long press or a
     * drag.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Display frames for 400 ms: Robolectric draws none, and a picker's scroll moves on in its draw pass. */
    private static void frames(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size, so the activity must be laid out with a non-zero
        // size or createBitmap throws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Twenty passes of 20 ms give the 400 ms, each followed by a draw.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    /** A finger tap on the row at the position. */
    private static void tapRow(RecyclerView list, int position) {
        // Measuring and laying out at 720 by 1280 makes the rows exist, since findViewByPosition
        // returns null for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap lands at the row's center in the list's coordinates.
        tap(list, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
    }
}
