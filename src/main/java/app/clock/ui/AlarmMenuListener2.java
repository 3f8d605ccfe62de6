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
 * Handles the popup menu of one alarm grid row. The AppState per-alarm arrays are parallel: one
 * slot index addresses the same alarm in each of them. An added array has to be added to the
 * snapshot, shift, restore and swap blocks alike, or rows get mixed up.
 */
public class AlarmMenuListener2 implements PopupMenu.OnMenuItemClickListener {
    public final AlarmAdapterGrid.AlarmViewHolder holder;
    public final View anchorView;

    public AlarmMenuListener2(AlarmAdapterGrid.AlarmViewHolder holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        // On Android M and later, delete, cancel-snooze, cancel-skip and the move actions first
        // check AlarmUtils.hasPermission. When it fails, permission is requested and true is
        // returned without changing anything, so the user has to pick the action again.
        if (item.getItemId() == R.id.menuDelete) {
            // Android M permission check
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                    AlarmUtils.requestPermission(holder.adapter.context);
                    return true;
                }
            }

            // getAdapterPosition gives a negative value while the row has no adapter position, and
            // then nothing is deleted.
            int index = holder.getAdapterPosition();
            if (index < 0) return true;

            AlarmAdapterGrid adapter = holder.adapter;

            int position = index;

            // The list entry is removed before the arrays shift. RecyclerView expects the backing
            // data to have changed already when notifyItemRemoved runs below.
            AlarmAdapterGrid.alarms.remove(position);

