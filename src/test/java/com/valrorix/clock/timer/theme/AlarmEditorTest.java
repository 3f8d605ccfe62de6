/*
 * Robolectric tests of the alarm editor, ActivitySubAlarm, reached from the + button on
 * MainActivity's Alarm tab. The static helpers at the end carry each test in order. openNewAlarm
 * selects the tab and presses +. openEditor builds the editor from the started intent after
 * pausing and stopping the home. save presses the editor's save button, then restarts and resumes
 * that home. Results are read from the static AppState arrays, the AlarmPrefs preferences, the
 * posted notice and the alarms booked with the AlarmManager shadow. tearDown clears the static
 * exact-alarm flag and AppState.isBold, which would otherwise carry over to the next test.
 */
package com.valrorix.clock.timer.theme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import app.clock.ui.AlarmListFragment;
import app.clock.ui.AppState;
import app.clock.ui.PremiumDialogFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm editor, from the Alarm tab's + button, and its background option. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorTest {
    private Application app;

    @Before
    public void setUp() {
        app = AppStart.begin();
        // The user allowed exact alarms when the first run asked.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    @After
    public void tearDown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        AppState.isBold = false;
    }

    @Test
    public void addsTwoAlarmsThatAreSavedScheduledAndReloaded() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // The two new alarms take the next two slots. With 3 alarms already saved, gym is slot 3
        // and evening is slot 4, and savedAlarmCount must end at 5.
        int gym = AppState.savedAlarmCount, evening = gym + 1;

        ActivitySubAlarm editor = openNewAlarm(home);
        setTime(editor, 7, 30);
        // Repeat is turned on first, then the five labels Monday to Friday are tapped; the summary
        // must show them as the strWeekdays text.
        editor.repeatCheckBox.performClick();
        for (int day : new int[]{R.id.textDayMon, R.id.textDayTue, R.id.textDayWed, R.id.textDayThu, R.id.textDayFri}) {
            editor.findViewById(day).performClick();
        }
        editor.findViewById(R.id.rowLabel).performClick();
        // The label row opens an AlertDialog whose EditText is found by a depth-first search of
        // its window.
        AlertDialog labelDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        findEditText(labelDialog.getWindow().getDecorView()).setText("Gym");
        labelDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(editor.getString(R.string.strWeekdays), ((TextView) editor.findViewById(R.id.textRepeatSummary)).getText().toString());
        save(editor, home);
        // A finishing editor after save shows the alarm was accepted. The second alarm keeps the
        // defaults apart from its 21:05 time.
        assertTrue(editor.isFinishing());
        ActivitySubAlarm second = openNewAlarm(home);
        setTime(second, 21, 5);
        save(second, home);

        assertEquals(evening + 1, AppState.savedAlarmCount);
        assertEquals("Gym", AppState.alarmNames[gym]);
        // Monday and Friday are checked as the ends of the chosen range, and Saturday as a day
        // left out.
        assertTrue(AppState.alarmRepeatMonFlags[gym] && AppState.alarmRepeatFriFlags[gym] && !AppState.alarmRepeatSatFlags[gym]);
        assertTrue(AppState.alarmEnabled[gym] && AppState.alarmEnabled[evening]);
        // Both times must be among the MyAlarmReceiver alarms, formatted HH:mm in the default time
        // zone.
        assertTrue(bookedTimes(app).containsAll(Arrays.asList("07:30", "21:05")));

        // The app is closed and its process ends: the alarms come back from AlarmPrefs.
        home.pause().stop().destroy();
        // Clearing the count, names and hours in AppState empties the state a new process would
        // lack. The new MainActivity must then refill it from AlarmPrefs, so the same slots read
        // back the same name and hours.
        AppState.savedAlarmCount = 0;
        Arrays.fill(AppState.alarmNames, null);
        Arrays.fill(AppState.alarmTimeHours, 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(evening + 1, AppState.savedAlarmCount);
        assertEquals("Gym", AppState.alarmNames[gym]);
        assertEquals(7, AppState.alarmTimeHours[gym]);
        assertEquals(21, AppState.alarmTimeHours[evening]);
    }

    @Test
    public void alarmWithAnEmptyLabelIsAnnouncedWithoutOneAndBackedUp() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivitySubAlarm editor = openNewAlarm(home);
        // A new alarm starts with the enterAlarmName text as its label value.
        assertEquals(editor.getString(R.string.enterAlarmName),
                ((TextView) editor.findViewById(R.id.textLabelValue)).getText().toString());
        save(editor, home);

        // Notice 0 is the one posted by saving. Its text must not contain the word null, which a
        // missing label turned into a string would give.
        Notification set = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(app.getString(R.string.alarmIsSet), set.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertFalse(set.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("null"));

        // With automatic backup on, closing the app writes the unnamed alarm into backup.txt.
        AppState.isBold = true;
        home.pause().stop().destroy();
        // backup.txt in the app's files directory must be non-empty right after destroy, so the
        // write happens during the home's teardown.
        assertTrue(new File(app.getFilesDir(), "backup.txt").length() > 0);
    }

    @Test
    public void eighthAlarmOfAFreeUserOffersPremiumInstead() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // Saves default alarms until seven are stored, whatever count earlier state left.
        while (AppState.savedAlarmCount < 7) {
            save(openNewAlarm(home), home);
        }
        // Each call removes one started intent, so the queue is empty before + is pressed, and the
        // null check below can see only what + started.
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // the home screen's own start requests
        }
        AlarmListFragment.addAlarmButton.performClick();
        idle();
        // With seven alarms, + shows a PremiumDialogFragment under the tag dialog and starts no
        // editor.
        assertTrue(home.get().getFragmentManager().findFragmentByTag("dialog") instanceof PremiumDialogFragment);
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void saveWithoutExactAlarmPermissionOnlyAsksForIt() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        int count = AppState.savedAlarmCount;
        ActivitySubAlarm editor = openNewAlarm(home);
        // The permission is withdrawn after the editor opens, so only the save step meets it. Save
        // must start the schedule-exact-alarm settings screen, add no alarm and leave the editor
        // open.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        editor.findViewById(R.id.buttonSave).performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, AppStart.nextStarted(editor).getAction());
        assertEquals(count, AppState.savedAlarmCount);
        assertFalse(editor.isFinishing());
    }

    @Test
    public void typedTimeWithAnEmptyMinuteIsRefusedAndAFullOneIsTaken() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ActivitySubAlarm editor = openNewAlarm(home);
        editor.findViewById(R.id.imageKeyboard).performClick();
        AlertDialog typed = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText hours = typed.findViewById(R.id.editHour);
        EditText minutes = typed.findViewById(R.id.editMinute);
        // Hour 9 with an empty minute keeps the dialog showing after OK. A minute of 45 then
        // closes it and sets the editor's minutePicker to 45.
        hours.setText("9");
        minutes.setText("");
        typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(typed.isShowing());
        minutes.setText("45");
        typed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(typed.isShowing());
        assertEquals(45, editor.minutePicker.getValue());
        // The sleep goal row types its time in the same dialog and refuses an empty minute too.
        editor.findViewById(R.id.layoutSleepGoal1).performClick();
        AlertDialog goal = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) goal.findViewById(R.id.editMinute)).setText("");
        goal.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(goal.isShowing());
    }

    /** The editor's background row opens the picker; the applied background is the alarm's. */
    @Test
    public void backgroundPickedFromTheEditorIsSavedWithTheAlarm() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        int slot = AppState.savedAlarmCount;
        ActivitySubAlarm editor = openNewAlarm(home);
        // The background row starts ActivityBackgroundSelect for a result, and that same intent is
        // used to build the picker.
        editor.findViewById(R.id.rowBackground).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ActivityBackgroundSelect.class.getName(), request.intent.getComponent().getClassName());
        ActivityBackgroundSelect picker = Robolectric.buildActivity(ActivityBackgroundSelect.class, request.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.rvBackgrounds);
        // Measuring and laying out the list at 720 × 400 makes it bind view holders; without them
        // position 3 would have no view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 400);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        picker.findViewById(R.id.buttonSelect).performClick();
        assertTrue(picker.isFinishing());
        // The result is handed back to the editor before save. AppState.firingIds and the slot's
        // AlarmBackground_ key in AlarmPrefs must then both hold 3, the position tapped.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        save(editor, home);
        assertEquals(3, AppState.firingIds[slot]);
        assertEquals(3, app.getSharedPreferences("AlarmPrefs", 0).getInt("AlarmBackground_" + slot, 0));
    }

    /** The times of day of the alarms booked to MyAlarmReceiver. */
    static List<String> bookedTimes(Context context) {
        // Collects the trigger time, as HH:mm, of each scheduled alarm whose PendingIntent targets
        // MyAlarmReceiver. Other alarms are skipped, and an empty list means none is booked.
        List<String> times = new ArrayList<>();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            Intent fired = shadowOf(alarm.operation).getSavedIntent();
            if (fired.getComponent() != null && fired.getComponent().getClassName().equals(MyAlarmReceiver.class.getName())) {
                times.add(new SimpleDateFormat("HH:mm").format(new Date(alarm.getTriggerAtMs())));
            }
        }
        return times;
    }

    /** The Alarm tab's + button, then the editor it starts over the home screen. */
    static ActivitySubAlarm openNewAlarm(ActivityController<MainActivity> home) {
        ((TabLayout) home.get().findViewById(R.id.tabs)).getTabAt(1).select();
        // Tab 1 is the Alarm tab; idling lets its fragment attach before the static addAlarmButton
        // is clicked.
        idle();
        AlarmListFragment.addAlarmButton.performClick();
        idle();
        return openEditor(home);
    }

    /** The editor the home screen just started; the home screen goes to the background. */
    static ActivitySubAlarm openEditor(ActivityController<MainActivity> home) {
        // The intent that + started must name ActivitySubAlarm. The home is paused and stopped
        // before the editor is built, matching one screen covering another.
        Intent intent = AppStart.nextStarted(home.get());
        assertEquals(ActivitySubAlarm.class.getName(), intent.getComponent().getClassName());
        home.pause().stop();
        return Robolectric.buildActivity(ActivitySubAlarm.class, intent).setup().get();
    }

    /** The editor's save button, then back on the home screen. */
    static void save(ActivitySubAlarm editor, ActivityController<MainActivity> home) {
        editor.findViewById(R.id.buttonSave).performClick();
        idle();
        // Restart and resume bring back the home that openEditor stopped, so this must follow
        // openEditor on the same controller.
        home.restart().resume();
        idle();
    }

    /** Turns the visible pickers to hour (0-23) and minute. */
    static void setTime(ActivitySubAlarm editor, int hour, int minute) {
        // The dark theme has its own set of pickers, chosen by the flag of the selected theme.
        boolean dark = AppState.darkThemeFlags[AppState.selectedTheme];
        NumberPicker hours = dark ? editor.darkHourPicker : editor.hourPicker;
        NumberPicker amPm = dark ? editor.darkAmPmPicker : editor.amPmPicker;
        // A visible AM/PM picker means 12-hour mode. In that mode 21 becomes 9 with PM (1), 0
        // becomes 12 with AM (0), and 12 stays 12 with PM. The AM/PM value is also set in 24-hour
        // mode, where the picker is hidden.
        boolean twelve = amPm.getVisibility() == View.VISIBLE;
        hours.setValue(twelve ? (hour % 12 == 0 ? 12 : hour % 12) : hour);
        amPm.setValue(hour >= 12 ? 1 : 0);
        (dark ? editor.darkMinutePicker : editor.minutePicker).setValue(minute);
    }

    /**
     * A depth-first search that returns the first EditText in child order, or null when the tree
     * has none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void idle() {
        // Runs every task queued on the main looper now, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
