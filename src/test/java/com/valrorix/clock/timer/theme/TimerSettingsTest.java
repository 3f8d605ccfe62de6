/*
 * Robolectric tests that change settings through the settings screen's choice dialogs and
 * switches, then check the values stored in SharedPreferences and how a ringing timer uses them.
 * Each test builds the home activity, reaches settings through the options menu with openSettings,
 * and picks dialog rows with choose. choose idles the main looper before and after each pick so
 * the dialog appears and its OK handler runs. The ringing checks reuse TimerTest's static helpers
 * or ringOneSecondTimer. The media shadows are set up before any activity is built, so the player
 * and the metadata retriever can report a 2000 ms length.
 */
package com.valrorix.clock.timer.theme;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import app.clock.ui.AppState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The general settings screen and backup / restore, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TimerSettingsTest {

    @Test
    public void soundTypeAndVibrationSetOnTheScreenPersistAndRingTheTimer() throws Exception {
        Application app = AppStart.begin();
        // Built the same way as the app's android.resource URI from the package name and raw
        // resource id, so DataSource.toDataSource gives a key that matches the player's data
        // source below.
        Uri loudTone2 = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.mons_meg_2);
        // MediaInfo(2000, 0) makes every shadow player report a 2000 ms track with no preparation
        // delay, so prepare and start go through.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Without this entry the retriever holds no duration for the tone; the second test shows a
        // tone with no readable length being replaced.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, loudTone2), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ActivityTimerSettings> settings = openSettings(home);

        // Sound type "loud tones", its second tone; vibration "short".
        settings.get().findViewById(R.id.rowSoundType).performClick();
        // Row 4 of the sound type list is stored as SoundTypeTimer 4 and opens a second list,
        // where row 1 (rows count from zero, so the second tone) becomes TimerLoudTone 1.
        choose(4);
        choose(1);
        settings.get().findViewById(R.id.rowVibrate).performClick();
        // Row 2 of the vibration list is stored as TimerVibrate 2.
        choose(2);
        assertEquals(app.getString(R.string.loud_tones), ((TextView) settings.get().findViewById(R.id.tvValueSoundType)).getText().toString());
        // The screen is torn down, as if the user left it, before the stored values are read.
        settings.pause().stop().destroy();

        // Mode 0 is Context.MODE_PRIVATE; "TimerPrefs" is the file the screen writes.
        SharedPreferences stored = app.getSharedPreferences("TimerPrefs", 0);
        assertEquals(4, stored.getInt("SoundTypeTimer", -1));
        assertEquals(1, stored.getInt("TimerLoudTone", -1));
        assertEquals(2, stored.getInt("TimerVibrate", -1));

        // Back home, a timer reaching zero now rings with that tone and that vibration.
        TimerFireActivity fire = ringOneSecondTimer(app, home);
        // The fire screen's player was given loud tone two rather than the default tone.
        assertEquals(DataSource.toDataSource(app, loudTone2), shadowOf(fire.mediaPlayer).getDataSource());
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The pattern is a 0 ms delay, then three 500 ms buzzes with a 500 ms gap after each.
        assertEquals("[0, 500, 500, 500, 500, 500, 500]", Arrays.toString(shadowOf(vibrator).getPattern()));
    }

    @Test
    public void aRingtoneWithoutALengthRingsTheTimerWithTheBuiltInTone() throws Exception {
        Application app = AppStart.begin();
        Uri builtIn = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.flamingo);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, builtIn), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // As on a device, a call in the wrong state throws IllegalStateException.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<ActivityTimerSettings> settings = openSettings(home);

        // Sound type "ringtone": the system picker answers with a tone whose length can't be read.
        settings.get().findViewById(R.id.rowSoundType).performClick();
        // Row 1 is "ringtone", which starts the system ringtone picker; nextStarted hands back the
        // intent it started.
        choose(1);
        Intent picker = AppStart.nextStarted(settings.get());
        // The picked content URI has no metadata entry, so its length can't be read.
        shadowOf(settings.get()).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, Uri.parse("content://media/internal/audio/media/7")));
        settings.pause().stop().destroy();

        TimerFireActivity fire = ringOneSecondTimer(app, home);
        // Play falls back to the bundled flamingo tone.
        assertEquals(DataSource.toDataSource(app, builtIn), shadowOf(fire.mediaPlayer).getDataSource());
        // Under EMULATE a call in the wrong state would throw, so a playing player means the
        // fallback was prepared and started in a valid order.
        assertTrue(fire.mediaPlayer.isPlaying());
    }

    @Test
    public void aVibrationPreviewClosedWithBackStopsAndIsNotSavedByALaterOk() {
        Application app = AppStart.begin();
        ActivityController<ActivityTimerSettings> settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup());
        settings.get().findViewById(R.id.rowVibrate).performClick();
        // Row 2, "short", becomes the checked and stored value first.
        choose(2);

        // Tap "pattern", which previews it, then leave the dialog with Back.
        settings.get().findViewById(R.id.rowVibrate).performClick();
        TimerTest.idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping row 4, "pattern", starts a preview vibration at once, before any OK.
        choice.getListView().performItemClick(null, 4, 4);
        Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Back cancels the dialog; the preview must stop with it.
        choice.onBackPressed();
        TimerTest.idle();
        assertFalse(shadowOf(vibrator).isVibrating());

        // Reopened, OK without a tap keeps the checked "short".
        settings.get().findViewById(R.id.rowVibrate).performClick();
        TimerTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TimerTest.idle();
        // The value is still 2, so the row tapped during the cancelled preview was not carried
        // into the reopened dialog.
        assertEquals(2, app.getSharedPreferences("TimerPrefs", 0).getInt("TimerVibrate", -1));
    }

    @Test
    public void theOtherRowsPersistUnderTheKeysTheAppLoadsAtStart() {
        Application app = AppStart.begin();
        ActivityController<ActivityTimerSettings> settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup());
        ActivityTimerSettings screen = settings.get();
        screen.findViewById(R.id.rowFirstDayOfWeek).performClick();
        choose(1); // Sunday
        screen.findViewById(R.id.rowUpcomingAlarm).performClick();
        choose(3);
        screen.findViewById(R.id.rowAlarmSorting).performClick();
        choose(1);
        // Each switch's state is read after its click instead of being assumed, because the test
        // doesn't fix the starting values.
        boolean[] switched = new boolean[3];
        int[] switches = {R.id.switchDisableSnooze, R.id.switchKeepScreenOn, R.id.switchVolumeButtons};
        for (int i = 0; i < 3; i++) {
            screen.findViewById(switches[i]).performClick();
            switched[i] = ((CompoundButton) screen.findViewById(switches[i])).isChecked();
        }
        settings.pause().stop().destroy();

        SharedPreferences alarms = app.getSharedPreferences("AlarmPrefs", 0);
        SharedPreferences timers = app.getSharedPreferences("TimerPrefs", 0);
        // Only the first-day-of-week row writes to AlarmPrefs; the other rows write to TimerPrefs.
        assertEquals(true, alarms.getBoolean("IsFirstDayOfWeekSunday", false));
        assertEquals(3, timers.getInt("NotifyUpcomingAlarm", -1));
        assertEquals(1, timers.getInt("AlarmSorting", -1));
        // Each default is the opposite of the expected value, so a missing key fails the check.
        assertEquals(switched[0], timers.getBoolean("IsSnoozeDisabled", !switched[0]));
        assertEquals(switched[1], timers.getBoolean("KeepScreenOn", !switched[1]));
        assertEquals(switched[2], timers.getBoolean("UseVolumeButtons", !switched[2]));
    }

    @Test
    public void restoreBringsBackTheBackedUpSettingsAndRestartsTheApp() {
        Application app = AppStart.begin();
        ActivityController<ActivityTimerSettings> settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup());
        // Nothing to restore yet.
        settings.get().findViewById(R.id.buttonRestore).performClick();
        TimerTest.idle();
        // android.R.id.alertTitle is where AlertDialog puts its title text.
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle);
        assertEquals(app.getString(R.string.no_backups_found), title.getText().toString());

        settings.get().findViewById(R.id.rowVibrate).performClick();
        choose(3);
        // The backup is taken while TimerVibrate is 3; the value is then changed to 1 so the
        // restore has something to overwrite.
        settings.get().findViewById(R.id.buttonBackup).performClick();
        settings.get().findViewById(R.id.rowVibrate).performClick();
        choose(1);
        assertEquals(1, app.getSharedPreferences("TimerPrefs", 0).getInt("TimerVibrate", -1));

        settings.get().findViewById(R.id.buttonRestore).performClick();
        TimerTest.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TimerTest.idle();
        // After the restore, the in-memory AppState field and the stored preference both hold the
        // backed-up 3.
        assertEquals(3, AppState.menuItemAltTickCount);
        assertEquals(3, app.getSharedPreferences("TimerPrefs", 0).getInt("TimerVibrate", -1));
        // The restore relaunches MainActivity and finishes the settings screen.
        Intent restart = AppStart.nextStarted(settings.get());
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(settings.get().isFinishing());
    }

    @Test
    public void silenceAfterChosenOnTheScreenEndsARingingTimerAfterThatTime() throws Exception {
        Application app = AppStart.begin();
        ActivityController<ActivityTimerSettings> settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup());
        settings.get().findViewById(R.id.rowSilenceAfter).performClick();
        choose(2);
        // Row 2 of the silence-after list is shown as "10 seconds" and stored as 2.
        assertEquals("10 seconds", ((TextView) settings.get().findViewById(R.id.tvValueSilenceAfter)).getText().toString());
        settings.pause().stop().destroy();
        assertEquals(2, app.getSharedPreferences("TimerPrefs", 0).getInt("TimerSilenceAfter", -1));

        // ringTimerAway already idles one second after zero, so the timer has rung for about 1 s
        // here.
        TimerTest.ringTimerAway(1, null);
        // At about 9 s of ringing the sound still plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertTrue(MainTimerService.mediaPlayer.isPlaying());
        // Two seconds later, past the 10-second limit, ring notification 1004 is gone and the
        // service's player has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1004));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MainTimerService.mediaPlayer).getState());
    }

    /** Back on the home, starts a one-second timer and opens its fire screen once it reaches zero. */
    private static TimerFireActivity ringOneSecondTimer(Application app, ActivityController<MainActivity> home) throws InterruptedException {
        // openSettings left the home activity paused, so it is resumed before its tab is used.
        home.resume();
        TimerTest.openTimerTab(home.get());
        TimerTest.addTimer(0, 0, 1);
        TimerTest.row(0).playIcon.performClick();
        TimerTest.idle();
        // Robolectric only records a started service's intent, so the service is built from that
        // intent and given startCommand(flags 0, startId 1) here.
        Robolectric.buildService(MainTimerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        Thread.sleep(1000); // the timers count on the wall clock (Calendar)
        // Advancing the main looper one simulated second lets the scheduled ticks see that the
        // wall-clock time has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return TimerTest.nextFireScreen(app);
    }

    /** Opens the settings from the options menu; the home screen pauses as the new one starts. */
    private static ActivityController<ActivityTimerSettings> openSettings(ActivityController<MainActivity> home) {
        // RoboMenuItem stands for the settings entry of the options menu.
        home.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent intent = AppStart.nextStarted(home.get());
        // The home screen pauses as a real activity would when the new one comes forward.
        home.pause();
        assertEquals(ActivityTimerSettings.class.getName(), intent.getComponent().getClassName());
        // setup runs create, start, resume and the visible state on the settings activity built
        // from the captured intent.
        return Robolectric.buildActivity(ActivityTimerSettings.class, intent).setup();
    }

    /** Picks a row of the open choice dialog and presses OK. */
    private static void choose(int row) {
        // The dialog opened by the row click becomes the latest dialog only after the looper runs.
        TimerTest.idle();
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick(view, position, id) selects the row without needing a laid-out row
        // view.
        choice.getListView().performItemClick(null, row, row);
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the OK handler's posted work so the value is saved before the next step.
        TimerTest.idle();
    }
}
