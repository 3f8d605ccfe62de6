/*
 * Deletes the alarm on the clicked row and offers an undo. It removes the entry from the shared
 * AlarmAdapter.alarms list, copies every field of the deleted slot from the parallel AppState
 * arrays into AppState current* fields (the lap time goes into the undo listener), then shifts the
 * later slots down. Next it rewrites widget indexes, decrements savedAlarmCount, reschedules and
 * saves, and finally shows a Snackbar whose Undo action is a WidgetRefreshClickListener. The order
 * matters: the copy must run before the shift overwrites the slot, and the widget pass compares
 * against the count from before the decrement.
 */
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

public final class DeleteAlarmClickListener implements View.OnClickListener {
    /**
     * The row whose current adapter position is deleted. Its adapter supplies the context and
     * receives the removal notice.
     */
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
        // The list entry is removed before notifyItemRemoved below, because RecyclerView expects
        // its data to be changed before it is notified.
        AlarmAdapter.alarms.remove(removeIndex);
        Context context = alarmAdapter.context;
        ComponentName componentName = new ComponentName(alarmAdapter.context, WidgetAlarm.class);
        // Ids of every placed WidgetAlarm widget. Each one's stored alarm index is checked in the
        // loop below.
        int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        // Built before the copy so that the lap time and the lowered widget ids can be written
        // into it for the undo.
        WidgetRefreshClickListener undo = new WidgetRefreshClickListener(viewHolder);

        // Every copy below reads its slot through this AppState field rather than through the
        // local position.
        AppState.deletedAlarmIndex = position;
        // Saves each parallel array's entry at the deleted slot before the shift overwrites it.
        // The field names do not follow the array names (currentRepeat takes alarmSkipFlags,
        // currentTuesday takes alarmRepeatMonFlags), so match each pair by its array.
        AppState.currentRepeat = AppState.alarmSkipFlags[AppState.deletedAlarmIndex];
        AppState.currentPosition = AppState.alarmPriorities[AppState.deletedAlarmIndex];
        AppState.currentSlotId = AppState.alarmVolumes[AppState.deletedAlarmIndex];
        AppState.currentTagId = AppState.alarmSnoozeMinutes[AppState.deletedAlarmIndex];
        AppState.currentSnoozeMinutes = AppState.alarmTimeHours[AppState.deletedAlarmIndex];
        AppState.currentTag = AppState.alarmTimeMinutes[AppState.deletedAlarmIndex];
        AppState.currentEnabled = AppState.alarmPmFlags[AppState.deletedAlarmIndex];
        AppState.currentRingtoneUri = AppState.alarmNames[AppState.deletedAlarmIndex];
        AppState.currentPackId = AppState.alarmSoundTypes[AppState.deletedAlarmIndex];
        AppState.currentGroupName = AppState.alarmRingtones[AppState.deletedAlarmIndex];
        AppState.currentTitle = AppState.alarmMediaUris[AppState.deletedAlarmIndex];
        AppState.currentOrderId = AppState.alarmSnoozeIndexes[AppState.deletedAlarmIndex];
        AppState.currentIconId = AppState.alarmVolumeLevels[AppState.deletedAlarmIndex];
        AppState.currentThemeId = AppState.alarmCrescendos[AppState.deletedAlarmIndex];
        AppState.currentStyleId = AppState.alarmVibrationModes[AppState.deletedAlarmIndex];
        AppState.currentVibrate = AppState.alarmEnabled[AppState.deletedAlarmIndex];
        AppState.currentColorId = AppState.alarmMathDifficulties[AppState.deletedAlarmIndex];
        AppState.currentDateLabel = AppState.labels[AppState.deletedAlarmIndex];
        AppState.currentNote = AppState.dateLabels[AppState.deletedAlarmIndex];
        AppState.currentTuesday = AppState.alarmRepeatMonFlags[AppState.deletedAlarmIndex];
        AppState.currentSaturday = AppState.alarmRepeatTueFlags[AppState.deletedAlarmIndex];
        AppState.currentSunday = AppState.alarmRepeatWedFlags[AppState.deletedAlarmIndex];
        AppState.currentFriday = AppState.alarmRepeatThuFlags[AppState.deletedAlarmIndex];
        AppState.currentMonday = AppState.alarmRepeatFriFlags[AppState.deletedAlarmIndex];
        AppState.currentWednesday = AppState.alarmRepeatSatFlags[AppState.deletedAlarmIndex];
        AppState.currentThursday = AppState.alarmRepeatSunFlags[AppState.deletedAlarmIndex];
        AppState.currentFontSize = AppState.alarmDayTypes[AppState.deletedAlarmIndex];
        AppState.currentSeconds = AppState.alarmExactYears[AppState.deletedAlarmIndex];
        AppState.currentMinutes = AppState.alarmExactMonths[AppState.deletedAlarmIndex];
        AppState.currentHours = AppState.alarmExactDays[AppState.deletedAlarmIndex];
        AppState.currentActive = AppState.alarmSnoozedFlags[AppState.deletedAlarmIndex];
        AppState.currentStamp = AppState.menuItemIds[AppState.deletedAlarmIndex];
        AppState.currentStateCode = AppState.stateCodes[AppState.deletedAlarmIndex];
        AppState.currentSnoozed = AppState.alarmInSilentModeFlags[AppState.deletedAlarmIndex];
        AppState.currentTone = AppState.alarmFadeSeconds[AppState.deletedAlarmIndex];
        AppState.currentLayoutId = AppState.alarmSilenceAfter[AppState.deletedAlarmIndex];
        AppState.currentFiringId = AppState.firingIds[AppState.deletedAlarmIndex];
        AppState.currentFiring = AppState.alarmSkipNextFlags[AppState.deletedAlarmIndex];
        AppState.menuItemAltTickTotal = AppState.menuItemAltTickOrders[AppState.deletedAlarmIndex];
        AppState.currentSortKey = AppState.alarmSoundIndexes[AppState.deletedAlarmIndex];
        // The lap time is the only value kept on the undo listener instead of in AppState.
        undo.removedLapTime = AppState.lapTimesMillis[AppState.deletedAlarmIndex];

