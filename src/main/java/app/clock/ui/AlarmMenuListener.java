/*
 * Handles the actions chosen from an alarm row's popup menu. Every alarm lives as one slot across
 * many static parallel arrays statically imported from AppState, indexed by list position, with
 * savedAlarmCount as the number of slots in use. Delete shifts the slots down and keeps the
 * removed alarm in shared scratch fields so the snackbar's Undo can shift them back and rebuild
 * the adapter's list. Delete, Undo and Move up also rewrite the alarm index that each home-screen
 * widget keeps in SharedPreferences. Most branches end by rescheduling through AlarmScheduler,
 * persisting through SettingsStore and refreshing the adapter.
 */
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
     * Row this menu belongs to; it supplies the adapter position, the adapter and its context, and
     * settingsIcon, whose context several branches use for system services, resources and saving.
     */
    public final AlarmAdapterList.AlarmViewHolder holder;
    /**
     * View the delete snackbar is anchored to; Snackbar.make uses it to find a parent to attach
     * to.
     */
    public final View anchorView;

    /**
     * Both references are kept for the listener's lifetime; no validation is done, so a null
     * holder fails on the first menu click.
     */
    public AlarmMenuListener(AlarmAdapterList.AlarmViewHolder holder, View anchorView) {
        this.holder = holder;
        this.anchorView = anchorView;
    }

    /**
     * Returns true for every handled item but Settings, whose branch has no return of its own and
     * falls through to the final false, as unknown item ids do.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Delete removes the row from the adapter list and from every parallel array, fixes widget
        // indexes, reschedules, saves, then offers Undo for the snackbar's lifetime.
        if (menuItem.getItemId() == R.id.menuDelete) {
            // getAdapterPosition() returns -1 (NO_POSITION) while the holder has no bound
            // position, and then nothing is deleted. The branches below but move up clamp it to 0,
            // so their action then applies to the first alarm.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                return true;
            }

            // The adapter's context is used for widgets, the scheduler and saving here, while the
            // snackbar styling below uses settingsIcon's context.
            final Context context = holder.adapter.context;
            // The adapter's row list is trimmed first; the arrays are shifted separately below, so
            // until the shift loop finishes, list and arrays disagree by one row from pos onward.
            AlarmAdapterList.alarms.remove(pos);
            // Widget ids are collected before any array or count changes, so the widget loop below
            // compares against the pre-delete layout.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, WidgetAlarm.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
            // Captured by the Undo listener; only widgets lowered by the "pos < idx" test go in,
            // so Undo can raise exactly those again.
            final Set<Integer> loweredWidgetIds = new HashSet<>();

            // Snapshot every field of the deleted alarm for the snackbar's undo,
            // then shift the following alarms down across the parallel arrays.
            deletedAlarmIndex = pos;
            // The snapshot must be taken before the shift loop below, because after it slot pos
            // holds the next alarm. Each current* slot is paired with one array here (e.g.
            // currentSnoozeMinutes with alarmTimeHours). The undo restore and the move-up
            // blocks repeat that exact pairing. A new per-alarm array has to be added to this
            // snapshot, both shift loops, the restore and all three move-up blocks.
            currentRepeat = alarmSkipFlags[deletedAlarmIndex];
            currentPosition = alarmPriorities[deletedAlarmIndex];
            currentSlotId = alarmVolumes[deletedAlarmIndex];
            currentTagId = alarmSnoozeMinutes[deletedAlarmIndex];
            currentSnoozeMinutes = alarmTimeHours[deletedAlarmIndex];
            currentTag = alarmTimeMinutes[deletedAlarmIndex];
            currentEnabled = alarmPmFlags[deletedAlarmIndex];
            currentRingtoneUri = alarmNames[deletedAlarmIndex];
            currentPackId = alarmSoundTypes[deletedAlarmIndex];
            currentGroupName = alarmRingtones[deletedAlarmIndex];
            currentTitle = alarmMediaUris[deletedAlarmIndex];
            currentOrderId = alarmSnoozeIndexes[deletedAlarmIndex];
            currentIconId = alarmVolumeLevels[deletedAlarmIndex];
            currentThemeId = alarmCrescendos[deletedAlarmIndex];
            currentStyleId = alarmVibrationModes[deletedAlarmIndex];
            currentVibrate = alarmEnabled[deletedAlarmIndex];
            currentColorId = alarmMathDifficulties[deletedAlarmIndex];
            currentDateLabel = labels[deletedAlarmIndex];
            currentNote = dateLabels[deletedAlarmIndex];
            currentTuesday = alarmRepeatFriFlags[deletedAlarmIndex];
            currentSaturday = alarmRepeatThuFlags[deletedAlarmIndex];
            currentSunday = alarmRepeatTueFlags[deletedAlarmIndex];
            currentMonday = alarmRepeatWedFlags[deletedAlarmIndex];
            currentFriday = alarmRepeatSunFlags[deletedAlarmIndex];
            currentThursday = alarmRepeatSatFlags[deletedAlarmIndex];
            currentWednesday = alarmRepeatMonFlags[deletedAlarmIndex];
            currentFontSize = alarmDayTypes[deletedAlarmIndex];
            currentSeconds = alarmExactYears[deletedAlarmIndex];
            currentMinutes = alarmExactMonths[deletedAlarmIndex];
            currentHours = alarmExactDays[deletedAlarmIndex];
            currentActive = alarmSnoozedFlags[deletedAlarmIndex];
            currentStamp = menuItemIds[deletedAlarmIndex];
            currentStateCode = stateCodes[deletedAlarmIndex];
            currentSnoozed = alarmInSilentModeFlags[deletedAlarmIndex];
            currentTone = alarmFadeSeconds[deletedAlarmIndex];
            currentLayoutId = alarmSilenceAfter[deletedAlarmIndex];
            currentFiringId = firingIds[deletedAlarmIndex];
            currentFiring = alarmSkipNextFlags[deletedAlarmIndex];
            // Not named current* but takes part in the same snapshot; Undo and Move up write it
            // back into menuItemAltTickOrders in the same way.
            menuItemAltTickTotal = menuItemAltTickOrders[deletedAlarmIndex];
            currentSortKey = alarmSoundIndexes[deletedAlarmIndex];
            // Held in a final local captured by the Undo closure rather than in a shared static
            // field, so a later Move up or delete that reuses the scratch fields leaves this value
            // as it was.
            final int removedLapTime = lapTimesMillis[deletedAlarmIndex];
            // Moves entries pos+1 to savedAlarmCount-1 down by one. Slot savedAlarmCount-1 keeps a copy of
            // the old last alarm and drops out of range once savedAlarmCount is lowered. For example,
            // with 5 alarms and index 1 deleted, entries 2, 3 and 4 move to 1, 2 and 3, slot 4 is
            // stale, and the count becomes 4.
            for (int i = pos; i < savedAlarmCount - 1; i++) {
                // j is always at most savedAlarmCount - 1 because the loop stops one short of the
                // old count, so the read never leaves the used slots.
                int j = i + 1;
                alarmSkipFlags[i] = alarmSkipFlags[j];
                alarmPriorities[i] = alarmPriorities[j];
                alarmVolumes[i] = alarmVolumes[j];
                alarmSnoozeMinutes[i] = alarmSnoozeMinutes[j];
                alarmTimeHours[i] = alarmTimeHours[j];
                alarmTimeMinutes[i] = alarmTimeMinutes[j];
                alarmPmFlags[i] = alarmPmFlags[j];
                alarmNames[i] = alarmNames[j];
                alarmSoundTypes[i] = alarmSoundTypes[j];
                alarmRingtones[i] = alarmRingtones[j];
                alarmMediaUris[i] = alarmMediaUris[j];
                alarmSnoozeIndexes[i] = alarmSnoozeIndexes[j];
                alarmVolumeLevels[i] = alarmVolumeLevels[j];
                alarmCrescendos[i] = alarmCrescendos[j];
                alarmVibrationModes[i] = alarmVibrationModes[j];
                alarmEnabled[i] = alarmEnabled[j];
                alarmMathDifficulties[i] = alarmMathDifficulties[j];
                labels[i] = labels[j];
                dateLabels[i] = dateLabels[j];
                alarmRepeatMonFlags[i] = alarmRepeatMonFlags[j];
                alarmRepeatTueFlags[i] = alarmRepeatTueFlags[j];
                alarmRepeatWedFlags[i] = alarmRepeatWedFlags[j];
                alarmRepeatThuFlags[i] = alarmRepeatThuFlags[j];
                alarmRepeatFriFlags[i] = alarmRepeatFriFlags[j];
                alarmRepeatSatFlags[i] = alarmRepeatSatFlags[j];
                alarmRepeatSunFlags[i] = alarmRepeatSunFlags[j];
                alarmDayTypes[i] = alarmDayTypes[j];
                alarmExactYears[i] = alarmExactYears[j];
                alarmExactMonths[i] = alarmExactMonths[j];
                alarmExactDays[i] = alarmExactDays[j];
                alarmSnoozedFlags[i] = alarmSnoozedFlags[j];
                menuItemIds[i] = menuItemIds[j];
                stateCodes[i] = stateCodes[j];
                alarmInSilentModeFlags[i] = alarmInSilentModeFlags[j];
                alarmFadeSeconds[i] = alarmFadeSeconds[j];
                alarmSilenceAfter[i] = alarmSilenceAfter[j];
                // Order inside the loop does not matter; each array only copies its own slot j
                // into slot i.
                lapTimesMillis[i] = lapTimesMillis[j];
                firingIds[i] = firingIds[j];
                alarmSkipNextFlags[i] = alarmSkipNextFlags[j];
                menuItemAltTickOrders[i] = menuItemAltTickOrders[j];
                alarmSoundIndexes[i] = alarmSoundIndexes[j];
            }

            // Widgets pointing past the deleted row, or at the last row, get their
            // stored index lowered; loweredWidgetIds records the shift for the undo.
            for (int appWidgetId : appWidgetIds) {
                // Key and preferences file match the ones Undo rewrites with putInt("appwidget_" +
                // id), so this reads the alarm index a widget shows.
                int idx = StringHelper.readIntPref("appwidget_", appWidgetId,
                        context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
                // A widget on a later row follows its alarm down one slot. With pos 1 deleted, a
                // widget on index 3 is moved to 2, because the shift loop put that alarm in slot
                // 2.
                if (pos < idx) {
                    // Both tests in this loop use the idx read above, so the second write is based
                    // on the original value, not on this one.
                    StringHelper.putShiftedInt(idx, -1,
                            context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                            StringHelper.widgetKey("appwidget_", appWidgetId));
                    // Only this test records the widget; a widget moved solely by the last-row
                    // test below is not raised again by Undo.
                    loweredWidgetIds.add(appWidgetId);
                }
                // savedAlarmCount still holds the old count here, so savedAlarmCount - 1 is the last index
                // before the delete. Deleting index 4 of 5 moves a widget on 4 to 3 through this
                // test alone.
                if (savedAlarmCount - 1 == idx) {
                    StringHelper.putShiftedInt(idx, -1,
                            context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit(),
                            StringHelper.widgetKey("appwidget_", appWidgetId));
                }
            }
            // Lowered only after the widget loop, because that loop's last-row test needs the old
            // count.
            savedAlarmCount--;

            // Rescheduling runs after the arrays and count agree, so the scheduler sees exactly
            // the remaining alarms.
            AlarmScheduler.scheduleAlarms(context);
            // Notification id 0 is the one this class cancels here and in Skip next.
            if (savedAlarmCount == 0) {
                // Last alarm gone - clear the shared "Next alarm" notification so
                // it doesn't keep showing a stale date.
                ((NotificationManager) context.getSystemService(
                        Context.NOTIFICATION_SERVICE)).cancel(0);
            }
            holder.adapter.notifyItemRemoved(pos);
            // Called on a freshly created fragment instance rather than on one held by this
            // listener.
            new AlarmListFragment().applyPortraitLayout();
            // The delete is persisted at once; Undo saves again after restoring, so the store
            // holds whichever state came last.
            SettingsStore.saveAlarms(context);
            // The Undo action stays usable only while the snackbar shows, for LENGTH_LONG.
            Snackbar snackbar = Snackbar.make(anchorView, R.string.alarm_deleted, Snackbar.LENGTH_LONG)
                    .setAction(R.string.strUndo, new View.OnClickListener() {
                        // Runs later on the UI thread, reading savedAlarmCount and
                        // deletedAlarmIndex as they stand when Undo is tapped, plus the shared
                        // scratch fields and the captured removedLapTime and loweredWidgetIds.
                        @Override
                        public void onClick(View view) {
                            // Shift the parallel arrays back up to make room
                            // for the restored alarm (mirror of the delete-shift).
                            for (int i = savedAlarmCount; i > deletedAlarmIndex; i--) {
                                alarmSkipFlags[i] = alarmSkipFlags[i - 1];
                                alarmPriorities[i] = alarmPriorities[i - 1];
                                alarmVolumes[i] = alarmVolumes[i - 1];
                                alarmSnoozeMinutes[i] = alarmSnoozeMinutes[i - 1];
                                alarmTimeHours[i] = alarmTimeHours[i - 1];
                                alarmTimeMinutes[i] = alarmTimeMinutes[i - 1];
                                alarmPmFlags[i] = alarmPmFlags[i - 1];
                                alarmNames[i] = alarmNames[i - 1];
                                alarmSoundTypes[i] = alarmSoundTypes[i - 1];
                                alarmRingtones[i] = alarmRingtones[i - 1];
                                alarmMediaUris[i] = alarmMediaUris[i - 1];
                                alarmSnoozeIndexes[i] = alarmSnoozeIndexes[i - 1];
                                alarmVolumeLevels[i] = alarmVolumeLevels[i - 1];
                                alarmCrescendos[i] = alarmCrescendos[i - 1];
                                alarmVibrationModes[i] = alarmVibrationModes[i - 1];
                                alarmEnabled[i] = alarmEnabled[i - 1];
                                alarmMathDifficulties[i] = alarmMathDifficulties[i - 1];
                                labels[i] = labels[i - 1];
                                dateLabels[i] = dateLabels[i - 1];
                                alarmRepeatMonFlags[i] = alarmRepeatMonFlags[i - 1];
                                alarmRepeatTueFlags[i] = alarmRepeatTueFlags[i - 1];
                                alarmRepeatWedFlags[i] = alarmRepeatWedFlags[i - 1];
                                alarmRepeatThuFlags[i] = alarmRepeatThuFlags[i - 1];
                                alarmRepeatFriFlags[i] = alarmRepeatFriFlags[i - 1];
                                alarmRepeatSatFlags[i] = alarmRepeatSatFlags[i - 1];
                                alarmRepeatSunFlags[i] = alarmRepeatSunFlags[i - 1];
                                alarmDayTypes[i] = alarmDayTypes[i - 1];
                                alarmExactYears[i] = alarmExactYears[i - 1];
                                alarmExactMonths[i] = alarmExactMonths[i - 1];
                                alarmExactDays[i] = alarmExactDays[i - 1];
                                alarmSnoozedFlags[i] = alarmSnoozedFlags[i - 1];
                                menuItemIds[i] = menuItemIds[i - 1];
                                stateCodes[i] = stateCodes[i - 1];
                                alarmInSilentModeFlags[i] = alarmInSilentModeFlags[i - 1];
                                alarmFadeSeconds[i] = alarmFadeSeconds[i - 1];
                                alarmSilenceAfter[i] = alarmSilenceAfter[i - 1];
                                lapTimesMillis[i] = lapTimesMillis[i - 1];
                                firingIds[i] = firingIds[i - 1];
                                alarmSkipNextFlags[i] = alarmSkipNextFlags[i - 1];
                                menuItemAltTickOrders[i] = menuItemAltTickOrders[i - 1];
                                alarmSoundIndexes[i] = alarmSoundIndexes[i - 1];
                            }
                            // Each array gets back the current* field that the delete snapshot
                            // filled from it, so the odd name pairs cancel out and the original
                            // values return to their arrays.
                            alarmSkipFlags[deletedAlarmIndex] = currentRepeat;
                            alarmPriorities[deletedAlarmIndex] = currentPosition;
                            alarmVolumes[deletedAlarmIndex] = currentSlotId;
                            alarmSnoozeMinutes[deletedAlarmIndex] = currentTagId;
                            alarmTimeHours[deletedAlarmIndex] = currentSnoozeMinutes;
                            alarmTimeMinutes[deletedAlarmIndex] = currentTag;
                            alarmPmFlags[deletedAlarmIndex] = currentEnabled;
                            alarmNames[deletedAlarmIndex] = currentRingtoneUri;
                            alarmSoundTypes[deletedAlarmIndex] = currentPackId;
                            alarmRingtones[deletedAlarmIndex] = currentGroupName;
                            alarmMediaUris[deletedAlarmIndex] = currentTitle;
                            alarmSnoozeIndexes[deletedAlarmIndex] = currentOrderId;
                            alarmVolumeLevels[deletedAlarmIndex] = currentIconId;
                            alarmCrescendos[deletedAlarmIndex] = currentThemeId;
                            alarmVibrationModes[deletedAlarmIndex] = currentStyleId;
                            alarmEnabled[deletedAlarmIndex] = currentVibrate;
                            alarmMathDifficulties[deletedAlarmIndex] = currentColorId;
                            labels[deletedAlarmIndex] = currentDateLabel;
                            dateLabels[deletedAlarmIndex] = currentNote;
                            alarmRepeatFriFlags[deletedAlarmIndex] = currentTuesday;
                            alarmRepeatThuFlags[deletedAlarmIndex] = currentSaturday;
                            alarmRepeatTueFlags[deletedAlarmIndex] = currentSunday;
                            alarmRepeatWedFlags[deletedAlarmIndex] = currentMonday;
                            alarmRepeatSunFlags[deletedAlarmIndex] = currentFriday;
                            alarmRepeatSatFlags[deletedAlarmIndex] = currentThursday;
                            alarmRepeatMonFlags[deletedAlarmIndex] = currentWednesday;
                            alarmDayTypes[deletedAlarmIndex] = currentFontSize;
                            alarmExactYears[deletedAlarmIndex] = currentSeconds;
                            alarmExactMonths[deletedAlarmIndex] = currentMinutes;
                            alarmExactDays[deletedAlarmIndex] = currentHours;
                            alarmSnoozedFlags[deletedAlarmIndex] = currentActive;
                            menuItemIds[deletedAlarmIndex] = currentStamp;
                            stateCodes[deletedAlarmIndex] = currentStateCode;
                            alarmInSilentModeFlags[deletedAlarmIndex] = currentSnoozed;
                            alarmFadeSeconds[deletedAlarmIndex] = currentTone;
                            alarmSilenceAfter[deletedAlarmIndex] = currentLayoutId;
                            // The one value that comes from the closure and not from a shared
                            // field.
                            lapTimesMillis[deletedAlarmIndex] = removedLapTime;
                            firingIds[deletedAlarmIndex] = currentFiringId;
                            alarmSkipNextFlags[deletedAlarmIndex] = currentFiring;
                            menuItemAltTickOrders[deletedAlarmIndex] = menuItemAltTickTotal;
                            alarmSoundIndexes[deletedAlarmIndex] = currentSortKey;

                            // The list is cleared and rebuilt for all savedAlarmCount rows, so every
                            // row object is replaced.
                            AlarmAdapterList.alarms.clear();
                            // Raised after the restore and before the rebuild loop, scheduling and
                            // saving, so all three cover the restored slot.
                            savedAlarmCount++;
                            AlarmScheduler.scheduleAlarms(context);
                            SettingsStore.saveAlarms(context);
                            new AlarmListFragment().applyPortraitLayout();

                            // Both entries are the same drawable; index 0 feeds iconRes and index
                            // 1 feeds placeholderIcon.
                            int[] iconResIds = new int[]{R.drawable.delete_black, R.drawable.delete_black};

                            // Repopulate the in-memory alarm items list so the
                            // adapter's notifyDataSetChanged() below sees the row
                            // we just restored.
                            for (int i = 0; i < savedAlarmCount; i++) {
                                // One new AlarmItem per used slot, in array order, so list
                                // position i again matches array slot i.
                                AlarmItem alarmItem = new AlarmItem();
                                alarmItem.iconRes = iconResIds[0];
                                StringBuilder builder = new StringBuilder();
                                // timeText is built from alarmTimeHours[i], then ":", then
                                // formatTwoDigits(alarmTimeMinutes[i]).
                                StringHelper.appendWithSuffix(alarmTimeHours[i], builder, ":");
                                // appendWithSuffix puts the hour and ":" into builder, then
                                // formatTwoDigits of the minute is appended and the whole string
                                // stored as time.
                                alarmItem.time = builder.append(formatTwoDigits(alarmTimeMinutes[i])).toString();
                                alarmItem.isPm = alarmPmFlags[i];
                                alarmItem.friday = alarmRepeatFriFlags[i];
                                alarmItem.thursday = alarmRepeatThuFlags[i];
                                alarmItem.tuesday = alarmRepeatTueFlags[i];
                                alarmItem.wednesday = alarmRepeatWedFlags[i];
                                alarmItem.sunday = alarmRepeatSunFlags[i];
                                alarmItem.saturday = alarmRepeatSatFlags[i];
                                alarmItem.monday = alarmRepeatMonFlags[i];
                                // The row's checked state comes from alarmEnabled, while the
                                // repeat-day booleans each copy their own day array.
                                alarmItem.checked = alarmEnabled[i];
                                alarmItem.placeholderIcon = iconResIds[1];
                                alarmItem.label = alarmNames[i];
                                alarmItem.dayType = alarmDayTypes[i];
                                boolean repeat2 = alarmSkipFlags[i];
                                // year, month and day are filled from alarmPriorities,
                                // alarmVolumes and alarmSnoozeMinutes, the same three arrays the
                                // delete snapshot keeps in currentPosition, currentSlotId and
                                // currentTagId.
                                alarmItem.year = alarmPriorities[i];
                                alarmItem.month = alarmVolumes[i];
                                alarmItem.day = alarmSnoozeMinutes[i];
                                AlarmAdapterList.alarms.add(alarmItem);
                            }
                            // A full refresh is used because every row object was replaced, not
                            // only the restored one.
                            holder.adapter.notifyDataSetChanged();

                            // Give back the widget index shift recorded by the delete.
                            for (int appWidgetId : AppWidgetManager.getInstance(context)
                                    .getAppWidgetIds(new ComponentName(context, WidgetAlarm.class))) {
                                // Widget ids are fetched again because widgets may have been added
                                // or removed while the snackbar was shown.
                                int idx = StringHelper.readIntPref("appwidget_", appWidgetId,
                                        context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
                                // Each widget lowered by the first test of the delete is
                                // raised by one.
                                if (loweredWidgetIds.contains(appWidgetId)) {
                                    idx++;
                                }
                                // The delete path sets deletedAlarmIndex only from a non-negative
                                // pos, so this clamp matters only if the shared field was changed
                                // elsewhere in between.
                                if (deletedAlarmIndex < 0) {
                                    deletedAlarmIndex = 0;
                                }
                                // Both branches write idx back under the same key with apply(), so
                                // every widget's stored index is rewritten, raised by one only
                                // when it is in loweredWidgetIds.
                                if (deletedAlarmIndex < idx) {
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
            // Colours are looked up through settingsIcon's context resources, not through the
            // adapter's context used for the data work above.
            snackbar.setActionTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.clockBlue));
            // snackbar_text is the message view inside the Material snackbar layout, recoloured
            // here because the default text colour is replaced.
            TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(holder.settingsIcon.getContext().getResources().getColor(R.color.fullWhite));
            // Each visibility change sends a broadcast carrying only an action string, Shown or
            // Dismissed, through the adapter's context; whoever listens must register for those
            // exact actions.
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar shownSnackbar) {
                    Log.d("SNACK", "SNACKBAR DISPLAYED");
                    holder.adapter.context.sendBroadcast(new Intent("Shown"));
                }

                @Override
                public void onDismissed(Snackbar dismissedSnackbar, int event) {
                    Log.d("SNACK", "SNACKBAR DISMISSED");
                    holder.adapter.context.sendBroadcast(new Intent("Dismissed"));
                }
            });
            // Shown after saving and scheduling, so dismissing without Undo needs no further work
            // to finish the delete.
            snackbar.show();
            return true;
        }

        // Edit opens ActivitySubAlarm for this row, handing it the row through the static mode and
        // isMenuItemAltHidden true; Clone below uses false and a new index instead.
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
            // The activity is created after this handler returns on the main thread, so the two
            // statics set next are in place before it starts reading state.
            context.startActivity(intent);
            isMenuItemAltHidden = true;
            mode = pos;
        } else if (menuItem.getItemId() == R.id.menuCancelSnooze) {
            // "Cancel snooze" clears the snooze state for the alarm under
            // this holder; an alarm without any repeat day also gets its
            // font size slot reset to 1.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            // Any repeat day keeps the day type as it is; only the snooze flag is cleared.
            if (alarmRepeatMonFlags[pos] || alarmRepeatTueFlags[pos] || alarmRepeatWedFlags[pos]
                    || alarmRepeatThuFlags[pos] || alarmRepeatFriFlags[pos] || alarmRepeatSatFlags[pos]
                    || alarmRepeatSunFlags[pos]) {
                alarmSnoozedFlags[pos] = false;
            } else {
                // A one-off alarm also has alarmDayTypes set to 1 before its snooze flag is
                // cleared.
                alarmDayTypes[pos] = 1;
                alarmSnoozedFlags[pos] = false;
            }
            // Order is bumpState, then the next date for this slot, then a full reschedule, then
            // saving, so the scheduler and the store see the updated next date.
            bumpState(pos);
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
            // Skip next only marks the flag, cancels notification 0 and saves; unlike Cancel skip
            // next, it does not call the scheduler.
            alarmSkipNextFlags[pos] = Boolean.TRUE;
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
            // Clearing the flag is followed by a reschedule, so the alarm is put back on the
            // schedule at once.
            alarmSkipNextFlags[pos] = Boolean.FALSE;
            AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
            SettingsStore.saveAlarms(holder.settingsIcon.getContext());
            holder.adapter.notifyDataSetChanged();
            return true;
        } else if (menuItem.getItemId() == R.id.menuClone) {
            // "Clone" opens the per-alarm settings activity pre-filled
            // with this alarm's values as a starting point. Cloning is
            // refused once there are 39 alarms.
            if (savedAlarmCount != 39) {
                Context context = holder.settingsIcon.getContext();
                Intent intent = new Intent(context, ActivitySubAlarm.class);
                // The clone targets the first unused index, savedAlarmCount. Only the arrays copied
                // below carry over. alarmExactDays, alarmExactMonths, alarmDayTypes, alarmSnoozedFlags and
                // alarmSkipNextFlags are not among them.
                mode = savedAlarmCount;
                isMenuItemAltHidden = false;
                int pos = holder.getAdapterPosition();
                if (pos < 0) {
                    pos = 0;
                }
                // Mass-copy every field of alarm[pos] into the
                // "populate the new alarm dialog" slots.
                menuItemAltGroup    = alarmTimeHours     [pos];
                menuItemAltTop  = alarmTimeMinutes         [pos];
                isMenuItemAltDisabled = alarmPmFlags            [pos];
                menuItemAltHeader     = alarmNames             [pos];
                editedSoundType = alarmSoundTypes      [pos];
                menuItemAltNote    = alarmRingtones         [pos];
                menuItemAltCaption    = alarmMediaUris           [pos];
                editedSnoozeIndex = alarmSnoozeIndexes             [pos];
                menuItemAltPadding  = alarmVolumeLevels               [pos];
                menuItemAltMargin   = alarmCrescendos         [pos];
                menuItemAltMaxHeight = alarmVibrationModes             [pos];
                isMenuItemAltPinned = alarmRepeatFriFlags        [pos];
                isMenuItemAltArchived  = alarmRepeatThuFlags           [pos];
                isMenuItemAltDirty = alarmRepeatTueFlags            [pos];
                isMenuItemAltTouched = alarmRepeatWedFlags       [pos];
                isMenuItemAltExpanded = alarmRepeatSunFlags         [pos];
                isMenuItemAltFocused = alarmRepeatSatFlags         [pos];
                isMenuItemAltSelected = alarmRepeatMonFlags    [pos];
                // alarmInSilentModeFlags is copied while alarmSnoozedFlags and alarmSkipNextFlags
                // are not, so the clone starts without this alarm's snooze or skip state.
                isMenuItemAltVisible = alarmInSilentModeFlags     [pos];
                menuItemAltEnd      = alarmMathDifficulties        [pos];
                menuItemAltFooter   = labels                [pos];
                menuItemAltBadge    = dateLabels            [pos];
                menuItemAltStart    = alarmFadeSeconds      [pos];
                menuItemAltLetterSpacing = alarmSilenceAfter    [pos];
                menuItemAltLevel    = firingIds             [pos];
                menuItemAltBottom   = alarmSoundIndexes     [pos];
                menuItemAltColor    = "something";
                Context context2 = holder.settingsIcon.getContext();
                // Started after every static is set, including mode = savedAlarmCount, so the
                // clone is given the first free slot rather than overwriting pos.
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
            // Each default field takes one array's value at pos. The branch calls neither
            // saveAlarms nor the scheduler, so these values are only in memory until something
            // else persists them.
            dateRangeCount = alarmTimeHours[pos];
            timeRangeIndex = alarmTimeMinutes[pos];
            alarmPmFlags[pos].booleanValue();
            int ampmOption = spinnerPosition;
            themeVariant = alarmSoundTypes[pos];
            selectedThemeName = alarmRingtones[pos];
            timeRangeLabel = alarmMediaUris[pos];
            themeIndex = alarmSnoozeIndexes[pos];
            themeTint = alarmVolumeLevels[pos];
            themeSize = alarmCrescendos[pos];
            themeStyle = alarmVibrationModes[pos];
            isSoundOn = alarmRepeatFriFlags[pos];
            isLabelOn = alarmRepeatThuFlags[pos];
            isDismissOn = alarmRepeatTueFlags[pos];
            isFadeOn = alarmRepeatWedFlags[pos];
            isRepeatOn = alarmRepeatSunFlags[pos];
            isSnoozeOn = alarmRepeatSatFlags[pos];
            isVibrateOn = alarmRepeatMonFlags[pos];
            isRangeSelected = alarmInSilentModeFlags[pos];
            timeRangeEnd = alarmMathDifficulties[pos];
            timeRangeSubtitle = labels[pos];
            timeRangeDescription = dateLabels[pos];
            timeRangeStart = alarmFadeSeconds[pos];
            int sortKey = lapTimesMillis[pos];
            dateRangeEnd = firingIds[pos];
            timeRangeCount = alarmSoundIndexes[pos];
            themeAlpha = alarmSilenceAfter[pos];
            menuItemAltTickMaxCount = menuItemAltTickOrders[pos];
            // Marks that defaults were set from an alarm; the toast then confirms the copy to the
            // user.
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
            // Each widget's index is read once, so both tests compare the original value and a
            // widget is never moved twice. With pos 3, a widget on 3 gets 2 and a widget on 2 gets
            // 3, following its alarm through the swap.
            for (int appWidgetId : appWidgetManager2.getAppWidgetIds(componentName2)) {
                int idx = StringHelper.readIntPref("appwidget_", appWidgetId,
                        context3.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0), 0);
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
            currentSnoozeMinutes = alarmTimeHours   [pos];
            currentTag       = alarmTimeMinutes            [pos];
            currentEnabled   = alarmPmFlags                [pos];
            currentRingtoneUri = alarmNames              [pos];
            currentPackId    = alarmSoundTypes         [pos];
            currentGroupName = alarmRingtones            [pos];
            currentTitle     = alarmMediaUris             [pos];
            currentOrderId   = alarmSnoozeIndexes               [pos];
            currentIconId    = alarmVolumeLevels                 [pos];
            currentThemeId   = alarmCrescendos           [pos];
            currentStyleId   = alarmVibrationModes                [pos];
            currentVibrate   = alarmEnabled            [pos];
            currentColorId   = alarmMathDifficulties          [pos];
            currentDateLabel = labels                   [pos];
            currentNote      = dateLabels               [pos];
            currentTuesday   = alarmRepeatFriFlags             [pos];
            currentSaturday  = alarmRepeatThuFlags              [pos];
            currentSunday    = alarmRepeatTueFlags                [pos];
            currentMonday    = alarmRepeatWedFlags            [pos];
            currentFriday    = alarmRepeatSunFlags            [pos];
            currentThursday  = alarmRepeatSatFlags             [pos];
            currentWednesday = alarmRepeatMonFlags         [pos];
            currentFontSize  = alarmDayTypes               [pos];
            currentSeconds   = alarmExactYears         [pos];
            currentMinutes   = alarmExactMonths             [pos];
            currentHours     = alarmExactDays               [pos];
            currentActive    = alarmSnoozedFlags             [pos];
            currentStamp     = menuItemIds              [pos];
            currentStateCode = stateCodes                [pos];
            currentSnoozed   = alarmInSilentModeFlags        [pos];
            currentTone      = alarmFadeSeconds         [pos];
            currentLayoutId  = alarmSilenceAfter            [pos];
            currentFiringId  = firingIds               [pos];
            currentFiring    = alarmSkipNextFlags          [pos];
            menuItemAltTickTotal = menuItemAltTickOrders[pos];
            currentSortKey   = alarmSoundIndexes        [pos];
            // Kept in a local like the delete's removedLapTime, because no shared scratch field
            // exists for lapTimesMillis.
            int lapTime      = lapTimesMillis           [pos];
            // Move alarm[pos-1] into pos.
            int prev = pos - 1;
            // Slot pos is overwritten only after its values were saved above; doing this first
            // would lose alarm[pos].
            alarmSkipFlags[pos]            = alarmSkipFlags[prev];
            alarmPriorities[pos]           = alarmPriorities[prev];
            alarmVolumes[pos]              = alarmVolumes[prev];
            alarmSnoozeMinutes[pos]        = alarmSnoozeMinutes[prev];
            alarmTimeHours[pos]         = alarmTimeHours[prev];
            alarmTimeMinutes[pos]             = alarmTimeMinutes[prev];
            alarmPmFlags[pos]                  = alarmPmFlags[prev];
            alarmNames[pos]                 = alarmNames[prev];
            alarmSoundTypes[pos]           = alarmSoundTypes[prev];
            alarmRingtones[pos]             = alarmRingtones[prev];
            alarmMediaUris[pos]               = alarmMediaUris[prev];
            alarmSnoozeIndexes[pos]                 = alarmSnoozeIndexes[prev];
            alarmVolumeLevels[pos]                   = alarmVolumeLevels[prev];
            alarmCrescendos[pos]             = alarmCrescendos[prev];
            alarmVibrationModes[pos]                  = alarmVibrationModes[prev];
            alarmEnabled[pos]              = alarmEnabled[prev];
            alarmMathDifficulties[pos]            = alarmMathDifficulties[prev];
            labels[pos]                    = labels[prev];
            dateLabels[pos]                = dateLabels[prev];
            alarmRepeatMonFlags[pos]          = alarmRepeatMonFlags[prev];
            alarmRepeatTueFlags[pos]                 = alarmRepeatTueFlags[prev];
            alarmRepeatWedFlags[pos]             = alarmRepeatWedFlags[prev];
            alarmRepeatThuFlags[pos]               = alarmRepeatThuFlags[prev];
            alarmRepeatFriFlags[pos]              = alarmRepeatFriFlags[prev];
            alarmRepeatSatFlags[pos]              = alarmRepeatSatFlags[prev];
            alarmRepeatSunFlags[pos]             = alarmRepeatSunFlags[prev];
            alarmDayTypes[pos]                 = alarmDayTypes[prev];
            alarmExactYears[pos]          = alarmExactYears[prev];
            alarmExactMonths[pos]              = alarmExactMonths[prev];
            alarmExactDays[pos]                = alarmExactDays[prev];
            alarmSnoozedFlags[pos]              = alarmSnoozedFlags[prev];
            menuItemIds[pos]               = menuItemIds[prev];
            stateCodes[pos]                = stateCodes[prev];
            alarmInSilentModeFlags[pos]         = alarmInSilentModeFlags[prev];
            alarmFadeSeconds[pos]          = alarmFadeSeconds[prev];
            alarmSilenceAfter[pos]             = alarmSilenceAfter[prev];
            lapTimesMillis[pos]            = lapTimesMillis[prev];
            firingIds[pos]                 = firingIds[prev];
            alarmSkipNextFlags[pos]           = alarmSkipNextFlags[prev];
            menuItemAltTickOrders[pos]     = menuItemAltTickOrders[prev];
            alarmSoundIndexes[pos]         = alarmSoundIndexes[prev];
            // Put the saved alarm[pos] into prev.
            alarmSkipFlags[prev]            = currentRepeat;
            alarmPriorities[prev]           = currentPosition;
            alarmVolumes[prev]              = currentSlotId;
            alarmSnoozeMinutes[prev]        = currentTagId;
            alarmTimeHours[prev]         = currentSnoozeMinutes;
            alarmTimeMinutes[prev]             = currentTag;
            alarmPmFlags[prev]                  = currentEnabled;
            alarmNames[prev]                 = currentRingtoneUri;
            alarmSoundTypes[prev]           = currentPackId;
            alarmRingtones[prev]             = currentGroupName;
            alarmMediaUris[prev]               = currentTitle;
            alarmSnoozeIndexes[prev]                 = currentOrderId;
            alarmVolumeLevels[prev]                   = currentIconId;
            alarmCrescendos[prev]             = currentThemeId;
            alarmVibrationModes[prev]                  = currentStyleId;
            alarmEnabled[prev]              = currentVibrate;
            alarmMathDifficulties[prev]            = currentColorId;
            labels[prev]                    = currentDateLabel;
            dateLabels[prev]                = currentNote;
            alarmRepeatFriFlags[prev]              = currentTuesday;
            alarmRepeatThuFlags[prev]               = currentSaturday;
            alarmRepeatTueFlags[prev]                 = currentSunday;
            alarmRepeatWedFlags[prev]             = currentMonday;
            alarmRepeatSunFlags[prev]             = currentFriday;
            alarmRepeatSatFlags[prev]              = currentThursday;
            alarmRepeatMonFlags[prev]          = currentWednesday;
            alarmDayTypes[prev]                 = currentFontSize;
            alarmExactYears[prev]          = currentSeconds;
            alarmExactMonths[prev]              = currentMinutes;
            alarmExactDays[prev]                = currentHours;
            alarmSnoozedFlags[prev]              = currentActive;
            menuItemIds[prev]               = currentStamp;
            stateCodes[prev]                = currentStateCode;
            alarmInSilentModeFlags[prev]         = currentSnoozed;
            alarmFadeSeconds[prev]          = currentTone;
            alarmSilenceAfter[prev]             = currentLayoutId;
            lapTimesMillis[prev]            = lapTime;
            firingIds[prev]                 = currentFiringId;
            alarmSkipNextFlags[prev]           = currentFiring;
            menuItemAltTickOrders[prev]     = menuItemAltTickTotal;
            alarmSoundIndexes[prev]         = currentSortKey;
            // The scheduler runs after the swap, then the adapter reloads its rows and the new
            // order is persisted; no notify call is made in this branch itself.
            AlarmScheduler.scheduleAlarms(holder.settingsIcon.getContext());
            holder.adapter.loadItems();
            SettingsStore.saveAlarms(holder.settingsIcon.getContext());
            return true;
        } else if (menuItem.getItemId() == R.id.menuMoveDown) {
            // "Move down" is done by the adapter.
            int pos = holder.getAdapterPosition();
            if (pos < 0) {
                pos = 0;
            }
            // Called with the clamped position, so a holder without a position acts on row 0.
            holder.adapter.removeAt(pos);
            // Reschedule, reload and save follow in the same order as Move up, here using the
            // adapter's context.
            AlarmScheduler.scheduleAlarms(holder.adapter.context);
            holder.adapter.loadItems();
            SettingsStore.saveAlarms(holder.adapter.context);
            return true;
        }

        // Reached for unknown item ids and after the Settings branch, letting the popup treat the
        // click as unhandled.
        return false;
    }
}
