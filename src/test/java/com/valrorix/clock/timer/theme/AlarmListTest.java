/*
 * Covers the Alarm tab's list. Alarms are added through AlarmEditorTest's helpers, the list is
 * rebuilt for a layout by setting AppState.spinnerPosition and pausing then resuming the home
 * screen, and rows are reached by laying out AlarmListFragment.recyclerList and taking view
 * holders by position. Each row action is checked against AppState, the AlarmPrefs preferences and
 * the bookings to MyAlarmReceiver. Row positions equal alarm slots, so the slot indexes taken
 * before adding also serve as row positions.
 */
package com.valrorix.clock.timer.theme;

import android.Manifest;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import app.clock.ui.AlarmAdapter;
import app.clock.ui.AlarmAdapterGrid;
import app.clock.ui.AlarmAdapterList;
import app.clock.ui.AlarmListFragment;
import app.clock.ui.AppState;

import static com.valrorix.clock.timer.theme.AlarmEditorTest.bookedTimes;
import static com.valrorix.clock.timer.theme.AlarmEditorTest.idle;
import static com.valrorix.clock.timer.theme.AlarmEditorTest.openEditor;
import static com.valrorix.clock.timer.theme.AlarmEditorTest.openNewAlarm;
import static com.valrorix.clock.timer.theme.AlarmEditorTest.save;
import static com.valrorix.clock.timer.theme.AlarmEditorTest.setTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Alarm tab lists the alarms in each layout; toggle, edit, delete with undo. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListTest {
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
    public void listsTogglesEditsAndDeletesWithUndo() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        int morning = AppState.savedAlarmCount, evening = morning + 1;
        addAlarm(home, 7, 30);
        addAlarm(home, 21, 5);

        // Default (0), grid (2) and list (1) layouts all show both new alarms.
        Class<?>[] adapters = {AlarmAdapter.class, AlarmAdapterList.class, AlarmAdapterGrid.class};
        // adapters is indexed by the layout value, so 0 expects AlarmAdapter, 1 AlarmAdapterList
        // and 2 AlarmAdapterGrid, whatever order they are visited in.
        for (int layout : new int[]{0, 2, 1}) {
            AppState.spinnerPosition = layout;
            // Pausing and resuming is what makes the fragment apply the new spinnerPosition, as
            // the adapter class check below shows.
            home.pause().resume();
            idle();
            assertEquals(adapters[layout], AlarmListFragment.recyclerList.getAdapter().getClass());
            List<String> times = rowTimes();
            // One row per saved alarm: three existing alarms plus the two new ones give five rows,
            // with the new ones at positions 3 and 4.
            assertEquals(evening + 1, times.size());
            // Only the minutes are matched, so the check holds for either a 12-hour or a 24-hour
            // display.
            assertTrue(times.get(morning), times.get(morning).contains(":30"));
            assertTrue(times.get(evening), times.get(evening).contains(":05"));
        }

        // Toggle the evening alarm off: no longer booked, and stored off.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        row(evening).findViewById(R.id.checkBox).performClick();
        idle();
        assertFalse(AppState.alarmEnabled[evening]);
        assertFalse(bookedTimes(app).contains("21:05"));
        // The read default is true, so the check fails both when the stored flag is still on and
        // when no flag was written.
        assertFalse(app.getSharedPreferences("AlarmPrefs", 0).getBoolean("AlarmActive_" + evening, true));

        // Edit the first alarm from its row.
        row(morning).findViewById(R.id.rvCustom).performClick();
        ActivitySubAlarm editor = openEditor(home);
        // contains "7:30" matches both 07:30 and a 12-hour 7:30.
        assertTrue(((TextView) editor.findViewById(R.id.textAlarmTime)).getText().toString().contains("7:30"));
        setTime(editor, 8, 15);
        save(editor, home);
        // Editing reuses the slot, so the count is unchanged and the hour in that slot becomes 8.
        assertEquals(evening + 1, AppState.savedAlarmCount);
        assertEquals(8, AppState.alarmTimeHours[morning]);
        assertTrue(bookedTimes(app).contains("08:15"));

        // Delete it from the row menu, then undo.
        row(morning).findViewById(R.id.settingsIcon).performClick();
        // The shadow hands over the popup's listener, which is called directly with the menu's
        // delete item.
        ShadowPopupMenu popup = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menuDelete));
        idle();
        // Deleting drops the count by one and removes the 08:15 booking; the undo below must bring
        // back the slot, its hour and the booking.
        assertEquals(evening, AppState.savedAlarmCount);
        assertFalse(bookedTimes(app).contains("08:15"));
        // The undo is the Snackbar's action button, found by the Material library's id.
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertEquals(evening + 1, AppState.savedAlarmCount);
        assertEquals(8, AppState.alarmTimeHours[morning]);
        assertTrue(bookedTimes(app).contains("08:15"));
    }

    @Test
    public void gridRowMenuSkipAndDeleteAreStoredAndTheSkippedAlarmStaysSilent() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        int slot = AlarmRingTest.setAlarm(app, AlarmRingTest.inTwoHours(), true);
        // Layout 2 is the grid, so the menu actions run through the grid's rows.
        AppState.spinnerPosition = 2;
        home.pause().resume();
        idle();
        menu(slot, R.id.menuSkipNext);
        assertTrue(app.getSharedPreferences("AlarmPrefs", 0).getBoolean("AlarmSkipNext_" + slot, false));
        // With skip next stored, firing the booking starts no activity and posts nothing under id
        // 1003.
        AlarmRingTest.fireBroadcast(app, AlarmRingTest.alarmBooking(app));
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals(null, AlarmRingTest.notification(app, 1003));

        menu(slot, R.id.menuDelete);
        // After the delete, the stored count equals the deleted slot: an alarm in slot 4 leaves an
        // AlarmCount of 4.
        assertEquals(slot, app.getSharedPreferences("AlarmPrefs", 0).getInt("AlarmCount", -1));
    }

    @Test
    public void deleteTappedTwiceRemovesOnlyThatAlarm() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        int morning = AppState.savedAlarmCount, evening = morning + 1;
        addAlarm(home, 7, 30);
        addAlarm(home, 21, 5);
        AppState.spinnerPosition = 0;
        home.pause().resume();
        idle();
        // The second tap lands while the row is still animating out.
        View delete = row(evening).findViewById(R.id.deleteIcon);
        // Both clicks go to the same view, so the second lands on the row being removed; only one
        // alarm may go, and the morning slot's hour and booking must stay.
        delete.performClick();
        delete.performClick();
        idle();
        assertEquals(evening, AppState.savedAlarmCount);
        assertEquals(7, AppState.alarmTimeHours[morning]);
        assertTrue(bookedTimes(app).contains("07:30"));
    }

    private static void menu(int position, int itemId) {
        // Opens the row's popup through its settings icon, calls the chosen item's listener and
        // runs what it posted.
        row(position).findViewById(R.id.settingsIcon).performClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId));
        idle();
    }

    static void addAlarm(ActivityController<MainActivity> home, int hour, int minute) {
        // Adds one alarm at a 24-hour time through the + button, the editor and Save, leaving the
        // home screen restarted.
        ActivitySubAlarm editor = openNewAlarm(home);
        setTime(editor, hour, minute);
        save(editor, home);
    }

    /** Row views of the Alarm tab's list, laid out tall enough for every row. */
    static View row(int position) {
        RecyclerView list = AlarmListFragment.recyclerList;
        // A 4000-pixel-tall layout binds every row these tests create; in a shorter list later
        // positions would have no view holder and itemView would throw. Each call measures again,
        // so the rows match the current adapter.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The time shown on each row, in order. */
    static List<String> rowTimes() {
        List<String> times = new ArrayList<>();
        // The count comes from the adapter, so a missing or extra row shows up as a size mismatch
        // against savedAlarmCount.
        for (int i = 0; i < AlarmListFragment.recyclerList.getAdapter().getItemCount(); i++) {
            times.add(((TextView) row(i).findViewById(R.id.listText)).getText().toString());
        }
        return times;
    }
}