        // Moves each later slot down by one. With savedAlarmCount 5 and position 1, slots 1 to 3
        // take the values from 2 to 4, and slot 4 keeps a stale copy.
        int index = position;
        while (index < (AppState.savedAlarmCount - 1)) {
            // All the arrays shifted here are the ones copied above, so a new per-alarm array must
            // be added to both lists.
            AppState.alarmSkipFlags[index] = AppState.alarmSkipFlags[index + 1];
            AppState.alarmPriorities[index] = AppState.alarmPriorities[index + 1];
            AppState.alarmVolumes[index] = AppState.alarmVolumes[index + 1];
            AppState.alarmSnoozeMinutes[index] = AppState.alarmSnoozeMinutes[index + 1];
            AppState.alarmTimeHours[index] = AppState.alarmTimeHours[index + 1];
            AppState.alarmTimeMinutes[index] = AppState.alarmTimeMinutes[index + 1];
            AppState.alarmPmFlags[index] = AppState.alarmPmFlags[index + 1];
            AppState.alarmNames[index] = AppState.alarmNames[index + 1];
            AppState.alarmSoundTypes[index] = AppState.alarmSoundTypes[index + 1];
            AppState.alarmRingtones[index] = AppState.alarmRingtones[index + 1];
            AppState.alarmMediaUris[index] = AppState.alarmMediaUris[index + 1];
            AppState.alarmSnoozeIndexes[index] = AppState.alarmSnoozeIndexes[index + 1];
            AppState.alarmVolumeLevels[index] = AppState.alarmVolumeLevels[index + 1];
            AppState.alarmCrescendos[index] = AppState.alarmCrescendos[index + 1];
            AppState.alarmVibrationModes[index] = AppState.alarmVibrationModes[index + 1];
            AppState.alarmEnabled[index] = AppState.alarmEnabled[index + 1];
            AppState.alarmMathDifficulties[index] = AppState.alarmMathDifficulties[index + 1];
            AppState.labels[index] = AppState.labels[index + 1];
            AppState.dateLabels[index] = AppState.dateLabels[index + 1];
            AppState.alarmRepeatMonFlags[index] = AppState.alarmRepeatMonFlags[index + 1];
            AppState.alarmRepeatTueFlags[index] = AppState.alarmRepeatTueFlags[index + 1];
            AppState.alarmRepeatWedFlags[index] = AppState.alarmRepeatWedFlags[index + 1];
            AppState.alarmRepeatThuFlags[index] = AppState.alarmRepeatThuFlags[index + 1];
            AppState.alarmRepeatFriFlags[index] = AppState.alarmRepeatFriFlags[index + 1];
            AppState.alarmRepeatSatFlags[index] = AppState.alarmRepeatSatFlags[index + 1];
            AppState.alarmRepeatSunFlags[index] = AppState.alarmRepeatSunFlags[index + 1];
            AppState.alarmDayTypes[index] = AppState.alarmDayTypes[index + 1];
            AppState.alarmExactYears[index] = AppState.alarmExactYears[index + 1];
            AppState.alarmExactMonths[index] = AppState.alarmExactMonths[index + 1];
            AppState.alarmExactDays[index] = AppState.alarmExactDays[index + 1];
            AppState.alarmSnoozedFlags[index] = AppState.alarmSnoozedFlags[index + 1];
            AppState.menuItemIds[index] = AppState.menuItemIds[index + 1];
            AppState.stateCodes[index] = AppState.stateCodes[index + 1];
            AppState.alarmInSilentModeFlags[index] = AppState.alarmInSilentModeFlags[index + 1];
            AppState.alarmFadeSeconds[index] = AppState.alarmFadeSeconds[index + 1];
            AppState.alarmSilenceAfter[index] = AppState.alarmSilenceAfter[index + 1];
            AppState.lapTimesMillis[index] = AppState.lapTimesMillis[index + 1];
            AppState.firingIds[index] = AppState.firingIds[index + 1];
            AppState.alarmSkipNextFlags[index] = AppState.alarmSkipNextFlags[index + 1];
            AppState.menuItemAltTickOrders[index] = AppState.menuItemAltTickOrders[index + 1];
            AppState.alarmSoundIndexes[index] = AppState.alarmSoundIndexes[index + 1];
            ++index;
        }

