/*
 * Renders home-screen widgets that each show one saved alarm slot, and turns a tap on the widget's
 * icon into an on/off toggle for that alarm. The static AlarmSlots arrays hold the alarm data:
 * updateWidget fills them through SettingsStore, maps the widget id to a slot index, and builds
 * RemoteViews from the slot's time, name, day rule, sound and repeat flags, coloured by the chosen
 * text colour. The toggle works as a round trip. updateWidget attaches a broadcast carrying the
 * slot index to the icon, onReceive flips, persists and reschedules that slot, then calls onUpdate
 * so every instance of this provider is drawn again. applyTheme runs last in each render and reads
 * the static slot index that updateWidget just set.
 */
package com.valrorix.clock.timer.theme;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import app.util.StringHelper;
import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AlarmScheduler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Each widget instance shows the alarm slot mapped to its id. The public static field i is written
 * by every updateWidget call and read by applyTheme, so it holds the slot of the widget rendered
 * most recently. Because several widgets render one after another inside onUpdate, code that reads
 * i must run within the same updateWidget call that set it. All per-alarm values come from
 * parallel static arrays in AlarmSlots that are indexed by slot.
 */
public class WidgetAlarm extends AppWidgetProvider {

    // widget alarm shows content as per id of the widget (id = slot #)
    public static int i;

    /**
     * Handles every broadcast sent to this provider, including the framework's widget lifecycle
     * broadcasts and the custom toggle action that updateWidget attaches to the icon. State is
     * only changed when that toggle action arrives; any other broadcast just reloads settings and
     * ends.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // AppWidgetProvider's own onReceive routes the standard update, deleted, enabled and
        // disabled broadcasts to the matching callbacks in this class. That dispatch therefore
        // finishes before the loading and early return below, so normal refreshes still reach
        // updateWidget even when no alarms are saved.
        super.onReceive(context, intent);

        // The toggle below indexes AlarmSlots arrays and reads the snooze and enabled flags.
        // Static fields start at their defaults whenever the process is new, so alarms and timer
        // preferences are loaded from storage first to make those arrays match what was saved.
        SettingsStore.loadAlarms(context);
        SettingsStore.loadTimerPrefs(context);
        // With zero saved alarms there is no slot the toggle could refer to, so the method returns
        // before any array is indexed. The widgets have already been drawn through
        // super.onReceive, and updateWidget's fallback branch covers that case.
        if (AlarmSlots.savedAlarmCount == 0) {
            return;
        }

        // KEY_ID carries the widget id that updateWidget stored in the button intent. If the extra
        // is missing, getIntExtra returns the default 0.
        int intExtra = intent.getIntExtra("KEY_ID", 0);
        // myTEXT carries the slot index that the widget showed when its button intent was built,
        // and it defaults to 0 if absent. This local i shadows the static field of the same name,
        // so toggling here leaves the static slot index as it was until onUpdate renders again.
        int i = intent.getIntExtra("myTEXT", 0);
        // The action string is compared constant-first, so a broadcast with a null action simply
        // fails the test. The string must stay identical to the one set with setAction in
        // updateWidget, or taps on the icon will no longer toggle anything.
        if ("com.valrorix.clock.timer.theme.WIDGET_BUTTON".equals(intent.getAction())) {
            // Snooze is cleared for the slot before toggling, so the "snoozed" label, which
            // updateWidget writes over the day text, will not appear after the state changes.
            AlarmSlots.alarmSnoozedFlags[i] = false;
            // AppState.bumpState receives the slot index before the enabled flag flips. Whatever
            // it does therefore sees the value the alarm had before the tap.
            AppState.bumpState(i);
            // This runs only when a disabled alarm is being switched on. It sets
            // isMenuHighlighted, stores the slot index in delayMs and saves, all before the flip.
            // The save inside this block still records the old enabled value, and the save after
            // scheduling later overwrites it with the new one.
            if (!AlarmSlots.alarmEnabled[i]) {
                AlarmSlots.isMenuHighlighted = true;
                AlarmSlots.delayMs = i;
                SettingsStore.saveAlarms(context);
            }
            // This is the only place in this class where a slot's enabled state changes; it
            // inverts the flag, so true becomes false and false becomes true. The preference
            // write, the rescheduling and the redraw that follow all depend on this new value, so
            // they must stay after this line.
            AlarmSlots.alarmEnabled[i] = !AlarmSlots.alarmEnabled[i];
            // The new state is mirrored into the "AlarmPrefs" file under a key built from the slot
            // index. For example, switching slot 2 on stores AlarmActive_2 = true. The mode 0
            // passed to getSharedPreferences is Context.MODE_PRIVATE.
            SharedPreferences.Editor edit = context.getSharedPreferences("AlarmPrefs", 0).edit();
            edit.putBoolean("AlarmActive_" + i, AlarmSlots.alarmEnabled[i]);
            edit.commit();
            edit.apply();
            // The clock format is reloaded just before the date is recomputed and the alarms are
            // rescheduled, so those calls run with the current format setting rather than a value
            // left over from an earlier load.
            SettingsStore.loadClockFormat(context);
            // updateNextDate recomputes the next date for the toggled slot, then scheduleAlarms
            // registers the alarms with the system. Both calls come after the flip, so a slot that
            // was just turned off is scheduled using its new disabled state.
            AlarmScheduler.updateNextDate(i);
            AlarmScheduler.scheduleAlarms(context);
            // Saving again after scheduling stores the flipped enabled flag together with any slot
            // data that the scheduling calls changed. This replaces the earlier save, which was
            // made before the flip.
            SettingsStore.saveAlarms(context);
            // Every instance of this provider is redrawn, not only the one that was tapped. Two
            // widgets can be mapped to the same slot, and each of them has to show the new enabled
            // state. The ids are looked up by this class's ComponentName.
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), WidgetAlarm.class.getName())));
        }
    }


    /**
     * Renders each requested widget in turn. Every updateWidget call overwrites the static slot
     * index, so when the loop ends it holds the slot of the last id in the array. An empty array
     * leaves everything unchanged.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Clears the stored configuration of each deleted widget instance. Only the entry keyed by
     * that widget's id is removed. The alarm data in AlarmSlots is not touched, so the alarm
     * itself stays scheduled after its widget is gone.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            int resultCodeNone = WidgetAlarmConfigureActivity.RESULT_CODE_NONE;
            // The preferences file is named after this provider's fully qualified class name, and
            // mode 0 is private. Each widget has its own entry under "appwidget_" followed by its
            // id, so deleting widget 17 removes only "appwidget_17". apply() writes the change
            // asynchronously.
            SharedPreferences.Editor editor = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", 0).edit();
            editor.remove("appwidget_" + appWidgetId);
            editor.apply();
        }
    }


    /**
     * No setup is needed when the first instance appears, because updateWidget reloads every
     * setting from storage on each render.
     */
    @Override
    public void onEnabled(Context context) {
        // Will fire when first instance of the widget is added
    }

