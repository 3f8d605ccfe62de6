/*
 * Drives MainActivity's Stopwatch tab (tab 3) under Robolectric, clicking its buttons and sending
 * volume-down presses. Real Thread.sleep calls let the stopwatch's measured time advance, while
 * idle() moves the main looper 20 ms so posted UI updates appear. Lap rows and the display are
 * read as hh:mm:ss:cc text and turned into centiseconds by centis(), which lets the test check
 * totals, splits and the shared summary.
 */
package app.clock.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Stopwatch tab: start, laps (button and volume key), pause, share, reset, "running" notice. */
@RunWith(RobolectricTestRunner.class)
public class StopwatchTest {
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void openStopwatchTab() {
        AppStart.begin();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        tab(3);
    }

    @After
    public void closeApp() {
        home.pause().stop().destroy();
    }

    @Test
    public void lapsByButtonAndVolumeKeyArePausedSharedAndReset() throws Exception {
        click(R.id.buttonChronStart);
        NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notice 2 exists while the stopwatch runs and is gone once it is paused.
        assertNotNull(shadowOf(notices).getNotification(2));

        Thread.sleep(300);
        // Laps come 300 ms apart (button, volume key, button), so every split should be at least
        // 30 centiseconds.
        click(R.id.buttonChronRight);
        Thread.sleep(300);
        volumeKey();
        Thread.sleep(300);
        click(R.id.buttonChronRight);
        // Another 100 ms passes before pausing, so the paused display is at least 10 centiseconds
        // past the last lap.
        Thread.sleep(100);
        idle();
        click(R.id.buttonChronLeft);
        assertEquals(main.getString(R.string.resume), text(R.id.buttonChronLeft));
        assertNull(shadowOf(notices).getNotification(2));

        // Each row: its total, and its split = this total minus the one before (centiseconds).
        RecyclerView laps = main.findViewById(R.id.RecyclerChronList);
        assertEquals(3, laps.getAdapter().getItemCount());
        // Built in the share format: index, a colon and two spaces, total, three spaces, split,
        // with one row per lap.
        StringBuilder expected = new StringBuilder(main.getString(R.string.lap_times) + ":\n");
        int before = 0;
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder row = laps.findViewHolderForAdapterPosition(i);
            String total = ((TextView) row.itemView.findViewById(R.id.tvTourTime)).getText().toString();
            String split = ((TextView) row.itemView.findViewById(R.id.tvTotalTourTime)).getText().toString();
            assertEquals(String.valueOf(i + 1), ((TextView) row.itemView.findViewById(R.id.tvTourIndex)).getText().toString());
            assertTrue(total, centis(total) >= before + 30);
            // Example: totals 00:00:00:31 and then 00:00:01:02 are 31 and 102 centiseconds, so the
            // second split must read 71.
            assertEquals(centis(total) - before, centis(split));
            before = centis(total);
            expected.append(i + 1).append(":  ").append(total).append("   ").append(split).append("\n");
        }
        String shown = text(R.id.tvChronHour) + ":" + text(R.id.tvChronMinute) + ":"
                + text(R.id.tvChronSecond) + ":" + text(R.id.tvChronCentiSecond);
        assertTrue(shown, centis(shown) >= before + 10);

        click(R.id.fabChron);
        // Sharing goes through a chooser; the SEND intent inside it carries the lap list, then ">>
        // " and the paused time.
        Intent chooser = AppStart.nextStarted(main);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(expected + ">> " + shown + "\n"));

        // While paused, the right button resets: no laps, seconds back to 00, and Start shown
        // again.
        click(R.id.buttonChronRight);
        assertEquals(0, laps.getAdapter().getItemCount());
        assertEquals("00", text(R.id.tvChronSecond));
        assertEquals(View.VISIBLE, main.findViewById(R.id.buttonChronStart).getVisibility());
    }

    @Test
    public void volumeKeyTakesOneLapAfterReturningToTheTabAndNoneWhilePaused() throws Exception {
        click(R.id.buttonChronStart);
        // After leaving and returning to the tab, each key press must still give exactly one lap.
        tab(0);
        tab(3);
        Thread.sleep(100);
        volumeKey();
        RecyclerView laps = main.findViewById(R.id.RecyclerChronList);
        assertEquals(1, laps.getAdapter().getItemCount());

        click(R.id.buttonChronLeft);
        // While paused, the key adds no lap.
        volumeKey();
        assertEquals(1, laps.getAdapter().getItemCount());
        // Resets so the test ends with the stopwatch cleared.
        click(R.id.buttonChronRight);
    }

    private void tab(int position) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(position).select();
        idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private void volumeKey() {
        // Down and up are both sent, like a real press, before the looper runs.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        idle();
    }

    private void idle() {
        // Advances the main looper's clock by 20 ms, running the tasks due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** "hh:mm:ss:cc" in centiseconds. */
    private static int centis(String time) {
        String[] f = time.split(":");
        // Example: "00:01:02:34" gives ((0 × 60 + 1) × 60 + 2) × 100 + 34 = 6234.
        return ((Integer.parseInt(f[0]) * 60 + Integer.parseInt(f[1])) * 60 + Integer.parseInt(f[2])) * 100
                + Integer.parseInt(f[3]);
    }
}
