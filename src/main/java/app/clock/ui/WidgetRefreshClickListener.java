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
 * Inserts the AlarmSlots "current" values as a new slot at index overrideHour, reschedules and
 * saves, rebuilds the adapter list and updates each placed widget's stored counter.
 */
public class WidgetRefreshClickListener implements View.OnClickListener {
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
        // Throws before any slot is touched when the adapter is null, so no half-shifted state is
        // left.
        Objects.requireNonNull(this.viewHolder.adapter);
        // shift every alarm slot from overrideHour on up by one to free that slot
        int i = AlarmSlots.activeAlarmId;
        // Runs from the top down so each slot is copied before it is overwritten. Example:
        // activeAlarmId 3 and overrideHour 1 copy 2→3 then 1→2, freeing slot 1; the count then
        // becomes 4. Every array needs room for index activeAlarmId, and all parallel arrays must
        // move together or slot data gets mixed. When overrideHour is not below activeAlarmId,
        // nothing moves.
        while (i > AlarmSlots.overrideHour) {
            int i2 = i - 1;
            AlarmSlots.alarmSkipFlags[i] = AlarmSlots.alarmSkipFlags[i2];
            AlarmSlots.alarmPriorities[i] = AlarmSlots.alarmPriorities[i2];
            AlarmSlots.alarmVolumes[i] = AlarmSlots.alarmVolumes[i2];
            AlarmSlots.alarmSnoozeMinutes[i] = AlarmSlots.alarmSnoozeMinutes[i2];
            AlarmSlots.alarmColorIndexes[i] = AlarmSlots.alarmColorIndexes[i2];
            AlarmSlots.alarmDayMasks[i] = AlarmSlots.alarmDayMasks[i2];
            AlarmSlots.alarmIds[i] = AlarmSlots.alarmIds[i2];
            AlarmSlots.alarmUris[i] = AlarmSlots.alarmUris[i2];
            AlarmSlots.lapSplitsMillis[i] = AlarmSlots.lapSplitsMillis[i2];
            AlarmSlots.cachedStrings[i] = AlarmSlots.cachedStrings[i2];
            AlarmSlots.alarmLabels[i] = AlarmSlots.alarmLabels[i2];
            AlarmSlots.layoutIds[i] = AlarmSlots.layoutIds[i2];
            AlarmSlots.iconIds[i] = AlarmSlots.iconIds[i2];
            AlarmSlots.lapWorstFlags[i] = AlarmSlots.lapWorstFlags[i2];
            AlarmSlots.alarmStyleIds[i] = AlarmSlots.alarmStyleIds[i2];
            AlarmSlots.alarmEnabled[i] = AlarmSlots.alarmEnabled[i2];
            AlarmSlots.alarmDurations[i] = AlarmSlots.alarmDurations[i2];
            AlarmSlots.labels[i] = AlarmSlots.labels[i2];
            AlarmSlots.dateLabels[i] = AlarmSlots.dateLabels[i2];
            AlarmSlots.timerPausedFlags[i] = AlarmSlots.timerPausedFlags[i2];
            AlarmSlots.boolSlots[i] = AlarmSlots.boolSlots[i2];
            AlarmSlots.expandedFlags[i] = AlarmSlots.expandedFlags[i2];
            AlarmSlots.activeFlags[i] = AlarmSlots.activeFlags[i2];
            AlarmSlots.enabledFlags[i] = AlarmSlots.enabledFlags[i2];
            AlarmSlots.checkedFlags[i] = AlarmSlots.checkedFlags[i2];
            AlarmSlots.selectedFlags[i] = AlarmSlots.selectedFlags[i2];
            AlarmSlots.fontSizes[i] = AlarmSlots.fontSizes[i2];
            AlarmSlots.alarmRepeatFlags[i] = AlarmSlots.alarmRepeatFlags[i2];
            AlarmSlots.alarmMinutes[i] = AlarmSlots.alarmMinutes[i2];
            AlarmSlots.alarmHours[i] = AlarmSlots.alarmHours[i2];
            AlarmSlots.activeFlags2[i] = AlarmSlots.activeFlags2[i2];
            AlarmSlots.menuItemIds[i] = AlarmSlots.menuItemIds[i2];
            AlarmSlots.stateCodes[i] = AlarmSlots.stateCodes[i2];
            AlarmSlots.alarmVibrateFlags[i] = AlarmSlots.alarmVibrateFlags[i2];
            AlarmSlots.alarmFadeSeconds[i] = AlarmSlots.alarmFadeSeconds[i2];
            AlarmSlots.menuItemOrder[i] = AlarmSlots.menuItemOrder[i2];
            AlarmSlots.lapTimesMillis[i] = AlarmSlots.lapTimesMillis[i2];
            AlarmSlots.firingIds[i] = AlarmSlots.firingIds[i2];
            AlarmSlots.menuItemChecked[i] = AlarmSlots.menuItemChecked[i2];
            AlarmSlots.alarmSoundIndexes[i] = AlarmSlots.alarmSoundIndexes[i2];
            AlarmSlots.menuItemAltTickOrders[i] = AlarmSlots.menuItemAltTickOrders[i2];
            i = i2;
        }
        // Fills the freed slot; every array shifted above gets a value here so the slot is
        // complete.
        AlarmSlots.alarmSkipFlags[AlarmSlots.overrideHour] = AlarmSlots.currentRepeat;
        AlarmSlots.alarmPriorities[AlarmSlots.overrideHour] = AlarmSlots.currentPosition;
        AlarmSlots.alarmVolumes[AlarmSlots.overrideHour] = AlarmSlots.currentSlotId;
        AlarmSlots.alarmSnoozeMinutes[AlarmSlots.overrideHour] = AlarmSlots.currentTagId;
        AlarmSlots.alarmColorIndexes[AlarmSlots.overrideHour] = AlarmSlots.currentSnoozeMinutes;
        AlarmSlots.alarmDayMasks[AlarmSlots.overrideHour] = AlarmSlots.currentTag;
        AlarmSlots.alarmIds[AlarmSlots.overrideHour] = AlarmSlots.currentEnabled;
        AlarmSlots.alarmUris[AlarmSlots.overrideHour] = AlarmSlots.currentRingtoneUri;
        AlarmSlots.lapSplitsMillis[AlarmSlots.overrideHour] = AlarmSlots.currentPackId;
        AlarmSlots.cachedStrings[AlarmSlots.overrideHour] = AlarmSlots.currentGroupName;
        AlarmSlots.alarmLabels[AlarmSlots.overrideHour] = AlarmSlots.currentTitle;
        AlarmSlots.layoutIds[AlarmSlots.overrideHour] = AlarmSlots.currentOrderId;
        AlarmSlots.iconIds[AlarmSlots.overrideHour] = AlarmSlots.currentIconId;
        AlarmSlots.lapWorstFlags[AlarmSlots.overrideHour] = AlarmSlots.currentThemeId;
        AlarmSlots.alarmStyleIds[AlarmSlots.overrideHour] = AlarmSlots.currentStyleId;
        AlarmSlots.alarmEnabled[AlarmSlots.overrideHour] = AlarmSlots.currentVibrate;
        AlarmSlots.alarmDurations[AlarmSlots.overrideHour] = AlarmSlots.currentColorId;
        AlarmSlots.labels[AlarmSlots.overrideHour] = AlarmSlots.currentDateLabel;
        AlarmSlots.dateLabels[AlarmSlots.overrideHour] = AlarmSlots.currentNote;
        AlarmSlots.timerPausedFlags[AlarmSlots.overrideHour] = AlarmSlots.currentTuesday;
        AlarmSlots.boolSlots[AlarmSlots.overrideHour] = AlarmSlots.currentSaturday;
        AlarmSlots.expandedFlags[AlarmSlots.overrideHour] = AlarmSlots.currentSunday;
        AlarmSlots.activeFlags[AlarmSlots.overrideHour] = AlarmSlots.currentFriday;
        AlarmSlots.enabledFlags[AlarmSlots.overrideHour] = AlarmSlots.currentMonday;
        AlarmSlots.checkedFlags[AlarmSlots.overrideHour] = AlarmSlots.currentWednesday;
        AlarmSlots.selectedFlags[AlarmSlots.overrideHour] = AlarmSlots.currentThursday;
        AlarmSlots.fontSizes[AlarmSlots.overrideHour] = AlarmSlots.currentFontSize;
        AlarmSlots.alarmRepeatFlags[AlarmSlots.overrideHour] = AlarmSlots.currentSeconds;
        AlarmSlots.alarmMinutes[AlarmSlots.overrideHour] = AlarmSlots.currentMinutes;
        AlarmSlots.alarmHours[AlarmSlots.overrideHour] = AlarmSlots.currentHours;
        AlarmSlots.activeFlags2[AlarmSlots.overrideHour] = AlarmSlots.currentActive;
        AlarmSlots.menuItemIds[AlarmSlots.overrideHour] = AlarmSlots.currentStamp;
        AlarmSlots.stateCodes[AlarmSlots.overrideHour] = AlarmSlots.currentStateCode;
        AlarmSlots.alarmVibrateFlags[AlarmSlots.overrideHour] = AlarmSlots.currentSnoozed;
        AlarmSlots.alarmFadeSeconds[AlarmSlots.overrideHour] = AlarmSlots.currentTone;
        AlarmSlots.menuItemOrder[AlarmSlots.overrideHour] = AlarmSlots.currentLayoutId;
        AlarmSlots.lapTimesMillis[AlarmSlots.overrideHour] = removedLapTime;
        AlarmSlots.firingIds[AlarmSlots.overrideHour] = AlarmSlots.currentFiringId;
        AlarmSlots.menuItemChecked[AlarmSlots.overrideHour] = AlarmSlots.currentFiring;
        AlarmSlots.alarmSoundIndexes[AlarmSlots.overrideHour] = AlarmSlots.currentSortKey;
        AlarmSlots.menuItemAltTickOrders[AlarmSlots.overrideHour] = AlarmSlots.menuItemAltTickTotal;
        // Cleared before the rebuild below, otherwise old entries would stay next to the new ones.
        AlarmAdapter.alarms.clear();
        // The count grows before scheduling and saving so both include the new slot.
        AlarmSlots.activeAlarmId++;
        AlarmScheduler.scheduleAlarms(this.viewHolder.adapter.context);
        SettingsStore.saveAlarms(this.viewHolder.adapter.context);
        new AlarmListFragment().applyPortraitLayout();
        int[] iconRes = {R.drawable.delete_black};
        int[] secondIconRes = {R.drawable.delete_black};
        // rebuild the adapter's list from the slot arrays
        for (int i3 = 0; i3 < AlarmSlots.activeAlarmId; i3++) {
            // Each AlarmItem takes only part of the slot fields; the time text joins
            // alarmColorIndexes and formatTwoDigits(alarmDayMasks) with ":".
            AlarmItem alarm = new AlarmItem();
            alarm.iconRes = iconRes[0];
            StringBuilder sb = new StringBuilder();
            StringHelper.appendWithSuffix(AlarmSlots.alarmColorIndexes[i3], sb, ":");
            sb.append(AppState.formatTwoDigits(AlarmSlots.alarmDayMasks[i3]));
            alarm.time = sb.toString();
            alarm.isPm = AlarmSlots.alarmIds[i3];
            alarm.monday = AlarmSlots.timerPausedFlags[i3];
            alarm.tuesday = AlarmSlots.boolSlots[i3];
            alarm.wednesday = AlarmSlots.expandedFlags[i3];
            alarm.thursday = AlarmSlots.activeFlags[i3];
            alarm.friday = AlarmSlots.enabledFlags[i3];
            alarm.saturday = AlarmSlots.checkedFlags[i3];
            alarm.sunday = AlarmSlots.selectedFlags[i3];
            alarm.checked = AlarmSlots.alarmEnabled[i3];
            alarm.placeholderIcon = secondIconRes[0];
            alarm.label = AlarmSlots.alarmUris[i3];
            alarm.dayType = AlarmSlots.fontSizes[i3];
            boolean skipFlag = AlarmSlots.alarmSkipFlags[i3];
            alarm.year = AlarmSlots.alarmPriorities[i3];
            alarm.month = AlarmSlots.alarmVolumes[i3];
            alarm.day = AlarmSlots.alarmSnoozeMinutes[i3];
            AlarmAdapter.alarms.add(alarm);
        }
        // One full refresh after the whole list is rebuilt.
        this.viewHolder.adapter.notifyDataSetChanged();
        AppWidgetManager instance = AppWidgetManager.getInstance(this.viewHolder.adapter.context);
        // For each placed widget: reads its int under "appwidget_" plus the widget id (0 if
        // absent), adds one when the delete lowered it, and writes it back.
        for (int i4 : instance.getAppWidgetIds(new ComponentName(this.viewHolder.adapter.context, WidgetAlarm.class))) {
            int c = StringHelper.getPrefixedInt("appwidget_", i4, this.viewHolder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            if (loweredWidgetIds.contains(i4)) {
                c++;
                AlarmSlots.isPaused = false;
            }
            if (AlarmSlots.overrideHour < 0) {
                AlarmSlots.overrideHour = 0;
            }
            if (AlarmSlots.overrideHour < c) {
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
