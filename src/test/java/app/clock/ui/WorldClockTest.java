package app.clock.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.ActivityGlobalZones;
import com.valrorix.clock.timer.theme.AppStart;
import com.valrorix.clock.timer.theme.MainActivity;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.TimeZonesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Clock tab: local time, the user's cities and their offsets; adding (two pickers), removing, reordering. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1500dp") // a tall screen, so the dragged rows are both on it
public class WorldClockTest {
    /**
     * Saved before setup changes the default, and restored in close() so other tests see the real
     * zone.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private StandInServer server;
    private ActivityController<MainActivity> home;
    private MainActivity main;

    @Before
    public void openClockTab() throws Exception {
        // With UTC as the default, both the app and the expected values measure offsets from UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        server = StandInServer.start().useForApp();
        AppStart.begin();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        idle();
        // The start's own prompts (permissions, splash) are not this job's.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
    }

    @After
    public void close() {
        home.pause().stop().destroy();
        server.stop();
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void citiesAreAddedByBothPickersShownWithTheirOffsetsRemovedAndReordered() {
        assertEquals(now("UTC"), shown(main.findViewById(R.id.tvTime), main.findViewById(R.id.tvMainAMPM)));
        // The first run's cities.
        assertEquals(Arrays.asList("London", "New York", "Sydney"), cities());
        checkTimesAndOffsets("Europe/London", "America/New_York", "Australia/Sydney");
        // Removing index 2 before index 0 keeps the indexes valid; deleting London first would
        // move Sydney to index 1.
        remove(2);
        remove(0);
        assertEquals(Arrays.asList("New York"), cities());

        // Picker 1: the 148 cities, searched.
        TimeZonesActivity picker = openPicker();
        assertEquals(148, picker.adapter.getItemCount());
        // false filters without submitting; only Tokyo is expected to remain.
        picker.searchView.setQuery("toky", false);
        waitFor(() -> picker.adapter.getItemCount() == 1);
        row(picker.recyclerView, 0).performClick();
        assertTrue(picker.isFinishing());
        // Resumes home, as when the picker closes, before its list is read.
        backHome();

        // Picker 2: the web zone search, from picker 1.
        TimeZonesActivity picker1 = openPicker();
        picker1.findViewById(R.id.buttonAddMoreCities).performClick();
        // The add-more button starts the second picker; its intent is taken from picker1, and the
        // activity is built from it.
        ActivityGlobalZones global = Robolectric.buildActivity(ActivityGlobalZones.class, AppStart.nextStarted(picker1)).setup().get();
        idle();
        // true submits the query, which starts the web search; the adapter is set once results
        // arrive.
        global.searchView.setQuery("Paris", true);
        waitFor(() -> global.adapter != null);
        View paris = row(global.zoneList, 0);
        assertEquals("Paris, Ile-de-France, France", ((TextView) paris.findViewById(R.id.textCityName)).getText().toString());
        paris.performClick();
        // Picking a result closes both pickers, returning straight to home.
        assertTrue(global.isFinishing() && picker1.isFinishing());
        backHome();

        assertEquals(Arrays.asList("New York", "Tokyo", "Paris"), cities());
        checkTimesAndOffsets("America/New_York", "Asia/Tokyo", "Europe/Paris");

        // Dragging the first row onto the second swaps them; the list comes back after a restart.
        RecyclerView list = main.findViewById(R.id.RecyclerClockList);
        ClockFragment clock = (ClockFragment) main.getSupportFragmentManager().getFragments().get(0);
        // onMove is called directly with rows 0 and 1 instead of simulating a drag.
        new app.touch.TouchCallback(clock.timeZoneAdapter).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        idle();
        assertEquals(Arrays.asList("Tokyo", "New York", "Paris"), cities());
        home.pause().stop().destroy();
        // AppState.eventCount is static and survives the destroyed activity, so it is set back to
        // 0 before the rebuilt one.
        AppState.eventCount = 0;
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        idle();
        assertEquals(Arrays.asList("Tokyo", "New York", "Paris"), cities());
        checkTimesAndOffsets("Asia/Tokyo", "America/New_York", "Europe/Paris");
    }

    @Test
    public void aFourthCityForAFreeUserMeetsThePremiumDialog() {
        assertEquals(3, cities().size());
        // With three cities, a free user's tap starts no picker and shows the premium dialog
        // instead.
        main.findViewById(R.id.fabClock).performClick();
        idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        // The dialog is looked up in the framework fragment manager, not the support one, under
        // the tag "dialog".
        PremiumDialogFragment dialog = (PremiumDialogFragment) main.getFragmentManager().findFragmentByTag("dialog");
        assertEquals(main.getString(R.string.timez_zone_max_three), dialog.ampText.getText().toString());
    }

    private TimeZonesActivity openPicker() {
        main.findViewById(R.id.fabClock).performClick();
        Intent intent = AppStart.nextStarted(main);
        // Pausing home matches what happens when the picker covers it.
        home.pause();
        TimeZonesActivity picker = Robolectric.buildActivity(TimeZonesActivity.class, intent).setup().get();
        idle();
        return picker;
    }

    private void backHome() {
        home.resume();
        idle();
    }

    private void remove(int position) {
        row(main.findViewById(R.id.RecyclerClockList), position).findViewById(R.id.deleteIcon).performClick();
        idle();
    }

    private List<String> cities() {
        RecyclerView list = main.findViewById(R.id.RecyclerClockList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(R.id.tvTimeZoneCity)).getText().toString());
        }
        return names;
    }

    /** Each row shows the city's time and how far it is ahead of or behind the device's time. */
    private void checkTimesAndOffsets(String... zones) {
        RecyclerView list = main.findViewById(R.id.RecyclerClockList);
        for (int i = 0; i < zones.length; i++) {
            View row = row(list, i);
            assertEquals(zones[i], now(zones[i]), shown(row.findViewById(R.id.tvClockTimeTitle), row.findViewById(R.id.tvClockTimeAMPM)));
            TextView offset = row.findViewById(R.id.tvTimeZoneBehindAhead);
            String expected = offset(zones[i]);
            assertEquals(zones[i], expected, offset.getVisibility() == View.VISIBLE ? offset.getText().toString() : "");
        }
    }

