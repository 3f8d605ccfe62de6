/*
 * Click handler for the enable switch on an alarm grid row. It flips the alarm's enabled state in
 * the AppState arrays and on the AlarmItem. It then stores the active, snoozed and
 * remaining-snooze values in the "AlarmPrefs" preferences, reschedules every alarm and reloads the
 * adapter. The shared state has to be updated before the preferences are written and before
 * scheduleAlarms runs, so that scheduling sees the new values.
 */
package app.clock.ui;

import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;

import app.util.StringHelper;

public final class AlarmToggleListener3 implements View.OnClickListener {
    public final /* synthetic */ AlarmAdapterGrid.AlarmViewHolder holder;

    public /* synthetic */ AlarmToggleListener3(AlarmAdapterGrid.AlarmViewHolder alarmViewHolder) {
        this.holder = alarmViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        AlarmAdapterGrid.AlarmViewHolder alarmViewHolder = this.holder;
        // On API 23 and above nothing is toggled until AlarmUtils reports the permission as
        // granted; the handler asks for it and returns with all state unchanged.
        if (Build.VERSION.SDK_INT >= 23 && !AlarmUtils.isPermissionGranted(alarmViewHolder.adapter.context)) {
            AlarmUtils.requestPermission(alarmViewHolder.adapter.context);
            return;
        }
        // getAdapterPosition returns -1 while the holder is detached; clamping to 0 keeps the
        // array reads in range, and the toggle then applies to the first alarm.
        int adapterPosition = alarmViewHolder.getAdapterPosition();
        if (adapterPosition < 0) {
            adapterPosition = 0;
        }
        AlarmItem alarmItem = AlarmAdapterGrid.alarms.get(adapterPosition);
        boolean[] enabledStates = AppState.alarmEnabled;
        enabledStates[adapterPosition] = !enabledStates[adapterPosition];
        AppState.alarmSkipNextFlags[adapterPosition] = false;
        // Only when the alarm is being switched on (checked was still false) does it raise the
        // menu highlight and store the row position in AppState.delayMs.
        if (!alarmItem.checked) {
            AppState.isMenuHighlighted = true;
            AppState.delayMs = adapterPosition;
        }
        alarmItem.checked = !alarmItem.checked;
        // alarmSnoozedFlags is cleared before bumpState and updateNextDate run.
        AppState.alarmSnoozedFlags[adapterPosition] = false;
        AppState.bumpState(adapterPosition);
        AlarmScheduler.updateNextDate(adapterPosition);
        // dayType is copied back after bumpState and updateNextDate, which may have changed
        // alarmDayTypes for this position.
        alarmItem.dayType = AppState.alarmDayTypes[adapterPosition];
        // Each preference key is built from a fixed prefix plus the row position through
        // StringHelper, so every alarm has its own set of entries.
        SharedPreferences.Editor edit = alarmViewHolder.adapter.context.getSharedPreferences("AlarmPrefs", 0).edit();
        StringBuilder sb = StringHelper.newBuilder("AlarmActive_");
        edit.putBoolean(StringHelper.appendToString(adapterPosition, sb), alarmItem.checked);
        StringBuilder sb2 = new StringBuilder();
        sb2.append("IsAlarmSnoozed_");
        StringBuilder sb3 = StringHelper.putBooleanAndStart(edit, StringHelper.appendToString(adapterPosition, sb2),
                AppState.alarmSnoozedFlags[adapterPosition], "AlarmRemainingSnooze_");
        edit.putInt(StringHelper.appendToString(adapterPosition, sb3), AppState.stateCodes[adapterPosition]);
        edit.apply();
        edit.commit();
        // Scheduling runs after the preferences are written, and reloadAlarms then redraws the
        // list from the updated state.
        AlarmScheduler.scheduleAlarms(alarmViewHolder.adapter.context);
        alarmViewHolder.adapter.reloadAlarms();
    }
}
