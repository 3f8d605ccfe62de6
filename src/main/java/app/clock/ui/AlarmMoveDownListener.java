/*
 * Moves one alarm one row down the list by swapping every field of its row with the row below, in
 * the parallel static arrays of AlarmSlots. Before the swap, it walks the alarm home-screen
 * widgets and adjusts the stored row of any widget tied to either of the two rows. After the swap,
 * it reschedules alarms, reloads the adapter and saves the arrays, in that order, all through the
 * Context reached from the view holder's adapter. The swap uses the AlarmSlots.current* fields as
 * shared scratch space, so it overwrites whatever those globals held before.
 */
package app.clock.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.MenuItem;

import com.valrorix.clock.timer.theme.WidgetAlarm;

import app.util.StringHelper;

/** AlarmMoveDownListener – handles the "move alarm down one position" context-menu action.
 *  Updates widget assignments and swaps every alarm data slot with the next alarm. */
public class AlarmMoveDownListener implements MenuItem.OnMenuItemClickListener {
    /**
     * View holder of the row whose menu was opened; it supplies the row index and, through its
     * adapter, the Context used for preferences, widgets, scheduling and saving.
     */
    public final AlarmAdapter.AlarmViewHolder holder;

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // getAdapterPosition returns a negative value when the holder is not bound to a row;
        // clamping that to 0 moves the first alarm down instead of indexing the arrays with -1.
        int position = this.holder.getAdapterPosition();
        if (position < 0) {
            position = 0;
        }
        // Visits each widget id registered for WidgetAlarm; with no such widgets the loop does
        // nothing and only the arrays are swapped.
        for (int widgetId : AppWidgetManager.getInstance(this.holder.adapter.context).getAppWidgetIds(new ComponentName(this.holder.adapter.context, WidgetAlarm.class))) {
            // Reads the row index stored for this widget in the WidgetAlarm preferences file,
            // under the key built from "appwidget_" and the widget id.
            int alarmPosition = StringHelper.getInt("appwidget_", widgetId, this.holder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
            // Widget on the moved row: StringHelper.putInt receives its stored index, 1, and a new
            // editor on the same preferences file. For position 2, a widget stored at 2 is handled
            // here and one stored at 3 by the next test; one widget can never match both tests,
            // because the two rows differ by one.
            if (alarmPosition == position) {
                StringHelper.putInt(alarmPosition, 1, this.holder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(), StringHelper.prefixKey("appwidget_", widgetId));
            }
            // Widget on the row below receives -1 with its stored index; widgets on any other row
            // are left alone.
            if (alarmPosition == position + 1) {
                StringHelper.putInt(alarmPosition, -1, this.holder.adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(), StringHelper.prefixKey("appwidget_", widgetId));
            }
        }
        // A three-step swap over parallel arrays. Step one copies every field of row position into
        // the AlarmSlots.current* scratch fields. The scratch names do not match the arrays they
        // hold: currentTuesday holds alarmRepeatMonFlags, for example. Each scratch field's previous
        // global value is overwritten. Every array must appear in all three steps. One left out
        // would stay behind while the rest of the alarm moves, so its value would belong to the
        // wrong alarm.
        AlarmSlots.currentRepeat = AlarmSlots.alarmSkipFlags[position];
        AlarmSlots.currentPosition = AlarmSlots.alarmPriorities[position];
        AlarmSlots.currentSlotId = AlarmSlots.alarmVolumes[position];
        AlarmSlots.currentTagId = AlarmSlots.alarmSnoozeMinutes[position];
        AlarmSlots.currentSnoozeMinutes = AlarmSlots.alarmTimeHours[position];
        AlarmSlots.currentTag = AlarmSlots.alarmTimeMinutes[position];
        AlarmSlots.currentEnabled = AlarmSlots.alarmPmFlags[position];
        AlarmSlots.currentRingtoneUri = AlarmSlots.alarmNames[position];
        AlarmSlots.currentPackId = AlarmSlots.alarmSoundTypes[position];
        AlarmSlots.currentGroupName = AlarmSlots.alarmRingtones[position];
        AlarmSlots.currentTitle = AlarmSlots.alarmMediaUris[position];
        AlarmSlots.currentOrderId = AlarmSlots.alarmSnoozeIndexes[position];
        AlarmSlots.currentIconId = AlarmSlots.alarmVolumeLevels[position];
        AlarmSlots.currentThemeId = AlarmSlots.alarmCrescendos[position];
        AlarmSlots.currentStyleId = AlarmSlots.alarmVibrationModes[position];
        AlarmSlots.currentVibrate = AlarmSlots.alarmEnabled[position];
        AlarmSlots.currentColorId = AlarmSlots.alarmMathDifficulties[position];
        AlarmSlots.currentDateLabel = AlarmSlots.labels[position];
        AlarmSlots.currentNote = AlarmSlots.dateLabels[position];
        AlarmSlots.currentTuesday = AlarmSlots.alarmRepeatMonFlags[position];
        AlarmSlots.currentSaturday = AlarmSlots.alarmRepeatTueFlags[position];
        AlarmSlots.currentSunday = AlarmSlots.alarmRepeatWedFlags[position];
        AlarmSlots.currentFriday = AlarmSlots.alarmRepeatThuFlags[position];
        AlarmSlots.currentMonday = AlarmSlots.alarmRepeatFriFlags[position];
        AlarmSlots.currentWednesday = AlarmSlots.alarmRepeatSatFlags[position];
        AlarmSlots.currentThursday = AlarmSlots.alarmRepeatSunFlags[position];
        AlarmSlots.currentFontSize = AlarmSlots.alarmDayTypes[position];
        AlarmSlots.currentSeconds = AlarmSlots.alarmExactYears[position];
        AlarmSlots.currentMinutes = AlarmSlots.alarmExactMonths[position];
        AlarmSlots.currentHours = AlarmSlots.alarmExactDays[position];
        AlarmSlots.currentActive = AlarmSlots.alarmSnoozedFlags[position];
        AlarmSlots.currentStamp = AlarmSlots.menuItemIds[position];
        AlarmSlots.currentStateCode = AlarmSlots.stateCodes[position];
        AlarmSlots.currentSnoozed = AlarmSlots.alarmInSilentModeFlags[position];
        AlarmSlots.currentTone = AlarmSlots.alarmFadeSeconds[position];
        AlarmSlots.currentLayoutId = AlarmSlots.alarmSilenceAfter[position];
        AlarmSlots.currentFiringId = AlarmSlots.firingIds[position];
        AlarmSlots.currentFiring = AlarmSlots.alarmSkipNextFlags[position];
        AlarmSlots.menuItemAltTickTotal = AlarmSlots.menuItemAltTickOrders[position];
        AlarmSlots.currentSortKey = AlarmSlots.alarmSoundIndexes[position];
        // Step two overwrites row position with row nextIndex, one array at a time. nextIndex must
        // be a valid index in every array: for the last row, the first read below throws
        // ArrayIndexOutOfBoundsException after the widget loop and step one have run but before
        // any array has changed.
        int nextIndex = position + 1;
        AlarmSlots.alarmSkipFlags[position] = AlarmSlots.alarmSkipFlags[nextIndex];
        AlarmSlots.alarmPriorities[position] = AlarmSlots.alarmPriorities[nextIndex];
        AlarmSlots.alarmVolumes[position] = AlarmSlots.alarmVolumes[nextIndex];
        AlarmSlots.alarmSnoozeMinutes[position] = AlarmSlots.alarmSnoozeMinutes[nextIndex];
        AlarmSlots.alarmTimeHours[position] = AlarmSlots.alarmTimeHours[nextIndex];
        AlarmSlots.alarmTimeMinutes[position] = AlarmSlots.alarmTimeMinutes[nextIndex];
        AlarmSlots.alarmPmFlags[position] = AlarmSlots.alarmPmFlags[nextIndex];
        AlarmSlots.alarmNames[position] = AlarmSlots.alarmNames[nextIndex];
        AlarmSlots.alarmSoundTypes[position] = AlarmSlots.alarmSoundTypes[nextIndex];
        AlarmSlots.alarmRingtones[position] = AlarmSlots.alarmRingtones[nextIndex];
        AlarmSlots.alarmMediaUris[position] = AlarmSlots.alarmMediaUris[nextIndex];
        AlarmSlots.alarmSnoozeIndexes[position] = AlarmSlots.alarmSnoozeIndexes[nextIndex];
        AlarmSlots.alarmVolumeLevels[position] = AlarmSlots.alarmVolumeLevels[nextIndex];
        AlarmSlots.alarmCrescendos[position] = AlarmSlots.alarmCrescendos[nextIndex];
        AlarmSlots.alarmVibrationModes[position] = AlarmSlots.alarmVibrationModes[nextIndex];
        AlarmSlots.alarmEnabled[position] = AlarmSlots.alarmEnabled[nextIndex];
        AlarmSlots.alarmMathDifficulties[position] = AlarmSlots.alarmMathDifficulties[nextIndex];
        AlarmSlots.labels[position] = AlarmSlots.labels[nextIndex];
        AlarmSlots.dateLabels[position] = AlarmSlots.dateLabels[nextIndex];
        AlarmSlots.alarmRepeatMonFlags[position] = AlarmSlots.alarmRepeatMonFlags[nextIndex];
        AlarmSlots.alarmRepeatTueFlags[position] = AlarmSlots.alarmRepeatTueFlags[nextIndex];
        AlarmSlots.alarmRepeatWedFlags[position] = AlarmSlots.alarmRepeatWedFlags[nextIndex];
        AlarmSlots.alarmRepeatThuFlags[position] = AlarmSlots.alarmRepeatThuFlags[nextIndex];
        AlarmSlots.alarmRepeatFriFlags[position] = AlarmSlots.alarmRepeatFriFlags[nextIndex];
        AlarmSlots.alarmRepeatSatFlags[position] = AlarmSlots.alarmRepeatSatFlags[nextIndex];
        AlarmSlots.alarmRepeatSunFlags[position] = AlarmSlots.alarmRepeatSunFlags[nextIndex];
        AlarmSlots.alarmDayTypes[position] = AlarmSlots.alarmDayTypes[nextIndex];
        AlarmSlots.alarmExactYears[position] = AlarmSlots.alarmExactYears[nextIndex];
        AlarmSlots.alarmExactMonths[position] = AlarmSlots.alarmExactMonths[nextIndex];
        AlarmSlots.alarmExactDays[position] = AlarmSlots.alarmExactDays[nextIndex];
        AlarmSlots.alarmSnoozedFlags[position] = AlarmSlots.alarmSnoozedFlags[nextIndex];
        AlarmSlots.menuItemIds[position] = AlarmSlots.menuItemIds[nextIndex];
        AlarmSlots.stateCodes[position] = AlarmSlots.stateCodes[nextIndex];
        AlarmSlots.alarmInSilentModeFlags[position] = AlarmSlots.alarmInSilentModeFlags[nextIndex];
        AlarmSlots.alarmFadeSeconds[position] = AlarmSlots.alarmFadeSeconds[nextIndex];
        AlarmSlots.alarmSilenceAfter[position] = AlarmSlots.alarmSilenceAfter[nextIndex];
        AlarmSlots.firingIds[position] = AlarmSlots.firingIds[nextIndex];
        AlarmSlots.alarmSkipNextFlags[position] = AlarmSlots.alarmSkipNextFlags[nextIndex];
        AlarmSlots.menuItemAltTickOrders[position] = AlarmSlots.menuItemAltTickOrders[nextIndex];
        AlarmSlots.alarmSoundIndexes[position] = AlarmSlots.alarmSoundIndexes[nextIndex];
        // Step three writes the scratch copy of the old row into nextIndex. Each array must read
        // back the exact scratch field that step one filled from it, whatever that field is named,
        // or values cross between fields: alarmSkipFlags comes back from currentRepeat and
        // alarmRepeatMonFlags from currentTuesday.
        AlarmSlots.alarmSkipFlags[nextIndex] = AlarmSlots.currentRepeat;
        AlarmSlots.alarmPriorities[nextIndex] = AlarmSlots.currentPosition;
        AlarmSlots.alarmVolumes[nextIndex] = AlarmSlots.currentSlotId;
        AlarmSlots.alarmSnoozeMinutes[nextIndex] = AlarmSlots.currentTagId;
        AlarmSlots.alarmTimeHours[nextIndex] = AlarmSlots.currentSnoozeMinutes;
        AlarmSlots.alarmTimeMinutes[nextIndex] = AlarmSlots.currentTag;
        AlarmSlots.alarmPmFlags[nextIndex] = AlarmSlots.currentEnabled;
        AlarmSlots.alarmNames[nextIndex] = AlarmSlots.currentRingtoneUri;
        AlarmSlots.alarmSoundTypes[nextIndex] = AlarmSlots.currentPackId;
        AlarmSlots.alarmRingtones[nextIndex] = AlarmSlots.currentGroupName;
        AlarmSlots.alarmMediaUris[nextIndex] = AlarmSlots.currentTitle;
        AlarmSlots.alarmSnoozeIndexes[nextIndex] = AlarmSlots.currentOrderId;
        AlarmSlots.alarmVolumeLevels[nextIndex] = AlarmSlots.currentIconId;
        AlarmSlots.alarmCrescendos[nextIndex] = AlarmSlots.currentThemeId;
        AlarmSlots.alarmVibrationModes[nextIndex] = AlarmSlots.currentStyleId;
        AlarmSlots.alarmEnabled[nextIndex] = AlarmSlots.currentVibrate;
        AlarmSlots.alarmMathDifficulties[nextIndex] = AlarmSlots.currentColorId;
        AlarmSlots.labels[nextIndex] = AlarmSlots.currentDateLabel;
        AlarmSlots.dateLabels[nextIndex] = AlarmSlots.currentNote;
        AlarmSlots.alarmRepeatMonFlags[nextIndex] = AlarmSlots.currentTuesday;
        AlarmSlots.alarmRepeatTueFlags[nextIndex] = AlarmSlots.currentSaturday;
        AlarmSlots.alarmRepeatWedFlags[nextIndex] = AlarmSlots.currentSunday;
        AlarmSlots.alarmRepeatThuFlags[nextIndex] = AlarmSlots.currentFriday;
        AlarmSlots.alarmRepeatFriFlags[nextIndex] = AlarmSlots.currentMonday;
        AlarmSlots.alarmRepeatSatFlags[nextIndex] = AlarmSlots.currentWednesday;
        AlarmSlots.alarmRepeatSunFlags[nextIndex] = AlarmSlots.currentThursday;
        AlarmSlots.alarmDayTypes[nextIndex] = AlarmSlots.currentFontSize;
        AlarmSlots.alarmExactYears[nextIndex] = AlarmSlots.currentSeconds;
        AlarmSlots.alarmExactMonths[nextIndex] = AlarmSlots.currentMinutes;
        AlarmSlots.alarmExactDays[nextIndex] = AlarmSlots.currentHours;
        AlarmSlots.alarmSnoozedFlags[nextIndex] = AlarmSlots.currentActive;
        AlarmSlots.menuItemIds[nextIndex] = AlarmSlots.currentStamp;
        AlarmSlots.stateCodes[nextIndex] = AlarmSlots.currentStateCode;
        AlarmSlots.alarmInSilentModeFlags[nextIndex] = AlarmSlots.currentSnoozed;
        AlarmSlots.alarmFadeSeconds[nextIndex] = AlarmSlots.currentTone;
        AlarmSlots.alarmSilenceAfter[nextIndex] = AlarmSlots.currentLayoutId;
        AlarmSlots.firingIds[nextIndex] = AlarmSlots.currentFiringId;
        AlarmSlots.alarmSkipNextFlags[nextIndex] = AlarmSlots.currentFiring;
        AlarmSlots.menuItemAltTickOrders[nextIndex] = AlarmSlots.menuItemAltTickTotal;
        AlarmSlots.alarmSoundIndexes[nextIndex] = AlarmSlots.currentSortKey;
        // Scheduling, reloading and saving come only after step three, since all of them work from
        // the shared arrays; run before it, they would see the next row's data in both rows.
        AlarmScheduler.scheduleAlarms(this.holder.adapter.context);
        // Reloads through the same adapter that owns the holder, then the swapped arrays are saved
        // with the same Context.
        this.holder.adapter.loadAlarms();
        SettingsStore.saveAlarms(this.holder.adapter.context);
        // Returning true marks the menu click as consumed, so Android does not pass it on to other
        // handlers.
        return true;
    }

    /**
     * The holder is kept rather than a position, so the row index is read at click time and
     * reflects the row as currently bound.
     */
    public AlarmMoveDownListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }
}
