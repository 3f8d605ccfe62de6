/*
 * Drives a saved alarm from booking to ringing and back under Robolectric. Each test saves an
 * alarm through setAlarm, which fills the next AppState slot, books it with AlarmScheduler and
 * persists it, then takes the earliest MyAlarmReceiver booking from the shadow AlarmManager and
 * fires it. When overlay drawing is granted, firing starts AlarmFireActivity1, which fire() builds
 * from the started intent; otherwise MyAlarmReceiver rings behind notification 1003, and its
 * actions are sent as the system would send them on a tap. The tests share static state in
 * AppState, in the two static mediaPlayer fields and in the shadows, and every step that posts
 * work is followed by idle() before its result is checked.
 */
package com.valrorix.clock.timer.theme;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.spotify.standin.SpotifyAppStandIn;
import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.clock.ui.AlarmScheduler;
import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved alarm rings at its time (ringing screen or notification), snoozes and stops. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {
    /** The bundled default sound (raw 2131886090) that sound type 5, item 0 plays. */
    static final String DEFAULT_SOUND = "android.resource://com.valrorix.clock.timer.theme/2131886090";

    /**
     * Set again in each setUp by AppStart.begin; every helper reads its system services from this
     * application.
     */
    private Application app;

    @Before
    public void setUp() {
        app = AppStart.begin();
        // Lets the scheduler book exact alarms with AlarmManager, so the bookings show up in the
        // shadow's scheduled list.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Every sound the players open is a ten-minute track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // Only the default sound gets a duration in the metadata retriever; sources without one
        // are the case where the default must ring, which is what assertPlaying's data-source
        // check tells apart.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(DEFAULT_SOUND),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
    }

    @After
    public void tearDown() {
        // AppState.isMenuDirty and SpotifyAppStandIn are plain statics the tests change, so they
        // are put back here to keep them from reaching later tests.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        ShadowSettings.setCanDrawOverlays(false);
        AppState.isMenuDirty = false;
        SpotifyAppStandIn.clear();
    }

    @Test
    public void savedAlarmRingsFullScreenSnoozesAndStops() {
        // With overlay drawing granted, the firing starts AlarmFireActivity1 rather than only
        // posting the notification.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        Calendar at = inTwoHours();
        int slot = setAlarm(app, at, false);
        ShadowAlarmManager.ScheduledAlarm booked = alarmBooking(app);
        // The trigger matches exactly because inTwoHours already sets second 1 and millisecond 0,
        // as the scheduler does.
        assertEquals(at.getTimeInMillis(), booked.triggerAtTime);

        // By the time fire returns, the broadcast has run and the ringing activity is set up, so
        // the player and vibrator are already on.
        AlarmFireActivity1 ringing = fire(booked);
        assertPlaying(AlarmFireActivity1.mediaPlayer);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());

        // Snooze: the alarm's 5 minutes (AlarmSnooze_ 4) from now; the screen shows the countdown.
        long snoozedAt = System.currentTimeMillis();
        ringing.findViewById(R.id.buttonSnooze).performClick();
        idle();
        // Snoozing from the screen clears the activity's static player.
        assertNull(AlarmFireActivity1.mediaPlayer);
        booked = alarmBooking(app);
        // A 2000 ms slack is allowed because the test reads the clock before the click and the app
        // reads it again. For example, snoozing at 10:00:00.000 must book 10:05:00 give or take 2
        // s.
        assertEquals(snoozedAt + 5 * 60000L, booked.triggerAtTime, 2000);
        // Notification 900 is the snoozed notice; the auto-snooze and dismiss tests look for the
        // same id.
        assertNotNull(notification(app, 900));

        // It rings again; Stop (a long press, DismissStyle 1) ends it and opens the Today panel.
        ringing = fire(booked);
        // The player is kept in a local so its END state can still be checked after Stop has run.
        MediaPlayer player = AlarmFireActivity1.mediaPlayer;
        assertPlaying(player);
        ringing.findViewById(R.id.buttonStop).performLongClick();
        idle();
        // END means the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        // The next activity is read from the ringing activity's shadow, because that activity is
        // the one that started it.
        assertEquals(JalreRexActivity.class.getName(), AppStart.nextStarted(ringing).getComponent().getClassName());
        // A one-time alarm ends disabled, and no MyAlarmReceiver booking is left.
        assertFalse(AppState.alarmEnabled[slot]);
        assertNull(alarmBookingOrNull(app));
    }

    @Test
    public void withoutFullScreenTheNotificationRingsAndItsActionsSnoozeAndStop() {
        Robolectric.buildActivity(MainActivity.class).setup();
        int slot = setAlarm(app, inTwoHours(), false);
        // Overlay drawing is not granted here, so firing starts no activity; the receiver rings
        // and posts notification 1003.
        fireBroadcast(app, alarmBooking(app));
        Notification ring = notification(app, 1003);
        assertNotNull(ring);
        // Action 0 stops and action 1 snoozes, as the sends below show.
        assertEquals(2, ring.actions.length);
        // MyAlarmReceiver holds its own static player, separate from AlarmFireActivity1's.
        assertPlaying(MyAlarmReceiver.mediaPlayer);

        long snoozedAt = System.currentTimeMillis();
        send(ring.actions[1]);
        // Unlike the activity's field, the receiver's static still refers to the released player,
        // so its state can be read after the snooze.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MyAlarmReceiver.mediaPlayer).getState());
        assertNull(notification(app, 1003));
        ShadowAlarmManager.ScheduledAlarm booked = alarmBooking(app);
        assertEquals(snoozedAt + 5 * 60000L, booked.triggerAtTime, 2000);

        fireBroadcast(app, booked);
        ring = notification(app, 1003);
        assertPlaying(MyAlarmReceiver.mediaPlayer);
        send(ring.actions[0]);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MyAlarmReceiver.mediaPlayer).getState());
        // Stop from the notification starts JalreRexActivity from the application context, so the
        // intent is read from the application's shadow.
        Intent today = shadowOf(app).getNextStartedActivity();
        assertEquals(JalreRexActivity.class.getName(), today.getComponent().getClassName());
        assertTrue(today.getBooleanExtra("OPEN_APP_FROM_DISMISS_NOTIFICATION", false));
        assertFalse(AppState.alarmEnabled[slot]);
        assertNull(alarmBookingOrNull(app));
    }

    @Test
    public void spotifyAndRadioAlarmsPlayTheirOwnSource() {
        ShadowSettings.setCanDrawOverlays(true);
        // Empties the recorded play list, so only this alarm's request is compared.
        SpotifyAppStandIn.clear();
        Robolectric.buildActivity(MainActivity.class).setup();
        int slot = setAlarm(app, inTwoHours(), false);
        // Sound type 6 sends alarmMediaUris to SpotifyAppStandIn instead of opening a MediaPlayer.
        AppState.alarmSoundTypes[slot] = 6;
        AppState.alarmMediaUris[slot] = "spotify:track:4uLU6hMCjMI75M1A2tKUQC";
        SettingsStore.saveAlarms(app);
        AlarmFireActivity1 ringing = fire(alarmBooking(app));
        // The play request is posted, so the looper must run before the list is read.
        idle();
        assertEquals(Arrays.asList("spotify:track:4uLU6hMCjMI75M1A2tKUQC"), SpotifyAppStandIn.played);
        ringing.findViewById(R.id.buttonStop).performLongClick();
        idle();
        // Stopping this alarm pauses the external player; there is no MediaPlayer to end.
        assertTrue(SpotifyAppStandIn.paused);

        // An online radio station: the stream is prepared in the background, then plays.
        AppState.alarmEnabled[slot] = true;
        // Sound type 3 takes the stream address from dateLabels, not from alarmMediaUris.
        AppState.alarmSoundTypes[slot] = 3;
        AppState.dateLabels[slot] = "http://radio.example/stream.mp3";
        // Stop disabled the slot and removed its booking, so the slot is booked again before it
        // can be fired.
        AlarmScheduler.scheduleAlarms(app);
        SettingsStore.saveAlarms(app);
        fire(alarmBooking(app));
        // The stream is prepared in the background, and the player reaches STARTED only after the
        // looper runs.
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AlarmFireActivity1.mediaPlayer).getState());
        assertEquals(DataSource.toDataSource("http://radio.example/stream.mp3"), shadowOf(AlarmFireActivity1.mediaPlayer).getDataSource());
    }

    @Test
    public void downloadedPremiumTrackRingsOnBothPathsAndWhenMissingTheDefaultRings() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A daily alarm stays booked after each Stop, which lets the same slot be fired three
        // times without saving it again.
        int slot = setAlarm(app, inTwoHours(), true);
        // Music tab, track 5 downloaded and picked: sound type 7, AlarmSoundListItem_ 4.
        AppState.alarmSoundTypes[slot] = 7;
        // Item 4 is the one the test pairs with the file premium_music_4.mp3 below.
        AppState.menuItemAltTickOrders[slot] = 4;
        SettingsStore.saveAlarms(app);
        File track = new File(app.getFilesDir(), "premium_music_4.mp3");
        // An empty file is enough, because the shadows play whatever has a duration registered for
        // its data source.
        new FileOutputStream(track).close();
        DataSource file = DataSource.toDataSource(app, Uri.fromFile(track));
        // Without this duration the track would count as unreadable and the default would ring, as
        // the next test shows.
        ShadowMediaMetadataRetriever.addMetadata(file, MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        AlarmFireActivity1 ringing = fire(alarmBooking(app));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(AlarmFireActivity1.mediaPlayer).getState());
        assertEquals(file, shadowOf(AlarmFireActivity1.mediaPlayer).getDataSource());
        ringing.findViewById(R.id.buttonStop).performLongClick();
        idle();

        // Overlay drawing is withdrawn so the next firing takes the receiver and notification
        // path.
        ShadowSettings.setCanDrawOverlays(false);
        fireBroadcast(app, alarmBooking(app));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MyAlarmReceiver.mediaPlayer).getState());
        assertEquals(file, shadowOf(MyAlarmReceiver.mediaPlayer).getDataSource());
        send(notification(app, 1003).actions[0]);

        // The file is gone (opening it fails): the bundled default rings instead.
        assertTrue(track.delete());
        // The shadow player does not notice that the file was deleted, so opening it is made to
        // throw, as it would on a device.
        ShadowMediaPlayer.addException(file, new FileNotFoundException());
        fireBroadcast(app, alarmBooking(app));
        // assertPlaying checks that the data source is DEFAULT_SOUND, so this passes only on the
        // fallback.
        assertPlaying(MyAlarmReceiver.mediaPlayer);
    }

    @Test
    public void aChosenRingtoneOrSongWhoseLengthCantBeReadRingsTheDefaultSound() {
        // The players refuse calls in the wrong state, as a device's do.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        Robolectric.buildActivity(MainActivity.class).setup();
        int slot = setAlarm(app, inTwoHours(), true);
        // A ringtone (sound type 1), then a song (type 2), whose files open but carry no length.
        AppState.alarmSoundTypes[slot] = 1;
        // Type 1 reads alarmRingtones and type 2 reads alarmMediaUris; both are set so one save
        // covers both phases. Neither URI has a duration registered, so each must fall back.
        AppState.alarmRingtones[slot] = "content://media/external/audio/media/7";
        AppState.alarmMediaUris[slot] = "content://media/external/audio/media/8";
        SettingsStore.saveAlarms(app);
        fireBroadcast(app, alarmBooking(app));
        assertPlaying(MyAlarmReceiver.mediaPlayer);
        // Stops the ringtone phase; the alarm is daily, so it stays booked for the song phase.
        send(notification(app, 1003).actions[0]);

        AppState.alarmSoundTypes[slot] = 2;
        SettingsStore.saveAlarms(app);
        fireBroadcast(app, alarmBooking(app));
        assertPlaying(MyAlarmReceiver.mediaPlayer);
    }

    @Test
    public void onALockedPhoneTheNotificationOpensTheRingingScreenThatPlays() {
        Robolectric.buildActivity(MainActivity.class).setup();
        setAlarm(app, inTwoHours(), false);
        // Restricted input mode makes the keyguard report the phone as locked.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setInRestrictedInputMode(true);
        MediaPlayer before = MyAlarmReceiver.mediaPlayer;
        fireBroadcast(app, alarmBooking(app));
        // The same player object means the receiver started no player of its own while locked.
        assertSame(before, MyAlarmReceiver.mediaPlayer);
        // getSavedIntent reads the intent the system would launch over the lock screen without
        // sending it.
        Intent fullScreen = shadowOf(notification(app, 1003).fullScreenIntent).getSavedIntent();
        // This intent lacks alarmComingFromNotification, unlike the math test's tap intent, and
        // the screen built from it plays the sound itself.
        assertFalse(fullScreen.getBooleanExtra("alarmComingFromNotification", false));
        Robolectric.buildActivity(AlarmFireActivity1.class, fullScreen).setup();
        assertPlaying(AlarmFireActivity1.mediaPlayer);
        // Opening the ringing screen cancels notification 1003.
        assertNull(notification(app, 1003));
    }

    @Test
    public void unansweredAlarmSnoozesByItselfUntilItsSnoozesRunOut() {
        Robolectric.buildActivity(MainActivity.class).setup();
        int slot = setAlarm(app, inTwoHours(), false);
        // Silence after 1 minute (SilenceAfter_ 1); one snooze left (AlarmRemainingSnooze_ 1).
        AppState.alarmSilenceAfter[slot] = 1;
        AppState.stateCodes[slot] = 1;
        SettingsStore.saveAlarms(app);
        fireBroadcast(app, alarmBooking(app));
        // Sixty-one seconds is one second past the one-minute silence limit, so the posted timeout
        // runs and snoozes the alarm.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        long snoozedAt = System.currentTimeMillis();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MyAlarmReceiver.mediaPlayer).getState());
        assertNull(notification(app, 1003));
        assertNotNull(notification(app, 900));
        // The automatic snooze books the same 5 minutes ahead as a manual one.
        assertEquals(snoozedAt + 5 * 60000L, alarmBooking(app).triggerAtTime, 2000);

        fireBroadcast(app, alarmBooking(app));
        assertPlaying(MyAlarmReceiver.mediaPlayer);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // With its one snooze used up, the second timeout ends the alarm: it is disabled instead
        // of booked again.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MyAlarmReceiver.mediaPlayer).getState());
        assertNull(notification(app, 1003));
        assertFalse(AppState.alarmEnabled[slot]);
        assertNull(alarmBookingOrNull(app));
    }

    @Test
    public void dismissOnTheSnoozedNoticeEndsTheSnoozeAndRemovesTheAlarmWhenSetTo() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Settings: remove a one-time alarm once it is dismissed (RemoveAlarmAfterDismiss).
        AppState.isMenuDirty = true;
        // saveTimerPrefs stores the flag, so the flag is set before the call and before the alarm
        // exists.
        SettingsStore.saveTimerPrefs(app);
        int slot = setAlarm(app, inTwoHours(), false);
        fireBroadcast(app, alarmBooking(app));
        // Action 1 snoozes, which leaves notification 900 in place.
        send(notification(app, 1003).actions[1]);
        Notification snoozed = notification(app, 900);
        // The notice's first action is found by its localized Dismiss title.
        assertEquals(app.getString(R.string.strDismiss), snoozed.actions[0].title.toString());
        send(snoozed.actions[0]);
        assertNull(notification(app, 900));
        assertNull(alarmBookingOrNull(app));
        // The count drops back to the slot index, so the alarm was removed, not just disabled. For
        // example, with no alarms before, slot 0 took the count to 1, and Dismiss brings it back
        // to 0.
        assertEquals(slot, AppState.savedAlarmCount);
    }

    @Test
    public void mathAlarmOffersNoNotificationButtonsAndStopsOnlyOnTheRightAnswer() {
        Robolectric.buildActivity(MainActivity.class).setup();
        int slot = setAlarm(app, inTwoHours(), false);
        AppState.alarmMathDifficulties[slot] = 1;
        SettingsStore.saveAlarms(app);
        fireBroadcast(app, alarmBooking(app));
        Notification ring = notification(app, 1003);
        // A math alarm posts no actions, so it can't be snoozed or stopped from the notification.
        assertNull(ring.actions);

        // A tap opens the ringing screen; the receiver keeps ringing until the sum is solved.
        Intent tap = shadowOf(ring.fullScreenIntent).getSavedIntent();
        // The tap intent is marked as coming from the notification, so the screen leaves the
        // ringing to the receiver.
        assertTrue(tap.getBooleanExtra("alarmComingFromNotification", false));
        AlarmFireActivity1 ringing = Robolectric.buildActivity(AlarmFireActivity1.class, tap).setup().get();
        // On a math alarm, the long press on Stop asks the sum instead of stopping.
        ringing.findViewById(R.id.buttonStop).performLongClick();
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        // The answer field is found by searching the dialog window's view tree.
        EditText answer = editText(question.getWindow().getDecorView());
        // The test treats AppState.adRequestCount as the right answer; one more is wrong and must
        // leave the receiver ringing.
        answer.setText(String.valueOf(AppState.adRequestCount + 1));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertPlaying(MyAlarmReceiver.mediaPlayer);
        answer.setText(String.valueOf(AppState.adRequestCount));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Only the right answer releases the receiver's player and then disables and unbooks the
        // alarm.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MyAlarmReceiver.mediaPlayer).getState());
        assertEquals(JalreRexActivity.class.getName(), AppStart.nextStarted(ringing).getComponent().getClassName());
        assertFalse(AppState.alarmEnabled[slot]);
        assertNull(alarmBookingOrNull(app));
    }

    @Test
    public void longPressOnSnoozeOffersLengthsWithoutSnoozing() {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        setAlarm(app, inTwoHours(), false);
        AlarmFireActivity1 ringing = fire(alarmBooking(app));
        View snooze = ringing.findViewById(R.id.buttonSnooze);
        // The finger stays on Snooze past the long-press time, then lifts.
        long t = SystemClock.uptimeMillis();
        // A down event alone starts the view's long-press timer.
        snooze.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Running the looper for one second lets that timer fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The up event comes after the long press, so no click is delivered as well.
        snooze.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // The long press shows the snooze-length choice, while the alarm keeps playing and no
        // snooze notice is posted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertPlaying(AlarmFireActivity1.mediaPlayer);
        assertNull(notification(app, 900));
    }

    /** Sets a one-time (or daily) alarm at the given minute as the editor's Save does. */
    static int setAlarm(Context context, Calendar at, boolean daily) {
        // The next free slot is savedAlarmCount. All of its fields are written before the count is
        // raised, so the slot is only counted once it is set.
        int slot = AppState.savedAlarmCount;
        AppState.alarmTimeHours[slot] = at.get(Calendar.HOUR_OF_DAY);
        AppState.alarmTimeMinutes[slot] = at.get(Calendar.MINUTE);
        // Derived from the 24-hour hour; for example, 14 gives true and 9 gives false.
        AppState.alarmPmFlags[slot] = at.get(Calendar.HOUR_OF_DAY) >= 12;
        AppState.alarmNames[slot] = "Wake up";
        AppState.alarmSoundTypes[slot] = 5;
        AppState.alarmSoundIndexes[slot] = 0;
        // This index is what makes every snooze in these tests book 5 minutes ahead.
        AppState.alarmSnoozeIndexes[slot] = 4;
        AppState.alarmVolumeLevels[slot] = 85;
        AppState.alarmVibrationModes[slot] = 1;
        AppState.alarmCrescendos[slot] = 0;
        // Silence-after 0 and math difficulty 0 are the plain defaults that the auto-snooze and
        // math tests override afterwards.
        AppState.alarmSilenceAfter[slot] = 0;
        AppState.alarmMathDifficulties[slot] = 0;
        AppState.alarmSkipFlags[slot] = false;
        AppState.alarmRepeatMonFlags[slot] = daily;
        AppState.alarmRepeatTueFlags[slot] = daily;
        AppState.alarmRepeatWedFlags[slot] = daily;
        AppState.alarmRepeatThuFlags[slot] = daily;
        AppState.alarmRepeatFriFlags[slot] = daily;
        AppState.alarmRepeatSatFlags[slot] = daily;
        AppState.alarmRepeatSunFlags[slot] = daily;
        AppState.alarmSkipNextFlags[slot] = false;
        AppState.alarmSnoozedFlags[slot] = false;
        AppState.bumpState(slot);
        AppState.alarmEnabled[slot] = true;
        // The slot is counted before AlarmScheduler books the alarms and SettingsStore saves them.
        AppState.savedAlarmCount++;
        AlarmScheduler.scheduleAlarms(context);
        SettingsStore.saveAlarms(context);
        return slot;
    }

    /** A whole minute two hours ahead, at second 1 as the scheduler books it. */
    static Calendar inTwoHours() {
        Calendar at = Calendar.getInstance();
        // Calendar.add rolls the date past midnight, so the result is always two hours in the
        // future. For example, 23:10:42.500 gives 01:10:01.000 on the next day.
        at.add(Calendar.HOUR_OF_DAY, 2);
        at.set(Calendar.SECOND, 1);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    /** The earliest booking of MyAlarmReceiver. */
    static ShadowAlarmManager.ScheduledAlarm alarmBooking(Context context) {
        ShadowAlarmManager.ScheduledAlarm booked = alarmBookingOrNull(context);
        // The message names the failure when a test expected a booking and none was made.
        assertNotNull("no alarm booked", booked);
        return booked;
    }

    static ShadowAlarmManager.ScheduledAlarm alarmBookingOrNull(Context context) {
        ShadowAlarmManager.ScheduledAlarm first = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : bookings(context, MyAlarmReceiver.class)) {
            // Keeps the smallest triggerAtTime; on a tie the first listed wins, and with no
            // booking the result is null.
            if (first == null || alarm.triggerAtTime < first.triggerAtTime) {
                first = alarm;
            }
        }
        return first;
    }

    static List<ShadowAlarmManager.ScheduledAlarm> bookings(Context context, Class<?> receiver) {
        List<ShadowAlarmManager.ScheduledAlarm> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarmManager(context).getScheduledAlarms()) {
            // Matches on the class of the component in the PendingIntent's saved intent, so
            // bookings for other receivers are skipped.
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                found.add(alarm);
            }
        }
        return found;
    }

    static ShadowAlarmManager alarmManager(Context context) {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** The AlarmManager sends the booking's broadcast at its time. */
    static void fireBroadcast(Application app, ShadowAlarmManager.ScheduledAlarm booked) {
        // Drains activities already queued, so a later read sees only what this broadcast starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier starts are not this test's
        }
        alarmManager(app).fireAlarm(booked);
        // The receiver's work is posted, so the looper runs before anything is checked.
        idle();
    }

    /** Fires the booking and opens the ringing screen it starts. */
    AlarmFireActivity1 fire(ShadowAlarmManager.ScheduledAlarm booked) {
        fireBroadcast(app, booked);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing rang", started);
        // The ringing path must start AlarmFireActivity1; any other activity fails here before it
        // is built.
        assertEquals(AlarmFireActivity1.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(AlarmFireActivity1.class, started).setup().get();
    }

    static void assertPlaying(MediaPlayer player) {
        assertNotNull("no player", player);
        // STARTED alone is not enough: the data source must also be the bundled default.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        assertEquals(DataSource.toDataSource(DEFAULT_SOUND), shadowOf(player).getDataSource());
    }

    static Notification notification(Context context, int id) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    static void send(Notification.Action action) {
        try {
            // Sending the action's PendingIntent delivers it as the system does on a tap; any
            // failure to send becomes a test failure.
            action.actionIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    static EditText editText(View view) {
        // Searches depth-first and returns the first EditText it finds, or null when the tree has
        // none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void idle() {
        // Runs every task due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
