package app.clock.ui;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;
import com.google.android.material.snackbar.Snackbar;

/**
 * Deletes the tapped alarm. It shifts every parallel AppState array left, updates the widgets,
 * reschedules, saves, and offers undo.
 */
public final class DeleteAlarmClickListener implements View.OnClickListener {
    public final AlarmAdapter.AlarmViewHolder holder;

    public DeleteAlarmClickListener(AlarmAdapter.AlarmViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlarmAdapter.AlarmViewHolder viewHolder = this.holder;
        // An unbound row reports -1, and then nothing is removed.
        int position = viewHolder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        AlarmAdapter adapter = viewHolder.adapter;
        AlarmAdapter alarmAdapter = adapter;
        int removeIndex = position;
        if (removeIndex < 0) {
            removeIndex = 0;
        }
        AlarmAdapter.alarms.remove(removeIndex);
        Context context = alarmAdapter.context;
        ComponentName componentName = new ComponentName(alarmAdapter.context, WidgetAlarm.class);
        int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        WidgetRefreshClickListener undo = new WidgetRefreshClickListener(viewHolder);

        // The removed alarm's fields are copied into the current values before the shift loop
        // below overwrites this slot.
        AppState.overrideHour = position;
        AppState.currentRepeat = AppState.alarmSkipFlags[AppState.overrideHour];
        AppState.currentPosition = AppState.alarmPriorities[AppState.overrideHour];
        AppState.currentSlotId = AppState.alarmVolumes[AppState.overrideHour];
        AppState.currentTagId = AppState.alarmSnoozeMinutes[AppState.overrideHour];
        AppState.currentSnoozeMinutes = AppState.alarmColorIndexes[AppState.overrideHour];
        AppState.currentTag = AppState.alarmDayMasks[AppState.overrideHour];
        AppState.currentEnabled = AppState.alarmIds[AppState.overrideHour];
        AppState.currentRingtoneUri = AppState.alarmUris[AppState.overrideHour];
        AppState.currentPackId = AppState.lapSplitsMillis[AppState.overrideHour];
        AppState.currentGroupName = AppState.cachedStrings[AppState.overrideHour];
        AppState.currentTitle = AppState.alarmLabels[AppState.overrideHour];
        AppState.currentOrderId = AppState.layoutIds[AppState.overrideHour];
        AppState.currentIconId = AppState.iconIds[AppState.overrideHour];
        AppState.currentThemeId = AppState.lapWorstFlags[AppState.overrideHour];
        AppState.currentStyleId = AppState.alarmStyleIds[AppState.overrideHour];
        AppState.currentVibrate = AppState.alarmEnabled[AppState.overrideHour];
        AppState.currentColorId = AppState.alarmDurations[AppState.overrideHour];
        AppState.currentDateLabel = AppState.labels[AppState.overrideHour];
        AppState.currentNote = AppState.dateLabels[AppState.overrideHour];
        AppState.currentTuesday = AppState.timerPausedFlags[AppState.overrideHour];
        AppState.currentSaturday = AppState.boolSlots[AppState.overrideHour];
        AppState.currentSunday = AppState.expandedFlags[AppState.overrideHour];
        AppState.currentFriday = AppState.activeFlags[AppState.overrideHour];
        AppState.currentMonday = AppState.enabledFlags[AppState.overrideHour];
        AppState.currentWednesday = AppState.checkedFlags[AppState.overrideHour];
        AppState.currentThursday = AppState.selectedFlags[AppState.overrideHour];
        AppState.currentFontSize = AppState.fontSizes[AppState.overrideHour];
        AppState.currentSeconds = AppState.alarmRepeatFlags[AppState.overrideHour];
        AppState.currentMinutes = AppState.alarmMinutes[AppState.overrideHour];
        AppState.currentHours = AppState.alarmHours[AppState.overrideHour];
        AppState.currentActive = AppState.activeFlags2[AppState.overrideHour];
        AppState.currentStamp = AppState.menuItemIds[AppState.overrideHour];
        AppState.currentStateCode = AppState.stateCodes[AppState.overrideHour];
        AppState.currentSnoozed = AppState.alarmVibrateFlags[AppState.overrideHour];
        AppState.currentTone = AppState.alarmFadeSeconds[AppState.overrideHour];
        AppState.currentLayoutId = AppState.menuItemOrder[AppState.overrideHour];
        AppState.currentFiringId = AppState.firingIds[AppState.overrideHour];
        AppState.currentFiring = AppState.menuItemChecked[AppState.overrideHour];
        AppState.menuItemAltTickTotal = AppState.menuItemAltTickOrders[AppState.overrideHour];
        AppState.currentSortKey = AppState.alarmSoundIndexes[AppState.overrideHour];
        undo.removedLapTime = AppState.lapTimesMillis[AppState.overrideHour];

        // Moves each later slot down by one. With activeAlarmId 5 and position 1, slots 1 to 3
        // take the values from 2 to 4, and slot 4 keeps a stale copy.
        int index = position;
        while (index < (AppState.activeAlarmId - 1)) {
            AppState.alarmSkipFlags[index] = AppState.alarmSkipFlags[index + 1];
            AppState.alarmPriorities[index] = AppState.alarmPriorities[index + 1];
            AppState.alarmVolumes[index] = AppState.alarmVolumes[index + 1];
            AppState.alarmSnoozeMinutes[index] = AppState.alarmSnoozeMinutes[index + 1];
            AppState.alarmColorIndexes[index] = AppState.alarmColorIndexes[index + 1];
            AppState.alarmDayMasks[index] = AppState.alarmDayMasks[index + 1];
            AppState.alarmIds[index] = AppState.alarmIds[index + 1];
            AppState.alarmUris[index] = AppState.alarmUris[index + 1];
            AppState.lapSplitsMillis[index] = AppState.lapSplitsMillis[index + 1];
            AppState.cachedStrings[index] = AppState.cachedStrings[index + 1];
            AppState.alarmLabels[index] = AppState.alarmLabels[index + 1];
            AppState.layoutIds[index] = AppState.layoutIds[index + 1];
            AppState.iconIds[index] = AppState.iconIds[index + 1];
            AppState.lapWorstFlags[index] = AppState.lapWorstFlags[index + 1];
            AppState.alarmStyleIds[index] = AppState.alarmStyleIds[index + 1];
            AppState.alarmEnabled[index] = AppState.alarmEnabled[index + 1];
            AppState.alarmDurations[index] = AppState.alarmDurations[index + 1];
            AppState.labels[index] = AppState.labels[index + 1];
            AppState.dateLabels[index] = AppState.dateLabels[index + 1];
            AppState.timerPausedFlags[index] = AppState.timerPausedFlags[index + 1];
            AppState.boolSlots[index] = AppState.boolSlots[index + 1];
            AppState.expandedFlags[index] = AppState.expandedFlags[index + 1];
            AppState.activeFlags[index] = AppState.activeFlags[index + 1];
            AppState.enabledFlags[index] = AppState.enabledFlags[index + 1];
            AppState.checkedFlags[index] = AppState.checkedFlags[index + 1];
            AppState.selectedFlags[index] = AppState.selectedFlags[index + 1];
            AppState.fontSizes[index] = AppState.fontSizes[index + 1];
            AppState.alarmRepeatFlags[index] = AppState.alarmRepeatFlags[index + 1];
            AppState.alarmMinutes[index] = AppState.alarmMinutes[index + 1];
            AppState.alarmHours[index] = AppState.alarmHours[index + 1];
            AppState.activeFlags2[index] = AppState.activeFlags2[index + 1];
            AppState.menuItemIds[index] = AppState.menuItemIds[index + 1];
            AppState.stateCodes[index] = AppState.stateCodes[index + 1];
            AppState.alarmVibrateFlags[index] = AppState.alarmVibrateFlags[index + 1];
            AppState.alarmFadeSeconds[index] = AppState.alarmFadeSeconds[index + 1];
            AppState.menuItemOrder[index] = AppState.menuItemOrder[index + 1];
            AppState.lapTimesMillis[index] = AppState.lapTimesMillis[index + 1];
            AppState.firingIds[index] = AppState.firingIds[index + 1];
            AppState.menuItemChecked[index] = AppState.menuItemChecked[index + 1];
            AppState.menuItemAltTickOrders[index] = AppState.menuItemAltTickOrders[index + 1];
            AppState.alarmSoundIndexes[index] = AppState.alarmSoundIndexes[index + 1];
            ++index;
        }

        // Each widget stores an alarm index under "appwidget_" plus its id. An index after the
        // deleted one is rewritten, sets isPaused and is recorded for the undo.
        for (int widgetId : widgetIds) {

            int deletedId = StringHelper.readInt("appwidget_", widgetId,
                    alarmAdapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);

            if (position < deletedId) {
                StringHelper.writeInt(deletedId, -1,
                        alarmAdapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                        StringHelper.join("appwidget_", widgetId));
                AppState.isPaused = true;
                undo.loweredWidgetIds.add(widgetId);
            }
            // activeAlarmId has not been decremented yet, so this matches the old last slot, which
            // the shift left as a duplicate.
            if (AppState.activeAlarmId - 1 == deletedId) {
                StringHelper.writeInt(deletedId, -1,
                        alarmAdapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                        StringHelper.join("appwidget_", widgetId));
            }
        }

        // The count drops only after the widget checks above, and scheduling then uses the new
        // count.
        AppState.activeAlarmId--;
        AlarmScheduler.scheduleAlarms(alarmAdapter.context);

        // With no alarms left, notification id 0 is cancelled.
        if (AppState.activeAlarmId == 0) {
            NotificationManager manager = (NotificationManager) alarmAdapter.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(0);
        }

        // Uses the same position that was removed from the list.
        alarmAdapter.notifyItemRemoved(position);
        AlarmListFragment alarmFragment = new AlarmListFragment();
        alarmFragment.applyPortraitLayout();
        // Saves after the arrays are shifted and the count is updated, so the stored data matches
        // the list.
        SettingsStore.saveAlarms(alarmAdapter.context);
        // The undo action and the dismiss callback both receive this holder.
        Snackbar snack = Snackbar.make(view, R.string.alarm_deleted, Snackbar.LENGTH_LONG).setAction(R.string.strUndo, undo);
        snack.setActionTextColor(view.getContext().getResources().getColor(R.color.clockBlue));
        View snackView = snack.getView();
        ((TextView) snackView.findViewById(R.id.snackbar_text)).setTextColor(view.getContext().getResources().getColor(R.color.fullWhite));
        snack.addCallback(new SnackbarBroadcastCallback(viewHolder));
        snack.show();
    }
}