    private String offset(String zone) {
        long now = System.currentTimeMillis();
        // Device offset minus zone offset. With UTC as the default, New York at -5 h in winter
        // gives +18,000,000 ms, which reads "5 hours behind". Tokyo at +9 h gives a negative
        // value, which reads "9 hours ahead".
        int behindMs = TimeZone.getDefault().getOffset(now) - TimeZone.getTimeZone(zone).getOffset(now);
        // Integer division drops part hours, so a zone 5 h 30 min away expects 5 hours.
        int hours = Math.abs(behindMs / 3600000);
        if (hours == 0) {
            // A zone less than a whole hour away expects no text, meaning the offset view is
            // hidden or empty.
            return "";
        }
        return hours + " " + main.getString(hours == 1 ? R.string.hour_singular_lower : R.string.hours_plural_lower)
                + " " + main.getString(behindMs > 0 ? R.string.behind : R.string.ahead);
    }

    /** The time in the user's chosen form: 12-hour with AM/PM, or 24-hour. */
    private static String now(String zone) {
        // Follows AppState.showAmPm, as shown() does, so both sides use the same form.
        SimpleDateFormat format = new SimpleDateFormat(AppState.showAmPm ? "h:mm a" : "HH:mm");
        format.setTimeZone(TimeZone.getTimeZone(zone));
        return format.format(new Date());
    }

    private static String shown(TextView time, TextView amPm) {
        return time.getText() + (AppState.showAmPm ? " " + amPm.getText() : "");
    }

    /** The row at this position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling and idling lay the row out; an off-screen row has no view holder, which is why
        // @Config asks for a tall screen.
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertFalse("no row " + position, holder == null);
        return holder.itemView;
    }

    /** Waits for work the screens hand to other threads (filtering, the web search). */
    private static void waitFor(BooleanSupplier done) {
        // Up to 100 rounds of idling plus a 50 ms real sleep, about 5 s in all, before the final
        // check.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The method declares no checked exceptions, so an interrupt becomes an unchecked
                // failure.
                throw new IllegalStateException(e);
            }
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    private static void idle() {
        // Advances the main looper 100 ms, running everything due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
