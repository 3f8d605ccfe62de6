package app.clock.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.MenuItem;

import com.valrorix.clock.timer.theme.WidgetAlarm;

import app.util.StringHelper;

/** AlarmMoveDownListener – handles the "move alarm down one position" context-menu action.
 *  Updates widget assignments and swaps every alarm data slot with the next alarm. */
public class AlarmMoveDownListener implements MenuItem.OnMenuItemClickListener {
    public final AlarmAdapter.AlarmViewHolder holder;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // getAdapterPosition() returns -1 when the holder is no longer bound. It is clamped to 0,
        // so the swap then acts on the first row.
        int position = this.holder.getAdapterPosition();
        if (position < 0) {
            position = 0;
        }
        // Only widgets that point at one of the two swapped rows are rewritten. The two conditions
        // cannot both hold, so each widget is changed at most once. 1 goes with the upper row and
        // -1 with the lower.
        for (int widgetId : AppWidgetManager.getInstance(this.holder.adapter.context).getAppWidgetIds(new ComponentName(this.holder.adapter.context, WidgetAlarm.class))) {
            int alarmPosition = StringHelper.getInt("appwidget_", widgetId, this.holder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            if (alarmPosition == position) {
                StringHelper.putInt(alarmPosition, 1, this.holder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(), StringHelper.prefixKey("appwidget_", widgetId));
            }
            if (alarmPosition == position + 1) {
                StringHelper.putInt(alarmPosition, -1, this.holder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(), StringHelper.prefixKey("appwidget_", widgetId));
            }
        }
        // A three-step swap over parallel arrays. Step one copies every field of row position into
        // the AlarmSlots.current* scratch fields. The scratch names do not match the arrays they
        // hold: currentTuesday holds timerPausedFlags, for example. Each scratch field's previous
        // global value is overwritten. Every array must appear in all three steps. One left out
        // would stay behind while the rest of the alarm moves, so its value would belong to the
        // wrong alarm.
        AlarmSlots.currentRepeat = AlarmSlots.alarmSkipFlags[position];
        AlarmSlots.currentPosition = AlarmSlots.alarmPriorities[position];
        AlarmSlots.currentSlotId = AlarmSlots.alarmVolumes[position];
        AlarmSlots.currentTagId = AlarmSlots.alarmSnoozeMinutes[position];
        AlarmSlots.currentSnoozeMinutes = AlarmSlots.alarmColorIndexes[position];
        AlarmSlots.currentTag = AlarmSlots.alarmDayMasks[position];
        AlarmSlots.currentEnabled = AlarmSlots.alarmIds[position];
        AlarmSlots.currentRingtoneUri = AlarmSlots.alarmUris[position];
        AlarmSlots.currentPackId = AlarmSlots.lapSplitsMillis[position];
        AlarmSlots.currentGroupName = AlarmSlots.cachedStrings[position];
        AlarmSlots.currentTitle = AlarmSlots.alarmLabels[position];
        AlarmSlots.currentOrderId = AlarmSlots.layoutIds[position];
        AlarmSlots.currentIconId = AlarmSlots.iconIds[position];
        AlarmSlots.currentThemeId = AlarmSlots.lapWorstFlags[position];
        AlarmSlots.currentStyleId = AlarmSlots.alarmStyleIds[position];
        AlarmSlots.currentVibrate = AlarmSlots.alarmEnabled[position];
        AlarmSlots.currentColorId = AlarmSlots.alarmDurations[position];
        AlarmSlots.currentDateLabel = AlarmSlots.labels[position];
        AlarmSlots.currentNote = AlarmSlots.dateLabels[position];
        AlarmSlots.currentTuesday = AlarmSlots.timerPausedFlags[position];
        AlarmSlots.currentSaturday = AlarmSlots.boolSlots[position];
        AlarmSlots.currentSunday = AlarmSlots.expandedFlags[position];
        AlarmSlots.currentFriday = AlarmSlots.activeFlags[position];
        AlarmSlots.currentMonday = AlarmSlots.enabledFlags[position];
        AlarmSlots.currentWednesday = AlarmSlots.checkedFlags[position];
        AlarmSlots.currentThursday = AlarmSlots.selectedFlags[position];
        AlarmSlots.currentFontSize = AlarmSlots.fontSizes[position];
        AlarmSlots.currentSeconds = AlarmSlots.alarmRepeatFlags[position];
        AlarmSlots.currentMinutes = AlarmSlots.alarmMinutes[position];
        AlarmSlots.currentHours = AlarmSlots.alarmHours[position];
        AlarmSlots.currentActive = AlarmSlots.activeFlags2[position];
        AlarmSlots.currentStamp = AlarmSlots.menuItemIds[position];
        AlarmSlots.currentStateCode = AlarmSlots.stateCodes[position];
        AlarmSlots.currentSnoozed = AlarmSlots.alarmVibrateFlags[position];
        AlarmSlots.currentTone = AlarmSlots.alarmFadeSeconds[position];
        AlarmSlots.currentLayoutId = AlarmSlots.menuItemOrder[position];
        AlarmSlots.currentFiringId = AlarmSlots.firingIds[position];
        AlarmSlots.currentFiring = AlarmSlots.menuItemChecked[position];
        AlarmSlots.menuItemAltTickTotal = AlarmSlots.menuItemAltTickOrders[position];
        AlarmSlots.currentSortKey = AlarmSlots.alarmSoundIndexes[position];
        // position + 1 must be a valid index in every array, or the reads below throw
        // ArrayIndexOutOfBoundsException. The alarm on the last row therefore cannot be moved
        // down.
        int nextIndex = position + 1;
        // Step two pulls row nextIndex up into position. It must come after step one, because it
        // overwrites the values saved there.
        AlarmSlots.alarmSkipFlags[position] = AlarmSlots.alarmSkipFlags[nextIndex];
        AlarmSlots.alarmPriorities[position] = AlarmSlots.alarmPriorities[nextIndex];
        AlarmSlots.alarmVolumes[position] = AlarmSlots.alarmVolumes[nextIndex];
        AlarmSlots.alarmSnoozeMinutes[position] = AlarmSlots.alarmSnoozeMinutes[nextIndex];
        AlarmSlots.alarmColorIndexes[position] = AlarmSlots.alarmColorIndexes[nextIndex];
        AlarmSlots.alarmDayMasks[position] = AlarmSlots.alarmDayMasks[nextIndex];
        AlarmSlots.alarmIds[position] = AlarmSlots.alarmIds[nextIndex];
        AlarmSlots.alarmUris[position] = AlarmSlots.alarmUris[nextIndex];
        AlarmSlots.lapSplitsMillis[position] = AlarmSlots.lapSplitsMillis[nextIndex];
        AlarmSlots.cachedStrings[position] = AlarmSlots.cachedStrings[nextIndex];
        AlarmSlots.alarmLabels[position] = AlarmSlots.alarmLabels[nextIndex];
        AlarmSlots.layoutIds[position] = AlarmSlots.layoutIds[nextIndex];
        AlarmSlots.iconIds[position] = AlarmSlots.iconIds[nextIndex];
        AlarmSlots.lapWorstFlags[position] = AlarmSlots.lapWorstFlags[nextIndex];
        AlarmSlots.alarmStyleIds[position] = AlarmSlots.alarmStyleIds[nextIndex];
        AlarmSlots.alarmEnabled[position] = AlarmSlots.alarmEnabled[nextIndex];
        AlarmSlots.alarmDurations[position] = AlarmSlots.alarmDurations[nextIndex];
        AlarmSlots.labels[position] = AlarmSlots.labels[nextIndex];
        AlarmSlots.dateLabels[position] = AlarmSlots.dateLabels[nextIndex];
        AlarmSlots.timerPausedFlags[position] = AlarmSlots.timerPausedFlags[nextIndex];
        AlarmSlots.boolSlots[position] = AlarmSlots.boolSlots[nextIndex];
        AlarmSlots.expandedFlags[position] = AlarmSlots.expandedFlags[nextIndex];
        AlarmSlots.activeFlags[position] = AlarmSlots.activeFlags[nextIndex];
        AlarmSlots.enabledFlags[position] = AlarmSlots.enabledFlags[nextIndex];
        AlarmSlots.checkedFlags[position] = AlarmSlots.checkedFlags[nextIndex];
        AlarmSlots.selectedFlags[position] = AlarmSlots.selectedFlags[nextIndex];
        AlarmSlots.fontSizes[position] = AlarmSlots.fontSizes[nextIndex];
        AlarmSlots.alarmRepeatFlags[position] = AlarmSlots.alarmRepeatFlags[nextIndex];
        AlarmSlots.alarmMinutes[position] = AlarmSlots.alarmMinutes[nextIndex];
        AlarmSlots.alarmHours[position] = AlarmSlots.alarmHours[nextIndex];
        AlarmSlots.activeFlags2[position] = AlarmSlots.activeFlags2[nextIndex];
        AlarmSlots.menuItemIds[position] = AlarmSlots.menuItemIds[nextIndex];
        AlarmSlots.stateCodes[position] = AlarmSlots.stateCodes[nextIndex];
        AlarmSlots.alarmVibrateFlags[position] = AlarmSlots.alarmVibrateFlags[nextIndex];
        AlarmSlots.alarmFadeSeconds[position] = AlarmSlots.alarmFadeSeconds[nextIndex];
        AlarmSlots.menuItemOrder[position] = AlarmSlots.menuItemOrder[nextIndex];
        AlarmSlots.firingIds[position] = AlarmSlots.firingIds[nextIndex];
        AlarmSlots.menuItemChecked[position] = AlarmSlots.menuItemChecked[nextIndex];
        AlarmSlots.menuItemAltTickOrders[position] = AlarmSlots.menuItemAltTickOrders[nextIndex];
        AlarmSlots.alarmSoundIndexes[position] = AlarmSlots.alarmSoundIndexes[nextIndex];
        // Step three writes the saved values into nextIndex, which completes the swap. Example:
        // alarm A in row 2 and alarm B in row 3 end up with B in row 2 and A in row 3.
        AlarmSlots.alarmSkipFlags[nextIndex] = AlarmSlots.currentRepeat;
        AlarmSlots.alarmPriorities[nextIndex] = AlarmSlots.currentPosition;
        AlarmSlots.alarmVolumes[nextIndex] = AlarmSlots.currentSlotId;
        AlarmSlots.alarmSnoozeMinutes[nextIndex] = AlarmSlots.currentTagId;
        AlarmSlots.alarmColorIndexes[nextIndex] = AlarmSlots.currentSnoozeMinutes;
        AlarmSlots.alarmDayMasks[nextIndex] = AlarmSlots.currentTag;
        AlarmSlots.alarmIds[nextIndex] = AlarmSlots.currentEnabled;
        AlarmSlots.alarmUris[nextIndex] = AlarmSlots.currentRingtoneUri;
        AlarmSlots.lapSplitsMillis[nextIndex] = AlarmSlots.currentPackId;
        AlarmSlots.cachedStrings[nextIndex] = AlarmSlots.currentGroupName;
        AlarmSlots.alarmLabels[nextIndex] = AlarmSlots.currentTitle;
        AlarmSlots.layoutIds[nextIndex] = AlarmSlots.currentOrderId;
        AlarmSlots.iconIds[nextIndex] = AlarmSlots.currentIconId;
        AlarmSlots.lapWorstFlags[nextIndex] = AlarmSlots.currentThemeId;
        AlarmSlots.alarmStyleIds[nextIndex] = AlarmSlots.currentStyleId;
        AlarmSlots.alarmEnabled[nextIndex] = AlarmSlots.currentVibrate;
        AlarmSlots.alarmDurations[nextIndex] = AlarmSlots.currentColorId;
        AlarmSlots.labels[nextIndex] = AlarmSlots.currentDateLabel;
        AlarmSlots.dateLabels[nextIndex] = AlarmSlots.currentNote;
        AlarmSlots.timerPausedFlags[nextIndex] = AlarmSlots.currentTuesday;
        AlarmSlots.boolSlots[nextIndex] = AlarmSlots.currentSaturday;
        AlarmSlots.expandedFlags[nextIndex] = AlarmSlots.currentSunday;
        AlarmSlots.activeFlags[nextIndex] = AlarmSlots.currentFriday;
        AlarmSlots.enabledFlags[nextIndex] = AlarmSlots.currentMonday;
        AlarmSlots.checkedFlags[nextIndex] = AlarmSlots.currentWednesday;
        AlarmSlots.selectedFlags[nextIndex] = AlarmSlots.currentThursday;
        AlarmSlots.fontSizes[nextIndex] = AlarmSlots.currentFontSize;
        AlarmSlots.alarmRepeatFlags[nextIndex] = AlarmSlots.currentSeconds;
        AlarmSlots.alarmMinutes[nextIndex] = AlarmSlots.currentMinutes;
        AlarmSlots.alarmHours[nextIndex] = AlarmSlots.currentHours;
        AlarmSlots.activeFlags2[nextIndex] = AlarmSlots.currentActive;
        AlarmSlots.menuItemIds[nextIndex] = AlarmSlots.currentStamp;
        AlarmSlots.stateCodes[nextIndex] = AlarmSlots.currentStateCode;
        AlarmSlots.alarmVibrateFlags[nextIndex] = AlarmSlots.currentSnoozed;
        AlarmSlots.alarmFadeSeconds[nextIndex] = AlarmSlots.currentTone;
        AlarmSlots.menuItemOrder[nextIndex] = AlarmSlots.currentLayoutId;
        AlarmSlots.firingIds[nextIndex] = AlarmSlots.currentFiringId;
        AlarmSlots.menuItemChecked[nextIndex] = AlarmSlots.currentFiring;
        AlarmSlots.menuItemAltTickOrders[nextIndex] = AlarmSlots.menuItemAltTickTotal;
        AlarmSlots.alarmSoundIndexes[nextIndex] = AlarmSlots.currentSortKey;
        // The new order must be in the arrays before alarms are rescheduled, the list is reloaded
        // and the alarms are saved. Returning true consumes the menu click.
        AlarmScheduler.scheduleAlarms(this.holder.adapter.context);
        this.holder.adapter.loadAlarms();
        SettingsStore.saveAlarms(this.holder.adapter.context);
        return true;
    }

    public AlarmMoveDownListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }
}
