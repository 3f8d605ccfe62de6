/*
 * Save handler for the alarm edit screen. It copies the edit values held in AppState's working
 * fields into every per-alarm array at slot AppState.mode and marks that slot enabled and not
 * snoozed. It then schedules alarms, writes them to storage, refreshes the alarm widgets and
 * closes the screen. The exact-alarm permission gate runs first, and nothing is saved while it
 * fails.
 */
package app.clock.ui;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.os.Build;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.WidgetAlarm;

import java.util.Calendar;

public final class AlarmSaveListener implements View.OnClickListener {

    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm activity = this.activity;
        // On API 23 or later, when the exact-alarm check fails, the permission request is all that
        // happens, so the user has to tap save again afterwards.
        if (Build.VERSION.SDK_INT >= 23 && !AppUtils.canScheduleExactAlarms(activity)) {
            AppUtils.requestExactAlarmPermission(activity);
        } else {
            // Runs before any copy below, so whatever it sets is what gets saved.
            activity.collectInputs();
            boolean isPm;
            // In this mode menuItemAltGroup and menuItemAltTop are hours and minutes added to the
            // current time, not a clock time.
            if (AppState.isScrolling) {
                Calendar calendar = Calendar.getInstance();
                // Fields 11 and 12 are Calendar.HOUR_OF_DAY and Calendar.MINUTE, and adding rolls
                // over: 22:50 plus 1 h 20 min gives hour 0, minute 10, which is not PM.
                calendar.add(11, AppState.menuItemAltGroup);
                calendar.add(12, AppState.menuItemAltTop);
                AppState.alarmTimeHours[AppState.mode] = calendar.get(11);
                AppState.alarmTimeMinutes[AppState.mode] = calendar.get(12);
                if (AppState.alarmTimeHours[AppState.mode] >= 12) {
                    isPm = true;
                } else {
                    isPm = false;
                }
            } else {
                // Otherwise the two values are taken as the alarm's own hour and minute.
                AppState.alarmTimeHours[AppState.mode] = AppState.menuItemAltGroup;
                AppState.alarmTimeMinutes[AppState.mode] = AppState.menuItemAltTop;
                if (AppState.alarmTimeHours[AppState.mode] >= 12) {
                    isPm = true;
                } else {
                    isPm = false;
                }
            }

            // PM comes from the 24-hour value, so hours 12 to 23 count as PM; the flag is also
            // left in isMenuItemAltDisabled.
            AppState.isMenuItemAltDisabled = isPm;
            AppState.alarmPmFlags[AppState.mode] = AppState.isMenuItemAltDisabled;
            AppState.alarmPriorities[AppState.mode] = AppState.menuItemAltStep;
            AppState.alarmVolumes[AppState.mode] = AppState.menuItemAltWeight;
            AppState.alarmSnoozeMinutes[AppState.mode] = AppState.menuItemAltRank;
            AppState.alarmSkipFlags[AppState.mode] = AppState.isMenuItemAltLocked;
            AppState.alarmNames[AppState.mode] = AppState.menuItemAltHeader;
            AppState.alarmSoundTypes[AppState.mode] = AppState.editedSoundType;
            AppState.alarmMediaUris[AppState.mode] = AppState.menuItemAltCaption;
            AppState.alarmRingtones[AppState.mode] = AppState.menuItemAltNote;
            AppState.alarmSnoozeIndexes[AppState.mode] = AppState.editedSnoozeIndex;
            AppState.alarmVolumeLevels[AppState.mode] = AppState.menuItemAltPadding;
            AppState.alarmCrescendos[AppState.mode] = AppState.menuItemAltMargin;
            AppState.alarmVibrationModes[AppState.mode] = AppState.menuItemAltMaxHeight;
            AppState.alarmMathDifficulties[AppState.mode] = AppState.menuItemAltEnd;
            AppState.alarmRepeatMonFlags[AppState.mode] = AppState.isMenuItemAltSelected;
            AppState.alarmRepeatTueFlags[AppState.mode] = AppState.isMenuItemAltDirty;
            AppState.alarmRepeatWedFlags[AppState.mode] = AppState.isMenuItemAltTouched;
            AppState.alarmRepeatThuFlags[AppState.mode] = AppState.isMenuItemAltArchived;
            AppState.alarmRepeatFriFlags[AppState.mode] = AppState.isMenuItemAltPinned;
            AppState.alarmRepeatSatFlags[AppState.mode] = AppState.isMenuItemAltFocused;
            AppState.alarmRepeatSunFlags[AppState.mode] = AppState.isMenuItemAltExpanded;
            AppState.alarmInSilentModeFlags[AppState.mode] = AppState.isMenuItemAltVisible;
            // A saved alarm starts enabled, and any earlier snoozed state for the slot is cleared
            // a few lines below.
            AppState.alarmEnabled[AppState.mode] = true;
            AppState.labels[AppState.mode] = AppState.menuItemAltFooter;
            AppState.dateLabels[AppState.mode] = AppState.menuItemAltBadge;
            AppState.alarmFadeSeconds[AppState.mode] = AppState.menuItemAltStart;
            AppState.lapTimesMillis[AppState.mode] = AppState.menuItemAltMaxWidth;
            AppState.firingIds[AppState.mode] = AppState.menuItemAltLevel;
            AppState.alarmSoundIndexes[AppState.mode] = AppState.menuItemAltBottom;
            AppState.alarmSilenceAfter[AppState.mode] = AppState.menuItemAltLetterSpacing;
            AppState.alarmSkipNextFlags[AppState.mode] = AppState.isMenuItemAltSticky;
            AppState.menuItemAltTickOrders[AppState.mode] = AppState.editedSoundListItem;
            AppState.alarmSnoozedFlags[AppState.mode] = false;
            AppState.bumpState(AppState.mode);
            // savedAlarmCount grows by one on each non-hidden save and is never decreased here.
            if (!AppState.isMenuItemAltHidden) {
                AppState.alarmEnabled[AppState.mode] = true;
                AppState.savedAlarmCount = AppState.savedAlarmCount + 1;
            }

            AppState.isMenuHighlighted = true;
            AppState.delayMs = AppState.mode;
            // A null isSnoozeOverride is treated the same as false.
            if (AppState.isSnoozeOverride != null && AppState.isSnoozeOverride.booleanValue()) {
                // Order here: schedule, persist the alarms and the upcoming alarm, then redraw
                // every WidgetAlarm instance the widget manager lists.
                AlarmScheduler.scheduleAlarms(activity);
                SettingsStore.saveAlarms(activity.getApplicationContext());
                SettingsStore.saveUpcomingAlarm(activity.getApplicationContext());
                AppState.isLoaded = false;
                (new WidgetAlarm()).onUpdate(activity.getApplicationContext(), AppWidgetManager.getInstance(activity.getApplicationContext()), AppWidgetManager.getInstance(activity.getApplication()).getAppWidgetIds(new ComponentName(activity.getApplication(), WidgetAlarm.class)));
            } else {
                // This ends the process, so the finish and refresh below run only after the branch
                // above.
                System.exit(0);
            }

            activity.finish();
            AppActions.refreshAlarms(activity);
        }

    }

    public AlarmSaveListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
