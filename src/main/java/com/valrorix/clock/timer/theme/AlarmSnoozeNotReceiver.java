/*
 * Clears an alarm slot's snoozed state when this broadcast arrives. It reloads alarms and
 * preferences, then switches off a slot with no repeat days, except slot 39. After clearing the
 * snooze flag, slot 39 resets the nap-timer widget's snooze preference, notification and widgets.
 * Any other slot cancels notification 900 and is rescheduled and saved. Both paths then refresh
 * the alarm widgets and send close broadcasts.
 */
package com.valrorix.clock.timer.theme;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.util.StringHelper;
import app.clock.ui.AlarmScheduler;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;

public class AlarmSnoozeNotReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", getClass() + " onReceive");

        // Later steps read and write static AlarmSlots state, so that state is reloaded from
        // storage first.
        SettingsStore.loadAlarms(context);

        SettingsStore.loadTimerPrefs(context);

        SettingsStore.loadClockFormat(context);


        Bundle bundle = intent.getExtras();
        // The intent must carry extras. A missing key reads as 0 through Bundle.getInt, so a
        // missing ID targets slot 0.
        int alarmID 	= bundle.getInt("notAlarmID");
        int widgetID 	= bundle.getInt("widgetID");

        // Slot 39 belongs to the nap timer widget
        if (alarmID != 39) {
            // All seven day flags false means the alarm does not repeat, so once its snooze ends
            // it is disabled and rescheduled.
            if (!AlarmSlots.alarmRepeatMonFlags[alarmID]
                    && !AlarmSlots.alarmRepeatTueFlags[alarmID]
                    && !AlarmSlots.alarmRepeatWedFlags[alarmID]
                    && !AlarmSlots.alarmRepeatThuFlags[alarmID]
                    && !AlarmSlots.alarmRepeatFriFlags[alarmID]
                    && !AlarmSlots.alarmRepeatSatFlags[alarmID]
                    && !AlarmSlots.alarmRepeatSunFlags[alarmID]) {

                AlarmSlots.alarmEnabled[alarmID] = false;
                AlarmSlots.alarmDayTypes[alarmID] = 1;

                // The alarm is removed only while isMenuDirty is set; otherwise the slot is just
                // disabled.
                if (AlarmSlots.isMenuDirty) {
                    new AlarmSlots().removeAlarm(context, alarmID);
                }
                AlarmScheduler.updateNextDate(alarmID);
                AlarmScheduler.scheduleAlarms(context);
                SettingsStore.saveAlarms(context);

            }
        }
        
        // Runs for slot 39 too, so the flag arrays must have at least 40 entries.
        AlarmSlots.alarmSnoozedFlags[alarmID] = false;

        // The slot ID is passed to AppState.bumpState after the snooze flag is cleared.
        AppState.bumpState(alarmID);
        
        AlarmSlots.isMenuHighlighted = Boolean.FALSE;
        AlarmSlots.delayMs = 500;
        
        
        
        if (alarmID == 39) {

            // ----- RESET THE NAP TIMER'S SNOOZE STATUS ------
            SharedPreferences settings2 = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorSnoozeStatus = settings2.edit();
            // The key joins the widget ID to the prefix, so widget 7 uses "SnoozeStatus_7".
            editorSnoozeStatus.putBoolean(StringHelper.newBuilder("SnoozeStatus_").append(String.valueOf(widgetID)).toString(), false);
            editorSnoozeStatus.apply();

            // ----- CANCEL THE NOTIFICATION -----
            NotificationManager myNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // For the nap timer, the notification ID is the widget ID itself.
            myNotificationManager.cancel(widgetID);

            // ------ UPDATE THE NAP TIMER WIDGETS ------
            WidgetNapTimer myWidget = new WidgetNapTimer();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] allWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetNapTimer.class));
            // Calling onUpdate directly redraws every nap-timer widget with the reset status.
            myWidget.onUpdate(context, AppWidgetManager.getInstance(context), allWidgetIds);
        } else {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(900);
            // The snooze flag is already cleared at this point, so the next date is computed
            // without it.
            AlarmScheduler.updateNextDate(alarmID);
            AlarmScheduler.scheduleAlarms(context);
            SettingsStore.saveAlarms(context);

        }
        // ------ UPDATE THE ALARM WIDGETS -----
        WidgetAlarm myWidget2 = new WidgetAlarm();
        AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(context);
        int[] allWidgetIds2 = appWidgetManager2.getAppWidgetIds(new ComponentName(context, WidgetAlarm.class));
        // Alarm widgets are refreshed on both branches.
        myWidget2.onUpdate(context, AppWidgetManager.getInstance(context), allWidgetIds2);

        // Sent as an implicit broadcast with a custom action string, so any receiver registered
        // for that action is notified.
        context.sendBroadcast(new Intent("closeNoInternetActivity"));
        // ACTION_CLOSE_SYSTEM_DIALOGS is restricted for apps from API 31, so it is sent only on
        // older releases.
        if (Build.VERSION.SDK_INT < 31) {
            context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

}