    /**
     * No teardown is done when the last instance goes away. Preference entries are removed one
     * widget at a time in onDeleted.
     */
    @Override
    public void onDisabled(Context context) {
        // Will fire when last instance of the widget is removed
    }

    /**
     * Builds and pushes the RemoteViews for one widget instance. It maps the widget id to a slot,
     * reloads settings, and then takes exactly one of two branches: a full alarm view when the
     * slot points at a saved alarm, or a "no alarms" view otherwise. Each branch ends by calling
     * applyTheme, attaching click intents and calling updateAppWidget. The slot index is stored in
     * the static field, so applyTheme reads the same slot chosen here.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    int appWidgetId) {
        // The AM/PM label starts empty and stays empty in 24-hour mode. Because the label view is
        // written after the time is built, this blanks any AM or PM text left from an earlier
        // 12-hour render.
        String time_AmOrPM = "";
        int timeHr = 0;


        // The widget-to-slot mapping is kept by the configure activity. The result goes into the
        // static field rather than a local, because applyTheme reads the slot from there later in
        // this same call.
        i = WidgetAlarmConfigureActivity.getWidgetAlarmId(context, appWidgetId);

        // A negative mapping falls back to slot 0, so a widget whose lookup returns -1 shows the
        // first saved alarm. A value at or past the saved count is not clamped; it is sent to the
        // "no alarms" branch below.
        if (i < 0) {
            i = 0;
        }


        // All three stores are loaded again on every render, so the widget reflects edits made in
        // the app since the last refresh. The static fields may also be unset if this process has
        // only just started.
        SettingsStore.loadAlarms(context);
        SettingsStore.loadWidgetSettings(context);
        SettingsStore.loadClockFormat(context);

        // Construct the RemoteViews object
        RemoteViews views;

        // This guard ensures the slot index addresses a saved alarm before any AlarmSlots array is
        // read with it. The fallback branch below tests the exact opposite condition, and i is not
        // changed between the two tests, so exactly one branch runs per call.
        if (AlarmSlots.savedAlarmCount != 0 && i < AlarmSlots.savedAlarmCount) {
            // The layout is chosen from two settings. Text colours 1, 2 and 6 pick the "_black"
            // layouts, and spinner position 2 picks the "_stylish" ones. For example, colour 2
            // with spinner 2 gives widget_alarm_black_stylish, and colour 4 with spinner 0 gives
            // widget_alarm.
            if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6 || AlarmSlots.widgetTextColor == 2) {
                if (AlarmSlots.spinnerPosition == 2) {
                    views = new RemoteViews(context.getPackageName(), R.layout.widget_alarm_black_stylish);
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.widget_alarm_black);
                }
            } else {
                if (AlarmSlots.spinnerPosition == 2) {
                    views = new RemoteViews(context.getPackageName(), R.layout.widget_alarm_stylish);
                } else {
                    views = new RemoteViews(context.getPackageName(), R.layout.widget_alarm);
                }
            }


            // In 24-hour mode the hour is appended through StringHelper.appendNumber with ":" as
            // the separator, and AppState.formatTwoDigits supplies the minutes. For example, hour
            // 7 and minute 5 produce appendNumber's rendering of 7 followed by ":" and
            // formatTwoDigits(5).
            if (!AlarmSlots.showAmPm) {
                StringBuilder sb = new StringBuilder();
                StringHelper.appendNumber(AlarmSlots.alarmTimeHours[i], sb, ":");
                String showTime = sb.append(AppState.formatTwoDigits(AlarmSlots.alarmTimeMinutes[i])).toString();
                views.setTextViewText(R.id.listText, showTime);
            } else {
                // In 12-hour mode the slot's PM flag picks the branch, not the hour value. On the
                // AM side, hours 1 to 11 are shown unchanged and hour 0 is shown as 12, so a
                // stored 0:30 is displayed as 12:30 with "AM".
                if (!AlarmSlots.alarmPmFlags[i]) {
                    timeHr = AlarmSlots.alarmTimeHours[i];
                    if (timeHr == 0) {
                        timeHr = 12;
                    }
                    StringBuilder showTime = new StringBuilder();
                    StringHelper.appendPaddedNumber(timeHr, showTime, ":");
                    showTime.append(AppState.formatTwoDigits(AlarmSlots.alarmTimeMinutes[i]));
                    views.setTextViewText(R.id.listText, showTime.toString());
                    time_AmOrPM = "AM";
                } else {
                    // On the PM side every hour except 12 has 12 subtracted, so a stored 15:45 is
                    // shown as 3:45 and 12:10 stays 12:10, both with "PM". This assumes the PM
                    // flag is set only for stored hours from 12 to 23.
                    timeHr = AlarmSlots.alarmTimeHours[i];
                    if (timeHr != 12) {
                        timeHr = timeHr - 12;
                    }
                    StringBuilder sb = new StringBuilder();
                    StringHelper.appendPaddedNumber(timeHr, sb, ":");
                    String showTime = sb.append(AppState.formatTwoDigits(AlarmSlots.alarmTimeMinutes[i])).toString();
                    views.setTextViewText(R.id.listText, showTime);
                    time_AmOrPM = "PM";
                }
            }
            // The AM/PM view is written in every mode. In 24-hour mode it receives the empty
            // string, which clears text left over from a previous 12-hour render.
            views.setTextViewText(R.id.textAMPM, time_AmOrPM);

            // Only the stylish layout has these status icons. Vibration shows when the slot's
            // vibration mode is above 0, and the math icon shows when the math difficulty is above
            // 0. The alarm-type icon is always hidden in this layout. Other layouts skip these
            // calls and keep their XML defaults.
            if (AlarmSlots.spinnerPosition == 2) {
                if (AlarmSlots.alarmVibrationModes[i] > 0) {
                    views.setViewVisibility(R.id.iconVibration, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.iconVibration, View.GONE);
                }
                if (AlarmSlots.alarmMathDifficulties[i] > 0) {
                    views.setViewVisibility(R.id.iconMathToStop, View.VISIBLE);
                } else {
                    views.setViewVisibility(R.id.iconMathToStop, View.GONE);
                }
                views.setViewVisibility(R.id.iconAlarmType, View.GONE);
            }

            // Sound type codes 0 to 6 each select one drawable for the sound icon. Any other value
            // has no matching case, so the icon keeps whatever image the chosen layout defines.
            switch (AlarmSlots.alarmSoundTypes[i]) {
                case 0:
                    views.setImageViewResource(R.id.iconSoundType, R.drawable.ic_silent);
                    break;
                case 1:
                    views.setImageViewResource(R.id.iconSoundType, R.drawable.ic_bellringtone);
                    break;
                case 2:
                    views.setImageViewResource(R.id.iconSoundType, R.drawable.ic_music_cd);
                    break;
                case 3:
                    views.setImageViewResource(R.id.iconSoundType, R.drawable.ic_radio_black_24dp);
                    break;
                case 4:
                    views.setImageViewResource(R.id.iconSoundType, R.drawable.ic_megaphone);
                    break;
                case 5:
                    views.setImageViewResource(R.id.iconSoundType, R.drawable.music);
                    break;
                case 6:
                    views.setImageViewResource(R.id.iconSoundType, R.drawable.ic_spotify_revised);
                    break;
            }

            // Non-stylish layouts have seven day cells whose ids are named Mon through Sun. When
            // isRingtonePicked is set, the cells are filled starting from Sunday, so textDayMon
            // shows Sunday's short name and textDaySun shows Saturday's. The colour code later
            // follows this same shift so that each cell's colour matches the day it shows.
            if (AlarmSlots.spinnerPosition != 2) {
                if (AlarmSlots.isRingtonePicked) {
                    views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                    views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                    views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                    views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                    views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                    views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                    views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));
                } else {
                    views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                    views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                    views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                    views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                    views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                    views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                    views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));
                }
            }

            // The alarm's name goes into its own text view. The day label that follows is written
            // to a separate view.
            views.setTextViewText(R.id.textViewAlarmName, AlarmSlots.alarmNames[i]);
            // alarmLabel holds whichever text the day-type switch picks. It is only written to the
            // today/tomorrow view, and the snooze or skip-next overrides below can replace it.
            String alarmLabel = "";

            // The calendar starts at the current moment, and then its year, month and day of month
            // are replaced with this slot's alarmPriorities, alarmVolumes and alarmSnoozeMinutes
            // values. The time of day is left as it is. Calendar months count from zero, so a
            // month value of 0 means January. The default lenient calendar rolls out-of-range days
            // over into the next month.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, AlarmSlots.alarmPriorities[i]);
            cal.set(Calendar.MONTH, AlarmSlots.alarmVolumes[i]);
            cal.set(Calendar.DAY_OF_MONTH, AlarmSlots.alarmSnoozeMinutes[i]);

            // The date is formatted with the device's default locale using "EEE, MMM d", which
            // gives the short weekday, the short month and the day of the month without padding.
            // It is computed on every render but used only when the day type is 13.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
            String todayorTomorrow = sdf.format(cal.getTime());
            // Day-type codes select the label. Codes 0 to 11 each map to one string resource, in
            // this order: today, tomorrow, weekdays, every day, weekends, then Mondays through
            // Sundays. Code 12 builds a list from the repeat flags, and code 13 uses the formatted
            // date. Any other code leaves the view's layout text.
            switch (AlarmSlots.alarmDayTypes[i]) {
                case 0:
                    alarmLabel = context.getResources().getString(R.string.strToday);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 1:
                    alarmLabel = context.getResources().getString(R.string.strTomorrow);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 2:
                    alarmLabel = context.getResources().getString(R.string.strWeekdays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 3:
                    alarmLabel = context.getResources().getString(R.string.strEveryday);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 4:
                    alarmLabel = context.getResources().getString(R.string.strWeekends);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 5:
                    alarmLabel = context.getResources().getString(R.string.strMondays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 6:
                    alarmLabel = context.getResources().getString(R.string.strTuesdays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 7:
                    alarmLabel = context.getResources().getString(R.string.strWednesdays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 8:
                    alarmLabel = context.getResources().getString(R.string.strThursdays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 9:
                    alarmLabel = context.getResources().getString(R.string.strFridays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 10:
                    alarmLabel = context.getResources().getString(R.string.strSaturdays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 11:
                    alarmLabel = context.getResources().getString(R.string.strSundays);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 12:
                    // For a custom repeat rule, the seven repeat flags are passed in
                    // Monday-to-Sunday order. This order must match the parameter order of
                    // AppState.buildDayList, or the list will name the wrong days.
                    alarmLabel = AppState.buildDayList(AlarmSlots.alarmRepeatMonFlags[i], AlarmSlots.alarmRepeatTueFlags[i], AlarmSlots.alarmRepeatWedFlags[i],
                            AlarmSlots.alarmRepeatThuFlags[i], AlarmSlots.alarmRepeatFriFlags[i], AlarmSlots.alarmRepeatSatFlags[i],  AlarmSlots.alarmRepeatSunFlags[i]);
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
                case 13:
                    // Code 13 shows the specific date built from the slot's year, month and day
                    // values, for example the short weekday, a comma, then the short month and the
                    // day number.
                    alarmLabel = todayorTomorrow;
                    views.setTextViewText(R.id.textViewTodayTomorrow, alarmLabel);
                    break;
            }

            // The colour pass depends on two things: the text colour setting and whether the slot
            // is enabled. Code 0 is white. Codes 1 to 6 are named colours (black, red, blue,
            // green, yellow, brown), each with a muted "_Mat" or "_trans" shade for disabled
            // alarms and a full shade for enabled ones. Any other value leaves every colour as the
            // layout defines it.
            switch (AlarmSlots.widgetTextColor) {
                case 0:
                    // In the white theme the title colour is set directly, in the same way whether
                    // the alarm is on or off. The other colour codes instead set the title through
                    // the colorForTitle call at the start of their chain.
                    views.setTextColor(R.id.widgetTitle, context.getResources().getColor(R.color.widgetTextColorWhite));

                    // The nested StringHelper calls are evaluated innermost first: colorForTitle
                    // with listText and grey400, then colorForView for the name, the day label and
                    // AM/PM, each with grey400. The outermost call receives fullWhite. The int
                    // each call returns is passed as an argument to the next, and the final value
                    // becomes the listIcon's colour filter.
                    if (!AlarmSlots.alarmEnabled[i]) {
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForTitle(context, R.color.grey400, views, R.id.listText, R.color.grey400),
                                                        context, R.color.grey400), context, R.color.grey400),
                                        context, R.color.fullWhite));

                        // For a disabled alarm, the day labels are written again in the same order
                        // as before the switch, and each cell is then coloured by the flag of the
                        // day it shows. With the Sunday-first order, textDayMon is coloured by the
                        // Sunday flag. Selected days get colorPrimary and the rest get grey400.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                            } else {
                                // With the Monday-first order, each cell shows and is coloured by
                                // its own day. For example, a slot repeating only on Wednesday
                                // leaves textDayWed in colorPrimary and the other six cells in
                                // grey400.
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.colorPrimary) : context.getResources().getColor(R.color.grey400));
                            }
                        } else {
                            // In the stylish layout the day cells are replaced by status icons.
                            // For a disabled alarm, all four icons are tinted grey400, including
                            // the alarm-type icon, which the stylish layout hides.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.grey400));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.grey400));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.grey400));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.grey400));
                        }
                    } else {
                        // An enabled alarm in the white theme gets white time, name and day text.
                        // The listIcon filter comes from a single colorForView call that takes the
                        // AM/PM view, white and a400.
                        views.setTextColor(R.id.listText, Color.WHITE);
                        views.setTextColor(R.id.textViewAlarmName, Color.WHITE);
                        views.setTextColor(R.id.textViewTodayTomorrow, Color.WHITE);
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM, Color.WHITE, context, R.color.a400));

                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                // For an enabled alarm, the labels written before the switch are
                                // kept and only the colours change. Selected days turn green and
                                // the rest stay white, following the same Sunday-first shift so a
                                // cell's colour matches the label it shows.
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? Color.GREEN : Color.WHITE);

                            } else {
                                // With the Monday-first order, each cell's colour follows its own
                                // day's flag. For example, a Monday-to-Friday repeat colours the
                                // first five cells green and leaves the last two white.
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? Color.GREEN : Color.WHITE);
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? Color.GREEN : Color.WHITE);
                            }
                        } else {
                            // For an enabled alarm in the stylish white theme, all four status
                            // icons are tinted fullWhite.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                        }
                    }
                    break;

                // In the black theme a disabled alarm runs one chain through the title, time,
                // name, day label and AM/PM, all with the muted "_Mat" shade. The outermost call
                // receives the full widgetTextColorBlack shade, and its result becomes the
                // listIcon filter.
                case 1:
                    if (!AlarmSlots.alarmEnabled[i]) {
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorBlack_Mat, views, R.id.widgetTitle, R.color.widgetTextColorBlack_Mat),
                                                                context, R.color.widgetTextColorBlack_Mat), context, R.color.widgetTextColorBlack_Mat),
                                                context, R.color.widgetTextColorBlack_Mat),
                                        context, R.color.widgetTextColorBlack));

                        if (AlarmSlots.spinnerPosition != 2) {
                            // The disabled cells get the labels in the current week order.
                            // Selected days use the "_Mat" shade and unselected days use the
                            // lighter "_trans" shade, so both kinds stay dimmer than they would be
                            // for an enabled alarm.
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                            } else {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));

                                // In the Monday-first case, each cell's colour is decided by its
                                // own day's repeat flag, using the same "_Mat" and "_trans" pair
                                // as in the Sunday-first case.
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack_Mat) : context.getResources().getColor(R.color.widgetTextColorBlack_trans));
                            }
                        } else {
                            // For a disabled alarm in the stylish black theme, all four status
                            // icons are tinted with the normalGri resource.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.normalGri));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.normalGri));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.normalGri));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.normalGri));
                        }
                    } else {
                        // For an enabled alarm in the black theme, the title, time, name, day
                        // label and AM/PM are all chained with the full widgetTextColorBlack
                        // shade. The outermost call uses a400, and the result becomes the listIcon
                        // filter.
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorBlack, views, R.id.widgetTitle, R.color.widgetTextColorBlack),
                                                                context, R.color.widgetTextColorBlack), context, R.color.widgetTextColorBlack),
                                                context, R.color.widgetTextColorBlack),
                                        context, R.color.a400));

                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                // For an enabled alarm, selected days take the full shade and
                                // unselected days take "_Mat". The "_Mat" shade therefore marks a
                                // selected day when the alarm is off but an unselected day when it
                                // is on.
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                            } else {
                                // The Monday-first colouring uses the same full-shade and "_Mat"
                                // pair, with each cell keyed to its own day's flag.
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlack) : context.getResources().getColor(R.color.widgetTextColorBlack_Mat));
                            }
                        } else {
                            // For an enabled alarm in the stylish black theme, all four status
                            // icons are tinted with the koyuGri resource.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.koyuGri));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.koyuGri));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.koyuGri));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.koyuGri));
                        }
                    }
                    break;
                // The red theme follows the black theme's structure with the Red resources. The
                // difference is in the stylish icons: the disabled branch uses
                // widgetTextColorRed_Mat and the enabled branch uses the full red, instead of the
                // two grey resources.
                case 2: //red
                    if (!AlarmSlots.alarmEnabled[i]) {
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorRed_Mat, views, R.id.widgetTitle, R.color.widgetTextColorRed_Mat),
                                                                context, R.color.widgetTextColorRed_Mat), context, R.color.widgetTextColorRed_Mat),
                                                context, R.color.widgetTextColorRed_Mat),
                                        context, R.color.widgetTextColorRed));

                        // Disabled red cells are labeled in the current week order. Their colour
                        // is the "_Mat" shade for selected days and "_trans" for unselected days,
                        // shifted to match the label shown in each cell.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                            } else {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));

                                // In the Monday-first case, each red cell is coloured by its own
                                // day's flag, using the same "_Mat" and "_trans" pair.
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed_Mat) : context.getResources().getColor(R.color.widgetTextColorRed_trans));
                            }
                        } else {
                            // For a disabled alarm in the stylish red theme, the four status icons
                            // use the muted red shade.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                        }
                    } else {
                        // For an enabled alarm in the red theme, the title, time, name, day label
                        // and AM/PM are chained with the full red. The outermost call uses a400
                        // for the listIcon filter.
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorRed, views, R.id.widgetTitle, R.color.widgetTextColorRed),
                                                                context, R.color.widgetTextColorRed), context, R.color.widgetTextColorRed),
                                                context, R.color.widgetTextColorRed),
                                        context, R.color.a400));

                        // Enabled red day cells use the full red for selected days and red "_Mat"
                        // for unselected days. The labels already written before the switch stay
                        // in place.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                            } else {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorRed) : context.getResources().getColor(R.color.widgetTextColorRed_Mat));
                            }
                        } else {
                            // For an enabled alarm in the stylish red theme, all four status icons
                            // take the full red.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));
                        }
                    }
                    break;

                // The blue theme follows the same structure as red, with the Blue resources: muted
                // shades when disabled, full shades when enabled, and a400 as the outermost
                // listIcon input when enabled.
                case 3: //Blue
                    if (!AlarmSlots.alarmEnabled[i]) {
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorBlue_Mat, views, R.id.widgetTitle, R.color.widgetTextColorBlue_Mat),
                                                                context, R.color.widgetTextColorBlue_Mat), context, R.color.widgetTextColorBlue_Mat),
                                                context, R.color.widgetTextColorBlue_Mat),
                                        context, R.color.widgetTextColorBlue));

                        // Disabled blue cells are labeled in the current week order. Selected days
                        // get "_Mat" and unselected days get "_trans", matched to each cell's
                        // shown day.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                            } else {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue_Mat) : context.getResources().getColor(R.color.widgetTextColorBlue_trans));
                            }
                        } else {
                            // For a disabled alarm in the stylish blue theme, the four status
                            // icons use the muted blue shade.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                        }
                    } else {
                        // For an enabled alarm in the blue theme, the five text views are chained
                        // with the full blue, and the result of the outermost call, which takes
                        // a400, tints the listIcon.
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorBlue, views, R.id.widgetTitle, R.color.widgetTextColorBlue),
                                                                context, R.color.widgetTextColorBlue), context, R.color.widgetTextColorBlue),
                                                context, R.color.widgetTextColorBlue),
                                        context, R.color.a400));

                        // Enabled blue day cells use the full blue for selected days and "_Mat"
                        // for the others, following the same Sunday-first shift when it applies.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                            } else {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBlue) : context.getResources().getColor(R.color.widgetTextColorBlue_Mat));
                            }
                        } else {
                            // For an enabled alarm in the stylish blue theme, all four status
                            // icons take the full blue.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue));
                        }
                    }
                    break;

                // The green theme uses the same structure with the Green resources. Its text
                // colour code is 4, which does not select a "_black" layout.
                case 4: //Green
                    if (!AlarmSlots.alarmEnabled[i]) {
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorGreen_Mat, views, R.id.widgetTitle, R.color.widgetTextColorGreen_Mat),
                                                                context, R.color.widgetTextColorGreen_Mat), context, R.color.widgetTextColorGreen_Mat),
                                                context, R.color.widgetTextColorGreen_Mat),
                                        context, R.color.widgetTextColorGreen));

                        // Disabled green cells are labeled in the current week order. They use
                        // "_Mat" for selected days and "_trans" for unselected ones, each matched
                        // to the day shown.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                            } else {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen_Mat) : context.getResources().getColor(R.color.widgetTextColorGreen_trans));
                            }
                        } else {
                            // For a disabled alarm in the stylish green theme, the four status
                            // icons use the muted green shade.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                        }
                    } else {
                        // For an enabled alarm in the green theme, the five text views are chained
                        // with the full green, and the outermost call uses a400 for the listIcon
                        // filter.
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorGreen, views, R.id.widgetTitle, R.color.widgetTextColorGreen),
                                                                context, R.color.widgetTextColorGreen), context, R.color.widgetTextColorGreen),
                                                context, R.color.widgetTextColorGreen),
                                        context, R.color.a400));

                        // Enabled green day cells use the full green for selected days and "_Mat"
                        // for the others.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                            } else {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorGreen) : context.getResources().getColor(R.color.widgetTextColorGreen_Mat));
                            }
                        } else {
                            // For an enabled alarm in the stylish green theme, all four status
                            // icons take the full green.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen));
                        }
                    }
                    break;
                // The yellow theme has the same structure. In its enabled chain, the outermost
                // colour passed for the listIcon is the full yellow itself, where the other
                // enabled colour chains pass a400.
                case 5: //yellow
                    if (!AlarmSlots.alarmEnabled[i]) {
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorYellow_Mat, views, R.id.widgetTitle, R.color.widgetTextColorYellow_Mat),
                                                                context, R.color.widgetTextColorYellow_Mat), context, R.color.widgetTextColorYellow_Mat),
                                                context, R.color.widgetTextColorYellow_Mat),
                                        context, R.color.widgetTextColorYellow));

                        // Disabled yellow cells are labeled in the current week order. Selected
                        // days use "_Mat" and unselected days use "_trans", matched to the day
                        // each cell shows.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                            } else {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow_Mat) : context.getResources().getColor(R.color.widgetTextColorYellow_trans));
                            }
                        } else {
                            // For a disabled alarm in the stylish yellow theme, the four status
                            // icons use the muted yellow shade.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                        }
                    } else {
                        // For an enabled alarm in the yellow theme, every input in the chain is
                        // the full yellow, including the outermost one, so the listIcon filter is
                        // built from yellow alone.
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorYellow, views, R.id.widgetTitle, R.color.widgetTextColorYellow),
                                                                context, R.color.widgetTextColorYellow), context, R.color.widgetTextColorYellow),
                                                context, R.color.widgetTextColorYellow),
                                        context, R.color.widgetTextColorYellow));

                        // Enabled yellow day cells use the full yellow for selected days and
                        // "_Mat" for the rest.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                            } else {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorYellow) : context.getResources().getColor(R.color.widgetTextColorYellow_Mat));
                            }
                        } else {
                            // For an enabled alarm in the stylish yellow theme, all four status
                            // icons take the full yellow.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow));
                        }
                    }
                    break;
                // Brown is code 6. It picks a "_black" layout, like codes 1 and 2, and otherwise
                // repeats the same muted and full colour structure with the Brown resources.
                case 6: //brown
                    if (!AlarmSlots.alarmEnabled[i]) {
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorBrown_Mat, views, R.id.widgetTitle, R.color.widgetTextColorBrown_Mat),
                                                                context, R.color.widgetTextColorBrown_Mat), context, R.color.widgetTextColorBrown_Mat),
                                                context, R.color.widgetTextColorBrown_Mat),
                                        context, R.color.widgetTextColorBrown));

                        // Disabled brown cells are labeled in the current week order. Selected
                        // days use "_Mat" and unselected days use "_trans", shifted when the week
                        // starts on Sunday.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                            } else {
                                views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                                views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                                views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                                views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                                views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                                views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                                views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));

                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown_Mat) : context.getResources().getColor(R.color.widgetTextColorBrown_trans));
                            }
                        } else {
                            // For a disabled alarm in the stylish brown theme, the four status
                            // icons use the muted brown shade.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                        }
                    } else {
                        // For an enabled alarm in the brown theme, the five text views are chained
                        // with the full brown, and the outermost call uses a400 for the listIcon
                        // filter.
                        views.setInt(R.id.listIcon, "setColorFilter",
                                StringHelper.colorForView(views, R.id.textAMPM,
                                        StringHelper.colorForView(views, R.id.textViewTodayTomorrow,
                                                StringHelper.colorForView(views, R.id.textViewAlarmName,
                                                        StringHelper.colorForView(views, R.id.listText,
                                                                StringHelper.colorForTitle(context, R.color.widgetTextColorBrown, views, R.id.widgetTitle, R.color.widgetTextColorBrown),
                                                                context, R.color.widgetTextColorBrown), context, R.color.widgetTextColorBrown),
                                                context, R.color.widgetTextColorBrown),
                                        context, R.color.a400));

                        // Enabled brown day cells use the full brown for selected days and "_Mat"
                        // for the rest.
                        if (AlarmSlots.spinnerPosition != 2) {
                            if (AlarmSlots.isRingtonePicked) {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                            } else {
                                views.setTextColor(R.id.textDayMon, (AlarmSlots.alarmRepeatMonFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayTue, (AlarmSlots.alarmRepeatTueFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayWed, (AlarmSlots.alarmRepeatWedFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayThu, (AlarmSlots.alarmRepeatThuFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDayFri, (AlarmSlots.alarmRepeatFriFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDaySat, (AlarmSlots.alarmRepeatSatFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                                views.setTextColor(R.id.textDaySun, (AlarmSlots.alarmRepeatSunFlags[i]) ? context.getResources().getColor(R.color.widgetTextColorBrown) : context.getResources().getColor(R.color.widgetTextColorBrown_Mat));
                            }
                        } else {
                            // For an enabled alarm in the stylish brown theme, all four status
                            // icons take the full brown.
                            views.setInt(R.id.iconAlarmType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown));
                            views.setInt(R.id.iconSoundType, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown));
                            views.setInt(R.id.iconVibration, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown));
                            views.setInt(R.id.iconMathToStop, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown));
                        }
                    }
                    break;
            }

            // A snoozed slot replaces the day-type label with the "snoozed" string, followed by
            // AppState.formatTime of the slot's menuItemIds value in parentheses, and switches
            // that view to a400. This runs after the colour switch, so it overrides both the text
            // and the colour set there.
            if (AlarmSlots.alarmSnoozedFlags[i]) {
                views.setTextColor(R.id.textViewTodayTomorrow, context.getResources().getColor(R.color.a400));
                views.setTextViewText(R.id.textViewTodayTomorrow,
                        context.getResources().getString(R.string.snoozed) + " (" + (AppState.formatTime(AlarmSlots.menuItemIds[i])) + ")");
            }

            // The skip-next check comes after the snooze check. If both flags are set, the
            // skip-next text is the one that remains in the view, also coloured a400.
            if (AlarmSlots.alarmSkipNextFlags[i]) {
                views.setTextColor(R.id.textViewTodayTomorrow, context.getResources().getColor(R.color.a400));
                views.setTextViewText(R.id.textViewTodayTomorrow,
                        context.getResources().getString(R.string.skip_next));
            }


            // The background tint and alpha are applied after all content is set. applyTheme reads
            // the static slot index that was assigned at the start of this call to decide the
            // listIcon alpha.
            applyTheme(context, views);

            // Create an Intent to launch MainActivity
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The request code is the widget id, so each widget instance gets its own
            // PendingIntent for opening the app. The system requires FLAG_IMMUTABLE or
            // FLAG_MUTABLE when the app targets Android 12 or later.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
            // Tapping the time text or the background opens the app. The icon is given a different
            // action below.
            views.setOnClickPendingIntent(R.id.listText, pendingIntent);
            views.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);

            // Button toggles the alarm on or off
            Intent buttonIntent = new Intent(context, WidgetAlarm.class);
            // The explicit component plus this action string are exactly what onReceive checks
            // before toggling. Changing the string in one place without the other silently breaks
            // the toggle.
            buttonIntent.setAction("com.valrorix.clock.timer.theme.WIDGET_BUTTON");
            // The widget id and slot index travel as extras. onReceive takes the slot from myTEXT,
            // so that extra must carry i as it was set at the start of this call.
            buttonIntent.putExtra("KEY_ID", appWidgetId);
            buttonIntent.putExtra("myTEXT", i);

            // Intents that differ only in their extras count as the same intent, so the widget id
            // is also used as the request code to keep one widget's toggle separate from
            // another's. FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent, so
            // a widget that now maps to a different slot sends the new index.
            PendingIntent pendingIntentToggle = PendingIntent.getBroadcast(context, appWidgetId, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Tapping the icon sends the toggle broadcast to this provider, not an activity
            // launch. Only the full alarm view registers this action.
            views.setOnClickPendingIntent(R.id.listIcon, pendingIntentToggle);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }

        // The fallback runs when nothing is saved or when the slot points past the saved alarms.
        // For example, with 3 alarms saved, a widget mapped to slot 5 shows this view.
        if (AlarmSlots.savedAlarmCount == 0 || i >= AlarmSlots.savedAlarmCount) {
            // The "no alarms" layout replaces the whole view, and its text is dimmed to grey400.
            views = new RemoteViews(context.getPackageName(), R.layout.widget_alarm_no_alarms);
            views.setTextColor(R.id.listText, context.getResources().getColor(R.color.grey400));
            // When some alarms exist but this widget's slot is out of range, the text reads "alarm
            // is not set". When none exist at all, the layout's own text is left unchanged.
            if (AlarmSlots.savedAlarmCount != 0)
                views.setTextViewText(R.id.listText, context.getString(R.string.alarm_is_not_set));

            // StringHelper.applyTintRes is given the grey400 resource, the listIcon view and the
            // "setColorFilter" method name to apply to that view.
            StringHelper.applyTintRes(context, R.color.grey400, views, R.id.listIcon, "setColorFilter");

            // The day cells in this layout follow the same week-start rule as the alarm view, but
            // with no colouring, because there are no repeat flags to show.
            if (AlarmSlots.spinnerPosition != 2) {
                if (AlarmSlots.isRingtonePicked) {
                    views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.SUNDAY));
                    views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.MONDAY));
                    views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.TUESDAY));
                    views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.WEDNESDAY));
                    views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.THURSDAY));
                    views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.FRIDAY));
                    views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SATURDAY));
                } else {
                    views.setTextViewText(R.id.textDayMon, AppState.getShortWeekday(Calendar.MONDAY));
                    views.setTextViewText(R.id.textDayTue, AppState.getShortWeekday(Calendar.TUESDAY));
                    views.setTextViewText(R.id.textDayWed, AppState.getShortWeekday(Calendar.WEDNESDAY));
                    views.setTextViewText(R.id.textDayThu, AppState.getShortWeekday(Calendar.THURSDAY));
                    views.setTextViewText(R.id.textDayFri, AppState.getShortWeekday(Calendar.FRIDAY));
                    views.setTextViewText(R.id.textDaySat, AppState.getShortWeekday(Calendar.SATURDAY));
                    views.setTextViewText(R.id.textDaySun, AppState.getShortWeekday(Calendar.SUNDAY));
                }
            }

            // The same background colour and transparency settings are applied to the empty view,
            // so it matches the other widgets.
            applyTheme(context, views);

            // Create an Intent to launch MainActivity
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Taps on the text, the "click to add" view and the background all open the app, with
            // a request code unique to each widget. No toggle broadcast is attached in this
            // branch, because there is no saved slot to toggle.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.listText, pendingIntent);
            views.setOnClickPendingIntent(R.id.textClicktoAdd, pendingIntent);
            views.setOnClickPendingIntent(R.id.widget_background_image, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Applies the widget-wide background tint and transparency, and sets the icon's alpha from the
     * enabled flag of the slot held in the static field. It must be called after updateWidget has
     * set that field for the widget being drawn.
     */
    public static void applyTheme(Context context, RemoteViews views) {
        // endHour is treated as a transparency percentage and converted to a 0 to 255 alpha by
        // (100 - endHour) × 2.55, truncated to an int. For example, 0 gives 255 (opaque) and 50
        // gives 127.
        int alphav = (int) ((100 - AlarmSlots.endHour) * 2.55f);
        int color = 0;
        // Background codes map as follows: 0 black, 1 blue, 2 green, 3 red, 4 brown, 5 fullWhite.
        // Any other value falls back to black, so the image is always tinted with some colour.
        switch (AlarmSlots.widgetBackgroundColor) {
            case 0:
                color = context.getResources().getColor(R.color.widgetColorBlack);
                break;
            case 1:
                color = context.getResources().getColor(R.color.widgetColorBlue);
                break;
            case 2:
                color = context.getResources().getColor(R.color.widgetColorGreen);
                break;
            case 3:
                color = context.getResources().getColor(R.color.widgetColorRed);
                break;
            case 4:
                color = context.getResources().getColor(R.color.widgetColorBrown);
                break;
            case 5:
                color = context.getResources().getColor(R.color.fullWhite);
                break;
            default:
                color = context.getResources().getColor(R.color.widgetColorBlack);
        }

        // An enabled alarm's icon is drawn fully opaque at 255. A disabled one uses 76, about 30%
        // of 255, so a switched-off alarm looks faded.
        views.setInt(R.id.listIcon, "setImageAlpha", (AlarmSlots.alarmEnabled[i]) ? 255 : 76);
        // The chosen colour is applied as a colour filter on the background image, and the alpha
        // is set separately. Changing the colour therefore keeps the user's transparency.
        views.setInt(R.id.widget_background_image, "setColorFilter", color);
        views.setInt(R.id.widget_background_image, "setImageAlpha", alphav);
    }
}
