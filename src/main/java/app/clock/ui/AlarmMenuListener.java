package app.clock.ui;

import static app.clock.ui.AppState.*;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;
import com.google.android.material.snackbar.Snackbar;

import app.util.StringHelper;

import java.util.HashSet;
import java.util.Set;

// ---------------------------------------------------------------------------
// AlarmMenuListener — handles the popup menu actions of an alarm row
// ---------------------------------------------------------------------------

public class AlarmMenuListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * The position is read from the holder at click time, not when the menu was built, so the
     * action follows the row if the list changed in between.
     */
    public final AlarmAdapterList.AlarmViewHolder holder;
    public final View anchorView;

    /**
     * anchorView is the view the delete snackbar attaches to. holder supplies the position, the
     * adapter and a context.
     */
    public AlarmMenuListener(AlarmAdapterList.AlarmViewHolder holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menuDelete) {
            // getAdapterPosition() returns -1 (NO_POSITION) while the holder has no bound
            // position, and then nothing is deleted. The branches below but move up clamp it to 0,
            // so their action then applies to the first alarm.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return true;
            }

            final Context context = holder.adapter.context;
            // The alarms row list is kept separately from the per-alarm arrays. Undo rebuilds it
            // from the arrays rather than re-inserting one item.
            AlarmAdapterList.alarms.remove(pos);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, WidgetAlarm.class);
            // When no widget is placed the array is empty, and the widget loop does nothing.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            final Set<Integer> loweredWidgetIds = new HashSet<>();

            // Snapshot every field of the deleted alarm for the snackbar's undo,
            // then shift the following alarms down across the parallel arrays.
            overrideHour = pos;
            // The snapshot must be taken before the shift loop below, because after it slot pos
            // holds the next alarm. Each current* slot is paired with one array here (e.g.
            // currentSnoozeMinutes with alarmColorIndexes). The undo restore and the move-up
            // blocks repeat that exact pairing. A new per-alarm array has to be added to this
            // snapshot, both shift loops, the restore and all three move-up blocks.
            currentRepeat = alarmSkipFlags[overrideHour];
            currentPosition = alarmPriorities[overrideHour];
            currentSlotId = alarmVolumes[overrideHour];
            currentTagId = alarmSnoozeMinutes[overrideHour];
            currentSnoozeMinutes = alarmColorIndexes[overrideHour];
            currentTag = alarmDayMasks[overrideHour];
            currentEnabled = alarmIds[overrideHour];
            currentRingtoneUri = alarmUris[overrideHour];
            currentPackId = lapSplitsMillis[overrideHour];
            currentGroupName = cachedStrings[overrideHour];
            currentTitle = alarmLabels[overrideHour];
            currentOrderId = layoutIds[overrideHour];
            currentIconId = iconIds[overrideHour];
            currentThemeId = lapWorstFlags[overrideHour];
            currentStyleId = alarmStyleIds[overrideHour];
            currentVibrate = alarmEnabled[overrideHour];
            currentColorId = alarmDurations[overrideHour];
            currentDateLabel = labels[overrideHour];
            currentNote = dateLabels[overrideHour];
            currentTuesday = enabledFlags[overrideHour];
            currentSaturday = activeFlags[overrideHour];
            currentSunday = boolSlots[overrideHour];
            currentMonday = expandedFlags[overrideHour];
            currentFriday = selectedFlags[overrideHour];
            currentThursday = checkedFlags[overrideHour];
            currentWednesday = timerPausedFlags[overrideHour];
            currentFontSize = fontSizes[overrideHour];
            currentSeconds = alarmRepeatFlags[overrideHour];
            currentMinutes = alarmMinutes[overrideHour];
            currentHours = alarmHours[overrideHour];
            currentActive = activeFlags2[overrideHour];
            currentStamp = menuItemIds[overrideHour];
            currentStateCode = stateCodes[overrideHour];
            currentSnoozed = alarmVibrateFlags[overrideHour];
            currentTone = alarmFadeSeconds[overrideHour];
            currentLayoutId = menuItemOrder[overrideHour];
            currentFiringId = firingIds[overrideHour];
            currentFiring = menuItemChecked[overrideHour];
            menuItemAltTickTotal = menuItemAltTickOrders[overrideHour];
            currentSortKey = alarmSoundIndexes[overrideHour];
            final int removedLapTime = lapTimesMillis[overrideHour];
            // Moves entries pos+1 to activeAlarmId-1 down by one. Slot activeAlarmId-1 keeps a copy of
            // the old last alarm and drops out of range once activeAlarmId is lowered. For example,
            // with 5 alarms and index 1 deleted, entries 2, 3 and 4 move to 1, 2 and 3, slot 4 is
            // stale, and the count becomes 4.
            for (int i = pos; i < activeAlarmId - 1; i++) {
                int j = i + 1;
                alarmSkipFlags[i] = alarmSkipFlags[j];
                alarmPriorities[i] = alarmPriorities[j];
                alarmVolumes[i] = alarmVolumes[j];
                alarmSnoozeMinutes[i] = alarmSnoozeMinutes[j];
                alarmColorIndexes[i] = alarmColorIndexes[j];
                alarmDayMasks[i] = alarmDayMasks[j];
                alarmIds[i] = alarmIds[j];
                alarmUris[i] = alarmUris[j];
                lapSplitsMillis[i] = lapSplitsMillis[j];
                cachedStrings[i] = cachedStrings[j];
                alarmLabels[i] = alarmLabels[j];
                layoutIds[i] = layoutIds[j];
                iconIds[i] = iconIds[j];
                lapWorstFlags[i] = lapWorstFlags[j];
                alarmStyleIds[i] = alarmStyleIds[j];
                alarmEnabled[i] = alarmEnabled[j];
                alarmDurations[i] = alarmDurations[j];
                labels[i] = labels[j];
                dateLabels[i] = dateLabels[j];
                timerPausedFlags[i] = timerPausedFlags[j];
                boolSlots[i] = boolSlots[j];
                expandedFlags[i] = expandedFlags[j];
                activeFlags[i] = activeFlags[j];
                enabledFlags[i] = enabledFlags[j];
                checkedFlags[i] = checkedFlags[j];
                selectedFlags[i] = selectedFlags[j];
                fontSizes[i] = fontSizes[j];
                alarmRepeatFlags[i] = alarmRepeatFlags[j];
                alarmMinutes[i] = alarmMinutes[j];
                alarmHours[i] = alarmHours[j];
                activeFlags2[i] = activeFlags2[j];
                menuItemIds[i] = menuItemIds[j];
                stateCodes[i] = stateCodes[j];
                alarmVibrateFlags[i] = alarmVibrateFlags[j];
                alarmFadeSeconds[i] = alarmFadeSeconds[j];
                menuItemOrder[i] = menuItemOrder[j];
                lapTimesMillis[i] = lapTimesMillis[j];
                firingIds[i] = firingIds[j];
                menuItemChecked[i] = menuItemChecked[j];
                menuItemAltTickOrders[i] = menuItemAltTickOrders[j];
                alarmSoundIndexes[i] = alarmSoundIndexes[j];
            }

            // Widgets pointing past the deleted row, or at the last row, get their
            // stored index lowered; isPaused records the shift for the undo.
            for (int appWidgetId : appWidgetIds) {
                int idx = StringHelper.readIntPref("appwidget_", appWidgetId,
                        context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
                // idx is read once per widget, so a widget that is both past pos and on the last
                // row is lowered once, not twice. A widget on exactly pos keeps its index and now
                // shows the alarm that moved into that slot. For example, with 5 alarms and index
                // 1 deleted, a widget on 4 becomes 3, one on 2 becomes 1, and one on 1 stays 1.
                if (pos < idx) {
                    StringHelper.putShiftedInt(idx, -1,
                            context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                            StringHelper.widgetKey("appwidget_", appWidgetId));
                    // This is one flag shared by all widgets. It is set if any widget was lowered
                    // by the first test.
                    isPaused = true;
                    loweredWidgetIds.add(appWidgetId);
                }
                // activeAlarmId still holds the old count here, so activeAlarmId - 1 is the last index
                // before the delete. Deleting index 4 of 5 moves a widget on 4 to 3 through this
                // test alone.
                if (activeAlarmId - 1 == idx) {
                    StringHelper.putShiftedInt(idx, -1,
                            context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                            StringHelper.widgetKey("appwidget_", appWidgetId));
                }
            }
            // The count is lowered only after the widget loop, because that loop compares against
            // the old last index.
            activeAlarmId--;

            // Scheduling runs after the shift and the count change, so the deleted alarm drops out
            // and the later alarms are scheduled from their new slots.
            AlarmScheduler.scheduleAlarms(context);
            if (activeAlarmId == 0) {
                // Last alarm gone - clear the shared "Next alarm" notification so
                // it doesn't keep showing a stale date.
                ((NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(0);
            }
            // This must be the same index that was removed from alarms at the top of this branch.
            holder.adapter.notifyItemRemoved(pos);
            new AlarmListFragment().applyPortraitLayout();
            SettingsStore.saveAlarms(context);
            Snackbar snackbar = Snackbar.make(anchorView, R.string.alarm_deleted, Snackbar.LENGTH_LONG)
                    .setAction(R.string.strUndo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Shift the parallel arrays back up to make room
                            // for the restored alarm (mirror of the delete-shift).
                            for (int i = activeAlarmId; i > overrideHour; i--) {
                                alarmSkipFlags[i] = alarmSkipFlags[i - 1];
                                alarmPriorities[i] = alarmPriorities[i - 1];
                                alarmVolumes[i] = alarmVolumes[i - 1];
                                alarmSnoozeMinutes[i] = alarmSnoozeMinutes[i - 1];
                                alarmColorIndexes[i] = alarmColorIndexes[i - 1];
                                alarmDayMasks[i] = alarmDayMasks[i - 1];
                                alarmIds[i] = alarmIds[i - 1];
                                alarmUris[i] = alarmUris[i - 1];
                                lapSplitsMillis[i] = lapSplitsMillis[i - 1];
                                cachedStrings[i] = cachedStrings[i - 1];
                                alarmLabels[i] = alarmLabels[i - 1];
                                layoutIds[i] = layoutIds[i - 1];
                                iconIds[i] = iconIds[i - 1];
                                lapWorstFlags[i] = lapWorstFlags[i - 1];
                                alarmStyleIds[i] = alarmStyleIds[i - 1];
                                alarmEnabled[i] = alarmEnabled[i - 1];
                                alarmDurations[i] = alarmDurations[i - 1];
                                labels[i] = labels[i - 1];
                                dateLabels[i] = dateLabels[i - 1];
                                timerPausedFlags[i] = timerPausedFlags[i - 1];
                                boolSlots[i] = boolSlots[i - 1];
                                expandedFlags[i] = expandedFlags[i - 1];
                                activeFlags[i] = activeFlags[i - 1];
                                enabledFlags[i] = enabledFlags[i - 1];
                                checkedFlags[i] = checkedFlags[i - 1];
                                selectedFlags[i] = selectedFlags[i - 1];
                                fontSizes[i] = fontSizes[i - 1];
                                alarmRepeatFlags[i] = alarmRepeatFlags[i - 1];
                                alarmMinutes[i] = alarmMinutes[i - 1];
                                alarmHours[i] = alarmHours[i - 1];
                                activeFlags2[i] = activeFlags2[i - 1];
                                menuItemIds[i] = menuItemIds[i - 1];
                                stateCodes[i] = stateCodes[i - 1];
                                alarmVibrateFlags[i] = alarmVibrateFlags[i - 1];
                                alarmFadeSeconds[i] = alarmFadeSeconds[i - 1];
                                menuItemOrder[i] = menuItemOrder[i - 1];
                                lapTimesMillis[i] = lapTimesMillis[i - 1];
                                firingIds[i] = firingIds[i - 1];
                                menuItemChecked[i] = menuItemChecked[i - 1];
                                menuItemAltTickOrders[i] = menuItemAltTickOrders[i - 1];
                                alarmSoundIndexes[i] = alarmSoundIndexes[i - 1];
                            }
                            // Each array gets back the value from the slot it was paired with in
                            // the delete snapshot.
                            alarmSkipFlags[overrideHour] = currentRepeat;
                            alarmPriorities[overrideHour] = currentPosition;
                            alarmVolumes[overrideHour] = currentSlotId;
                            alarmSnoozeMinutes[overrideHour] = currentTagId;
                            alarmColorIndexes[overrideHour] = currentSnoozeMinutes;
                            alarmDayMasks[overrideHour] = currentTag;
                            alarmIds[overrideHour] = currentEnabled;
                            alarmUris[overrideHour] = currentRingtoneUri;
                            lapSplitsMillis[overrideHour] = currentPackId;
                            cachedStrings[overrideHour] = currentGroupName;
                            alarmLabels[overrideHour] = currentTitle;
                            layoutIds[overrideHour] = currentOrderId;
                            iconIds[overrideHour] = currentIconId;
                            lapWorstFlags[overrideHour] = currentThemeId;
                            alarmStyleIds[overrideHour] = currentStyleId;
                            alarmEnabled[overrideHour] = currentVibrate;
                            alarmDurations[overrideHour] = currentColorId;
                            labels[overrideHour] = currentDateLabel;
                            dateLabels[overrideHour] = currentNote;
                            enabledFlags[overrideHour] = currentTuesday;
                            activeFlags[overrideHour] = currentSaturday;
                            boolSlots[overrideHour] = currentSunday;
                            expandedFlags[overrideHour] = currentMonday;
                            selectedFlags[overrideHour] = currentFriday;
                            checkedFlags[overrideHour] = currentThursday;
                            timerPausedFlags[overrideHour] = currentWednesday;
                            fontSizes[overrideHour] = currentFontSize;
                            alarmRepeatFlags[overrideHour] = currentSeconds;
                            alarmMinutes[overrideHour] = currentMinutes;
                            alarmHours[overrideHour] = currentHours;
                            activeFlags2[overrideHour] = currentActive;
                            menuItemIds[overrideHour] = currentStamp;
                            stateCodes[overrideHour] = currentStateCode;
                            alarmVibrateFlags[overrideHour] = currentSnoozed;
                            alarmFadeSeconds[overrideHour] = currentTone;
                            menuItemOrder[overrideHour] = currentLayoutId;
                            lapTimesMillis[overrideHour] = removedLapTime;
                            firingIds[overrideHour] = currentFiringId;
                            menuItemChecked[overrideHour] = currentFiring;
                            menuItemAltTickOrders[overrideHour] = menuItemAltTickTotal;
                            alarmSoundIndexes[overrideHour] = currentSortKey;

                            // The list is cleared and rebuilt for all activeAlarmId rows, so every
                            // row object is replaced.
                            AlarmAdapterList.alarms.clear();
                            // The count is raised after the arrays hold the restored alarm and
                            // before scheduling and saving, so both include it.
                            activeAlarmId++;
                            AlarmScheduler.scheduleAlarms(context);
                            SettingsStore.saveAlarms(context);
                            new AlarmListFragment().applyPortraitLayout();

                            int[] iconResIds = new int[]{R.drawable.delete_black, R.drawable.delete_black};

                            // Repopulate the in-memory alarm items list so the
                            // adapter's notifyDataSetChanged() below sees the row
                            // we just restored.
                            for (int i = 0; i < activeAlarmId; i++) {
                                AlarmItem alarmItem = new AlarmItem();
                                alarmItem.iconRes = iconResIds[0];
                                StringBuilder builder = new StringBuilder();
                                // timeText is built from alarmColorIndexes[i], then ":", then
                                // formatTwoDigits(alarmDayMasks[i]).
                                StringHelper.appendWithSuffix(alarmColorIndexes[i], builder, ":");
                                alarmItem.time = builder.append(formatTwoDigits(alarmDayMasks[i])).toString();
                                alarmItem.isPm = alarmIds[i];
                                alarmItem.friday = enabledFlags[i];
                                alarmItem.thursday = activeFlags[i];
                                alarmItem.tuesday = boolSlots[i];
                                alarmItem.wednesday = expandedFlags[i];
                                alarmItem.sunday = selectedFlags[i];
                                alarmItem.saturday = checkedFlags[i];
                                alarmItem.monday = timerPausedFlags[i];
                                alarmItem.checked = alarmEnabled[i];
                                alarmItem.placeholderIcon = iconResIds[1];
                                alarmItem.label = alarmUris[i];
                                alarmItem.dayType = fontSizes[i];
                                boolean repeat2 = alarmSkipFlags[i];
                                alarmItem.year = alarmPriorities[i];
                                alarmItem.month = alarmVolumes[i];
                                alarmItem.day = alarmSnoozeMinutes[i];
                                AlarmAdapterList.alarms.add(alarmItem);
                            }
                            // The whole data set is refreshed rather than one inserted row,
                            // because every row object was replaced above.
                            holder.adapter.notifyDataSetChanged();

                            // Give back the widget index shift recorded by the delete.
                            for (int appWidgetId : AppWidgetManager.getInstance(context)
                                    .getAppWidgetIds(new ComponentName(context, WidgetAlarm.class))) {
                                int idx = StringHelper.readIntPref("appwidget_", appWidgetId,
                                        context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
                                // Each widget lowered by the first test of the delete is
                                // raised by one.
                                if (loweredWidgetIds.contains(appWidgetId)) {
                                    idx++;
                                    isPaused = false;
                                }
                                if (overrideHour < 0) {
                                    overrideHour = 0;
                                }
                                if (overrideHour < idx) {
                                    SharedPreferences.Editor editor = context.getSharedPreferences(
                                            "com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                                    editor.putInt("appwidget_" + appWidgetId, idx);
                                    editor.apply();
                                } else {
                                    SharedPreferences.Editor editor = context.getSharedPreferences(
                                            "com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
                                    editor.putInt("appwidget_" + appWidgetId, idx);
                                    editor.apply();
                                }
                            }
                        }
                    });
            snackbar.setActionTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.clockBlue));
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.fullWhite));
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar shownSnackbar) {
                    Log.d("SNACK", "SNACKBAR DISPLAYED");
                    // Snackbar also calls onDismissed after the Undo action is tapped, on timeout,
                    // on swipe and when it is replaced, so "Dismissed" is sent in each case.
                    // Receivers must match these exact action strings.
                    holder.adapter.context.sendBroadcast(new Intent("Shown"));
                }

                @Override
                public void onDismissed(Snackbar dismissedSnackbar, int event) {
                    Log.d("SNACK", "SNACKBAR DISMISSED");
                    holder.adapter.context.sendBroadcast(new Intent("Dismissed"));
                }
            });
            snackbar.show();
            return true;
        }

        if (menuItem.getItemId() == R.id.menuSettings) {
            // Open the per-alarm settings activity for the alarm under
            // this holder; the activity reads which alarm to edit from
            // `mode` and `isMenuItemAltHidden`.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            Context context = holder.adapter.context;
            Intent intent = new Intent(context, ActivitySubAlarm.class);
            context.startActivity(intent);
            isMenuItemAltHidden = true;
            // startActivity only queues the launch, so mode and isMenuItemAltHidden are set before
            // ActivitySubAlarm can read them, even though they are written after the call. Here
            // isMenuItemAltHidden is true with mode at pos. The clone branch sets it false and
            // points mode at a new slot.
            mode = pos;
        } else if (menuItem.getItemId() == R.id.menuCancelSnooze) {
            // "Cancel snooze" clears the snooze state for the alarm under
            // this holder; an alarm without any repeat day also gets its
            // font size slot reset to 1.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            if (timerPausedFlags[pos] || boolSlots[pos] || expandedFlags[pos]
                    || activeFlags[pos] || enabledFlags[pos] || checkedFlags[pos]
                    || selectedFlags[pos]) {
                activeFlags2[pos] = false;
            } else {
                fontSizes[pos] = 1;
                activeFlags2[pos] = false;
            }
            bumpState(pos);
            // The next date is recomputed after bumpState and before scheduleAlarms, so the
            // schedule and the saved data reflect the cleared snooze.
            AlarmScheduler.updateNextDate(pos);
            AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
            SettingsStore.saveAlarms(holder.settingsIcon.getContext());
            holder.adapter.notifyDataSetChanged();
            return true;
        } else if (menuItem.getItemId() == R.id.menuSkipNext) {
            // "Skip next" sets the skip flag and cancels the pending
            // notification.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            // This clears notification 0, the same id the delete cancels when no alarm is left.
            // This branch does not reschedule, while cancel-skip-next does.
            menuItemChecked[pos] = Boolean.TRUE;
            ((NotificationManager) holder.settingsIcon.getContext().getSystemService(
                    Context.NOTIFICATION_SERVICE)).cancel(0);
            SettingsStore.saveAlarms(holder.settingsIcon.getContext());
            holder.adapter.notifyDataSetChanged();
            return true;
        } else if (menuItem.getItemId() == R.id.menuCancelSkipNext) {
            // Reverse of menuSkipNext: clear the skip flag and reschedule.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            menuItemChecked[pos] = Boolean.FALSE;
            AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
            SettingsStore.saveAlarms(holder.settingsIcon.getContext());
            holder.adapter.notifyDataSetChanged();
            return true;
        } else if (menuItem.getItemId() == R.id.menuClone) {
            // "Clone" opens the per-alarm settings activity pre-filled
            // with this alarm's values as a starting point. Cloning is
            // refused once there are 39 alarms.
            if (activeAlarmId != 39) {
                Context context = holder.settingsIcon.getContext();
                Intent intent = new Intent(context, ActivitySubAlarm.class);
                // The clone targets the first unused index, activeAlarmId. Only the arrays copied
                // below carry over. alarmHours, alarmMinutes, fontSizes, activeFlags2 and
                // menuItemChecked are not among them.
                mode = activeAlarmId;
                isMenuItemAltHidden = false;
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    pos = 0;
                }
                // Mass-copy every field of alarm[pos] into the
                // "populate the new alarm dialog" slots.
                menuItemAltGroup    = alarmColorIndexes     [pos];
                menuItemAltTop  = alarmDayMasks         [pos];
                isMenuItemAltDisabled = alarmIds            [pos];
                menuItemAltHeader     = alarmUris             [pos];
                menuItemAltMinHeight = lapSplitsMillis      [pos];
                menuItemAltNote    = cachedStrings         [pos];
                menuItemAltCaption    = alarmLabels           [pos];
                menuItemAltMinWidth = layoutIds             [pos];
                menuItemAltPadding  = iconIds               [pos];
                menuItemAltMargin   = lapWorstFlags         [pos];
                menuItemAltMaxHeight = alarmStyleIds             [pos];
                isMenuItemAltPinned = enabledFlags        [pos];
                isMenuItemAltArchived  = activeFlags           [pos];
                isMenuItemAltDirty = boolSlots            [pos];
                isMenuItemAltTouched = expandedFlags       [pos];
                isMenuItemAltExpanded = selectedFlags         [pos];
                isMenuItemAltFocused = checkedFlags         [pos];
                isMenuItemAltSelected = timerPausedFlags    [pos];
                isMenuItemAltVisible = alarmVibrateFlags     [pos];
                menuItemAltEnd      = alarmDurations        [pos];
                menuItemAltFooter   = labels                [pos];
                menuItemAltBadge    = dateLabels            [pos];
                menuItemAltStart    = alarmFadeSeconds      [pos];
                menuItemAltLetterSpacing = menuItemOrder    [pos];
                menuItemAltLevel    = firingIds             [pos];
                menuItemAltBottom   = alarmSoundIndexes     [pos];
                menuItemAltColor    = "something";
                Context context2 = holder.settingsIcon.getContext();
                // The activity starts only after every menuItemAlt* slot is filled.
                context2.startActivity(intent);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.menuSetAsDefault) {
            // "Set as default" copies this alarm's settings into the
            // global default slots.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            // Each use overwrites the defaults stored by any earlier one.
            dateRangeCount = alarmColorIndexes[pos];
            timeRangeIndex = alarmDayMasks[pos];
            alarmIds[pos].booleanValue();
            int ampmOption = spinnerPosition;
            themeVariant = lapSplitsMillis[pos];
            selectedThemeName = cachedStrings[pos];
            timeRangeLabel = alarmLabels[pos];
            themeIndex = layoutIds[pos];
            themeTint = iconIds[pos];
            themeSize = lapWorstFlags[pos];
            themeStyle = alarmStyleIds[pos];
            isSoundOn = enabledFlags[pos];
            isLabelOn = activeFlags[pos];
            isDismissOn = boolSlots[pos];
            isFadeOn = expandedFlags[pos];
            isRepeatOn = selectedFlags[pos];
            isSnoozeOn = checkedFlags[pos];
            isVibrateOn = timerPausedFlags[pos];
            isRangeSelected = alarmVibrateFlags[pos];
            timeRangeEnd = alarmDurations[pos];
            timeRangeSubtitle = labels[pos];
            timeRangeDescription = dateLabels[pos];
            timeRangeStart = alarmFadeSeconds[pos];
            int sortKey = lapTimesMillis[pos];
            dateRangeEnd = firingIds[pos];
            timeRangeCount = alarmSoundIndexes[pos];
            themeAlpha = menuItemOrder[pos];
            menuItemAltTickMaxCount = menuItemAltTickOrders[pos];
            isThemeCustom = true;
            Toast.makeText(holder.settingsIcon.getContext(),
                    holder.settingsIcon.getContext().getResources().getString(R.string.settedAsDefault),
                    Toast.LENGTH_LONG)
                    .show();
            return true;
        } else if (menuItem.getItemId() == R.id.menuMoveUp) {
            // Swap alarm[pos] with alarm[pos-1] across every per-alarm
            // array, and swap the stored indexes of widgets pointing at
            // either row so each widget stays on the same alarm. The first row, or a holder with no
            // bound position, has no row above it, so nothing is swapped.
            int pos = holder.getAdapterPosition();
            if (pos < 1) {
                return true;
            }
            Context context3 = holder.adapter.context;
            AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(context3);
            ComponentName componentName2 = new ComponentName(context3, WidgetAlarm.class);
            for (int appWidgetId : appWidgetManager2.getAppWidgetIds(componentName2)) {
                int idx = StringHelper.readIntPref("appwidget_", appWidgetId,
                        context3.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
                // The two tests are exclusive, so each widget moves at most once. With pos 3, a
                // widget on 3 goes to 2 and a widget on 2 goes to 3, keeping each on its alarm.
                if (idx == pos) {
                    StringHelper.putShiftedInt(idx, -1,
                            context3.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                            StringHelper.widgetKey("appwidget_", appWidgetId));
                }
                if (idx == pos - 1) {
                    StringHelper.putShiftedInt(idx, 1,
                            context3.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                            StringHelper.widgetKey("appwidget_", appWidgetId));
                }
            }
            // Save alarm[pos] into the shared scratch slots.
            currentRepeat    = alarmSkipFlags           [pos];
            currentPosition  = alarmPriorities         [pos];
            currentSlotId    = alarmVolumes            [pos];
            currentTagId     = alarmSnoozeMinutes      [pos];
            currentSnoozeMinutes = alarmColorIndexes   [pos];
            currentTag       = alarmDayMasks            [pos];
            currentEnabled   = alarmIds                [pos];
            currentRingtoneUri = alarmUris              [pos];
            currentPackId    = lapSplitsMillis         [pos];
            currentGroupName = cachedStrings            [pos];
            currentTitle     = alarmLabels             [pos];
            currentOrderId   = layoutIds               [pos];
            currentIconId    = iconIds                 [pos];
            currentThemeId   = lapWorstFlags           [pos];
            currentStyleId   = alarmStyleIds                [pos];
            currentVibrate   = alarmEnabled            [pos];
            currentColorId   = alarmDurations          [pos];
            currentDateLabel = labels                   [pos];
            currentNote      = dateLabels               [pos];
            currentTuesday   = enabledFlags             [pos];
            currentSaturday  = activeFlags              [pos];
            currentSunday    = boolSlots                [pos];
            currentMonday    = expandedFlags            [pos];
            currentFriday    = selectedFlags            [pos];
            currentThursday  = checkedFlags             [pos];
            currentWednesday = timerPausedFlags         [pos];
            currentFontSize  = fontSizes               [pos];
            currentSeconds   = alarmRepeatFlags         [pos];
            currentMinutes   = alarmMinutes             [pos];
            currentHours     = alarmHours               [pos];
            currentActive    = activeFlags2             [pos];
            currentStamp     = menuItemIds              [pos];
            currentStateCode = stateCodes                [pos];
            currentSnoozed   = alarmVibrateFlags        [pos];
            currentTone      = alarmFadeSeconds         [pos];
            currentLayoutId  = menuItemOrder            [pos];
            currentFiringId  = firingIds               [pos];
            currentFiring    = menuItemChecked          [pos];
            menuItemAltTickTotal = menuItemAltTickOrders[pos];
            currentSortKey   = alarmSoundIndexes        [pos];
            int lapTime      = lapTimesMillis           [pos];
            // Move alarm[pos-1] into pos.
            int prev = pos - 1;
            // Order matters here. alarm[pos] was saved above before this overwrite, and it is
            // written into prev only after prev's values are copied out.
            alarmSkipFlags[pos]            = alarmSkipFlags[prev];
            alarmPriorities[pos]           = alarmPriorities[prev];
            alarmVolumes[pos]              = alarmVolumes[prev];
            alarmSnoozeMinutes[pos]        = alarmSnoozeMinutes[prev];
            alarmColorIndexes[pos]         = alarmColorIndexes[prev];
            alarmDayMasks[pos]             = alarmDayMasks[prev];
            alarmIds[pos]                  = alarmIds[prev];
            alarmUris[pos]                 = alarmUris[prev];
            lapSplitsMillis[pos]           = lapSplitsMillis[prev];
            cachedStrings[pos]             = cachedStrings[prev];
            alarmLabels[pos]               = alarmLabels[prev];
            layoutIds[pos]                 = layoutIds[prev];
            iconIds[pos]                   = iconIds[prev];
            lapWorstFlags[pos]             = lapWorstFlags[prev];
            alarmStyleIds[pos]                  = alarmStyleIds[prev];
            alarmEnabled[pos]              = alarmEnabled[prev];
            alarmDurations[pos]            = alarmDurations[prev];
            labels[pos]                    = labels[prev];
            dateLabels[pos]                = dateLabels[prev];
            timerPausedFlags[pos]          = timerPausedFlags[prev];
            boolSlots[pos]                 = boolSlots[prev];
            expandedFlags[pos]             = expandedFlags[prev];
            activeFlags[pos]               = activeFlags[prev];
            enabledFlags[pos]              = enabledFlags[prev];
            checkedFlags[pos]              = checkedFlags[prev];
            selectedFlags[pos]             = selectedFlags[prev];
            fontSizes[pos]                 = fontSizes[prev];
            alarmRepeatFlags[pos]          = alarmRepeatFlags[prev];
            alarmMinutes[pos]              = alarmMinutes[prev];
            alarmHours[pos]                = alarmHours[prev];
            activeFlags2[pos]              = activeFlags2[prev];
            menuItemIds[pos]               = menuItemIds[prev];
            stateCodes[pos]                = stateCodes[prev];
            alarmVibrateFlags[pos]         = alarmVibrateFlags[prev];
            alarmFadeSeconds[pos]          = alarmFadeSeconds[prev];
            menuItemOrder[pos]             = menuItemOrder[prev];
            lapTimesMillis[pos]            = lapTimesMillis[prev];
            firingIds[pos]                 = firingIds[prev];
            menuItemChecked[pos]           = menuItemChecked[prev];
            menuItemAltTickOrders[pos]     = menuItemAltTickOrders[prev];
            alarmSoundIndexes[pos]         = alarmSoundIndexes[prev];
            // Put the saved alarm[pos] into prev.
            alarmSkipFlags[prev]            = currentRepeat;
            alarmPriorities[prev]           = currentPosition;
            alarmVolumes[prev]              = currentSlotId;
            alarmSnoozeMinutes[prev]        = currentTagId;
            alarmColorIndexes[prev]         = currentSnoozeMinutes;
            alarmDayMasks[prev]             = currentTag;
            alarmIds[prev]                  = currentEnabled;
            alarmUris[prev]                 = currentRingtoneUri;
            lapSplitsMillis[prev]           = currentPackId;
            cachedStrings[prev]             = currentGroupName;
            alarmLabels[prev]               = currentTitle;
            layoutIds[prev]                 = currentOrderId;
            iconIds[prev]                   = currentIconId;
            lapWorstFlags[prev]             = currentThemeId;
            alarmStyleIds[prev]                  = currentStyleId;
            alarmEnabled[prev]              = currentVibrate;
            alarmDurations[prev]            = currentColorId;
            labels[prev]                    = currentDateLabel;
            dateLabels[prev]                = currentNote;
            enabledFlags[prev]              = currentTuesday;
            activeFlags[prev]               = currentSaturday;
            boolSlots[prev]                 = currentSunday;
            expandedFlags[prev]             = currentMonday;
            selectedFlags[prev]             = currentFriday;
            checkedFlags[prev]              = currentThursday;
            timerPausedFlags[prev]          = currentWednesday;
            fontSizes[prev]                 = currentFontSize;
            alarmRepeatFlags[prev]          = currentSeconds;
            alarmMinutes[prev]              = currentMinutes;
            alarmHours[prev]                = currentHours;
            activeFlags2[prev]              = currentActive;
            menuItemIds[prev]               = currentStamp;
            stateCodes[prev]                = currentStateCode;
            alarmVibrateFlags[prev]         = currentSnoozed;
            alarmFadeSeconds[prev]          = currentTone;
            menuItemOrder[prev]             = currentLayoutId;
            lapTimesMillis[prev]            = lapTime;
            firingIds[prev]                 = currentFiringId;
            menuItemChecked[prev]           = currentFiring;
            menuItemAltTickOrders[prev]     = menuItemAltTickTotal;
            alarmSoundIndexes[prev]         = currentSortKey;
            AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
            // The adapter is reloaded and the data saved only after every array has been swapped.
            holder.adapter.loadItems();
            SettingsStore.saveAlarms(holder.settingsIcon.getContext());
            return true;
        } else if (menuItem.getItemId() == R.id.menuMoveDown) {
            // "Move down" is done by the adapter.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            holder.adapter.removeAt(pos);
            AlarmScheduler.scheduleAlarms(holder.adapter.context);
            holder.adapter.loadItems();
            SettingsStore.saveAlarms(holder.adapter.context);
            return true;
        }

        // This is reached for item ids not handled above and after the settings branch, which has
        // no return of its own. Returning false tells the menu the click was not consumed.
        return false;
    }
}
