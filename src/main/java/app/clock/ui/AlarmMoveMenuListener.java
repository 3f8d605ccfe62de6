package app.clock.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.MenuItem;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.WidgetAlarm;

/**
 * Swaps the selected alarm slot with the one above it.
 */
public class AlarmMoveMenuListener implements MenuItem.OnMenuItemClickListener {
    /**
     * Holder of the row being moved up; its adapter supplies the context and is reloaded after the
     * swap.
     */
    public final AlarmAdapter.AlarmViewHolder holder;

    public AlarmMoveMenuListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Slot 0 has no slot above it, and a negative position (holder not currently bound) names
        // no slot, so there is nothing to swap.
        int selectedPos = holder.getAdapterPosition();
        if (selectedPos < 1) {
            return true;
        }
        AlarmAdapter adapter = holder.adapter;
        AppWidgetManager manager = AppWidgetManager.getInstance(adapter.context);
        // Every placed alarm widget is checked, since each one stores the index of the slot it
        // shows.
        int[] widgetIds = manager
                .getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));
        // Keep alarm widgets pointing at the same alarms after the swap
        for (int i = 0; i < widgetIds.length; i++) {
            // Read once per widget before either write, so a widget matches at most one of the two
            // branches below and is shifted only once.
            int wid = StringHelper.getPrefInt("appwidget_", widgetIds[i], adapter.context
                    .getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            // The widget that showed the moved slot follows it up one place. For example, with
            // selectedPos 3 a widget on 3 becomes 2 and a widget on 2 becomes 3.
            if (wid == selectedPos) {
                StringHelper.putShiftedInt(wid, -1, holder.adapter.context
                        .getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0)
                        .edit(), StringHelper.concat("appwidget_", widgetIds[i]));
            }
            if (wid == selectedPos - 1) {
                StringHelper.putShiftedInt(wid, 1, holder.adapter.context
                        .getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0)
                        .edit(), StringHelper.concat("appwidget_", widgetIds[i]));
            }
        }
        // Three-step swap of slot selectedPos with selectedPos - 1 across every per-alarm array.
        // Step one saves the selected slot into the AppState.current* scratch fields. The scratch
        // names do not match their arrays (currentRepeat holds alarmSkipFlags), so only the
        // pairing counts: each scratch field must be written back to the array it was read from.
        // These scratch fields are shared statics, so any earlier values in them are overwritten
        // here.
        AppState.currentRepeat = AppState.alarmSkipFlags[selectedPos];
        AppState.currentPosition = AppState.alarmPriorities[selectedPos];
        AppState.currentSlotId = AppState.alarmVolumes[selectedPos];
        AppState.currentTagId = AppState.alarmSnoozeMinutes[selectedPos];
        AppState.currentSnoozeMinutes = AppState.alarmColorIndexes[selectedPos];
        AppState.currentTag = AppState.alarmDayMasks[selectedPos];
        AppState.currentEnabled = AppState.alarmIds[selectedPos];
        AppState.currentRingtoneUri = AppState.alarmUris[selectedPos];
        AppState.currentPackId = AppState.lapSplitsMillis[selectedPos];
        AppState.currentGroupName = AppState.cachedStrings[selectedPos];
        AppState.currentTitle = AppState.alarmLabels[selectedPos];
        AppState.currentOrderId = AppState.layoutIds[selectedPos];
        AppState.currentIconId = AppState.iconIds[selectedPos];
        AppState.currentThemeId = AppState.lapWorstFlags[selectedPos];
        AppState.currentStyleId = AppState.alarmStyleIds[selectedPos];
        AppState.currentVibrate = AppState.alarmEnabled[selectedPos];
        AppState.currentColorId = AppState.alarmDurations[selectedPos];
        AppState.currentDateLabel = AppState.labels[selectedPos];
        AppState.currentNote = AppState.dateLabels[selectedPos];
        AppState.currentTuesday = AppState.timerPausedFlags[selectedPos];
        AppState.currentSaturday = AppState.boolSlots[selectedPos];
        AppState.currentSunday = AppState.expandedFlags[selectedPos];
        AppState.currentFriday = AppState.activeFlags[selectedPos];
        AppState.currentMonday = AppState.enabledFlags[selectedPos];
        AppState.currentWednesday = AppState.checkedFlags[selectedPos];
        AppState.currentThursday = AppState.selectedFlags[selectedPos];
        AppState.currentFontSize = AppState.fontSizes[selectedPos];
        AppState.currentSeconds = AppState.alarmRepeatFlags[selectedPos];
        AppState.currentMinutes = AppState.alarmMinutes[selectedPos];
        AppState.currentHours = AppState.alarmHours[selectedPos];
        AppState.currentActive = AppState.activeFlags2[selectedPos];
        AppState.currentStamp = AppState.menuItemIds[selectedPos];
        AppState.currentStateCode = AppState.stateCodes[selectedPos];
        AppState.currentSnoozed = AppState.alarmVibrateFlags[selectedPos];
        AppState.currentTone = AppState.alarmFadeSeconds[selectedPos];
        AppState.currentLayoutId = AppState.menuItemOrder[selectedPos];
        AppState.currentFiringId = AppState.firingIds[selectedPos];
        AppState.currentFiring = AppState.menuItemChecked[selectedPos];
        AppState.menuItemAltTickTotal = AppState.menuItemAltTickOrders[selectedPos];
        AppState.currentSortKey = AppState.alarmSoundIndexes[selectedPos];
        int lapTime = AppState.lapTimesMillis[selectedPos];
        // Step two copies the slot above into the selected slot. It must run after step one, or
        // the selected slot's values are lost.
        AppState.alarmSkipFlags[selectedPos] = AppState.alarmSkipFlags[selectedPos - 1];
        AppState.alarmPriorities[selectedPos] = AppState.alarmPriorities[selectedPos - 1];
        AppState.alarmVolumes[selectedPos] = AppState.alarmVolumes[selectedPos - 1];
        AppState.alarmSnoozeMinutes[selectedPos] = AppState.alarmSnoozeMinutes[selectedPos - 1];
        AppState.alarmColorIndexes[selectedPos] = AppState.alarmColorIndexes[selectedPos - 1];
        AppState.alarmDayMasks[selectedPos] = AppState.alarmDayMasks[selectedPos - 1];
        AppState.alarmIds[selectedPos] = AppState.alarmIds[selectedPos - 1];
        AppState.alarmUris[selectedPos] = AppState.alarmUris[selectedPos - 1];
        AppState.lapSplitsMillis[selectedPos] = AppState.lapSplitsMillis[selectedPos - 1];
        AppState.cachedStrings[selectedPos] = AppState.cachedStrings[selectedPos - 1];
        AppState.alarmLabels[selectedPos] = AppState.alarmLabels[selectedPos - 1];
        AppState.layoutIds[selectedPos] = AppState.layoutIds[selectedPos - 1];
        AppState.iconIds[selectedPos] = AppState.iconIds[selectedPos - 1];
        AppState.lapWorstFlags[selectedPos] = AppState.lapWorstFlags[selectedPos - 1];
        AppState.alarmStyleIds[selectedPos] = AppState.alarmStyleIds[selectedPos - 1];
        AppState.alarmEnabled[selectedPos] = AppState.alarmEnabled[selectedPos - 1];
        AppState.alarmDurations[selectedPos] = AppState.alarmDurations[selectedPos - 1];
        AppState.labels[selectedPos] = AppState.labels[selectedPos - 1];
        AppState.dateLabels[selectedPos] = AppState.dateLabels[selectedPos - 1];
        AppState.timerPausedFlags[selectedPos] = AppState.timerPausedFlags[selectedPos - 1];
        AppState.boolSlots[selectedPos] = AppState.boolSlots[selectedPos - 1];
        AppState.expandedFlags[selectedPos] = AppState.expandedFlags[selectedPos - 1];
        AppState.activeFlags[selectedPos] = AppState.activeFlags[selectedPos - 1];
        AppState.enabledFlags[selectedPos] = AppState.enabledFlags[selectedPos - 1];
        AppState.checkedFlags[selectedPos] = AppState.checkedFlags[selectedPos - 1];
        AppState.selectedFlags[selectedPos] = AppState.selectedFlags[selectedPos - 1];
        AppState.fontSizes[selectedPos] = AppState.fontSizes[selectedPos - 1];
        AppState.alarmRepeatFlags[selectedPos] = AppState.alarmRepeatFlags[selectedPos - 1];
        AppState.alarmMinutes[selectedPos] = AppState.alarmMinutes[selectedPos - 1];
        AppState.alarmHours[selectedPos] = AppState.alarmHours[selectedPos - 1];
        AppState.activeFlags2[selectedPos] = AppState.activeFlags2[selectedPos - 1];
        AppState.menuItemIds[selectedPos] = AppState.menuItemIds[selectedPos - 1];
        AppState.stateCodes[selectedPos] = AppState.stateCodes[selectedPos - 1];
        AppState.alarmVibrateFlags[selectedPos] = AppState.alarmVibrateFlags[selectedPos - 1];
        AppState.alarmFadeSeconds[selectedPos] = AppState.alarmFadeSeconds[selectedPos - 1];
        AppState.menuItemOrder[selectedPos] = AppState.menuItemOrder[selectedPos - 1];
        AppState.lapTimesMillis[selectedPos] = AppState.lapTimesMillis[selectedPos - 1];
        AppState.firingIds[selectedPos] = AppState.firingIds[selectedPos - 1];
        AppState.menuItemChecked[selectedPos] = AppState.menuItemChecked[selectedPos - 1];
        AppState.menuItemAltTickOrders[selectedPos] = AppState.menuItemAltTickOrders[
                selectedPos - 1];
        AppState.alarmSoundIndexes[selectedPos] = AppState.alarmSoundIndexes[selectedPos - 1];
        // Step three writes the saved values into the slot above, which completes the swap. A
        // per-alarm array that is missing from any of the three blocks would not move and would
        // fall out of step with the rest of its alarm.
        AppState.alarmSkipFlags[selectedPos - 1] = AppState.currentRepeat;
        AppState.alarmPriorities[selectedPos - 1] = AppState.currentPosition;
        AppState.alarmVolumes[selectedPos - 1] = AppState.currentSlotId;
        AppState.alarmSnoozeMinutes[selectedPos - 1] = AppState.currentTagId;
        AppState.alarmColorIndexes[selectedPos - 1] = AppState.currentSnoozeMinutes;
        AppState.alarmDayMasks[selectedPos - 1] = AppState.currentTag;
        AppState.alarmIds[selectedPos - 1] = AppState.currentEnabled;
        AppState.alarmUris[selectedPos - 1] = AppState.currentRingtoneUri;
        AppState.lapSplitsMillis[selectedPos - 1] = AppState.currentPackId;
        AppState.cachedStrings[selectedPos - 1] = AppState.currentGroupName;
        AppState.alarmLabels[selectedPos - 1] = AppState.currentTitle;
        AppState.layoutIds[selectedPos - 1] = AppState.currentOrderId;
        AppState.iconIds[selectedPos - 1] = AppState.currentIconId;
        AppState.lapWorstFlags[selectedPos - 1] = AppState.currentThemeId;
        AppState.alarmStyleIds[selectedPos - 1] = AppState.currentStyleId;
        AppState.alarmEnabled[selectedPos - 1] = AppState.currentVibrate;
        AppState.alarmDurations[selectedPos - 1] = AppState.currentColorId;
        AppState.labels[selectedPos - 1] = AppState.currentDateLabel;
        AppState.dateLabels[selectedPos - 1] = AppState.currentNote;
        AppState.timerPausedFlags[selectedPos - 1] = AppState.currentTuesday;
        AppState.boolSlots[selectedPos - 1] = AppState.currentSaturday;
        AppState.expandedFlags[selectedPos - 1] = AppState.currentSunday;
        AppState.activeFlags[selectedPos - 1] = AppState.currentFriday;
        AppState.enabledFlags[selectedPos - 1] = AppState.currentMonday;
        AppState.checkedFlags[selectedPos - 1] = AppState.currentWednesday;
        AppState.selectedFlags[selectedPos - 1] = AppState.currentThursday;
        AppState.fontSizes[selectedPos - 1] = AppState.currentFontSize;
        AppState.alarmRepeatFlags[selectedPos - 1] = AppState.currentSeconds;
        AppState.alarmMinutes[selectedPos - 1] = AppState.currentMinutes;
        AppState.alarmHours[selectedPos - 1] = AppState.currentHours;
        AppState.activeFlags2[selectedPos - 1] = AppState.currentActive;
        AppState.menuItemIds[selectedPos - 1] = AppState.currentStamp;
        AppState.stateCodes[selectedPos - 1] = AppState.currentStateCode;
        AppState.alarmVibrateFlags[selectedPos - 1] = AppState.currentSnoozed;
        AppState.alarmFadeSeconds[selectedPos - 1] = AppState.currentTone;
        AppState.menuItemOrder[selectedPos - 1] = AppState.currentLayoutId;
        AppState.lapTimesMillis[selectedPos - 1] = lapTime;
        AppState.firingIds[selectedPos - 1] = AppState.currentFiringId;
        AppState.menuItemChecked[selectedPos - 1] = AppState.currentFiring;
        AppState.menuItemAltTickOrders[selectedPos - 1] = AppState.menuItemAltTickTotal;
        AppState.alarmSoundIndexes[selectedPos - 1] = AppState.currentSortKey;
        // Alarms are indexed by slot, so they are rescheduled from the new order, then the list is
        // reloaded and the arrays are persisted.
        AlarmScheduler.scheduleAlarms(adapter.context);
        adapter.loadAlarms();
        SettingsStore.saveAlarms(adapter.context);
        // Returning true consumes the menu click.
        return true;
    }
}
