/*
 * Puts a deleted alarm back and refreshes everything that depends on the slot list. All state it
 * touches is static in AlarmSlots and AlarmAdapter, so the order matters: shift the slots, fill
 * the freed one, raise savedAlarmCount, schedule and save, rebuild and redraw the list, and last
 * fix each widget's stored counter. onClick only copies deletedAlarmIndex, the AlarmSlots
 * "current" fields and removedLapTime, so whatever they hold at click time becomes the restored
 * alarm.
 */
package app.clock.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;

import app.util.StringHelper;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Inserts the AlarmSlots "current" values as a new slot at index deletedAlarmIndex, reschedules and
 * saves, rebuilds the adapter list and updates each placed widget's stored counter.
 */
public class WidgetRefreshClickListener implements View.OnClickListener {
    /**
     * Source of the adapter and of the context used for scheduling, saving, preferences and widget
     * lookup.
     */
    public final AlarmAdapter.AlarmViewHolder viewHolder;
    /**
     * The widgets whose stored index the delete lowered; undo raises each of them again.
     */
    public final Set<Integer> loweredWidgetIds = new HashSet<>();
    /**
     * The deleted alarm's lapTimesMillis value, which has no AlarmSlots "current" field.
     */
    public int removedLapTime;

    public WidgetRefreshClickListener(AlarmAdapter.AlarmViewHolder themeviewholder) {
        this.viewHolder = themeviewholder;
    }

