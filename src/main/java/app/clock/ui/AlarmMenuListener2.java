/*
 * Handles the choices of an alarm row's popup menu by editing the parallel per-alarm arrays kept
 * in static AppState fields, then rescheduling, refreshing and updating the grid adapter. Each
 * choice finds its alarm from the row holder's adapter position at click time. Delete, its undo
 * and move up also keep the alarm index stored for each home-screen alarm widget in step with the
 * array slot it points at. Delete copies the removed slot into AppState scratch fields and shifts
 * later slots down, then offers a Snackbar whose undo shifts them back and rebuilds the adapter's
 * static list from the arrays. Settings and clone hand their data to ActivitySubAlarm through
 * AppState fields rather than through the intent.
 */
package app.clock.ui;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashSet;
import java.util.Set;

/**
 * One listener serves one popup. It keeps the holder and anchor view it was built with and reads
 * the adapter position only when an item is clicked, so a row that moved after the menu opened is
 * acted on at its current position.
 */
public class AlarmMenuListener2 implements PopupMenu.OnMenuItemClickListener {
    /**
     * Gives the alarm index through getAdapterPosition, the adapter with its context, and
     * settingsIcon, whose context several branches use for resources, notifications, scheduling
     * and refreshing.
     */
    public final AlarmAdapterGrid.AlarmViewHolder holder;
    /**
     * Passed to Snackbar.make, which looks up from this view a parent to show the delete Snackbar
     * in; no other branch uses it.
     */
    public final View anchorView;

    /**
     * Only stores both references; nothing is read from them until a menu item is clicked.
     */
    public AlarmMenuListener2(AlarmAdapterGrid.AlarmViewHolder holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }

