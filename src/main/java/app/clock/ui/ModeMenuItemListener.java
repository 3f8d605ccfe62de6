/*
 * Switches the alarm editing screen between an alarm-time mode and a sleep-goal mode when the
 * matching popup item is chosen. Each branch swaps the two tab icons, sets AlarmSlots.isScrolling,
 * calls setAlarmMode, and shows one set of views while hiding the other. The sleep-goal branch
 * also clears the seven isMenuItemAlt* flags that the alarm-time branch tests.
 */
package app.clock.ui;

import android.media.MediaPlayer;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

/** ModeMenuItemListener – handles the alarm-time and sleep-goal popup menu items,
 *  toggling UI visibility and switching selection modes. */
public class ModeMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final ActivitySubAlarm activity;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Alarm-time mode shows the repeat checkbox and the time display and hides both sleep-goal
        // rows. setAlarmMode receives showAmPm, the same flag that picks the 12-hour
        // format in GlobalZoneAdapter2.
        if (item.getItemId() == R.id.menuAlarmTime) {
            activity.dateTabIcon.setImageResource(R.drawable.ic_date);
            activity.alarmTabIcon.setImageResource(R.drawable.ic_tab_alarm_black);
            AlarmSlots.isScrolling = false;
            activity.setAlarmMode(AlarmSlots.showAmPm);
            activity.repeatCheckBox.setVisibility(View.VISIBLE);
            activity.timeDisplayView.setVisibility(View.VISIBLE);
            activity.sleepGoalRow1.setVisibility(View.GONE);
            activity.sleepGoalRow2.setVisibility(View.GONE);
            // If any of the seven flags is set, the repeat box is checked and the options layout
            // shown again; after a sleep-goal switch all seven are false, so this block stays
            // skipped until something sets one of them.
            if (AlarmSlots.isMenuItemAltSelected || AlarmSlots.isMenuItemAltDirty
                    || AlarmSlots.isMenuItemAltTouched || AlarmSlots.isMenuItemAltArchived
                    || AlarmSlots.isMenuItemAltPinned || AlarmSlots.isMenuItemAltFocused
                    || AlarmSlots.isMenuItemAltExpanded) {
                activity.repeatCheckBox.setChecked(true);
                activity.optionsLayout.setVisibility(View.VISIBLE);
            }
            // Selection mode 2 and the list refresh run after the visibility changes; this branch
            // leaves the flags as they are.
            activity.setSelectionMode(2);
            activity.refreshAlarmList();
        }
        // A separate if rather than else-if: the two ids differ, so at most one branch runs, and
        // an item matching neither still returns true.
        if (item.getItemId() == R.id.menuSleepGoal) {
            ActivitySubAlarm activityRef = activity;
            MediaPlayer mediaPlayer = ActivitySubAlarm.mediaPlayer;
            activity.clearSelections();
            activity.sleepGoalLayout.setVisibility(View.GONE);
            activity.dateTabIcon.setImageResource(R.drawable.ic_tab_clock_black);
            activity.alarmTabIcon.setImageResource(R.drawable.ic_hourglass_empty_black_24dp);
            AlarmSlots.isScrolling = true;
            // Sleep-goal mode passes false to setAlarmMode whatever showAmPm holds, and clears
            // isMenuItemAltLocked.
            AlarmSlots.isMenuItemAltLocked = false;
            activity.setAlarmMode(false);
            activity.sleepGoalRow1.setVisibility(View.VISIBLE);
            activity.sleepGoalRow2.setVisibility(View.VISIBLE);
            activity.optionsLayout.setVisibility(View.GONE);
            activity.repeatCheckBox.setVisibility(View.GONE);
            activity.timeDisplayView.setVisibility(View.GONE);
            // The flags are cleared together with unchecking the box, so the box and the flags
            // agree when the alarm-time branch next tests them.
            AlarmSlots.isMenuItemAltSelected = false;
            AlarmSlots.isMenuItemAltDirty = false;
            AlarmSlots.isMenuItemAltTouched = false;
            AlarmSlots.isMenuItemAltArchived = false;
            AlarmSlots.isMenuItemAltPinned = false;
            AlarmSlots.isMenuItemAltFocused = false;
            AlarmSlots.isMenuItemAltExpanded = false;
            activity.repeatCheckBox.setChecked(false);
        }
        return true;
    }
    public ModeMenuItemListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
