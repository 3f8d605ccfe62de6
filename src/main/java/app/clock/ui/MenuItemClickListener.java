/*
 * Menu action for one alarm row. It clears the row's snoozed flag, sets alarmDayTypes to 1 when no
 * weekday repeat flag is set, then recomputes, reschedules, saves and redraws.
 */
package app.clock.ui;

import android.view.MenuItem;

public class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final AlarmAdapter.AlarmViewHolder holder;

    public MenuItemClickListener(AlarmAdapter.AlarmViewHolder viewHolder) {
        holder = viewHolder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // getAdapterPosition is negative when the holder is no longer bound; clamping to 0 keeps
        // the array reads in range and acts on the first alarm.
        int i = holder.getAdapterPosition();
        if (i < 0) {
            i = 0;
        }
        // If any listed flag is set, only pendingFlags is cleared. Otherwise alarmDayTypes[i] is also
        // set to 1.
        if (AppState.alarmRepeatMonFlags[i] || AppState.alarmRepeatTueFlags[i] || AppState.alarmRepeatWedFlags[i] || AppState.alarmRepeatThuFlags[i] || AppState.alarmRepeatFriFlags[i] || AppState.alarmRepeatSatFlags[i] || AppState.alarmRepeatSunFlags[i]) {
            AppState.alarmSnoozedFlags[i] = false;
        } else {
            AppState.alarmDayTypes[i] = 1;
            AppState.alarmSnoozedFlags[i] = false;
        }
        // The flags are updated before the next date is computed, and both come before scheduling
        // and saving, so all three see the same state.
        AppState.bumpState(i);
        AlarmScheduler.updateNextDate(i);
        AlarmScheduler.scheduleAlarms(holder.rowLayout.getContext());
        SettingsStore.saveAlarms(holder.rowLayout.getContext());
        holder.adapter.notifyDataSetChanged();
        return true;
    }
}