    @Override
    public void onClick(View view) {
        // Fails with NullPointerException before any slot moves when the holder has no adapter, so
        // that failure leaves AlarmSlots unchanged.
        Objects.requireNonNull(this.viewHolder.adapter);
        // shift every alarm slot from deletedAlarmIndex on up by one to free that slot
        int i = AlarmSlots.savedAlarmCount;
        // Runs from the top down so each slot is copied before it is overwritten. Example:
        // savedAlarmCount 3 and deletedAlarmIndex 1 copy 2→3 then 1→2, freeing slot 1; the count then
        // becomes 4. Every array needs room for index savedAlarmCount, and all parallel arrays must
        // move together or slot data gets mixed. When deletedAlarmIndex is not below savedAlarmCount,
        // nothing moves.
        while (i > AlarmSlots.deletedAlarmIndex) {
            // i2 is the source slot just below i; after the copy, i steps down to it.
            int i2 = i - 1;
            AlarmSlots.alarmSkipFlags[i] = AlarmSlots.alarmSkipFlags[i2];
            AlarmSlots.alarmPriorities[i] = AlarmSlots.alarmPriorities[i2];
            AlarmSlots.alarmVolumes[i] = AlarmSlots.alarmVolumes[i2];
            AlarmSlots.alarmSnoozeMinutes[i] = AlarmSlots.alarmSnoozeMinutes[i2];
            AlarmSlots.alarmTimeHours[i] = AlarmSlots.alarmTimeHours[i2];
            AlarmSlots.alarmTimeMinutes[i] = AlarmSlots.alarmTimeMinutes[i2];
            AlarmSlots.alarmPmFlags[i] = AlarmSlots.alarmPmFlags[i2];
            AlarmSlots.alarmNames[i] = AlarmSlots.alarmNames[i2];
            AlarmSlots.alarmSoundTypes[i] = AlarmSlots.alarmSoundTypes[i2];
            AlarmSlots.alarmRingtones[i] = AlarmSlots.alarmRingtones[i2];
            AlarmSlots.alarmMediaUris[i] = AlarmSlots.alarmMediaUris[i2];
            AlarmSlots.alarmSnoozeIndexes[i] = AlarmSlots.alarmSnoozeIndexes[i2];
            AlarmSlots.alarmVolumeLevels[i] = AlarmSlots.alarmVolumeLevels[i2];
            AlarmSlots.alarmCrescendos[i] = AlarmSlots.alarmCrescendos[i2];
            AlarmSlots.alarmVibrationModes[i] = AlarmSlots.alarmVibrationModes[i2];
            AlarmSlots.alarmEnabled[i] = AlarmSlots.alarmEnabled[i2];
            AlarmSlots.alarmMathDifficulties[i] = AlarmSlots.alarmMathDifficulties[i2];
            AlarmSlots.labels[i] = AlarmSlots.labels[i2];
            AlarmSlots.dateLabels[i] = AlarmSlots.dateLabels[i2];
            AlarmSlots.alarmRepeatMonFlags[i] = AlarmSlots.alarmRepeatMonFlags[i2];
            AlarmSlots.alarmRepeatTueFlags[i] = AlarmSlots.alarmRepeatTueFlags[i2];
            AlarmSlots.alarmRepeatWedFlags[i] = AlarmSlots.alarmRepeatWedFlags[i2];
            AlarmSlots.alarmRepeatThuFlags[i] = AlarmSlots.alarmRepeatThuFlags[i2];
            AlarmSlots.alarmRepeatFriFlags[i] = AlarmSlots.alarmRepeatFriFlags[i2];
            AlarmSlots.alarmRepeatSatFlags[i] = AlarmSlots.alarmRepeatSatFlags[i2];
            AlarmSlots.alarmRepeatSunFlags[i] = AlarmSlots.alarmRepeatSunFlags[i2];
            AlarmSlots.alarmDayTypes[i] = AlarmSlots.alarmDayTypes[i2];
            AlarmSlots.alarmExactYears[i] = AlarmSlots.alarmExactYears[i2];
            AlarmSlots.alarmExactMonths[i] = AlarmSlots.alarmExactMonths[i2];
            AlarmSlots.alarmExactDays[i] = AlarmSlots.alarmExactDays[i2];
            AlarmSlots.alarmSnoozedFlags[i] = AlarmSlots.alarmSnoozedFlags[i2];
            AlarmSlots.menuItemIds[i] = AlarmSlots.menuItemIds[i2];
            AlarmSlots.stateCodes[i] = AlarmSlots.stateCodes[i2];
            AlarmSlots.alarmInSilentModeFlags[i] = AlarmSlots.alarmInSilentModeFlags[i2];
            AlarmSlots.alarmFadeSeconds[i] = AlarmSlots.alarmFadeSeconds[i2];
            AlarmSlots.alarmSilenceAfter[i] = AlarmSlots.alarmSilenceAfter[i2];
            AlarmSlots.lapTimesMillis[i] = AlarmSlots.lapTimesMillis[i2];
            AlarmSlots.firingIds[i] = AlarmSlots.firingIds[i2];
            AlarmSlots.alarmSkipNextFlags[i] = AlarmSlots.alarmSkipNextFlags[i2];
            AlarmSlots.alarmSoundIndexes[i] = AlarmSlots.alarmSoundIndexes[i2];
            AlarmSlots.menuItemAltTickOrders[i] = AlarmSlots.menuItemAltTickOrders[i2];
            i = i2;
        }
        // Each array receives the current field on its own line, and the pairs go by position, not
        // by matching names: alarmTimeHours takes currentSnoozeMinutes and alarmRepeatMonFlags
        // takes currentTuesday.
        AlarmSlots.alarmSkipFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentRepeat;
        AlarmSlots.alarmPriorities[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentPosition;
        AlarmSlots.alarmVolumes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentSlotId;
        AlarmSlots.alarmSnoozeMinutes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentTagId;
        AlarmSlots.alarmTimeHours[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentSnoozeMinutes;
        AlarmSlots.alarmTimeMinutes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentTag;
        AlarmSlots.alarmPmFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentEnabled;
        AlarmSlots.alarmNames[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentRingtoneUri;
        AlarmSlots.alarmSoundTypes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentPackId;
        AlarmSlots.alarmRingtones[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentGroupName;
        AlarmSlots.alarmMediaUris[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentTitle;
        AlarmSlots.alarmSnoozeIndexes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentOrderId;
        AlarmSlots.alarmVolumeLevels[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentIconId;
        AlarmSlots.alarmCrescendos[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentThemeId;
        AlarmSlots.alarmVibrationModes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentStyleId;
        AlarmSlots.alarmEnabled[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentVibrate;
        AlarmSlots.alarmMathDifficulties[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentColorId;
        AlarmSlots.labels[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentDateLabel;
        AlarmSlots.dateLabels[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentNote;
        AlarmSlots.alarmRepeatMonFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentTuesday;
        AlarmSlots.alarmRepeatTueFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentSaturday;
        AlarmSlots.alarmRepeatWedFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentSunday;
        AlarmSlots.alarmRepeatThuFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentFriday;
        AlarmSlots.alarmRepeatFriFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentMonday;
        AlarmSlots.alarmRepeatSatFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentWednesday;
        AlarmSlots.alarmRepeatSunFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentThursday;
        AlarmSlots.alarmDayTypes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentFontSize;
        AlarmSlots.alarmExactYears[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentSeconds;
        AlarmSlots.alarmExactMonths[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentMinutes;
        AlarmSlots.alarmExactDays[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentHours;
        AlarmSlots.alarmSnoozedFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentActive;
        AlarmSlots.menuItemIds[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentStamp;
        AlarmSlots.stateCodes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentStateCode;
        AlarmSlots.alarmInSilentModeFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentSnoozed;
        AlarmSlots.alarmFadeSeconds[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentTone;
        AlarmSlots.alarmSilenceAfter[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentLayoutId;
        // lapTimesMillis is the one slot value restored from this listener's own field instead of
        // from AlarmSlots.
        AlarmSlots.lapTimesMillis[AlarmSlots.deletedAlarmIndex] = removedLapTime;
        AlarmSlots.firingIds[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentFiringId;
        AlarmSlots.alarmSkipNextFlags[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentFiring;
        AlarmSlots.alarmSoundIndexes[AlarmSlots.deletedAlarmIndex] = AlarmSlots.currentSortKey;
        // menuItemAltTickOrders takes the static total menuItemAltTickTotal rather than a
        // per-alarm current field.
        AlarmSlots.menuItemAltTickOrders[AlarmSlots.deletedAlarmIndex] = AlarmSlots.menuItemAltTickTotal;
        // The shared list is emptied here and refilled below from every slot, including the
        // restored one.
        AlarmAdapter.alarms.clear();
        // Raised only after all arrays are written, so scheduleAlarms, saveAlarms and the rebuild
        // loop all see the restored slot. For example, 3 becomes 4, and the loop covers slots 0 to
        // 3.
        AlarmSlots.savedAlarmCount++;
        AlarmScheduler.scheduleAlarms(this.viewHolder.adapter.context);
        SettingsStore.saveAlarms(this.viewHolder.adapter.context);
        new AlarmListFragment().applyPortraitLayout();
        // One-element arrays holding the icon resources; every rebuilt item gets delete_black for
        // both iconRes and placeholderIcon.
        int[] iconRes = {R.drawable.delete_black};
        int[] secondIconRes = {R.drawable.delete_black};
        // rebuild the adapter's list from the slot arrays
        for (int i3 = 0; i3 < AlarmSlots.savedAlarmCount; i3++) {
            // Each AlarmItem takes only part of the slot fields; the time text joins
            // alarmTimeHours and formatTwoDigits(alarmTimeMinutes) with ":".
            AlarmItem alarm = new AlarmItem();
            alarm.iconRes = iconRes[0];
            StringBuilder sb = new StringBuilder();
            StringHelper.appendWithSuffix(AlarmSlots.alarmTimeHours[i3], sb, ":");
            sb.append(AppState.formatTwoDigits(AlarmSlots.alarmTimeMinutes[i3]));
            alarm.time = sb.toString();
            // For the restored slot these values trace back to the current fields: isPm from
            // currentEnabled, checked from currentVibrate, label from currentRingtoneUri and
            // dayType from currentFontSize. The Monday to Sunday flags come from currentTuesday,
            // currentSaturday, currentSunday, currentFriday, currentMonday, currentWednesday and
            // currentThursday.
            alarm.isPm = AlarmSlots.alarmPmFlags[i3];
            alarm.monday = AlarmSlots.alarmRepeatMonFlags[i3];
            alarm.tuesday = AlarmSlots.alarmRepeatTueFlags[i3];
            alarm.wednesday = AlarmSlots.alarmRepeatWedFlags[i3];
            alarm.thursday = AlarmSlots.alarmRepeatThuFlags[i3];
            alarm.friday = AlarmSlots.alarmRepeatFriFlags[i3];
            alarm.saturday = AlarmSlots.alarmRepeatSatFlags[i3];
            alarm.sunday = AlarmSlots.alarmRepeatSunFlags[i3];
            alarm.checked = AlarmSlots.alarmEnabled[i3];
            alarm.placeholderIcon = secondIconRes[0];
            alarm.label = AlarmSlots.alarmNames[i3];
            alarm.dayType = AlarmSlots.alarmDayTypes[i3];
            boolean skipFlag = AlarmSlots.alarmSkipFlags[i3];
            // year, month and day come from alarmPriorities, alarmVolumes and alarmSnoozeMinutes,
            // which the restore above filled from currentPosition, currentSlotId and currentTagId.
            alarm.year = AlarmSlots.alarmPriorities[i3];
            alarm.month = AlarmSlots.alarmVolumes[i3];
            alarm.day = AlarmSlots.alarmSnoozeMinutes[i3];
            AlarmAdapter.alarms.add(alarm);
        }
        // Redraws every row, since the whole list was replaced rather than one item inserted.
        this.viewHolder.adapter.notifyDataSetChanged();
        // Widget ids come from AppWidgetManager for WidgetAlarm; with no placed widgets, the loop
        // below does nothing.
        AppWidgetManager instance = AppWidgetManager.getInstance(this.viewHolder.adapter.context);
        // For each placed widget: reads its int under "appwidget_" plus the widget id (0 if
        // absent), adds one when the delete lowered it, and writes it back.
        for (int i4 : instance.getAppWidgetIds(new ComponentName(this.viewHolder.adapter.context, WidgetAlarm.class))) {
            int c = StringHelper.getPrefixedInt("appwidget_", i4, this.viewHolder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            // The set holds boxed Integers and i4 is boxed for the lookup, so only ids recorded in
            // loweredWidgetIds get the extra one. For example, a widget stored at 2 and listed
            // there is written back as 3.
            if (loweredWidgetIds.contains(i4)) {
                c++;
            }
            // Clamps a negative index to 0 and writes the change back to the shared static, so
            // later readers also see 0.
            if (AlarmSlots.deletedAlarmIndex < 0) {
                AlarmSlots.deletedAlarmIndex = 0;
            }
            if (AlarmSlots.deletedAlarmIndex < c) {
                // Mode 0 is MODE_PRIVATE. apply updates the preferences in memory at once and
                // writes them to disk in the background.
                SharedPreferences.Editor edit = this.viewHolder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                edit.putInt("appwidget_" + i4, c);
                edit.apply();
            } else {
                SharedPreferences.Editor edit2 = this.viewHolder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                edit2.putInt("appwidget_" + i4, c);
                edit2.apply();
            }
        }
    }
}