    /**
     * Dispatches on the clicked item's id. Handled choices return true, even when they only
     * request a permission or do nothing. The settings choice and any unknown id end at the final
     * return false.
     */
    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        if (item.getItemId() == R.id.menuDelete) {
            // Android M permission check
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // Without the permission the click only requests it and returns true, so nothing
                // is deleted and the user must choose Delete again once the permission is granted.
                if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                    AlarmUtils.requestPermission(holder.adapter.context);
                    return true;
                }
            }

            // getAdapterPosition gives a negative value while the row has no adapter position, and
            // then nothing is deleted.
            int index = holder.getAdapterPosition();
            if (index < 0) return true;

            // The adapter is taken from the holder, so its context is the one used for widgets,
            // preferences, scheduling and notifications in the rest of this branch.
            AlarmAdapterGrid adapter = holder.adapter;

            // position and index hold the same value. The shift loop uses index and the rest of
            // the branch uses position.
            int position = index;

            // The static adapter list loses its row first, and the AppState arrays and
            // savedAlarmCount are changed after it. Undo later clears and rebuilds this list from
            // the arrays instead of inserting one item back.
            AlarmAdapterGrid.alarms.remove(position);

            // Lists every placed instance of WidgetAlarm. Each widget's alarm index lives in the
            // WidgetAlarm shared preferences under a key built from "appwidget_" and the widget
            // id.
            AppWidgetManager wm = AppWidgetManager.getInstance(adapter.context);
            int[] ids = wm.getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));
            // Filled in the widget loop below and captured by the undo listener. Each delete makes
            // its own set, so an undo only raises the widgets that its own delete lowered.
            final Set<Integer> loweredWidgetIds = new HashSet<>();

            // The deleted index is kept in the shared AppState.deletedAlarmIndex, not in a local. The
            // undo listener reads it only when it is clicked, so any code that changes
            // deletedAlarmIndex before then also changes where the alarm is restored.
            AppState.deletedAlarmIndex = position;

            // keep the removed alarm so that undo can restore it
            AppState.currentRepeat = AppState.alarmSkipFlags[AppState.deletedAlarmIndex];
            // Each current* field takes a value from one array, and the undo writes and the
            // move-up swap below use the same pairing in reverse, so every value goes back to the
            // array it came from even where the field and array names do not match.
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
            // Kept in a final local instead of an AppState field, so the undo listener captures
            // this delete's lap time. The other snapshot values stay in shared fields and can be
            // replaced before undo runs.
            final int removedLapTime = AppState.lapTimesMillis[AppState.deletedAlarmIndex];

            // shift the following alarms one slot down
            for (int i = index; i < AppState.savedAlarmCount - 1; i++) {
                // Slots index through savedAlarmCount - 2 take the next slot's values. Example: 5
                // alarms, delete at 1: slots 1, 2 and 3 take the values of 2, 3 and 4.
                AppState.alarmSkipFlags[i] = AppState.alarmSkipFlags[i + 1];
                AppState.alarmPriorities[i] = AppState.alarmPriorities[i + 1];
                AppState.alarmVolumes[i] = AppState.alarmVolumes[i + 1];
                AppState.alarmSnoozeMinutes[i] = AppState.alarmSnoozeMinutes[i + 1];
                AppState.alarmTimeHours[i] = AppState.alarmTimeHours[i + 1];
                AppState.alarmTimeMinutes[i] = AppState.alarmTimeMinutes[i + 1];
                AppState.alarmPmFlags[i] = AppState.alarmPmFlags[i + 1];
                AppState.alarmNames[i] = AppState.alarmNames[i + 1];
                AppState.alarmSoundTypes[i] = AppState.alarmSoundTypes[i + 1];
                AppState.alarmRingtones[i] = AppState.alarmRingtones[i + 1];
                AppState.alarmMediaUris[i] = AppState.alarmMediaUris[i + 1];
                AppState.alarmSnoozeIndexes[i] = AppState.alarmSnoozeIndexes[i + 1];
                AppState.alarmVolumeLevels[i] = AppState.alarmVolumeLevels[i + 1];
                AppState.alarmCrescendos[i] = AppState.alarmCrescendos[i + 1];
                AppState.alarmVibrationModes[i] = AppState.alarmVibrationModes[i + 1];
                AppState.alarmEnabled[i] = AppState.alarmEnabled[i + 1];
                AppState.alarmMathDifficulties[i] = AppState.alarmMathDifficulties[i + 1];
                AppState.labels[i] = AppState.labels[i + 1];
                AppState.dateLabels[i] = AppState.dateLabels[i + 1];
                AppState.alarmRepeatMonFlags[i] = AppState.alarmRepeatMonFlags[i + 1];
                AppState.alarmRepeatTueFlags[i] = AppState.alarmRepeatTueFlags[i + 1];
                AppState.alarmRepeatWedFlags[i] = AppState.alarmRepeatWedFlags[i + 1];
                AppState.alarmRepeatThuFlags[i] = AppState.alarmRepeatThuFlags[i + 1];
                AppState.alarmRepeatFriFlags[i] = AppState.alarmRepeatFriFlags[i + 1];
                AppState.alarmRepeatSatFlags[i] = AppState.alarmRepeatSatFlags[i + 1];
                AppState.alarmRepeatSunFlags[i] = AppState.alarmRepeatSunFlags[i + 1];
                AppState.alarmDayTypes[i] = AppState.alarmDayTypes[i + 1];
                AppState.alarmExactYears[i] = AppState.alarmExactYears[i + 1];
                AppState.alarmExactMonths[i] = AppState.alarmExactMonths[i + 1];
                AppState.alarmExactDays[i] = AppState.alarmExactDays[i + 1];
                AppState.alarmSnoozedFlags[i] = AppState.alarmSnoozedFlags[i + 1];
                AppState.menuItemIds[i] = AppState.menuItemIds[i + 1];
                AppState.stateCodes[i] = AppState.stateCodes[i + 1];
                AppState.alarmInSilentModeFlags[i] = AppState.alarmInSilentModeFlags[i + 1];
                AppState.alarmFadeSeconds[i] = AppState.alarmFadeSeconds[i + 1];
                AppState.alarmSilenceAfter[i] = AppState.alarmSilenceAfter[i + 1];
                // lapTimesMillis is shifted with the other arrays; only its removed value is held
                // outside AppState.
                AppState.lapTimesMillis[i] = AppState.lapTimesMillis[i + 1];
                AppState.firingIds[i] = AppState.firingIds[i + 1];
                AppState.alarmSkipNextFlags[i] = AppState.alarmSkipNextFlags[i + 1];
                AppState.menuItemAltTickOrders[i] = AppState.menuItemAltTickOrders[i + 1];
                AppState.alarmSoundIndexes[i] = AppState.alarmSoundIndexes[i + 1];
            }

            // After the shift loop the old last slot still holds a copy of its former values; it
            // falls outside the list once savedAlarmCount is lowered below. Deleting the last
            // alarm skips the shift loop, because i starts equal to savedAlarmCount - 1.
            for (int appWidgetId : ids) {
                // tempNumber is the alarm index this widget shows. Both checks below compare this
                // one value, read before either write.
                int tempNumber = StringHelper.readIntPref("appwidget_", appWidgetId, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE), 0);
                // Widgets stored past the deleted slot are passed -1, so they follow their alarm
                // one slot down. loweredWidgetIds records each such widget, and undo reads it to
                // raise its stored index again.
                if (position < tempNumber) {
                    StringHelper.shiftPref(tempNumber, -1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                    loweredWidgetIds.add(appWidgetId);
                }
                // This runs before the count is decremented below, so savedAlarmCount - 1 is still
                // the last occupied index.
                if (AppState.savedAlarmCount - 1 == tempNumber) {
                    StringHelper.shiftPref(tempNumber, -1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                }
            }

            // Lowered only after the shift loop and the widget loop, which both read
            // savedAlarmCount as the old count. Example: 3 alarms become 2, and slots 0 and 1 are
            // the live ones.
            AppState.savedAlarmCount--;

            // Called after the count drops, so it works from the shifted arrays and the new
            // savedAlarmCount.
            AlarmScheduler.scheduleAlarms(adapter.context);

            // Only when the last alarm is gone is the notification with id 0 cancelled;
            // NotificationManager.cancel(int) removes the notification this app showed with that
            // id and no tag.
            if (AppState.savedAlarmCount == 0) {
                NotificationManager notificationManager = (NotificationManager) adapter.context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(0);
            }

            // Tells the RecyclerView adapter which row left so it can animate the removal; the
            // static list was already shortened at the start of this branch, which keeps the two
            // in agreement.
            adapter.notifyItemRemoved(position);
            // A new AlarmListFragment instance is built here only to call applyPortraitLayout.
            AlarmListFragment alf = new AlarmListFragment();
            alf.applyPortraitLayout();

            // refreshAlarms runs after scheduleAlarms, the same order used by undo, cancel snooze,
            // cancel skip next and both move choices.
            AppActions.refreshAlarms(adapter.context);

            // Undo re-inserts the snapshot at deletedAlarmIndex, restores the count, reschedules and
            // then refreshes the whole adapter.
            Snackbar snackbarAlarmDelete = Snackbar.make(anchorView, R.string.alarm_deleted, Snackbar.LENGTH_LONG).setAction(R.string.strUndo, new View.OnClickListener() {
                // Runs only if the user taps the action while the Snackbar is shown. It reads
                // deletedAlarmIndex and the current* fields as they are at that moment, but
                // removedLapTime and loweredWidgetIds as this delete left them.
                @Override
                public void onClick(View v) {
                    // The same holder as the delete, so the adapter and context are the ones the
                    // deleted row belonged to.
                    AlarmAdapterGrid adapter = holder.adapter;

                    // make room for the restored alarm
                    for (int i = AppState.savedAlarmCount; i > AppState.deletedAlarmIndex; i--) {
                        // Walks down from savedAlarmCount so each slot is copied before it is
                        // overwritten. Slot savedAlarmCount is written, so the arrays need room for
                        // one more than the current count. Example: 4 alarms, restoring at 1:
                        // slots 3, 2, 1 move to 4, 3, 2.
                        AppState.alarmSkipFlags[i] = AppState.alarmSkipFlags[i - 1];
                        AppState.alarmPriorities[i] = AppState.alarmPriorities[i - 1];
                        AppState.alarmVolumes[i] = AppState.alarmVolumes[i - 1];
                        AppState.alarmSnoozeMinutes[i] = AppState.alarmSnoozeMinutes[i - 1];
                        AppState.alarmTimeHours[i] = AppState.alarmTimeHours[i - 1];
                        AppState.alarmTimeMinutes[i] = AppState.alarmTimeMinutes[i - 1];
                        AppState.alarmPmFlags[i] = AppState.alarmPmFlags[i - 1];
                        AppState.alarmNames[i] = AppState.alarmNames[i - 1];
                        AppState.alarmSoundTypes[i] = AppState.alarmSoundTypes[i - 1];
                        AppState.alarmRingtones[i] = AppState.alarmRingtones[i - 1];
                        AppState.alarmMediaUris[i] = AppState.alarmMediaUris[i - 1];
                        AppState.alarmSnoozeIndexes[i] = AppState.alarmSnoozeIndexes[i - 1];
                        AppState.alarmVolumeLevels[i] = AppState.alarmVolumeLevels[i - 1];
                        AppState.alarmCrescendos[i] = AppState.alarmCrescendos[i - 1];
                        AppState.alarmVibrationModes[i] = AppState.alarmVibrationModes[i - 1];
                        AppState.alarmEnabled[i] = AppState.alarmEnabled[i - 1];
                        AppState.alarmMathDifficulties[i] = AppState.alarmMathDifficulties[i - 1];
                        AppState.labels[i] = AppState.labels[i - 1];
                        AppState.dateLabels[i] = AppState.dateLabels[i - 1];
                        AppState.alarmRepeatMonFlags[i] = AppState.alarmRepeatMonFlags[i - 1];
                        AppState.alarmRepeatTueFlags[i] = AppState.alarmRepeatTueFlags[i - 1];
                        AppState.alarmRepeatWedFlags[i] = AppState.alarmRepeatWedFlags[i - 1];
                        AppState.alarmRepeatThuFlags[i] = AppState.alarmRepeatThuFlags[i - 1];
                        AppState.alarmRepeatFriFlags[i] = AppState.alarmRepeatFriFlags[i - 1];
                        AppState.alarmRepeatSatFlags[i] = AppState.alarmRepeatSatFlags[i - 1];
                        AppState.alarmRepeatSunFlags[i] = AppState.alarmRepeatSunFlags[i - 1];
                        AppState.alarmDayTypes[i] = AppState.alarmDayTypes[i - 1];
                        AppState.alarmExactYears[i] = AppState.alarmExactYears[i - 1];
                        AppState.alarmExactMonths[i] = AppState.alarmExactMonths[i - 1];
                        AppState.alarmExactDays[i] = AppState.alarmExactDays[i - 1];
                        AppState.alarmSnoozedFlags[i] = AppState.alarmSnoozedFlags[i - 1];
                        AppState.menuItemIds[i] = AppState.menuItemIds[i - 1];
                        AppState.stateCodes[i] = AppState.stateCodes[i - 1];
                        AppState.alarmInSilentModeFlags[i] = AppState.alarmInSilentModeFlags[i - 1];
                        AppState.alarmFadeSeconds[i] = AppState.alarmFadeSeconds[i - 1];
                        AppState.alarmSilenceAfter[i] = AppState.alarmSilenceAfter[i - 1];
                        AppState.lapTimesMillis[i] = AppState.lapTimesMillis[i - 1];
                        AppState.firingIds[i] = AppState.firingIds[i - 1];
                        AppState.alarmSkipNextFlags[i] = AppState.alarmSkipNextFlags[i - 1];
                        AppState.menuItemAltTickOrders[i] = AppState.menuItemAltTickOrders[i - 1];
                        AppState.alarmSoundIndexes[i] = AppState.alarmSoundIndexes[i - 1];
                    }

                    // With the gap open, the snapshot is written back into deletedAlarmIndex using
                    // the reverse of the pairing made when it was taken.
                    AppState.alarmSkipFlags[AppState.deletedAlarmIndex] = AppState.currentRepeat;
                    AppState.alarmPriorities[AppState.deletedAlarmIndex] = AppState.currentPosition;
                    AppState.alarmVolumes[AppState.deletedAlarmIndex] = AppState.currentSlotId;
                    AppState.alarmSnoozeMinutes[AppState.deletedAlarmIndex] = AppState.currentTagId;
                    AppState.alarmTimeHours[AppState.deletedAlarmIndex] = AppState.currentSnoozeMinutes;
                    AppState.alarmTimeMinutes[AppState.deletedAlarmIndex] = AppState.currentTag;
                    AppState.alarmPmFlags[AppState.deletedAlarmIndex] = AppState.currentEnabled;
                    AppState.alarmNames[AppState.deletedAlarmIndex] = AppState.currentRingtoneUri;
                    AppState.alarmSoundTypes[AppState.deletedAlarmIndex] = AppState.currentPackId;
                    AppState.alarmRingtones[AppState.deletedAlarmIndex] = AppState.currentGroupName;
                    AppState.alarmMediaUris[AppState.deletedAlarmIndex] = AppState.currentTitle;
                    AppState.alarmSnoozeIndexes[AppState.deletedAlarmIndex] = AppState.currentOrderId;
                    AppState.alarmVolumeLevels[AppState.deletedAlarmIndex] = AppState.currentIconId;
                    AppState.alarmCrescendos[AppState.deletedAlarmIndex] = AppState.currentThemeId;
                    AppState.alarmVibrationModes[AppState.deletedAlarmIndex] = AppState.currentStyleId;
                    AppState.alarmEnabled[AppState.deletedAlarmIndex] = AppState.currentVibrate;
                    AppState.alarmMathDifficulties[AppState.deletedAlarmIndex] = AppState.currentColorId;
                    AppState.labels[AppState.deletedAlarmIndex] = AppState.currentDateLabel;
                    AppState.dateLabels[AppState.deletedAlarmIndex] = AppState.currentNote;
                    AppState.alarmRepeatMonFlags[AppState.deletedAlarmIndex] = AppState.currentTuesday;
                    AppState.alarmRepeatTueFlags[AppState.deletedAlarmIndex] = AppState.currentSaturday;
                    AppState.alarmRepeatWedFlags[AppState.deletedAlarmIndex] = AppState.currentSunday;
                    AppState.alarmRepeatThuFlags[AppState.deletedAlarmIndex] = AppState.currentFriday;
                    AppState.alarmRepeatFriFlags[AppState.deletedAlarmIndex] = AppState.currentMonday;
                    AppState.alarmRepeatSatFlags[AppState.deletedAlarmIndex] = AppState.currentWednesday;
                    AppState.alarmRepeatSunFlags[AppState.deletedAlarmIndex] = AppState.currentThursday;
                    AppState.alarmDayTypes[AppState.deletedAlarmIndex] = AppState.currentFontSize;
                    AppState.alarmExactYears[AppState.deletedAlarmIndex] = AppState.currentSeconds;
                    AppState.alarmExactMonths[AppState.deletedAlarmIndex] = AppState.currentMinutes;
                    AppState.alarmExactDays[AppState.deletedAlarmIndex] = AppState.currentHours;
                    AppState.alarmSnoozedFlags[AppState.deletedAlarmIndex] = AppState.currentActive;
                    AppState.menuItemIds[AppState.deletedAlarmIndex] = AppState.currentStamp;
                    AppState.stateCodes[AppState.deletedAlarmIndex] = AppState.currentStateCode;
                    AppState.alarmInSilentModeFlags[AppState.deletedAlarmIndex] = AppState.currentSnoozed;
                    AppState.alarmFadeSeconds[AppState.deletedAlarmIndex] = AppState.currentTone;
                    AppState.alarmSilenceAfter[AppState.deletedAlarmIndex] = AppState.currentLayoutId;
                    // The lap time comes from the captured local, not from an AppState field.
                    AppState.lapTimesMillis[AppState.deletedAlarmIndex] = removedLapTime;
                    AppState.firingIds[AppState.deletedAlarmIndex] = AppState.currentFiringId;
                    AppState.alarmSkipNextFlags[AppState.deletedAlarmIndex] = AppState.currentFiring;
                    AppState.menuItemAltTickOrders[AppState.deletedAlarmIndex] = AppState.menuItemAltTickTotal;
                    AppState.alarmSoundIndexes[AppState.deletedAlarmIndex] = AppState.currentSortKey;

                    // The list is emptied and refilled below in array order, so after undo its
                    // order follows the arrays.
                    AlarmAdapterGrid.alarms.clear();
                    // Raised before scheduling and before the rebuild loop, which runs to
                    // savedAlarmCount. Example: 4 becomes 5 and the loop builds items 0 through 4,
                    // including the restored one.
                    AppState.savedAlarmCount++;
                    // Scheduling runs on the restored arrays and count, then refreshAlarms, as in
                    // the delete path.
                    AlarmScheduler.scheduleAlarms(adapter.context);

                    AppActions.refreshAlarms(adapter.context);

                    // The same step as after the delete: a fresh fragment instance is made just to
                    // call applyPortraitLayout.
                    AlarmListFragment alf = new AlarmListFragment();
                    alf.applyPortraitLayout();

                    // Both arrays hold the same single drawable, so every rebuilt item gets the
                    // same icon and placeholderIcon.
                    int[] icon = {R.drawable.ic_clock01};
                    int[] iconOff = {R.drawable.ic_clock01};

                    // rebuild the adapter's list from the stored alarms
                    for (int i = 0; i < AppState.savedAlarmCount; i++) {
                        // Each item is built from slot i; only the fields set here are filled, and
                        // any other AlarmItem field keeps whatever AlarmItem gives it by default.
                        AlarmItem item = new AlarmItem();
                        item.iconRes = icon[0];
                        // t joins alarmTimeHours and the formatTwoDigits form of alarmTimeMinutes
                        // with a colon between them.
                        item.time = AppState.alarmTimeHours[i] + ":" + AppState.formatTwoDigits(AppState.alarmTimeMinutes[i]);
                        // isPm comes from alarmPmFlags, and the seven weekday fields below take
                        // the seven repeat-flag arrays in Monday-to-Sunday order.
                        item.isPm = AppState.alarmPmFlags[i];

                        item.monday = AppState.alarmRepeatMonFlags[i];
                        item.tuesday = AppState.alarmRepeatTueFlags[i];
                        item.wednesday = AppState.alarmRepeatWedFlags[i];
                        item.thursday = AppState.alarmRepeatThuFlags[i];
                        item.friday = AppState.alarmRepeatFriFlags[i];
                        item.saturday = AppState.alarmRepeatSatFlags[i];
                        item.sunday = AppState.alarmRepeatSunFlags[i];
                        item.checked = AppState.alarmEnabled[i];
                        item.placeholderIcon = iconOff[0];

                        // The item's label comes from alarmNames, not from the labels array.
                        String file = AppState.alarmNames[i];

                        item.label = file;
                        item.dayType = AppState.alarmDayTypes[i];

                        boolean age = AppState.alarmSkipFlags[i];

                        // year, month and day take alarmPriorities, alarmVolumes and
                        // alarmSnoozeMinutes, in that order.
                        item.year = AppState.alarmPriorities[i];
                        item.month = AppState.alarmVolumes[i];
                        item.day = AppState.alarmSnoozeMinutes[i];


                        // soundType is copied as is; vibrate and mathStop are first set false and
                        // then turned on only by the checks below.
                        item.soundType = AppState.alarmSoundTypes[i];
                        item.vibrate = false;
                        // vibrate becomes true only for a positive alarmVibrationModes value and mathStop only for a
                        // positive alarmMathDifficulties value. Zero or negative values leave both false.
                        if (AppState.alarmVibrationModes[i] > 0) {
                            item.vibrate = true;
                        }
                        item.mathStop = false;
                        if (AppState.alarmMathDifficulties[i] > 0)
                            item.mathStop = true;
                        // Items are appended in slot order, so item i in the list matches slot i
                        // in the arrays.
                        AlarmAdapterGrid.alarms.add(item);
                    }
                    // One full-data change notice follows the rebuild; no item-level animation is
                    // requested for the restored row.
                    adapter.notifyDataSetChanged();

                    // Widget ids are read again at undo time. A widget placed after the delete is
                    // not in loweredWidgetIds and keeps its stored index.
                    AppWidgetManager wm = AppWidgetManager.getInstance(adapter.context);
                    int[] ids = wm.getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));
                    for (int appWidgetId : ids) {
                        // tempNumber is the index the widget holds now, after whatever the delete
                        // wrote for it.
                        int tempNumber = StringHelper.readIntPref("appwidget_", appWidgetId, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE), 0);

                        int tempIndex;
                        // Each widget lowered by the delete is raised by one; the others keep
                        // tempNumber.
                        if (loweredWidgetIds.contains(appWidgetId)) {
                            // Example: alarm 1 was deleted and a widget on alarm 3 followed it
                            // down to 2; here it becomes 3 again, matching the restored order.
                            tempIndex = tempNumber + 1;
                        } else tempIndex = tempNumber;

                        // deletedAlarmIndex is clamped to 0 before it is compared with the widget
                        // index.
                        if (AppState.deletedAlarmIndex < 0) AppState.deletedAlarmIndex = 0;

                        if (AppState.deletedAlarmIndex < tempIndex) {
                            // putInt stores tempIndex under the key buildPrefKey makes from
                            // "appwidget_" and the widget id; apply() saves the edit in the
                            // background.
                            adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit().putInt(StringHelper.buildPrefKey("appwidget_", appWidgetId), tempIndex).apply();
                        } else {
                            adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit().putInt(StringHelper.buildPrefKey("appwidget_", appWidgetId), tempIndex).apply();
                        }
                    }


                }
            });
            // Colors the Undo action with the clockBlue color resource, read through the settings
            // icon's context.
            snackbarAlarmDelete.setActionTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.clockBlue));
            View snackbarView = snackbarAlarmDelete.getView();
            // snackbar_text is the message view inside the Material Snackbar layout; it is cast to
            // TextView and given the fullWhite color resource.
            TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            snackbarTextView.setTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.fullWhite));
            // The callback only logs and sends broadcasts and changes no alarm data, so a Snackbar
            // that ends without Undo leaves the delete in place.
            snackbarAlarmDelete.addCallback(new Snackbar.Callback() {

                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    android.util.Log.d("SNACK", "SNACKBAR DISMISSED");
                    // Sends an implicit broadcast whose action is the plain string Dismissed.
                    // onDismissed fires for every way the Snackbar ends, including right after
                    // Undo is tapped.
                    holder.adapter.context.sendBroadcast(new Intent("Dismissed"));
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    android.util.Log.d("SNACK", "SNACKBAR DISPLAYED");
                    // Sends an implicit broadcast with the action Shown when the Snackbar becomes
                    // visible; a receiver must match that exact string.
                    holder.adapter.context.sendBroadcast(new Intent("Shown"));
                }
            });

            // Shown after all delete work is done, so Undo can only run once the arrays, count,
            // widgets and schedule are in their post-delete state.
            snackbarAlarmDelete.show();

            // Returns true now; a later undo does not change what this call returned.
            return true;
        } else if (item.getItemId() == R.id.menuSettings) {
            // The settings choice checks no permission before opening the editor.
            int index = holder.getAdapterPosition();

            // An unbound position falls back to 0, so the first alarm's settings are opened in
            // that case.
            if (index < 0) index = 0;

            // The activity is created after this handler returns on the main thread, so the two
            // AppState fields set on the next lines are in place when it starts.
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ActivitySubAlarm.class));

            AppState.isMenuItemAltHidden = true;
            // mode holds the row index to edit; clone sets it to savedAlarmCount instead. This
            // branch has no return, so the method ends at the final return false.
            AppState.mode = index;
        } else {
            if (item.getItemId() == R.id.menuCancelSnooze) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // As in delete, a missing permission only triggers the request and the click
                    // returns true without changing the snooze.
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }

                int index = holder.getAdapterPosition();
                // An unbound position falls back to the first alarm instead of returning, as the
                // delete choice does.
                if (index < 0) index = 0;

                // alarmDayTypes is also set to 1 only when all seven of these flags are false.
                // alarmSnoozedFlags is cleared in both cases.
                if (!AppState.alarmRepeatMonFlags[index] && !AppState.alarmRepeatTueFlags[index] && !AppState.alarmRepeatWedFlags[index] && !AppState.alarmRepeatThuFlags[index] &&
                        !AppState.alarmRepeatFriFlags[index] && !AppState.alarmRepeatSatFlags[index] && !AppState.alarmRepeatSunFlags[index]) {
                    // Example: an alarm with no repeat day gets alarmDayTypes 1 and loses its
                    // snooze; an alarm that repeats on any day only loses its snooze.
                    AppState.alarmDayTypes[index] = 1;
                    AppState.alarmSnoozedFlags[index] = false;
                } else {
                    AppState.alarmSnoozedFlags[index] = false;
                }

                // The order is bumpState and updateNextDate for this index, then scheduleAlarms
                // for all alarms, so the index's next date is recomputed before the full
                // reschedule.
                AppState.bumpState(index);

                AlarmScheduler.updateNextDate(index);
                AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
                AppActions.refreshAlarms(holder.settingsIcon.getContext());
                // Redraws every row; this branch edits only AppState arrays, not the items in
                // AlarmAdapterGrid.alarms.
                holder.adapter.notifyDataSetChanged();
                return true;
            } else if (item.getItemId() == R.id.menuSkipNext) {
                // Skip next checks no permission, and an unbound position falls back to the first
                // alarm.
                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;

                // Only the flag is set here; this branch calls no scheduleAlarms, unlike cancel
                // skip next.
                AppState.alarmSkipNextFlags[index] = true;

                NotificationManager notificationManager = (NotificationManager) holder.settingsIcon.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification shown with id 0, the same one delete cancels when no
                // alarms are left.
                notificationManager.cancel(0);

                AppActions.refreshAlarms(holder.settingsIcon.getContext());

                holder.adapter.notifyDataSetChanged();
                return true;
            } else if (item.getItemId() == R.id.menuCancelSkipNext) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // A missing permission only triggers the request, and the flag stays set until
                    // the choice is made again.
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }
                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;

                // Clearing the flag is followed by a full reschedule and refresh, then all rows
                // are redrawn.
                AppState.alarmSkipNextFlags[index] = false;

                AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
                AppActions.refreshAlarms(holder.settingsIcon.getContext());
                holder.adapter.notifyDataSetChanged();
                return true;
            } else if (item.getItemId() == R.id.menuClone) {
                // Cloning is offered only while savedAlarmCount is not 39; at 39 nothing opens and
                // the click still returns true.
                if (AppState.savedAlarmCount != 39) {
                    Intent intent = new Intent(holder.settingsIcon.getContext(), ActivitySubAlarm.class);

                    // mode set to savedAlarmCount points ActivitySubAlarm at the index just past
                    // the last alarm. isMenuItemAltHidden false is the opposite of what the
                    // settings choice sets.
                    AppState.mode = AppState.savedAlarmCount;
                    AppState.isMenuItemAltHidden = false;
                    int position = holder.getAdapterPosition();
                    if (position < 0) position = 0;
                    // The source row's values go into the menuItemAlt and edited fields before
                    // startActivity. alarmEnabled, alarmDayTypes, the exact date arrays,
                    // alarmSkipNextFlags and lapTimesMillis are among the arrays not copied.
                    AppState.menuItemAltGroup = AppState.alarmTimeHours[position];
                    AppState.menuItemAltTop = AppState.alarmTimeMinutes[position];
                    AppState.isMenuItemAltDisabled = AppState.alarmPmFlags[position];
                    AppState.menuItemAltHeader = AppState.alarmNames[position];
                    AppState.editedSoundType = AppState.alarmSoundTypes[position];
                    AppState.menuItemAltNote = AppState.alarmRingtones[position];
                    AppState.menuItemAltCaption = AppState.alarmMediaUris[position];
                    AppState.editedSnoozeIndex = AppState.alarmSnoozeIndexes[position];
                    AppState.menuItemAltPadding = AppState.alarmVolumeLevels[position];
                    AppState.menuItemAltMargin = AppState.alarmCrescendos[position];
                    AppState.menuItemAltMaxHeight = AppState.alarmVibrationModes[position];
                    AppState.isMenuItemAltSelected = AppState.alarmRepeatMonFlags[position];
                    AppState.isMenuItemAltDirty = AppState.alarmRepeatTueFlags[position];
                    AppState.isMenuItemAltTouched = AppState.alarmRepeatWedFlags[position];
                    AppState.isMenuItemAltArchived = AppState.alarmRepeatThuFlags[position];
                    AppState.isMenuItemAltPinned = AppState.alarmRepeatFriFlags[position];
                    AppState.isMenuItemAltFocused = AppState.alarmRepeatSatFlags[position];
                    AppState.isMenuItemAltExpanded = AppState.alarmRepeatSunFlags[position];
                    AppState.isMenuItemAltVisible = AppState.alarmInSilentModeFlags[position];
                    AppState.menuItemAltEnd = AppState.alarmMathDifficulties[position];
                    AppState.menuItemAltFooter = AppState.labels[position];
                    AppState.menuItemAltBadge = AppState.dateLabels[position];
                    AppState.menuItemAltStart = AppState.alarmFadeSeconds[position];
                    AppState.menuItemAltLetterSpacing = AppState.alarmSilenceAfter[position];
                    AppState.menuItemAltLevel = AppState.firingIds[position];
                    AppState.menuItemAltBottom = AppState.alarmSoundIndexes[position];
                    AppState.editedSoundListItem = AppState.menuItemAltTickOrders[position];
                    // menuItemAltColor is set to the same fixed string on every clone.
                    AppState.menuItemAltColor = "something";
                    // Unlike the settings choice, every AppState field is set before startActivity
                    // is called.
                    holder.settingsIcon.getContext().startActivity(intent);
                }
                return true;
            } else if (item.getItemId() == R.id.menuSetAsDefault) {
                // Set as default checks no permission, and an unbound position falls back to the
                // first alarm.
                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;
                // Copies the row into the AppState default fields under their own names. Nothing
                // is rescheduled or refreshed, and no alarm array is changed.
                AppState.dateRangeCount = AppState.alarmTimeHours[index];
                AppState.timeRangeIndex = AppState.alarmTimeMinutes[index];
                boolean tagIndex = AppState.alarmPmFlags[index];
                int dayMaskIndex = AppState.spinnerPosition;
                AppState.themeVariant = AppState.alarmSoundTypes[index];
                AppState.selectedThemeName = AppState.alarmRingtones[index];
                AppState.timeRangeLabel = AppState.alarmMediaUris[index];
                AppState.themeIndex = AppState.alarmSnoozeIndexes[index];
                AppState.themeTint = AppState.alarmVolumeLevels[index];
                AppState.themeSize = AppState.alarmCrescendos[index];
                AppState.themeStyle = AppState.alarmVibrationModes[index];
                AppState.isVibrateOn = AppState.alarmRepeatMonFlags[index];
                AppState.isDismissOn = AppState.alarmRepeatTueFlags[index];
                AppState.isFadeOn = AppState.alarmRepeatWedFlags[index];
                AppState.isLabelOn = AppState.alarmRepeatThuFlags[index];
                AppState.isSoundOn = AppState.alarmRepeatFriFlags[index];
                AppState.isSnoozeOn = AppState.alarmRepeatSatFlags[index];
                AppState.isRepeatOn = AppState.alarmRepeatSunFlags[index];
                AppState.isRangeSelected = AppState.alarmInSilentModeFlags[index];
                AppState.timeRangeEnd = AppState.alarmMathDifficulties[index];
                AppState.timeRangeSubtitle = AppState.labels[index];
                AppState.timeRangeDescription = AppState.dateLabels[index];
                AppState.timeRangeStart = AppState.alarmFadeSeconds[index];
                int tempId = AppState.lapTimesMillis[index];
                AppState.dateRangeEnd = AppState.firingIds[index];
                AppState.timeRangeCount = AppState.alarmSoundIndexes[index];
                AppState.menuItemAltTickMaxCount = AppState.menuItemAltTickOrders[index];
                AppState.themeAlpha = AppState.alarmSilenceAfter[index];
                // isThemeCustom is set true on every use of this choice, whatever values were
                // copied.
                AppState.isThemeCustom = true;
                // The toast text is the settedAsDefault string resource, shown for
                // Toast.LENGTH_LONG.
                Toast.makeText(holder.settingsIcon.getContext(), holder.settingsIcon.getContext().getResources().getString(R.string.settedAsDefault), Toast.LENGTH_LONG).show();
                return true;
            } else if (item.getItemId() == R.id.menuMoveUp) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // As in the other guarded choices, a missing permission only triggers the
                    // request and the rows are not moved.
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }
                // The first row, or a holder with no bound position, has no row above it.
                int position = holder.getAdapterPosition();
                if (position < 1) return true;

                AlarmAdapterGrid adapter = holder.adapter;

                // Widgets are remapped before the arrays are swapped; both steps use position and
                // position - 1.
                AppWidgetManager wm = AppWidgetManager.getInstance(adapter.context);
                int[] ids = wm.getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));

                // widgets showing one of the two swapped alarms follow it
                for (int appWidgetId : ids) {
                    int tempNumber = StringHelper.readIntPref("appwidget_", appWidgetId, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE), 0);

                    // Example: moving row 3 up, a widget stored at 3 is passed -1 and one stored
                    // at 2 is passed 1, so each keeps following its alarm. Both tests use
                    // tempNumber as read before either write, so a widget matches at most one.
                    if (tempNumber == position) {
                        StringHelper.shiftPref(tempNumber, -1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                    }

                    if (tempNumber == position - 1) {
                        StringHelper.shiftPref(tempNumber, 1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                    }

                }

                // Step one of the swap copies the moving row into the same current* scratch fields
                // the delete snapshot uses, so whichever of the two ran last decides what those
                // fields hold.
                AppState.currentRepeat = AppState.alarmSkipFlags[position];
                AppState.currentPosition = AppState.alarmPriorities[position];
                AppState.currentSlotId = AppState.alarmVolumes[position];
                AppState.currentTagId = AppState.alarmSnoozeMinutes[position];
                AppState.currentSnoozeMinutes = AppState.alarmTimeHours[position];
                AppState.currentTag = AppState.alarmTimeMinutes[position];
                AppState.currentEnabled = AppState.alarmPmFlags[position];
                AppState.currentRingtoneUri = AppState.alarmNames[position];
                AppState.currentPackId = AppState.alarmSoundTypes[position];
                AppState.currentGroupName = AppState.alarmRingtones[position];
                AppState.currentTitle = AppState.alarmMediaUris[position];
                AppState.currentOrderId = AppState.alarmSnoozeIndexes[position];
                AppState.currentIconId = AppState.alarmVolumeLevels[position];
                AppState.currentThemeId = AppState.alarmCrescendos[position];
                AppState.currentStyleId = AppState.alarmVibrationModes[position];
                AppState.currentVibrate = AppState.alarmEnabled[position];
                AppState.currentColorId = AppState.alarmMathDifficulties[position];
                AppState.currentDateLabel = AppState.labels[position];
                AppState.currentNote = AppState.dateLabels[position];
                AppState.currentTuesday = AppState.alarmRepeatMonFlags[position];
                AppState.currentSaturday = AppState.alarmRepeatTueFlags[position];
                AppState.currentSunday = AppState.alarmRepeatWedFlags[position];
                AppState.currentFriday = AppState.alarmRepeatThuFlags[position];
                AppState.currentMonday = AppState.alarmRepeatFriFlags[position];
                AppState.currentWednesday = AppState.alarmRepeatSatFlags[position];
                AppState.currentThursday = AppState.alarmRepeatSunFlags[position];
                AppState.currentFontSize = AppState.alarmDayTypes[position];
                AppState.currentSeconds = AppState.alarmExactYears[position];
                AppState.currentMinutes = AppState.alarmExactMonths[position];
                AppState.currentHours = AppState.alarmExactDays[position];
                AppState.currentActive = AppState.alarmSnoozedFlags[position];
                AppState.currentStamp = AppState.menuItemIds[position];
                AppState.currentStateCode = AppState.stateCodes[position];
                AppState.currentSnoozed = AppState.alarmInSilentModeFlags[position];
                AppState.currentTone = AppState.alarmFadeSeconds[position];
                AppState.currentLayoutId = AppState.alarmSilenceAfter[position];
                AppState.currentFiringId = AppState.firingIds[position];
                AppState.currentFiring = AppState.alarmSkipNextFlags[position];
                AppState.menuItemAltTickTotal = AppState.menuItemAltTickOrders[position];
                AppState.currentSortKey = AppState.alarmSoundIndexes[position];
                // As in delete, lapTimesMillis is held in a local rather than an AppState field.
                int lapTime = AppState.lapTimesMillis[position];

                // index2 is the row above. position is at least 1 here, so index2 is at least 0.
                int index2 = position - 1;

                // Step two copies the row above down into position, after position's values were
                // saved.
                AppState.alarmSkipFlags[position] = AppState.alarmSkipFlags[index2];
                AppState.alarmPriorities[position] = AppState.alarmPriorities[index2];
                AppState.alarmVolumes[position] = AppState.alarmVolumes[index2];
                AppState.alarmSnoozeMinutes[position] = AppState.alarmSnoozeMinutes[index2];
                AppState.alarmTimeHours[position] = AppState.alarmTimeHours[index2];
                AppState.alarmTimeMinutes[position] = AppState.alarmTimeMinutes[index2];
                AppState.alarmPmFlags[position] = AppState.alarmPmFlags[index2];
                AppState.alarmNames[position] = AppState.alarmNames[index2];
                AppState.alarmSoundTypes[position] = AppState.alarmSoundTypes[index2];
                AppState.alarmRingtones[position] = AppState.alarmRingtones[index2];
                AppState.alarmMediaUris[position] = AppState.alarmMediaUris[index2];
                AppState.alarmSnoozeIndexes[position] = AppState.alarmSnoozeIndexes[index2];
                AppState.alarmVolumeLevels[position] = AppState.alarmVolumeLevels[index2];
                AppState.alarmCrescendos[position] = AppState.alarmCrescendos[index2];
                AppState.alarmVibrationModes[position] = AppState.alarmVibrationModes[index2];
                AppState.alarmEnabled[position] = AppState.alarmEnabled[index2];
                AppState.alarmMathDifficulties[position] = AppState.alarmMathDifficulties[index2];
                AppState.labels[position] = AppState.labels[index2];
                AppState.dateLabels[position] = AppState.dateLabels[index2];
                AppState.alarmRepeatMonFlags[position] = AppState.alarmRepeatMonFlags[index2];
                AppState.alarmRepeatTueFlags[position] = AppState.alarmRepeatTueFlags[index2];
                AppState.alarmRepeatWedFlags[position] = AppState.alarmRepeatWedFlags[index2];
                AppState.alarmRepeatThuFlags[position] = AppState.alarmRepeatThuFlags[index2];
                AppState.alarmRepeatFriFlags[position] = AppState.alarmRepeatFriFlags[index2];
                AppState.alarmRepeatSatFlags[position] = AppState.alarmRepeatSatFlags[index2];
                AppState.alarmRepeatSunFlags[position] = AppState.alarmRepeatSunFlags[index2];
                AppState.alarmDayTypes[position] = AppState.alarmDayTypes[index2];
                AppState.alarmExactYears[position] = AppState.alarmExactYears[index2];
                AppState.alarmExactMonths[position] = AppState.alarmExactMonths[index2];
                AppState.alarmExactDays[position] = AppState.alarmExactDays[index2];
                AppState.alarmSnoozedFlags[position] = AppState.alarmSnoozedFlags[index2];
                AppState.menuItemIds[position] = AppState.menuItemIds[index2];
                AppState.stateCodes[position] = AppState.stateCodes[index2];
                AppState.alarmInSilentModeFlags[position] = AppState.alarmInSilentModeFlags[index2];
                AppState.alarmFadeSeconds[position] = AppState.alarmFadeSeconds[index2];
                AppState.alarmSilenceAfter[position] = AppState.alarmSilenceAfter[index2];
                AppState.lapTimesMillis[position] = AppState.lapTimesMillis[index2];
                AppState.firingIds[position] = AppState.firingIds[index2];
                AppState.alarmSkipNextFlags[position] = AppState.alarmSkipNextFlags[index2];
                AppState.menuItemAltTickOrders[position] = AppState.menuItemAltTickOrders[index2];
                AppState.alarmSoundIndexes[position] = AppState.alarmSoundIndexes[index2];

                // Step three writes the saved row into index2 with the reverse pairing, completing
                // the swap. Example: A at 1 and B at 2, moving 2 up: B is saved, A is copied to 2,
                // B is written to 1.
                AppState.alarmSkipFlags[index2] = AppState.currentRepeat;
                AppState.alarmPriorities[index2] = AppState.currentPosition;
                AppState.alarmVolumes[index2] = AppState.currentSlotId;
                AppState.alarmSnoozeMinutes[index2] = AppState.currentTagId;
                AppState.alarmTimeHours[index2] = AppState.currentSnoozeMinutes;
                AppState.alarmTimeMinutes[index2] = AppState.currentTag;
                AppState.alarmPmFlags[index2] = AppState.currentEnabled;
                AppState.alarmNames[index2] = AppState.currentRingtoneUri;
                AppState.alarmSoundTypes[index2] = AppState.currentPackId;
                AppState.alarmRingtones[index2] = AppState.currentGroupName;
                AppState.alarmMediaUris[index2] = AppState.currentTitle;
                AppState.alarmSnoozeIndexes[index2] = AppState.currentOrderId;
                AppState.alarmVolumeLevels[index2] = AppState.currentIconId;
                AppState.alarmCrescendos[index2] = AppState.currentThemeId;
                AppState.alarmVibrationModes[index2] = AppState.currentStyleId;
                AppState.alarmEnabled[index2] = AppState.currentVibrate;
                AppState.alarmMathDifficulties[index2] = AppState.currentColorId;
                AppState.labels[index2] = AppState.currentDateLabel;
                AppState.dateLabels[index2] = AppState.currentNote;
                AppState.alarmRepeatMonFlags[index2] = AppState.currentTuesday;
                AppState.alarmRepeatTueFlags[index2] = AppState.currentSaturday;
                AppState.alarmRepeatWedFlags[index2] = AppState.currentSunday;
                AppState.alarmRepeatThuFlags[index2] = AppState.currentFriday;
                AppState.alarmRepeatFriFlags[index2] = AppState.currentMonday;
                AppState.alarmRepeatSatFlags[index2] = AppState.currentWednesday;
                AppState.alarmRepeatSunFlags[index2] = AppState.currentThursday;
                AppState.alarmDayTypes[index2] = AppState.currentFontSize;
                AppState.alarmExactYears[index2] = AppState.currentSeconds;
                AppState.alarmExactMonths[index2] = AppState.currentMinutes;
                AppState.alarmExactDays[index2] = AppState.currentHours;
                AppState.alarmSnoozedFlags[index2] = AppState.currentActive;
                AppState.menuItemIds[index2] = AppState.currentStamp;
                AppState.stateCodes[index2] = AppState.currentStateCode;
                AppState.alarmInSilentModeFlags[index2] = AppState.currentSnoozed;
                AppState.alarmFadeSeconds[index2] = AppState.currentTone;
                AppState.alarmSilenceAfter[index2] = AppState.currentLayoutId;
                // The lap time comes from the local saved in step one.
                AppState.lapTimesMillis[index2] = lapTime;
                AppState.firingIds[index2] = AppState.currentFiringId;
                AppState.alarmSkipNextFlags[index2] = AppState.currentFiring;
                AppState.menuItemAltTickOrders[index2] = AppState.menuItemAltTickTotal;
                AppState.alarmSoundIndexes[index2] = AppState.currentSortKey;


                // Scheduling follows the swap, then the adapter reloads from the arrays and the
                // app refresh runs last.
                AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());

                // Unlike delete, the static list is not edited here; reloadAlarms is the only
                // adapter call after the swap.
                holder.adapter.reloadAlarms();
                AppActions.refreshAlarms(holder.settingsIcon.getContext());
                return true;
            } else if (item.getItemId() == R.id.menuMoveDown) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    // A missing permission only triggers the request and the rows are not moved.
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }


                int index = holder.getAdapterPosition();
                // An unbound position falls back to the first alarm, where move up returns
                // instead.
                if (index < 0) index = 0;
                // Move down hands the swap to swapWithNext with the clamped index, where move up
                // does its widget remapping and array swap inline.
                holder.adapter.swapWithNext(index);
                // Scheduling, reload and refresh follow the swap in the same order as move up.
                AlarmScheduler.scheduleAlarms(holder.adapter.context);

                holder.adapter.reloadAlarms();

                AppActions.refreshAlarms(holder.adapter.context);
                return true;
            }
        }
        // Reached by the settings choice and by any id not handled here; returning false tells the
        // popup menu this listener did not consume the click.
        return false;
    }
}
