/*
 * Handles stop, snooze and dismiss actions for firing timers along the same lines as
 * MyTimerActionReceiver, with two additions. For main timers (IDs below 40), stopping or
 * dismissing also opens MainActivity with fragmentID 2 unless AppState.isLocaleChanged is set. For
 * widget timers (IDs 40 and up), every action also cancels WidgetTimer's static musicCountDown and
 * ringCountDown when they exist. Snoozed main timers are written into the shared AppState arrays
 * and saved through SettingsStore. Snoozed widget timers are stored under per-widget
 * SharedPreferences keys. TimerService is stopped only when no other widget timer is running.
 */
package com.valrorix.clock.timer.theme;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;


import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;

import java.util.Calendar;

public class MyTimerActionReceiverWidget extends BroadcastReceiver {
    /**
     * Created anew in every onReceive and never started as a service; it only provides the
     * stopAlarm and cancelVibration helpers.
     */
    public MainTimerService mainTimerService;
    /**
     * Both IDs are reset to 0 on each call, so a broadcast without extras is treated as main timer
     * 0.
     */
    public int firingTimerId, timerWidgetId;


    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", getClass() + " onReceive");

        firingTimerId = 0;
        timerWidgetId = 0;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            firingTimerId = extras.getInt("firingTimerID");
            timerWidgetId = extras.getInt("timerWidgetID");
        }
        mainTimerService = new MainTimerService();

        // The action string selects the case; an unknown action does nothing after the setup
        // above.
        switch (intent.getAction()) {
            case "TIMER_STOP":
                mainTimerService.stopAlarm(context);
                mainTimerService.cancelVibration(context);

                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);

                // Skipped while isLocaleChanged is true and for widget timers. NEW_TASK is needed
                // when starting an activity from a receiver context, and CLEAR_TASK replaces any
                // existing task of the app with a fresh MainActivity.
                if ((!AppState.isLocaleChanged) && firingTimerId < 40) {
                    Intent startMain = new Intent();
                    // fragmentID 2 is passed as an extra for MainActivity to read on launch.
                    startMain.putExtra("fragmentID", 2);
                    startMain.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.MainActivity");
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(startMain);
                }

                // IDs from 40 upwards belong to widget timers
                if (firingTimerId >= 40) {
                    // Widget path: silences the alarm and cancels the vibrator directly before
                    // tearing down the widget countdowns.
                    mainTimerService.stopAlarm(context);
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

                    // Both countdowns are static fields on WidgetTimer and may be null when none
                    // was started, hence the null checks before cancelling.
                    if (WidgetTimer.musicCountDown != null)
                        WidgetTimer.musicCountDown.cancel();
                    if (WidgetTimer.ringCountDown != null)
                        WidgetTimer.ringCountDown.cancel();

                    // TimerService is stopped only when isOtherTimerRunning is false for this
                    // widget ID; its notification is cancelled using the widget ID as the
                    // notification ID.
                    if (!WidgetTimer.isOtherTimerRunning(context, timerWidgetId)) {
                        if (WidgetTimer.isServiceRunning(TimerService.class, context)) {
                            context.stopService(new Intent(context, TimerService.class));

                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(timerWidgetId);
                        }
                    }
                }
                break;

            case "TIMER_SNOOZE":
                // Called before weekdayStartIndex, sortOrder and colorIndex are read as the snooze
                // hours, minutes and seconds.
                SettingsStore.loadTimePicker(context);

                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);

                // Only main timers are silenced through MainTimerService here; widget timers are
                // handled in the branch below.
                if (firingTimerId < 40) {
                    mainTimerService.stopAlarm(context);
                    mainTimerService.cancelVibration(context);
                }

                // The lower bound keeps the ID usable as an array index; a negative ID reschedules
                // nothing.
                if (firingTimerId >= 0 && firingTimerId < 40) {
                    Calendar c = Calendar.getInstance();
                    // The same snooze hours, minutes and seconds go into two sets of arrays for
                    // this slot.
                    AppState.menuItemAltSizes[firingTimerId] = AppState.weekdayStartIndex;
                    AppState.menuItemAltOffsets[firingTimerId] = AppState.sortOrder;
                    AppState.menuItemAltIndexes[firingTimerId] = AppState.colorIndex;

                    AppState.menuItemAltScores[firingTimerId] = AppState.weekdayStartIndex;
                    AppState.menuItemAltLevels[firingTimerId] = AppState.sortOrder;
                    AppState.menuItemAltWeights[firingTimerId] = AppState.colorIndex;

                    // Calendar.add carries overflow; for example, 1 h, 0 min and 75 s added at
                    // 08:00:00 gives 09:01:15.
                    c.add(Calendar.HOUR, AppState.weekdayStartIndex);
                    c.add(Calendar.MINUTE, AppState.sortOrder);
                    c.add(Calendar.SECOND, AppState.colorIndex);

                    // Absolute due time in epoch milliseconds for this slot.
                    AppState.menuItemAltStamps[firingTimerId] = c.getTimeInMillis();

                    // Slot states are set before saveTimerStopped and saveMainTimers persist
                    // AppState.
                    AppState.menuItemAltChecks[firingTimerId] = false;
                    AppState.menuItemAltFlags[firingTimerId] = true;

                    AppState.menuItemAltEnabledFlags[firingTimerId] = false;

                    SettingsStore.saveTimerStopped(context);

                    // Searches the running services for MainTimerService by full class name, so it
                    // is started only when absent.
                    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                    boolean isServiceRunning = false;
                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (MainTimerService.class.getName().equals(service.service.getClassName())) {
                            isServiceRunning = true;
                            break;
                        }
                    }
                    if (!isServiceRunning) {
                        Intent service = new Intent(context, MainTimerService.class);
                        // From API 26 a background start must use startForegroundService, and the
                        // started service then has to call startForeground.
                        if (Build.VERSION.SDK_INT >= 26)
                            context.startForegroundService(service);
                        else
                            context.startService(service);
                    }
                    // Persists the updated main timer slots.
                    SettingsStore.saveMainTimers(context);
                } else if (firingTimerId >= 40) {
                    // Widget snooze: silences the alarm and cancels both countdowns before storing
                    // the new due time.
                    mainTimerService.stopAlarm(context);
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

                    // The static countdowns may be null, so each one is checked before it is
                    // cancelled.
                    if (WidgetTimer.musicCountDown != null)
                        WidgetTimer.musicCountDown.cancel();
                    if (WidgetTimer.ringCountDown != null)
                        WidgetTimer.ringCountDown.cancel();

                    // Restart the widget timer with the snooze duration
                    Calendar c = Calendar.getInstance();
                    // Example: a snooze of 0 h, 10 min and 0 s at 12:55:00 gives 13:05:00 as the
                    // new due time.
                    c.add(Calendar.HOUR, AppState.weekdayStartIndex);
                    c.add(Calendar.MINUTE, AppState.sortOrder);
                    c.add(Calendar.SECOND, AppState.colorIndex);
                    Long msDue = c.getTimeInMillis();

                    SharedPreferences preferences = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Keys end with the widget ID, e.g. timerStatus_12 for widget 12; the timer is
                    // marked as running and unpaused with the new due time.
                    editor.putBoolean("timerStatus_" + timerWidgetId, true);
                    editor.putBoolean("timerPaused_" + timerWidgetId, false);
                    editor.putLong("timerDue_" + timerWidgetId, msDue);
                    editor.apply();
                    editor.commit();
                }
                break;

            case "NOTIFICATION_DISMISSED":
                // Dismissal silences a main timer like a stop does, without rescheduling it.
                if (firingTimerId < 40) {
                    mainTimerService.stopAlarm(context);
                    mainTimerService.cancelVibration(context);
                }
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);

                // As in TIMER_STOP, a dismissed main timer reopens MainActivity with fragmentID 2
                // unless isLocaleChanged is set.
                if ((!AppState.isLocaleChanged) && firingTimerId < 40) {
                    Intent startMain = new Intent();
                    startMain.putExtra("fragmentID", 2);
                    startMain.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.MainActivity");
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(startMain);
                }
                // Widget cleanup mirrors TIMER_STOP: silence the alarm, cancel the countdowns, and
                // stop TimerService only if no other widget timer runs.
                if (firingTimerId >= 40) {
                    mainTimerService.stopAlarm(context);
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

                    if (WidgetTimer.musicCountDown != null)
                        WidgetTimer.musicCountDown.cancel();
                    if (WidgetTimer.ringCountDown != null)
                        WidgetTimer.ringCountDown.cancel();

                    if (!WidgetTimer.isOtherTimerRunning(context, timerWidgetId)) {
                        if (WidgetTimer.isServiceRunning(TimerService.class, context)) {
                            context.stopService(new Intent(context, TimerService.class));

                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(timerWidgetId);
                        }
                    }
                }
                break;
        }
    }
}
