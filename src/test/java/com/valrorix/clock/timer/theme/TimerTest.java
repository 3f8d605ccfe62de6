/*
 * Robolectric tests for the Timer tab and for timers that ring: adding, renaming, reordering,
 * starting, pausing and deleting timers through TimerFragment's static views, and ringing on fire
 * screens or in the service's notification. The static helpers here (ringTimerAway,
 * nextFireScreen, openTimerTab, addTimer, row, idle) are also used by TimerSettingsTest. Results
 * are read back from AppState's static arrays, SharedPreferences and the shadows of the
 * notification manager and media players. Ringing needs a real Thread.sleep, because the timers
 * count on the wall clock, followed by advancing the main looper so the scheduled checks run.
 */
package com.valrorix.clock.timer.theme;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.clock.ui.AlarmAdapterHelper;
import app.clock.ui.AppState;
import app.clock.ui.TimerFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Timer tab and a timer ringing, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    @Test
    public void addStartPauseResumeRenameReorderDelete() {
        AppStart.begin();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TimerFragment tab = openTimerTab(main);

        // A 10-minute timer is added with the pickers.
        addTimer(0, 10, 0);
        // The add button is pressed before the second timer is entered.
        TimerFragment.timerFab.performClick();
        addTimer(0, 0, 30);
        assertEquals(2, tab.adapter.getItemCount());

        row(1).nameTextClick.performClick();
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(rename.getWindow().getDecorView()).setText("Tea");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // A rename of row 1 is stored at index 1 of AppState.menuItemAltNamesList.
        assertEquals("Tea", AppState.menuItemAltNamesList[1]);

        // Long-press the first row and drag it below the second.
        drag(row(0), row(1));
        // The arrays follow the new order: index 0 now holds the 30-second "Tea" (seconds in
        // menuItemAltRanks), and index 1 holds the 10-minute timer (minutes in menuItemAltTotals,
        // as the next test also shows with 3 and 20).
        assertEquals("Tea", AppState.menuItemAltNamesList[0]);
        assertEquals(30, AppState.menuItemAltRanks[0]);
        assertEquals(10, AppState.menuItemAltTotals[1]);

        // Play sets the running flag and starts MainTimerService.
        row(0).playIcon.performClick();
        idle();
        assertEquals(Boolean.TRUE, AppState.menuItemAltFlags[0]);
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(MainTimerService.class.getName(), service.getComponent().getClassName());
        row(0).playIcon.performClick(); // pause
        idle();
        // A pause clears the running flag but keeps the timer enabled.
        assertEquals(Boolean.FALSE, AppState.menuItemAltFlags[0]);
        assertTrue(AppState.menuItemAltEnabledFlags[0]);
        row(0).playIcon.performClick(); // resume
        idle();
        assertEquals(Boolean.TRUE, AppState.menuItemAltFlags[0]);

        // Deleting row 1 leaves one stored timer and one row.
        row(1).deleteIcon.performClick();
        idle();
        assertEquals(1, AppState.savedTimerCount);
        assertEquals(1, tab.adapter.getItemCount());

        // After a restart the tab lists the stored timer.
        main.finish();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTimerTab(again);
        assertEquals("Tea", row(0).nameText.getText().toString());
    }

    @Test
    public void theStartButtonShowsWithThePickersAndWithTheNumpadKeys() {
        AppStart.begin();
        TimerFragment tab = openTimerTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        // selectorFab switches between the pickers and the numpad.
        TimerFragment.selectorFab.performClick(); // to the numpad
        assertTrue(TimerFragment.numpad5Button.isShown());
        assertTrue(TimerFragment.numpadStartButton.isShown());
        TimerFragment.selectorFab.performClick(); // back to the pickers, the default
        // The start button stays visible after switching back to the pickers.
        assertTrue(TimerFragment.numpadStartButton.isShown());
        addTimer(0, 3, 20);
        assertEquals(1, tab.adapter.getItemCount());
        assertEquals(3, AppState.menuItemAltTotals[0]);
        assertEquals(20, AppState.menuItemAltRanks[0]);
    }

    /**
     * Simulates a drag: a DOWN at the middle of the source row, a long click to start the drag,
     * five MOVEs 20 ms apart with a layout frame before each, and an UP 4 px past the target's
     * offset. For rows 100 px tall with tops 0 and 100, y is 50 and toY is 154, so the moves go to
     * 70.8, 91.6, 112.4, 133.2 and 154.
     */
    private static void drag(AlarmAdapterHelper.AlarmViewHolder from, AlarmAdapterHelper.AlarmViewHolder to) {
        RecyclerView list = TimerFragment.timerList;
        float x = from.itemView.getWidth() / 2f;
        float y = from.itemView.getTop() + from.itemView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // All events share downTime t; the last argument is metaState 0.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        from.itemView.performLongClick();
        float toY = y + to.itemView.getTop() - from.itemView.getTop() + 4;
        for (int i = 1; i <= 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays out
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + (toY - y) * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, toY, 0));
        idle();
    }

    @Test
    public void aTimerReachingZeroRingsStopEndsItAndPlusOneMinuteExtendsIt() throws Exception {
        Application app = AppStart.begin();
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.flamingo);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, tone), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openTimerTab(main);
        addTimer(0, 0, 1);
        // The add button is pressed before the second one-second timer is entered.
        TimerFragment.timerFab.performClick();
        addTimer(0, 0, 1);
        row(0).playIcon.performClick();
        row(1).playIcon.performClick();
        // Both clicks are handled before the looper runs.
        idle();
        MainTimerService service = Robolectric.buildService(MainTimerService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        // The service runs in the foreground with notification id 1; the ring notification uses id
        // 1004.
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());

        // Both reach zero; each rings on its own fire screen with the default timer tone.
        Thread.sleep(1000); // the timers count on the wall clock (Calendar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TimerFireActivity second = nextFireScreen(app); // the latest start first
        TimerFireActivity first = nextFireScreen(app);
        // timerPass carries the index of the timer each screen rings for.
        assertEquals(0, first.timerPass);
        assertEquals(1, second.timerPass);
        assertEquals(AppState.menuItemAltNamesList[1], second.timerNameText.getText().toString());
        assertEquals(DataSource.toDataSource(app, tone), shadowOf(second.mediaPlayer).getDataSource());
        assertTrue(second.mediaPlayer.isPlaying());

        // "+1 min" runs the second timer again for the extend time (1 minute by default).
        second.findViewById(R.id.buttonExtend).performClick();
        // menuItemAltStamps holds the due time in epoch milliseconds; after "+1 min" it is 55 to
        // 60 s away, with up to 5 s allowed for test slowness.
        long due = AppState.menuItemAltStamps[1] - System.currentTimeMillis();
        assertTrue("due in " + due, due > 55_000 && due <= 60_000);
        assertEquals(Boolean.TRUE, AppState.menuItemAltFlags[1]);
        assertTrue(second.isFinishing());
        // Stopping the second screen leaves the first one's sound ringing.
        assertTrue(first.mediaPlayer.isPlaying());

        first.findViewById(R.id.buttonStop).performClick();
        assertTrue(first.isFinishing());
        // Stop releases the player (state END) and writes IsTimerMusicRunning false.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first.mediaPlayer).getState());
        assertEquals(false, app.getSharedPreferences("TimerMusicStatus", 0).getBoolean("IsTimerMusicRunning", true));

        // A fire screen closed before its stop, as the next one clears the task, ends its own sound.
        ActivityController<TimerFireActivity> cleared = Robolectric.buildActivity(TimerFireActivity.class, first.getIntent()).setup();
        MediaPlayer clearedSound = cleared.get().mediaPlayer;
        assertTrue(clearedSound.isPlaying());
        // Tearing the screen down through pause, stop and destroy alone ends its player.
        cleared.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(clearedSound).getState());
    }

    @Test
    public void awayFromTheAppItRingsInANotificationWhoseStopEndsIt() throws Exception {
        Application app = ringTimerAway(1, null);
        // Id 1004 is the ring notification posted while the app is in the background.
        Notification ring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1004);
        assertNotNull("no ring notification", ring);
        assertTrue(MainTimerService.mediaPlayer.isPlaying());
        // actions[0] is Stop and actions[1] is "+ 1 minute".
        assertEquals(app.getString(R.string.strStopCapitals), ring.actions[0].title.toString());
        assertEquals("+ 1 " + app.getString(R.string.minute_singular_lower), ring.actions[1].title.toString());

        // Sending the Stop PendingIntent removes the notification and releases the service's
        // player.
        ring.actions[0].actionIntent.send();
        idle();
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1004));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(MainTimerService.mediaPlayer).getState());
    }

    @Test
    public void aChosenTimerSongWhoseLengthCantBeReadRingsTheBundledToneInstead() throws Exception {
        Application app = AppStart.begin();
        // The players refuse calls in the wrong state, as a device's do.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // The timer sound: a song (sound type 2) whose file opens but carries no length.
        app.getSharedPreferences("TimerPrefs", 0).edit().putInt("SoundTypeTimer", 2)
                .putString("MediaTimer", "content://media/external/audio/media/7").apply();
        // With emulated state checks, the unreadable song is replaced by the bundled tone without
        // an invalid call.
        ringTimerAway(1, null);
        assertTrue(MainTimerService.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.flamingo)),
                shadowOf(MainTimerService.mediaPlayer).getDataSource());
    }

    @Test
    public void aZeroLengthTimerWithAnEmptyNameRingsAtOnceUnderItsTime() throws Exception {
        // Zero seconds means no sleep, and "" (unlike null) still goes through the rename dialog.
        Application app = ringTimerAway(0, "");
        Notification ring = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1004);
        assertNotNull("no ring notification", ring);
        // The notification text shows the timer's time, 00:00:00, under the empty name.
        assertEquals("00:00:00", ring.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    /**
     * Adds a timer of the given seconds (renamed when a name is given), starts it, leaves the app
     * and lets it reach zero.
     */
    static Application ringTimerAway(int seconds, String name) throws InterruptedException {
        Application app = AppStart.begin();
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.flamingo);
        // The player reports 2000 ms and the bundled tone gets a readable 2000 ms length, which
        // keeps it the one that plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, tone), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        openTimerTab(main.get());
        addTimer(0, 0, seconds);
        // Only null skips the rename; an empty string is typed in as the name.
        if (name != null) {
            row(0).nameTextClick.performClick();
            AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
            editText(rename.getWindow().getDecorView()).setText(name);
            rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        row(0).playIcon.performClick();
        idle();
        // The recorded service start is run by hand, as Robolectric does not start services
        // itself.
        Robolectric.buildService(MainTimerService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // Pausing and stopping the home activity puts the app in the background, so the ring goes
        // to the notification instead of a fire screen.
        main.pause().stop();
        // The multiplication by 1000L is done in long; 0 seconds sleeps not at all.
        Thread.sleep(seconds * 1000L); // the timers count on the wall clock (Calendar)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return app;
    }

    /**
     * Takes intents from the recorded started activities and builds the first TimerFireActivity
     * found; intents skipped on the way are consumed. The ring test relies on getting the latest
     * start first.
     */
    static TimerFireActivity nextFireScreen(Application app) {
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(TimerFireActivity.class.getName())) {
                return Robolectric.buildActivity(TimerFireActivity.class, next).setup().get();
            }
        }
        throw new AssertionError("no fire screen");
    }

    static TimerFragment openTimerTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
        // Running the looper lets the tab switch attach the fragment before it is looked up.
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TimerFragment) {
                return (TimerFragment) f;
            }
        }
        throw new AssertionError("no timer tab");
    }

    /**
     * Fills all three pickers and presses the start button, which, as the test above shows, is
     * also visible with the pickers.
     */
    static void addTimer(int h, int m, int s) {
        TimerFragment.hourPicker.setValue(h);
        TimerFragment.minutePicker.setValue(m);
        TimerFragment.secondPicker.setValue(s);
        TimerFragment.numpadStartButton.performClick();
        idle();
    }

    static AlarmAdapterHelper.AlarmViewHolder row(int position) {
        RecyclerView list = TimerFragment.timerList;
        // Running one 20 ms frame lays out the list, so the view holder exists before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays out
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder means the row isn't laid out; the assertion fails with its position.
        assertNotNull("no row " + position, holder);
        return (AlarmAdapterHelper.AlarmViewHolder) holder;
    }

    /**
     * Depth-first search that returns the first EditText in the view tree, or null if there is
     * none.
     */
    static EditText editText(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }

    static void idle() {
        // idle runs every task already due on the main looper without moving the clock; idleFor is
        // used where time must pass.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