        // Each widget stores an alarm index under "appwidget_" plus its id. An index after the
        // deleted one is rewritten and recorded for the undo.
        for (int widgetId : widgetIds) {

            int deletedId = StringHelper.readInt("appwidget_", widgetId,
                    alarmAdapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);

            // Only indexes strictly above the deleted position are rewritten. With position 1,
            // widgets stored at 2, 3 or 4 are changed, while a widget at 1 (the deleted alarm
            // itself) or at 0 keeps its value.
            if (position < deletedId) {
                StringHelper.writeInt(deletedId, -1,
                        alarmAdapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                        StringHelper.join("appwidget_", widgetId));
                // Records which widgets were changed, so the undo listener knows which ones to
                // restore.
                undo.loweredWidgetIds.add(widgetId);
            }
            // savedAlarmCount has not been decremented yet, so this matches the old last slot, which
            // the shift left as a duplicate.
            if (AppState.savedAlarmCount - 1 == deletedId) {
                // A widget can meet both conditions, for example when its index is the old last
                // slot and is above position; then both writes run for it.
                StringHelper.writeInt(deletedId, -1,
                        alarmAdapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                        StringHelper.join("appwidget_", widgetId));
            }
        }

        // Decremented only after the widget pass, which relies on the old count.
        AppState.savedAlarmCount--;
        // Rescheduling runs after the count drops, so it sees the shifted arrays and the new
        // count.
        AlarmScheduler.scheduleAlarms(alarmAdapter.context);

        // When the last alarm is gone, the notification with id 0 is cancelled.
        if (AppState.savedAlarmCount == 0) {
            NotificationManager manager = (NotificationManager) alarmAdapter.context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(0);
        }

        // Uses the same position that was removed from the list.
        alarmAdapter.notifyItemRemoved(position);
        AlarmListFragment alarmFragment = new AlarmListFragment();
        alarmFragment.applyPortraitLayout();
        // Saved after the arrays, the count and the widgets have all been updated, so the stored
        // data is the post-delete state.
        SettingsStore.saveAlarms(alarmAdapter.context);
        // The Snackbar stays up for LENGTH_LONG; tapping Undo runs the listener filled in above.
        Snackbar snack = Snackbar.make(view, R.string.alarm_deleted, Snackbar.LENGTH_LONG).setAction(R.string.strUndo, undo);
        snack.setActionTextColor(view.getContext().getResources().getColor(R.color.clockBlue));
        View snackView = snack.getView();
        ((TextView) snackView.findViewById(R.id.snackbar_text)).setTextColor(view.getContext().getResources().getColor(R.color.fullWhite));
        // The Snackbar callback gets the same holder, so its show and dismiss events relate to
        // this row.
        snack.addCallback(new SnackbarBroadcastCallback(viewHolder));
        snack.show();
    }
}
