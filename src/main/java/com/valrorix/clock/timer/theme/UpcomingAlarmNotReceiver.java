package com.valrorix.clock.timer.theme;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.clock.ui.SettingsStore;
import app.clock.ui.AppState;
import app.clock.ui.AlarmScheduler;

/**
 * Dismisses the upcoming-alarm notification and either marks the alarm at overrideIndex or
 * advances and reschedules it.
 */
public class UpcomingAlarmNotReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", getClass() + " onReceive");
        SettingsStore.loadAlarms(context);
        SettingsStore.loadUpcomingAlarm(context);
        // overrideIndex is used directly as an index into every array below.
        int i = AppState.overrideIndex;
        // Index 39 is excluded. When none of these flags is set, the alarm is disabled and its
        // alarmDayTypes entry reset to 1.
        if (i != 39 && !AppState.alarmRepeatMonFlags[i] && !AppState.alarmRepeatTueFlags[i] && !AppState.alarmRepeatWedFlags[i] && !AppState.alarmRepeatThuFlags[i]  && !AppState.alarmRepeatFriFlags[i] && !AppState.alarmRepeatSatFlags[i] && !AppState.alarmRepeatSunFlags[i]) {
            AppState.alarmEnabled[i] = false;
            AppState.alarmDayTypes[i] = 1;
        }
        AppState.alarmSnoozedFlags[AppState.overrideIndex] = false;
        AppState.isMenuHighlighted = false;
        AppState.delayMs = 500;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
        Log.d("skip", "Start skip next");
        // When isOverrideDirty is set, only alarmSkipNextFlags is marked and the schedule is left as
        // is. Otherwise the next date is advanced and all alarms are rescheduled.
        if (AppState.isOverrideDirty) {
            AppState.alarmSkipNextFlags[AppState.overrideIndex] = true;
            Log.d("skip", "Written to file:" + AppState.overrideIndex);
        } else {
            AlarmScheduler.updateNextDate(AppState.overrideIndex);
            AlarmScheduler.scheduleAlarms(context);
        }

        SettingsStore.saveAlarms(context);
        new WidgetAlarm().onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()),
                AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetAlarm.class)));
        SettingsStore.saveAlarms(context);
        Log.d("skip", "Skip NExt:" + AppState.alarmSkipNextFlags[AppState.overrideIndex]);


    }
}
