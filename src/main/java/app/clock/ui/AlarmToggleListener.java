/*
 * Toggles an alarm row on or off when it is tapped. The row's adapter position indexes both
 * AlarmAdapter.alarms and every AppState array, so these must stay in the same order. The new
 * state goes to the AlarmPrefs file under keys that end in that index, and then alarms are
 * rescheduled and the list is reloaded.
 */
package app.clock.ui;

import android.content.SharedPreferences;
import android.view.View;

public final class AlarmToggleListener implements View.OnClickListener {

    public final AlarmAdapter.AlarmViewHolder holder;

    @Override
    public final void onClick(View v) {
        int position = holder.getAdapterPosition();
        // A negative position means the holder is not bound, and the row then falls back to index
        // 0.
        if (position < 0) position = 0;
        AlarmItem item = AlarmAdapter.alarms.get(position);
        AppState.alarmEnabled[position] = !AppState.alarmEnabled[position];
        AppState.alarmSkipNextFlags[position] = false;

        // This is tested before item.checked flips, so the highlight flag and delayMs change only
        // when the alarm is being switched on.
        if (!item.checked) {
            AppState.isMenuHighlighted = true;
            AppState.delayMs = position;
        }
        item.checked = !item.checked;
        AppState.alarmSnoozedFlags[position] = false;
        AppState.bumpState(position);
        AlarmScheduler.updateNextDate(position);
        item.dayType = AppState.alarmDayTypes[position];

        SharedPreferences.Editor editor = holder.adapter.context.getSharedPreferences("AlarmPrefs", 0).edit();
        editor.putBoolean("AlarmActive_" + position, item.checked);
        editor.putBoolean("IsAlarmSnoozed_" + position, AppState.alarmSnoozedFlags[position]);
        editor.putInt("AlarmRemainingSnooze_" + position, AppState.stateCodes[position]);

        editor.apply();
        editor.commit();

        AlarmScheduler.scheduleAlarms(holder.adapter.context);
        holder.adapter.loadAlarms();
    }

    public AlarmToggleListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }
}