            AppWidgetManager wm = AppWidgetManager.getInstance(adapter.context);
            int[] ids = wm.getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));
            final Set<Integer> loweredWidgetIds = new HashSet<>();

            // The deleted index is kept in the shared AppState.overrideHour, not in a local. The
            // undo listener reads it only when it is clicked, so any code that changes
            // overrideHour before then also changes where the alarm is restored.
            AppState.overrideHour = position;

            // keep the removed alarm so that undo can restore it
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
            final int removedLapTime = AppState.lapTimesMillis[AppState.overrideHour];

            // shift the following alarms one slot down
            for (int i = index; i < AppState.activeAlarmId - 1; i++) {
                // Slots index through activeAlarmId - 2 take the next slot's values. Example: 5
                // alarms, delete at 1: slots 1, 2 and 3 take the values of 2, 3 and 4.
                AppState.alarmSkipFlags[i] = AppState.alarmSkipFlags[i + 1];
                AppState.alarmPriorities[i] = AppState.alarmPriorities[i + 1];
                AppState.alarmVolumes[i] = AppState.alarmVolumes[i + 1];
                AppState.alarmSnoozeMinutes[i] = AppState.alarmSnoozeMinutes[i + 1];
                AppState.alarmColorIndexes[i] = AppState.alarmColorIndexes[i + 1];
                AppState.alarmDayMasks[i] = AppState.alarmDayMasks[i + 1];
                AppState.alarmIds[i] = AppState.alarmIds[i + 1];
                AppState.alarmUris[i] = AppState.alarmUris[i + 1];
                AppState.lapSplitsMillis[i] = AppState.lapSplitsMillis[i + 1];
                AppState.cachedStrings[i] = AppState.cachedStrings[i + 1];
                AppState.alarmLabels[i] = AppState.alarmLabels[i + 1];
                AppState.layoutIds[i] = AppState.layoutIds[i + 1];
                AppState.iconIds[i] = AppState.iconIds[i + 1];
                AppState.lapWorstFlags[i] = AppState.lapWorstFlags[i + 1];
                AppState.alarmStyleIds[i] = AppState.alarmStyleIds[i + 1];
                AppState.alarmEnabled[i] = AppState.alarmEnabled[i + 1];
                AppState.alarmDurations[i] = AppState.alarmDurations[i + 1];
                AppState.labels[i] = AppState.labels[i + 1];
                AppState.dateLabels[i] = AppState.dateLabels[i + 1];
                AppState.timerPausedFlags[i] = AppState.timerPausedFlags[i + 1];
                AppState.boolSlots[i] = AppState.boolSlots[i + 1];
                AppState.expandedFlags[i] = AppState.expandedFlags[i + 1];
                AppState.activeFlags[i] = AppState.activeFlags[i + 1];
                AppState.enabledFlags[i] = AppState.enabledFlags[i + 1];
                AppState.checkedFlags[i] = AppState.checkedFlags[i + 1];
                AppState.selectedFlags[i] = AppState.selectedFlags[i + 1];
                AppState.fontSizes[i] = AppState.fontSizes[i + 1];
                AppState.alarmRepeatFlags[i] = AppState.alarmRepeatFlags[i + 1];
                AppState.alarmMinutes[i] = AppState.alarmMinutes[i + 1];
                AppState.alarmHours[i] = AppState.alarmHours[i + 1];
                AppState.activeFlags2[i] = AppState.activeFlags2[i + 1];
                AppState.menuItemIds[i] = AppState.menuItemIds[i + 1];
                AppState.stateCodes[i] = AppState.stateCodes[i + 1];
                AppState.alarmVibrateFlags[i] = AppState.alarmVibrateFlags[i + 1];
                AppState.alarmFadeSeconds[i] = AppState.alarmFadeSeconds[i + 1];
                AppState.menuItemOrder[i] = AppState.menuItemOrder[i + 1];
                AppState.lapTimesMillis[i] = AppState.lapTimesMillis[i + 1];
                AppState.firingIds[i] = AppState.firingIds[i + 1];
                AppState.menuItemChecked[i] = AppState.menuItemChecked[i + 1];
                AppState.menuItemAltTickOrders[i] = AppState.menuItemAltTickOrders[i + 1];
                AppState.alarmSoundIndexes[i] = AppState.alarmSoundIndexes[i + 1];
            }

            for (int appWidgetId : ids) {
                int tempNumber = StringHelper.readIntPref("appwidget_", appWidgetId, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE), 0);
                // Widgets stored past the deleted slot are passed -1, so they follow their alarm
                // one slot down. loweredWidgetIds records each such widget, and undo reads it to
                // raise its stored index again.
                if (position < tempNumber) {
                    StringHelper.shiftPref(tempNumber, -1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                    AppState.isPaused = true;
                    loweredWidgetIds.add(appWidgetId);
                }
                // This runs before the count is decremented below, so activeAlarmId - 1 is still
                // the last occupied index.
                if (AppState.activeAlarmId - 1 == tempNumber) {
                    StringHelper.shiftPref(tempNumber, -1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                }
            }

            // The count drops only after the shift and the widget loop, because both of them use
            // the old count.
            AppState.activeAlarmId--;

            AlarmScheduler.scheduleAlarms(adapter.context);

            // Notification id 0 is cancelled only when no alarms remain. Skip-next cancels the
            // same id.
            if (AppState.activeAlarmId == 0) {
                NotificationManager notificationManager = (NotificationManager) adapter.context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(0);
            }

            // Called only after the list entry was removed.
            adapter.notifyItemRemoved(position);
            AlarmListFragment alf = new AlarmListFragment();
            alf.applyPortraitLayout();

            AppActions.refreshAlarms(adapter.context);

            // Undo re-inserts the snapshot at overrideHour, restores the count, reschedules and
            // then refreshes the whole adapter.
            Snackbar snackbarAlarmDelete = Snackbar.make(anchorView, R.string.alarm_deleted, Snackbar.LENGTH_LONG).setAction(R.string.strUndo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlarmAdapterGrid adapter = holder.adapter;

                    // make room for the restored alarm
                    for (int i = AppState.activeAlarmId; i > AppState.overrideHour; i--) {
                        // Walks down from activeAlarmId so each slot is copied before it is
                        // overwritten. Slot activeAlarmId is written, so the arrays need room for
                        // one more than the current count. Example: 4 alarms, restoring at 1:
                        // slots 3, 2, 1 move to 4, 3, 2.
                        AppState.alarmSkipFlags[i] = AppState.alarmSkipFlags[i - 1];
                        AppState.alarmPriorities[i] = AppState.alarmPriorities[i - 1];
                        AppState.alarmVolumes[i] = AppState.alarmVolumes[i - 1];
                        AppState.alarmSnoozeMinutes[i] = AppState.alarmSnoozeMinutes[i - 1];
                        AppState.alarmColorIndexes[i] = AppState.alarmColorIndexes[i - 1];
                        AppState.alarmDayMasks[i] = AppState.alarmDayMasks[i - 1];
                        AppState.alarmIds[i] = AppState.alarmIds[i - 1];
                        AppState.alarmUris[i] = AppState.alarmUris[i - 1];
                        AppState.lapSplitsMillis[i] = AppState.lapSplitsMillis[i - 1];
                        AppState.cachedStrings[i] = AppState.cachedStrings[i - 1];
                        AppState.alarmLabels[i] = AppState.alarmLabels[i - 1];
                        AppState.layoutIds[i] = AppState.layoutIds[i - 1];
                        AppState.iconIds[i] = AppState.iconIds[i - 1];
                        AppState.lapWorstFlags[i] = AppState.lapWorstFlags[i - 1];
                        AppState.alarmStyleIds[i] = AppState.alarmStyleIds[i - 1];
                        AppState.alarmEnabled[i] = AppState.alarmEnabled[i - 1];
                        AppState.alarmDurations[i] = AppState.alarmDurations[i - 1];
                        AppState.labels[i] = AppState.labels[i - 1];
                        AppState.dateLabels[i] = AppState.dateLabels[i - 1];
                        AppState.timerPausedFlags[i] = AppState.timerPausedFlags[i - 1];
                        AppState.boolSlots[i] = AppState.boolSlots[i - 1];
                        AppState.expandedFlags[i] = AppState.expandedFlags[i - 1];
                        AppState.activeFlags[i] = AppState.activeFlags[i - 1];
                        AppState.enabledFlags[i] = AppState.enabledFlags[i - 1];
                        AppState.checkedFlags[i] = AppState.checkedFlags[i - 1];
                        AppState.selectedFlags[i] = AppState.selectedFlags[i - 1];
                        AppState.fontSizes[i] = AppState.fontSizes[i - 1];
                        AppState.alarmRepeatFlags[i] = AppState.alarmRepeatFlags[i - 1];
                        AppState.alarmMinutes[i] = AppState.alarmMinutes[i - 1];
                        AppState.alarmHours[i] = AppState.alarmHours[i - 1];
                        AppState.activeFlags2[i] = AppState.activeFlags2[i - 1];
                        AppState.menuItemIds[i] = AppState.menuItemIds[i - 1];
                        AppState.stateCodes[i] = AppState.stateCodes[i - 1];
                        AppState.alarmVibrateFlags[i] = AppState.alarmVibrateFlags[i - 1];
                        AppState.alarmFadeSeconds[i] = AppState.alarmFadeSeconds[i - 1];
                        AppState.menuItemOrder[i] = AppState.menuItemOrder[i - 1];
                        AppState.lapTimesMillis[i] = AppState.lapTimesMillis[i - 1];
                        AppState.firingIds[i] = AppState.firingIds[i - 1];
                        AppState.menuItemChecked[i] = AppState.menuItemChecked[i - 1];
                        AppState.menuItemAltTickOrders[i] = AppState.menuItemAltTickOrders[i - 1];
                        AppState.alarmSoundIndexes[i] = AppState.alarmSoundIndexes[i - 1];
                    }

                    // These pairs mirror the delete snapshot field for field. The current* names
                    // do not match the arrays they hold, so the snapshot, this restore and the
                    // move-up swap must be changed together.
                    AppState.alarmSkipFlags[AppState.overrideHour] = AppState.currentRepeat;
                    AppState.alarmPriorities[AppState.overrideHour] = AppState.currentPosition;
                    AppState.alarmVolumes[AppState.overrideHour] = AppState.currentSlotId;
                    AppState.alarmSnoozeMinutes[AppState.overrideHour] = AppState.currentTagId;
                    AppState.alarmColorIndexes[AppState.overrideHour] = AppState.currentSnoozeMinutes;
                    AppState.alarmDayMasks[AppState.overrideHour] = AppState.currentTag;
                    AppState.alarmIds[AppState.overrideHour] = AppState.currentEnabled;
                    AppState.alarmUris[AppState.overrideHour] = AppState.currentRingtoneUri;
                    AppState.lapSplitsMillis[AppState.overrideHour] = AppState.currentPackId;
                    AppState.cachedStrings[AppState.overrideHour] = AppState.currentGroupName;
                    AppState.alarmLabels[AppState.overrideHour] = AppState.currentTitle;
                    AppState.layoutIds[AppState.overrideHour] = AppState.currentOrderId;
                    AppState.iconIds[AppState.overrideHour] = AppState.currentIconId;
                    AppState.lapWorstFlags[AppState.overrideHour] = AppState.currentThemeId;
                    AppState.alarmStyleIds[AppState.overrideHour] = AppState.currentStyleId;
                    AppState.alarmEnabled[AppState.overrideHour] = AppState.currentVibrate;
                    AppState.alarmDurations[AppState.overrideHour] = AppState.currentColorId;
                    AppState.labels[AppState.overrideHour] = AppState.currentDateLabel;
                    AppState.dateLabels[AppState.overrideHour] = AppState.currentNote;
                    AppState.timerPausedFlags[AppState.overrideHour] = AppState.currentTuesday;
                    AppState.boolSlots[AppState.overrideHour] = AppState.currentSaturday;
                    AppState.expandedFlags[AppState.overrideHour] = AppState.currentSunday;
                    AppState.activeFlags[AppState.overrideHour] = AppState.currentFriday;
                    AppState.enabledFlags[AppState.overrideHour] = AppState.currentMonday;
                    AppState.checkedFlags[AppState.overrideHour] = AppState.currentWednesday;
                    AppState.selectedFlags[AppState.overrideHour] = AppState.currentThursday;
                    AppState.fontSizes[AppState.overrideHour] = AppState.currentFontSize;
                    AppState.alarmRepeatFlags[AppState.overrideHour] = AppState.currentSeconds;
                    AppState.alarmMinutes[AppState.overrideHour] = AppState.currentMinutes;
                    AppState.alarmHours[AppState.overrideHour] = AppState.currentHours;
                    AppState.activeFlags2[AppState.overrideHour] = AppState.currentActive;
                    AppState.menuItemIds[AppState.overrideHour] = AppState.currentStamp;
                    AppState.stateCodes[AppState.overrideHour] = AppState.currentStateCode;
                    AppState.alarmVibrateFlags[AppState.overrideHour] = AppState.currentSnoozed;
                    AppState.alarmFadeSeconds[AppState.overrideHour] = AppState.currentTone;
                    AppState.menuItemOrder[AppState.overrideHour] = AppState.currentLayoutId;
                    AppState.lapTimesMillis[AppState.overrideHour] = removedLapTime;
                    AppState.firingIds[AppState.overrideHour] = AppState.currentFiringId;
                    AppState.menuItemChecked[AppState.overrideHour] = AppState.currentFiring;
                    AppState.menuItemAltTickOrders[AppState.overrideHour] = AppState.menuItemAltTickTotal;
                    AppState.alarmSoundIndexes[AppState.overrideHour] = AppState.currentSortKey;

                    // After undo the list is rebuilt from the arrays, so its order matches the
                    // arrays. It is not patched with a single insert.
                    AlarmAdapterGrid.alarms.clear();
                    // Incremented before the rebuild loop, which runs up to this count and so
                    // includes the restored alarm.
                    AppState.activeAlarmId++;
                    AlarmScheduler.scheduleAlarms(adapter.context);

                    AppActions.refreshAlarms(adapter.context);

                    AlarmListFragment alf = new AlarmListFragment();
                    alf.applyPortraitLayout();

                    int[] icon = {R.drawable.ic_clock01};
                    int[] iconOff = {R.drawable.ic_clock01};

                    // rebuild the adapter's list from the stored alarms
                    for (int i = 0; i < AppState.activeAlarmId; i++) {
                        AlarmItem item = new AlarmItem();
                        item.iconRes = icon[0];
                        // t joins alarmColorIndexes and the formatTwoDigits form of alarmDayMasks
                        // with a colon between them.
                        item.time = AppState.alarmColorIndexes[i] + ":" + AppState.formatTwoDigits(AppState.alarmDayMasks[i]);
                        item.isPm = AppState.alarmIds[i];

                        item.monday = AppState.timerPausedFlags[i];
                        item.tuesday = AppState.boolSlots[i];
                        item.wednesday = AppState.expandedFlags[i];
                        item.thursday = AppState.activeFlags[i];
                        item.friday = AppState.enabledFlags[i];
                        item.saturday = AppState.checkedFlags[i];
                        item.sunday = AppState.selectedFlags[i];
                        item.checked = AppState.alarmEnabled[i];
                        item.placeholderIcon = iconOff[0];

                        String file = AppState.alarmUris[i];

                        item.label = file;
                        item.dayType = AppState.fontSizes[i];

                        boolean age = AppState.alarmSkipFlags[i];

                        item.year = AppState.alarmPriorities[i];
                        item.month = AppState.alarmVolumes[i];
                        item.day = AppState.alarmSnoozeMinutes[i];


                        item.soundType = AppState.lapSplitsMillis[i];
                        item.vibrate = false;
                        // vibrate becomes true only for a positive alarmStyleIds value and mathStop only for a
                        // positive alarmDurations value. Zero or negative values leave both false.
                        if (AppState.alarmStyleIds[i] > 0) {
                            item.vibrate = true;
                        }
                        item.mathStop = false;
                        if (AppState.alarmDurations[i] > 0)
                            item.mathStop = true;
                        AlarmAdapterGrid.alarms.add(item);
                    }
                    adapter.notifyDataSetChanged();

                    AppWidgetManager wm = AppWidgetManager.getInstance(adapter.context);
                    int[] ids = wm.getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));
                    for (int appWidgetId : ids) {
                        int tempNumber = StringHelper.readIntPref("appwidget_", appWidgetId, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE), 0);

                        int tempIndex;
                        // Each widget lowered by the delete is raised by one; the others keep
                        // tempNumber.
                        if (loweredWidgetIds.contains(appWidgetId)) {
                            tempIndex = tempNumber + 1;
                            AppState.isPaused = false;
                        } else tempIndex = tempNumber;

                        // overrideHour is clamped to 0 before it is compared with the widget
                        // index.
                        if (AppState.overrideHour < 0) AppState.overrideHour = 0;

                        if (AppState.overrideHour < tempIndex) {
                            adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit().putInt(StringHelper.buildPrefKey("appwidget_", appWidgetId), tempIndex).apply();
                        } else {
                            adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit().putInt(StringHelper.buildPrefKey("appwidget_", appWidgetId), tempIndex).apply();
                        }
                    }


                }
            });
            snackbarAlarmDelete.setActionTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.clockBlue));
            View snackbarView = snackbarAlarmDelete.getView();
            TextView snackbarTextView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
            snackbarTextView.setTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.fullWhite));
            // The broadcasts are implicit intents whose actions are the plain strings Shown and
            // Dismissed. Receivers must use exactly these strings.
            snackbarAlarmDelete.addCallback(new Snackbar.Callback() {

                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    android.util.Log.d("SNACK", "SNACKBAR DISMISSED");
                    // onDismissed is called for every kind of dismissal, including after the undo
                    // action; event is not checked.
                    holder.adapter.context.sendBroadcast(new Intent("Dismissed"));
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    android.util.Log.d("SNACK", "SNACKBAR DISPLAYED");
                    holder.adapter.context.sendBroadcast(new Intent("Shown"));
                }
            });

            snackbarAlarmDelete.show();

            return true;
        } else if (item.getItemId() == R.id.menuSettings) {
            int index = holder.getAdapterPosition();

            if (index < 0) index = 0;

            // startActivity only queues the launch, and the activity is created after this handler
            // returns. So the two fields set below still reach it.
            holder.adapter.context.startActivity(new Intent(holder.adapter.context, ActivitySubAlarm.class));

            // Settings sets isMenuItemAltHidden to true and mode to the row index. Clone sets it
            // to false and mode to the alarm count.
            AppState.isMenuItemAltHidden = true;
            AppState.mode = index;
        } else {
            if (item.getItemId() == R.id.menuCancelSnooze) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }

                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;

                // fontSizes is also set to 1 only when all seven of these flags are false.
                // activeFlags2 is cleared in both cases.
                if (!AppState.timerPausedFlags[index] && !AppState.boolSlots[index] && !AppState.expandedFlags[index] && !AppState.activeFlags[index] &&
                        !AppState.enabledFlags[index] && !AppState.checkedFlags[index] && !AppState.selectedFlags[index]) {
                    AppState.fontSizes[index] = 1;
                    AppState.activeFlags2[index] = false;
                } else {
                    AppState.activeFlags2[index] = false;
                }

                // The slot is updated through bumpState and updateNextDate before the alarms are
                // rescheduled.
                AppState.bumpState(index);

                AlarmScheduler.updateNextDate(index);
                AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
                AppActions.refreshAlarms(holder.settingsIcon.getContext());
                holder.adapter.notifyDataSetChanged();
                return true;
            } else if (item.getItemId() == R.id.menuSkipNext) {
                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;

                // Skip-next sets the flag and cancels notification 0 but does not call
                // scheduleAlarms. Cancelling the skip does reschedule.
                AppState.menuItemChecked[index] = true;

                NotificationManager notificationManager = (NotificationManager) holder.settingsIcon.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(0);

                AppActions.refreshAlarms(holder.settingsIcon.getContext());

                holder.adapter.notifyDataSetChanged();
                return true;
            } else if (item.getItemId() == R.id.menuCancelSkipNext) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }
                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;

                AppState.menuItemChecked[index] = false;

                AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
                AppActions.refreshAlarms(holder.settingsIcon.getContext());
                holder.adapter.notifyDataSetChanged();
                return true;
            } else if (item.getItemId() == R.id.menuClone) {
                // At 39 alarms no clone activity is started, yet the click is still reported as
                // handled.
                if (AppState.activeAlarmId != 39) {
                    Intent intent = new Intent(holder.settingsIcon.getContext(), ActivitySubAlarm.class);

                    // mode is the current count, which is the index of the next free slot.
                    AppState.mode = AppState.activeAlarmId;
                    AppState.isMenuItemAltHidden = false;
                    int position = holder.getAdapterPosition();
                    if (position < 0) position = 0;
                    // The source row's fields are copied into the shared menuItemAlt* fields
                    // before the activity starts.
                    AppState.menuItemAltGroup = AppState.alarmColorIndexes[position];
                    AppState.menuItemAltTop = AppState.alarmDayMasks[position];
                    AppState.isMenuItemAltDisabled = AppState.alarmIds[position];
                    AppState.menuItemAltHeader = AppState.alarmUris[position];
                    AppState.menuItemAltMinHeight = AppState.lapSplitsMillis[position];
                    AppState.menuItemAltNote = AppState.cachedStrings[position];
                    AppState.menuItemAltCaption = AppState.alarmLabels[position];
                    AppState.menuItemAltMinWidth = AppState.layoutIds[position];
                    AppState.menuItemAltPadding = AppState.iconIds[position];
                    AppState.menuItemAltMargin = AppState.lapWorstFlags[position];
                    AppState.menuItemAltMaxHeight = AppState.alarmStyleIds[position];
                    AppState.isMenuItemAltSelected = AppState.timerPausedFlags[position];
                    AppState.isMenuItemAltDirty = AppState.boolSlots[position];
                    AppState.isMenuItemAltTouched = AppState.expandedFlags[position];
                    AppState.isMenuItemAltArchived = AppState.activeFlags[position];
                    AppState.isMenuItemAltPinned = AppState.enabledFlags[position];
                    AppState.isMenuItemAltFocused = AppState.checkedFlags[position];
                    AppState.isMenuItemAltExpanded = AppState.selectedFlags[position];
                    AppState.isMenuItemAltVisible = AppState.alarmVibrateFlags[position];
                    AppState.menuItemAltEnd = AppState.alarmDurations[position];
                    AppState.menuItemAltFooter = AppState.labels[position];
                    AppState.menuItemAltBadge = AppState.dateLabels[position];
                    AppState.menuItemAltStart = AppState.alarmFadeSeconds[position];
                    AppState.menuItemAltLetterSpacing = AppState.menuItemOrder[position];
                    AppState.menuItemAltLevel = AppState.firingIds[position];
                    AppState.menuItemAltBottom = AppState.alarmSoundIndexes[position];
                    AppState.menuItemAltTickOffset = AppState.menuItemAltTickOrders[position];
                    AppState.menuItemAltColor = "something";
                    holder.settingsIcon.getContext().startActivity(intent);
                }
                return true;
            } else if (item.getItemId() == R.id.menuSetAsDefault) {
                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;
                // Copies the row's settings into the theme* and is* default fields and sets
                // isThemeCustom. Nothing is rescheduled or redrawn.
                AppState.dateRangeCount = AppState.alarmColorIndexes[index];
                AppState.timeRangeIndex = AppState.alarmDayMasks[index];
                boolean tagIndex = AppState.alarmIds[index];
                int dayMaskIndex = AppState.spinnerPosition;
                AppState.themeVariant = AppState.lapSplitsMillis[index];
                AppState.selectedThemeName = AppState.cachedStrings[index];
                AppState.timeRangeLabel = AppState.alarmLabels[index];
                AppState.themeIndex = AppState.layoutIds[index];
                AppState.themeTint = AppState.iconIds[index];
                AppState.themeSize = AppState.lapWorstFlags[index];
                AppState.themeStyle = AppState.alarmStyleIds[index];
                AppState.isVibrateOn = AppState.timerPausedFlags[index];
                AppState.isDismissOn = AppState.boolSlots[index];
                AppState.isFadeOn = AppState.expandedFlags[index];
                AppState.isLabelOn = AppState.activeFlags[index];
                AppState.isSoundOn = AppState.enabledFlags[index];
                AppState.isSnoozeOn = AppState.checkedFlags[index];
                AppState.isRepeatOn = AppState.selectedFlags[index];
                AppState.isRangeSelected = AppState.alarmVibrateFlags[index];
                AppState.timeRangeEnd = AppState.alarmDurations[index];
                AppState.timeRangeSubtitle = AppState.labels[index];
                AppState.timeRangeDescription = AppState.dateLabels[index];
                AppState.timeRangeStart = AppState.alarmFadeSeconds[index];
                int tempId = AppState.lapTimesMillis[index];
                AppState.dateRangeEnd = AppState.firingIds[index];
                AppState.timeRangeCount = AppState.alarmSoundIndexes[index];
                AppState.menuItemAltTickMaxCount = AppState.menuItemAltTickOrders[index];
                AppState.themeAlpha = AppState.menuItemOrder[index];
                AppState.isThemeCustom = true;
                Toast.makeText(holder.settingsIcon.getContext(), holder.settingsIcon.getContext().getResources().getString(R.string.settedAsDefault), Toast.LENGTH_LONG).show();
                return true;
            } else if (item.getItemId() == R.id.menuMoveUp) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }
                // The first row, or a holder with no bound position, has no row above it.
                int position = holder.getAdapterPosition();
                if (position < 1) return true;

                AlarmAdapterGrid adapter = holder.adapter;

                AppWidgetManager wm = AppWidgetManager.getInstance(adapter.context);
                int[] ids = wm.getAppWidgetIds(new ComponentName(adapter.context, WidgetAlarm.class));

                // widgets showing one of the two swapped alarms follow it
                for (int appWidgetId : ids) {
                    // Each widget's index is read once, before the swap, so a widget changed by
                    // the first check is not matched by the second. Example: moving row 3 up, a
                    // widget stored at 3 is passed -1 and one stored at 2 is passed +1.
                    int tempNumber = StringHelper.readIntPref("appwidget_", appWidgetId, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE), 0);

                    if (tempNumber == position) {
                        StringHelper.shiftPref(tempNumber, -1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                    }

                    if (tempNumber == position - 1) {
                        StringHelper.shiftPref(tempNumber, 1, adapter.context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit(), StringHelper.buildPrefKey("appwidget_", appWidgetId));
                    }

                }

                // The current* fields hold both the delete snapshot and this swap's saved row. So
                // only the latest deletion can be undone, and moving an alarm up while the undo
                // snackbar is still showing replaces that snapshot.
                AppState.currentRepeat = AppState.alarmSkipFlags[position];
                AppState.currentPosition = AppState.alarmPriorities[position];
                AppState.currentSlotId = AppState.alarmVolumes[position];
                AppState.currentTagId = AppState.alarmSnoozeMinutes[position];
                AppState.currentSnoozeMinutes = AppState.alarmColorIndexes[position];
                AppState.currentTag = AppState.alarmDayMasks[position];
                AppState.currentEnabled = AppState.alarmIds[position];
                AppState.currentRingtoneUri = AppState.alarmUris[position];
                AppState.currentPackId = AppState.lapSplitsMillis[position];
                AppState.currentGroupName = AppState.cachedStrings[position];
                AppState.currentTitle = AppState.alarmLabels[position];
                AppState.currentOrderId = AppState.layoutIds[position];
                AppState.currentIconId = AppState.iconIds[position];
                AppState.currentThemeId = AppState.lapWorstFlags[position];
                AppState.currentStyleId = AppState.alarmStyleIds[position];
                AppState.currentVibrate = AppState.alarmEnabled[position];
                AppState.currentColorId = AppState.alarmDurations[position];
                AppState.currentDateLabel = AppState.labels[position];
                AppState.currentNote = AppState.dateLabels[position];
                AppState.currentTuesday = AppState.timerPausedFlags[position];
                AppState.currentSaturday = AppState.boolSlots[position];
                AppState.currentSunday = AppState.expandedFlags[position];
                AppState.currentFriday = AppState.activeFlags[position];
                AppState.currentMonday = AppState.enabledFlags[position];
                AppState.currentWednesday = AppState.checkedFlags[position];
                AppState.currentThursday = AppState.selectedFlags[position];
                AppState.currentFontSize = AppState.fontSizes[position];
                AppState.currentSeconds = AppState.alarmRepeatFlags[position];
                AppState.currentMinutes = AppState.alarmMinutes[position];
                AppState.currentHours = AppState.alarmHours[position];
                AppState.currentActive = AppState.activeFlags2[position];
                AppState.currentStamp = AppState.menuItemIds[position];
                AppState.currentStateCode = AppState.stateCodes[position];
                AppState.currentSnoozed = AppState.alarmVibrateFlags[position];
                AppState.currentTone = AppState.alarmFadeSeconds[position];
                AppState.currentLayoutId = AppState.menuItemOrder[position];
                AppState.currentFiringId = AppState.firingIds[position];
                AppState.currentFiring = AppState.menuItemChecked[position];
                AppState.menuItemAltTickTotal = AppState.menuItemAltTickOrders[position];
                AppState.currentSortKey = AppState.alarmSoundIndexes[position];
                int lapTime = AppState.lapTimesMillis[position];

                // index2 is the row above, so this swap needs position to be at least 1.
                int index2 = position - 1;

                // The row above is written into position first. The copy saved in the current*
                // fields then fills index2, which completes the swap.
                AppState.alarmSkipFlags[position] = AppState.alarmSkipFlags[index2];
                AppState.alarmPriorities[position] = AppState.alarmPriorities[index2];
                AppState.alarmVolumes[position] = AppState.alarmVolumes[index2];
                AppState.alarmSnoozeMinutes[position] = AppState.alarmSnoozeMinutes[index2];
                AppState.alarmColorIndexes[position] = AppState.alarmColorIndexes[index2];
                AppState.alarmDayMasks[position] = AppState.alarmDayMasks[index2];
                AppState.alarmIds[position] = AppState.alarmIds[index2];
                AppState.alarmUris[position] = AppState.alarmUris[index2];
                AppState.lapSplitsMillis[position] = AppState.lapSplitsMillis[index2];
                AppState.cachedStrings[position] = AppState.cachedStrings[index2];
                AppState.alarmLabels[position] = AppState.alarmLabels[index2];
                AppState.layoutIds[position] = AppState.layoutIds[index2];
                AppState.iconIds[position] = AppState.iconIds[index2];
                AppState.lapWorstFlags[position] = AppState.lapWorstFlags[index2];
                AppState.alarmStyleIds[position] = AppState.alarmStyleIds[index2];
                AppState.alarmEnabled[position] = AppState.alarmEnabled[index2];
                AppState.alarmDurations[position] = AppState.alarmDurations[index2];
                AppState.labels[position] = AppState.labels[index2];
                AppState.dateLabels[position] = AppState.dateLabels[index2];
                AppState.timerPausedFlags[position] = AppState.timerPausedFlags[index2];
                AppState.boolSlots[position] = AppState.boolSlots[index2];
                AppState.expandedFlags[position] = AppState.expandedFlags[index2];
                AppState.activeFlags[position] = AppState.activeFlags[index2];
                AppState.enabledFlags[position] = AppState.enabledFlags[index2];
                AppState.checkedFlags[position] = AppState.checkedFlags[index2];
                AppState.selectedFlags[position] = AppState.selectedFlags[index2];
                AppState.fontSizes[position] = AppState.fontSizes[index2];
                AppState.alarmRepeatFlags[position] = AppState.alarmRepeatFlags[index2];
                AppState.alarmMinutes[position] = AppState.alarmMinutes[index2];
                AppState.alarmHours[position] = AppState.alarmHours[index2];
                AppState.activeFlags2[position] = AppState.activeFlags2[index2];
                AppState.menuItemIds[position] = AppState.menuItemIds[index2];
                AppState.stateCodes[position] = AppState.stateCodes[index2];
                AppState.alarmVibrateFlags[position] = AppState.alarmVibrateFlags[index2];
                AppState.alarmFadeSeconds[position] = AppState.alarmFadeSeconds[index2];
                AppState.menuItemOrder[position] = AppState.menuItemOrder[index2];
                AppState.lapTimesMillis[position] = AppState.lapTimesMillis[index2];
                AppState.firingIds[position] = AppState.firingIds[index2];
                AppState.menuItemChecked[position] = AppState.menuItemChecked[index2];
                AppState.menuItemAltTickOrders[position] = AppState.menuItemAltTickOrders[index2];
                AppState.alarmSoundIndexes[position] = AppState.alarmSoundIndexes[index2];

                AppState.alarmSkipFlags[index2] = AppState.currentRepeat;
                AppState.alarmPriorities[index2] = AppState.currentPosition;
                AppState.alarmVolumes[index2] = AppState.currentSlotId;
                AppState.alarmSnoozeMinutes[index2] = AppState.currentTagId;
                AppState.alarmColorIndexes[index2] = AppState.currentSnoozeMinutes;
                AppState.alarmDayMasks[index2] = AppState.currentTag;
                AppState.alarmIds[index2] = AppState.currentEnabled;
                AppState.alarmUris[index2] = AppState.currentRingtoneUri;
                AppState.lapSplitsMillis[index2] = AppState.currentPackId;
                AppState.cachedStrings[index2] = AppState.currentGroupName;
                AppState.alarmLabels[index2] = AppState.currentTitle;
                AppState.layoutIds[index2] = AppState.currentOrderId;
                AppState.iconIds[index2] = AppState.currentIconId;
                AppState.lapWorstFlags[index2] = AppState.currentThemeId;
                AppState.alarmStyleIds[index2] = AppState.currentStyleId;
                AppState.alarmEnabled[index2] = AppState.currentVibrate;
                AppState.alarmDurations[index2] = AppState.currentColorId;
                AppState.labels[index2] = AppState.currentDateLabel;
                AppState.dateLabels[index2] = AppState.currentNote;
                AppState.timerPausedFlags[index2] = AppState.currentTuesday;
                AppState.boolSlots[index2] = AppState.currentSaturday;
                AppState.expandedFlags[index2] = AppState.currentSunday;
                AppState.activeFlags[index2] = AppState.currentFriday;
                AppState.enabledFlags[index2] = AppState.currentMonday;
                AppState.checkedFlags[index2] = AppState.currentWednesday;
                AppState.selectedFlags[index2] = AppState.currentThursday;
                AppState.fontSizes[index2] = AppState.currentFontSize;
                AppState.alarmRepeatFlags[index2] = AppState.currentSeconds;
                AppState.alarmMinutes[index2] = AppState.currentMinutes;
                AppState.alarmHours[index2] = AppState.currentHours;
                AppState.activeFlags2[index2] = AppState.currentActive;
                AppState.menuItemIds[index2] = AppState.currentStamp;
                AppState.stateCodes[index2] = AppState.currentStateCode;
                AppState.alarmVibrateFlags[index2] = AppState.currentSnoozed;
                AppState.alarmFadeSeconds[index2] = AppState.currentTone;
                AppState.menuItemOrder[index2] = AppState.currentLayoutId;
                AppState.lapTimesMillis[index2] = lapTime;
                AppState.firingIds[index2] = AppState.currentFiringId;
                AppState.menuItemChecked[index2] = AppState.currentFiring;
                AppState.menuItemAltTickOrders[index2] = AppState.menuItemAltTickTotal;
                AppState.alarmSoundIndexes[index2] = AppState.currentSortKey;


                AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());

                // reloadAlarms refreshes the rows from the swapped arrays rather than reporting a
                // single move.
                holder.adapter.reloadAlarms();
                AppActions.refreshAlarms(holder.settingsIcon.getContext());
                return true;
            } else if (item.getItemId() == R.id.menuMoveDown) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if (!AlarmUtils.hasPermission(holder.adapter.context)) {
                        AlarmUtils.requestPermission(holder.adapter.context);
                        return true;
                    }
                }


                int index = holder.getAdapterPosition();
                if (index < 0) index = 0;
                // Here the swap is done by the adapter's swapWithNext, not inline as in move-up.
                holder.adapter.swapWithNext(index);
                AlarmScheduler.scheduleAlarms(holder.adapter.context);

                holder.adapter.reloadAlarms();

                AppActions.refreshAlarms(holder.adapter.context);
                return true;
            }
        }
        return false;
    }
}
