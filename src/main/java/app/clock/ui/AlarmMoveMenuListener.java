/*
 * Moves an alarm one place up the list when its menu item is chosen, by swapping every per-slot
 * array entry in AppState between the selected slot and the one above it. Alarm widgets bound to
 * either slot are re-pointed first, using the slot numbers kept in the WidgetAlarm preferences.
 * The swap stashes the selected slot's values in AppState's current* fields, copies the upper slot
 * down, then writes the stash into the upper slot. After that the alarms are rescheduled, the
 * adapter reloads and the arrays are saved.
 */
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
     * Row whose menu was opened. Its adapter position picks the slot, and its adapter supplies the
     * context and the list reload.
     */
    public final AlarmAdapter.AlarmViewHolder holder;

    public AlarmMoveMenuListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Returns true on every path, including the no-op for slot 0, so the click always counts as
     * handled.
     */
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
        // These are the ids of every placed WidgetAlarm instance. Each one has a slot number read
        // under a key built from "appwidget_" and the widget id.
        int[] widgetIds = manager
                .getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));
        // Keep alarm widgets pointing at the same alarms after the swap
        for (int i = 0; i < widgetIds.length; i++) {
            // wid is read once, before either write. A widget changed by the first branch
            // therefore cannot also match the second branch, and the two tests name different
            // slots anyway.
            int wid = StringHelper.getPrefInt("appwidget_", widgetIds[i], adapter.context
                    .getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            // A widget on the selected slot is written with an offset of -1, so it follows its
            // alarm up. Example: moving slot 3 up, a widget on 3 is handled here and a widget on 2
            // by the next branch with +1.
            if (wid == selectedPos) {
                StringHelper.putShiftedInt(wid, -1, holder.adapter.context
                        .getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0)
                        .edit(), StringHelper.concat("appwidget_", widgetIds[i]));
            }
            // A widget on the slot above is written with an offset of +1, so it follows that alarm
            // down into the selected slot.
            if (wid == selectedPos - 1) {
                StringHelper.putShiftedInt(wid, 1, holder.adapter.context
                        .getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0)
                        .edit(), StringHelper.concat("appwidget_", widgetIds[i]));
            }
        }
        // Step one of the swap copies the selected slot into AppState's current* fields. These
        // shared fields serve as the temporary, so after this method they still hold the moved
        // alarm's values, and any other code that reads them sees those values. Each field is
        // paired with one array exactly as written here, whatever its name. The write-back below
        // must use the same pairing.
        AppState.currentRepeat = AppState.alarmSkipFlags[selectedPos];
        AppState.currentPosition = AppState.alarmPriorities[selectedPos];
        AppState.currentSlotId = AppState.alarmVolumes[selectedPos];
        AppState.currentTagId = AppState.alarmSnoozeMinutes[selectedPos];
        AppState.currentSnoozeMinutes = AppState.alarmTimeHours[selectedPos];
        AppState.currentTag = AppState.alarmTimeMinutes[selectedPos];
        AppState.currentEnabled = AppState.alarmPmFlags[selectedPos];
        AppState.currentRingtoneUri = AppState.alarmNames[selectedPos];
        AppState.currentPackId = AppState.alarmSoundTypes[selectedPos];
        AppState.currentGroupName = AppState.alarmRingtones[selectedPos];
        AppState.currentTitle = AppState.alarmMediaUris[selectedPos];
        AppState.currentOrderId = AppState.alarmSnoozeIndexes[selectedPos];
        AppState.currentIconId = AppState.alarmVolumeLevels[selectedPos];
        AppState.currentThemeId = AppState.alarmCrescendos[selectedPos];
        AppState.currentStyleId = AppState.alarmVibrationModes[selectedPos];
        AppState.currentVibrate = AppState.alarmEnabled[selectedPos];
        AppState.currentColorId = AppState.alarmMathDifficulties[selectedPos];
        // labels is stashed in currentDateLabel and dateLabels in currentNote, and they are
        // restored from those same fields.
        AppState.currentDateLabel = AppState.labels[selectedPos];
        AppState.currentNote = AppState.dateLabels[selectedPos];
        // The weekday flags go into current* fields whose day names differ from the arrays (Mon
        // into currentTuesday, and so on). Only the pairing matters, and it matches the write-back
        // below.
        AppState.currentTuesday = AppState.alarmRepeatMonFlags[selectedPos];
        AppState.currentSaturday = AppState.alarmRepeatTueFlags[selectedPos];
        AppState.currentSunday = AppState.alarmRepeatWedFlags[selectedPos];
        AppState.currentFriday = AppState.alarmRepeatThuFlags[selectedPos];
        AppState.currentMonday = AppState.alarmRepeatFriFlags[selectedPos];
        AppState.currentWednesday = AppState.alarmRepeatSatFlags[selectedPos];
        AppState.currentThursday = AppState.alarmRepeatSunFlags[selectedPos];
        AppState.currentFontSize = AppState.alarmDayTypes[selectedPos];
        AppState.currentSeconds = AppState.alarmExactYears[selectedPos];
        AppState.currentMinutes = AppState.alarmExactMonths[selectedPos];
        AppState.currentHours = AppState.alarmExactDays[selectedPos];
        AppState.currentActive = AppState.alarmSnoozedFlags[selectedPos];
        AppState.currentStamp = AppState.menuItemIds[selectedPos];
        AppState.currentStateCode = AppState.stateCodes[selectedPos];
        AppState.currentSnoozed = AppState.alarmInSilentModeFlags[selectedPos];
        AppState.currentTone = AppState.alarmFadeSeconds[selectedPos];
        AppState.currentLayoutId = AppState.alarmSilenceAfter[selectedPos];
        AppState.currentFiringId = AppState.firingIds[selectedPos];
        AppState.currentFiring = AppState.alarmSkipNextFlags[selectedPos];
        // menuItemAltTickTotal is the stash for menuItemAltTickOrders, even though it has no
        // current prefix.
        AppState.menuItemAltTickTotal = AppState.menuItemAltTickOrders[selectedPos];
        AppState.currentSortKey = AppState.alarmSoundIndexes[selectedPos];
        // lapTimesMillis has no stash field in AppState, so its value is held in this local until
        // the upper slot is written.
        int lapTime = AppState.lapTimesMillis[selectedPos];
        // Step two copies each array's upper entry (selectedPos - 1) into the selected slot. A new
        // per-slot array needs a line in all three steps; otherwise that field stays behind while
        // the rest of the alarm moves.
        AppState.alarmSkipFlags[selectedPos] = AppState.alarmSkipFlags[selectedPos - 1];
        AppState.alarmPriorities[selectedPos] = AppState.alarmPriorities[selectedPos - 1];
        AppState.alarmVolumes[selectedPos] = AppState.alarmVolumes[selectedPos - 1];
        AppState.alarmSnoozeMinutes[selectedPos] = AppState.alarmSnoozeMinutes[selectedPos - 1];
        AppState.alarmTimeHours[selectedPos] = AppState.alarmTimeHours[selectedPos - 1];
        AppState.alarmTimeMinutes[selectedPos] = AppState.alarmTimeMinutes[selectedPos - 1];
        AppState.alarmPmFlags[selectedPos] = AppState.alarmPmFlags[selectedPos - 1];
        AppState.alarmNames[selectedPos] = AppState.alarmNames[selectedPos - 1];
        AppState.alarmSoundTypes[selectedPos] = AppState.alarmSoundTypes[selectedPos - 1];
        AppState.alarmRingtones[selectedPos] = AppState.alarmRingtones[selectedPos - 1];
        AppState.alarmMediaUris[selectedPos] = AppState.alarmMediaUris[selectedPos - 1];
        AppState.alarmSnoozeIndexes[selectedPos] = AppState.alarmSnoozeIndexes[selectedPos - 1];
        AppState.alarmVolumeLevels[selectedPos] = AppState.alarmVolumeLevels[selectedPos - 1];
        AppState.alarmCrescendos[selectedPos] = AppState.alarmCrescendos[selectedPos - 1];
        AppState.alarmVibrationModes[selectedPos] = AppState.alarmVibrationModes[selectedPos - 1];
        AppState.alarmEnabled[selectedPos] = AppState.alarmEnabled[selectedPos - 1];
        AppState.alarmMathDifficulties[selectedPos] = AppState.alarmMathDifficulties[selectedPos - 1];
        AppState.labels[selectedPos] = AppState.labels[selectedPos - 1];
        AppState.dateLabels[selectedPos] = AppState.dateLabels[selectedPos - 1];
        AppState.alarmRepeatMonFlags[selectedPos] = AppState.alarmRepeatMonFlags[selectedPos - 1];
        AppState.alarmRepeatTueFlags[selectedPos] = AppState.alarmRepeatTueFlags[selectedPos - 1];
        AppState.alarmRepeatWedFlags[selectedPos] = AppState.alarmRepeatWedFlags[selectedPos - 1];
        AppState.alarmRepeatThuFlags[selectedPos] = AppState.alarmRepeatThuFlags[selectedPos - 1];
        AppState.alarmRepeatFriFlags[selectedPos] = AppState.alarmRepeatFriFlags[selectedPos - 1];
        AppState.alarmRepeatSatFlags[selectedPos] = AppState.alarmRepeatSatFlags[selectedPos - 1];
        AppState.alarmRepeatSunFlags[selectedPos] = AppState.alarmRepeatSunFlags[selectedPos - 1];
        AppState.alarmDayTypes[selectedPos] = AppState.alarmDayTypes[selectedPos - 1];
        AppState.alarmExactYears[selectedPos] = AppState.alarmExactYears[selectedPos - 1];
        AppState.alarmExactMonths[selectedPos] = AppState.alarmExactMonths[selectedPos - 1];
        AppState.alarmExactDays[selectedPos] = AppState.alarmExactDays[selectedPos - 1];
        AppState.alarmSnoozedFlags[selectedPos] = AppState.alarmSnoozedFlags[selectedPos - 1];
        AppState.menuItemIds[selectedPos] = AppState.menuItemIds[selectedPos - 1];
        AppState.stateCodes[selectedPos] = AppState.stateCodes[selectedPos - 1];
        AppState.alarmInSilentModeFlags[selectedPos] = AppState.alarmInSilentModeFlags[selectedPos - 1];
        AppState.alarmFadeSeconds[selectedPos] = AppState.alarmFadeSeconds[selectedPos - 1];
        AppState.alarmSilenceAfter[selectedPos] = AppState.alarmSilenceAfter[selectedPos - 1];
        AppState.lapTimesMillis[selectedPos] = AppState.lapTimesMillis[selectedPos - 1];
        AppState.firingIds[selectedPos] = AppState.firingIds[selectedPos - 1];
        AppState.alarmSkipNextFlags[selectedPos] = AppState.alarmSkipNextFlags[selectedPos - 1];
        AppState.menuItemAltTickOrders[selectedPos] = AppState.menuItemAltTickOrders[
                selectedPos - 1];
        AppState.alarmSoundIndexes[selectedPos] = AppState.alarmSoundIndexes[selectedPos - 1];
        // Step three writes the stashed values into the upper slot, which completes the swap.
        // Example: with alarm A in slot 2 and alarm B in slot 3, moving slot 3 up leaves B in slot
        // 2 and A in slot 3.
        AppState.alarmSkipFlags[selectedPos - 1] = AppState.currentRepeat;
        AppState.alarmPriorities[selectedPos - 1] = AppState.currentPosition;
        AppState.alarmVolumes[selectedPos - 1] = AppState.currentSlotId;
        AppState.alarmSnoozeMinutes[selectedPos - 1] = AppState.currentTagId;
        AppState.alarmTimeHours[selectedPos - 1] = AppState.currentSnoozeMinutes;
        AppState.alarmTimeMinutes[selectedPos - 1] = AppState.currentTag;
        AppState.alarmPmFlags[selectedPos - 1] = AppState.currentEnabled;
        AppState.alarmNames[selectedPos - 1] = AppState.currentRingtoneUri;
        AppState.alarmSoundTypes[selectedPos - 1] = AppState.currentPackId;
        AppState.alarmRingtones[selectedPos - 1] = AppState.currentGroupName;
        AppState.alarmMediaUris[selectedPos - 1] = AppState.currentTitle;
        AppState.alarmSnoozeIndexes[selectedPos - 1] = AppState.currentOrderId;
        AppState.alarmVolumeLevels[selectedPos - 1] = AppState.currentIconId;
        AppState.alarmCrescendos[selectedPos - 1] = AppState.currentThemeId;
        AppState.alarmVibrationModes[selectedPos - 1] = AppState.currentStyleId;
        AppState.alarmEnabled[selectedPos - 1] = AppState.currentVibrate;
        AppState.alarmMathDifficulties[selectedPos - 1] = AppState.currentColorId;
        AppState.labels[selectedPos - 1] = AppState.currentDateLabel;
        AppState.dateLabels[selectedPos - 1] = AppState.currentNote;
        AppState.alarmRepeatMonFlags[selectedPos - 1] = AppState.currentTuesday;
        AppState.alarmRepeatTueFlags[selectedPos - 1] = AppState.currentSaturday;
        AppState.alarmRepeatWedFlags[selectedPos - 1] = AppState.currentSunday;
        AppState.alarmRepeatThuFlags[selectedPos - 1] = AppState.currentFriday;
        AppState.alarmRepeatFriFlags[selectedPos - 1] = AppState.currentMonday;
        AppState.alarmRepeatSatFlags[selectedPos - 1] = AppState.currentWednesday;
        AppState.alarmRepeatSunFlags[selectedPos - 1] = AppState.currentThursday;
        AppState.alarmDayTypes[selectedPos - 1] = AppState.currentFontSize;
        AppState.alarmExactYears[selectedPos - 1] = AppState.currentSeconds;
        AppState.alarmExactMonths[selectedPos - 1] = AppState.currentMinutes;
        AppState.alarmExactDays[selectedPos - 1] = AppState.currentHours;
        AppState.alarmSnoozedFlags[selectedPos - 1] = AppState.currentActive;
        AppState.menuItemIds[selectedPos - 1] = AppState.currentStamp;
        AppState.stateCodes[selectedPos - 1] = AppState.currentStateCode;
        AppState.alarmInSilentModeFlags[selectedPos - 1] = AppState.currentSnoozed;
        AppState.alarmFadeSeconds[selectedPos - 1] = AppState.currentTone;
        AppState.alarmSilenceAfter[selectedPos - 1] = AppState.currentLayoutId;
        AppState.lapTimesMillis[selectedPos - 1] = lapTime;
        AppState.firingIds[selectedPos - 1] = AppState.currentFiringId;
        AppState.alarmSkipNextFlags[selectedPos - 1] = AppState.currentFiring;
        AppState.menuItemAltTickOrders[selectedPos - 1] = AppState.menuItemAltTickTotal;
        AppState.alarmSoundIndexes[selectedPos - 1] = AppState.currentSortKey;
        // Rescheduling runs on the swapped arrays. The adapter reload and the save follow it, in
        // that order.
        AlarmScheduler.scheduleAlarms(adapter.context);
        adapter.loadAlarms();
        SettingsStore.saveAlarms(adapter.context);
        return true;
    }
}
