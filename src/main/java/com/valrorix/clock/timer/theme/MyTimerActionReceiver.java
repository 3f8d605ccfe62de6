/*
 * Handles the stop, snooze and dismiss actions sent for a firing timer, chosen by the intent
 * action string. Each broadcast reads a firing timer ID and a widget ID from the extras and builds
 * a fresh MainTimerService only to call its alarm and vibration helpers. The work then splits on
 * the ID: below 40 is treated as a main timer, 40 and up as a widget timer. Snoozing a main timer
 * rewrites its slot in the shared AppState arrays, saves them through SettingsStore and makes sure
 * MainTimerService is running. Widget timers instead use per-widget SharedPreferences keys and may
 * stop TimerService.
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

public class MyTimerActionReceiver extends BroadcastReceiver {
    /**
     * Created anew in every onReceive and never started as a service; it is only used to call
     * stopAlarm and cancelVibration.
     */
    public MainTimerService mainTimerService;
    public int firingTimerId, timerWidgetId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", getClass() + " onReceive");

        // Reset before reading so values from an earlier call on the same object cannot carry
        // over; with no extras both stay 0, and ID 0 falls in the main-timer range below 40.
        firingTimerId = 0;
        timerWidgetId = 0;

        Bundle extras = intent.getExtras();
        if (extras != null) {
            firingTimerId = extras.getInt("firingTimerID");
            timerWidgetId = extras.getInt("timerWidgetID");
        }
        mainTimerService = new MainTimerService();

        // Any action other than the three cases below matches nothing, and the broadcast ends
        // after the setup above.
        switch (intent.getAction()) {
            case "TIMER_STOP":
                mainTimerService.stopAlarm(context);
                mainTimerService.cancelVibration(context);

                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);

                // IDs from 40 upwards belong to widget timers
                if (firingTimerId >= 40) {
                    // Widget path: silences the alarm and cancels the vibrator directly, then
                    // decides whether TimerService may be stopped.
                    mainTimerService.stopAlarm(context);
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

                    // TimerService is stopped only when isOtherTimerRunning returns false for this
                    // widget ID, so one widget's stop does not end another widget's countdown; its
                    // notification is then cancelled using the widget ID as the notification ID.
                    if (!WidgetTimer.isOtherTimerRunning(context, timerWidgetId)) {
                        if (WidgetTimer.isServiceRunning(TimerService.class, context)) {
                            context.stopService(new Intent(context, TimerService.class));

                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(timerWidgetId);
                        }
                    }
                }
                break;

            case "TIMER_SNOOZE":
                // Called before weekdayStartIndex, sortOrder and colorIndex are read below as the
                // snooze hours, minutes and seconds.
                SettingsStore.loadTimePicker(context);

                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);

                // Main timers stop here through MainTimerService; widget timers are silenced in
                // their own branch further down.
                if (firingTimerId < 40) {
                    mainTimerService.stopAlarm(context);
                    mainTimerService.cancelVibration(context);
                }

                // The lower bound keeps the ID usable as an array index; a negative ID matches
                // neither branch and reschedules nothing.
                if (firingTimerId >= 0 && firingTimerId < 40) {
                    Calendar c = Calendar.getInstance();
                    // The same hours, minutes and seconds are written into two separate sets of
                    // arrays for this timer slot.
                    AppState.menuItemAltSizes[firingTimerId] = AppState.weekdayStartIndex;
                    AppState.menuItemAltOffsets[firingTimerId] = AppState.sortOrder;
                    AppState.menuItemAltIndexes[firingTimerId] = AppState.colorIndex;

                    AppState.menuItemAltScores[firingTimerId] = AppState.weekdayStartIndex;
                    AppState.menuItemAltLevels[firingTimerId] = AppState.sortOrder;
                    AppState.menuItemAltWeights[firingTimerId] = AppState.colorIndex;

                    // Calendar.add carries overflow into larger fields; for example, 0 h, 90 min
                    // and 0 s added at 10:00:00 gives 11:30:00.
                    c.add(Calendar.HOUR, AppState.weekdayStartIndex);
                    c.add(Calendar.MINUTE, AppState.sortOrder);
                    c.add(Calendar.SECOND, AppState.colorIndex);

                    // Absolute due time in epoch milliseconds, stored for this slot.
                    AppState.menuItemAltStamps[firingTimerId] = c.getTimeInMillis();

                    // Sets the slot's check, flag and enabled-flag values before the two
                    // SettingsStore calls persist AppState.
                    AppState.menuItemAltChecks[firingTimerId] = false;
                    AppState.menuItemAltFlags[firingTimerId] = true;

                    AppState.menuItemAltEnabledFlags[firingTimerId] = false;

                    SettingsStore.saveTimerStopped(context);

                    // Looks for MainTimerService among running services by comparing full class
                    // names; the service is started only if no match is found.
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
                        // From API 26 a background start has to go through startForegroundService,
                        // after which the service must call startForeground itself.
                        if (Build.VERSION.SDK_INT >= 26)
                            context.startForegroundService(service);
                        else
                            context.startService(service);
                    }

                    // Persists the rescheduled main timer slots after the AppState arrays have
                    // been updated.
                    SettingsStore.saveMainTimers(context);
                } else if (firingTimerId >= 40) {
                    // Widget snooze: no AppState array is touched, and the new due time lives only
                    // in SharedPreferences.
                    mainTimerService.stopAlarm(context);
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

                    // Restart the widget timer with the snooze duration
                    Calendar c = Calendar.getInstance();
                    c.add(Calendar.HOUR, AppState.weekdayStartIndex);
                    c.add(Calendar.MINUTE, AppState.sortOrder);
                    c.add(Calendar.SECOND, AppState.colorIndex);
                    // Example: a snooze of 0 h, 5 min and 0 s requested at 10:00:00 gives a due
                    // time of 10:05:00, in milliseconds.
                    Long msDue = c.getTimeInMillis();

                    SharedPreferences preferences = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    // Keys carry the widget ID as a suffix, e.g. timerDue_7 for widget 7; the
                    // timer is marked as running and unpaused with the new due time.
                    editor.putBoolean("timerStatus_" + timerWidgetId, true);
                    editor.putBoolean("timerPaused_" + timerWidgetId, false);
                    editor.putLong("timerDue_" + timerWidgetId, msDue);
                    editor.apply();
                    editor.commit();
                }
                break;

            case "NOTIFICATION_DISMISSED":
                // Dismissing the notification silences a main timer the same way as stopping it,
                // but reschedules nothing.
                if (firingTimerId < 40) {
                    mainTimerService.stopAlarm(context);
                    mainTimerService.cancelVibration(context);
                }
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);

                // Same widget cleanup as TIMER_STOP: silence the alarm, then stop TimerService
                // only if no other widget timer is running.
                if (firingTimerId >= 40) {
                    mainTimerService.stopAlarm(context);
                    ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();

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
