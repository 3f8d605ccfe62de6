/*
 * Restores app runtime state when this receiver fires and restarts what depends on it. onReceive
 * clears AppState flags and then runs the SettingsStore load calls. It starts TimerService when
 * any WidgetTimer widget has its timerStatus flag stored true, and MainTimerService when any
 * menuItemAltFlags entry below savedTimerCount is set, each only if isServiceRunning finds no
 * running instance. It then shows or cancels the stopwatch notification by defaultVibrateFlag and
 * reschedules alarms. Last, it sets a repeating CustomReceiver broadcast on each minute boundary
 * and, when isFullScreen is set, a one-shot BedClockAutoStartReceiver broadcast 30 seconds out.
 */
package com.valrorix.clock.timer.theme;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import app.clock.ui.SettingsStore;
import app.clock.ui.AppUtils;
import app.clock.ui.AppState;
import app.clock.ui.AlarmScheduler;

import java.util.Calendar;

public class StartMyServiceAtBootReceiver extends BroadcastReceiver {

    /*
        Used for AlarmManager & Widget refresh every minute
     */
    public AlarmManager alarmManager;
    public AlarmManager bedAlarmManager;
    /**
     * Request code 500 marks the per-minute CustomReceiver broadcast and 501 the bedside-clock
     * check, so the two PendingIntents stay distinct.
     */
    public PendingIntent customAlarmIntent;
    public PendingIntent bedAlarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", getClass() + " onReceive");
        AppState.delayMs = 500;
        AppState.isMenuHighlighted = false;
        int selected = AppState.spinnerPosition;
        // Resets the first 40 timer in-run and stopped flags before settings are reloaded, so both
        // arrays must hold at least 40 entries.
        for (int i = 0; i < 40; i++) {
            AppState.menuItemAltFlags[i] = false;
            AppState.menuItemAltChecks[i] = false;
        }
        // The loads run after the flag reset, so any values they write into menuItemAltFlags or
        // menuItemAltChecks replace the false values set above.
        SettingsStore.loadAlarms(context);
        SettingsStore.loadTimerPrefs(context);
        SettingsStore.loadClockFormat(context);
        SettingsStore.loadChron(context);
        SettingsStore.loadInAppPurchases(context);
        SettingsStore.loadDream(context);
        SettingsStore.loadAlwaysOn(context);
        SettingsStore.loadMainTimers(context);
        SettingsStore.loadTimerStopped(context);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetTimer.class);

        // With no WidgetTimer placed, this is an empty array, so isTimerRunning stays false and
        // TimerService is not started.
        int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        // Run TimerService if there are any active timers in TimerWidget
        SharedPreferences prefs = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", Context.MODE_PRIVATE);
        boolean isTimerRunning = false;
        for (int thisWidgetId : allWidgetIds) {
            // Widget state is stored per widget id in the WidgetTimer preference file: widget 7
            // reads timerStatus_7, and a missing key counts as not running.
            boolean timerStatus = prefs.getBoolean("timerStatus_" + String.valueOf(thisWidgetId), false);
            if (timerStatus) {
                isTimerRunning = true;
            }
        }
        if (isTimerRunning) {
            if (!isServiceRunning(TimerService.class, context)) {
                Intent timerServiceIntent = new Intent(context, TimerService.class);
                // From Android O a background start must use startForegroundService, and the
                // service must then call startForeground promptly; TimerService does this in its
                // onCreate on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(timerServiceIntent);
                } else {
                    context.startService(timerServiceIntent);
                }
            }
        }
        //Restart MainTimerService if there are any active timers in MainActivity
        boolean mainTimerActive = false;
        // Only indices below savedTimerCount are checked for an active main timer.
        for (int i = 0; i < AppState.savedTimerCount; i++) {
            if (AppState.menuItemAltFlags[i]) {
                mainTimerActive = true;
            }
        }
        if (mainTimerActive) {
            if (!isServiceRunning(MainTimerService.class, context)) {
                Intent timerServiceIntent = new Intent(context, MainTimerService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(timerServiceIntent);
                } else {
                    context.startService(timerServiceIntent);
                }
            }

            // Called whenever a main timer is active, including when the service was already
            // running and was not restarted.
            AppUtils.ensureTimerNotification(context);

        }

        //Restart stopwatch refreshing if running
        if (AppState.defaultVibrateFlag) {
            String strStopwatchTitle = context.getString(R.string.stopwatch_running);
            AppUtils.showStopwatchNotification(context, strStopwatchTitle);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(2);
        }
        AlarmScheduler.scheduleAlarms(context);

        // Schedule 1 min interval updater
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent customIntent = new Intent(context, CustomReceiver.class);
        // Each run builds a matching PendingIntent (same target and request code), and
        // setRepeating with a matching PendingIntent replaces the earlier schedule instead of
        // adding a second one.
        customAlarmIntent = PendingIntent.getBroadcast(context, 500, customIntent, PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // First trigger is the start of the next minute: 10:15:42 becomes 10:16:42, clearing
        // seconds gives 10:16:00, and it then repeats every 60000 ms. Milliseconds are not
        // cleared, and RTC does not wake a sleeping device.
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), 60000L, customAlarmIntent);

        if (AppState.isFullScreen) {
            // Schedule bedside clock auto start check in 30 seconds
            bedAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent bedAlarmIntentReceiver = new Intent(context, BedClockAutoStartReceiver.class);
            bedAlarmIntent = PendingIntent.getBroadcast(context, 501, bedAlarmIntentReceiver, PendingIntent.FLAG_IMMUTABLE);
            Calendar calendarDream = Calendar.getInstance();
            long nowPlus30Secs = calendarDream.getTimeInMillis() + 30000L;
            // RTC_WAKEUP fires 30000 ms from now even if the device is asleep.
            bedAlarmManager.set(AlarmManager.RTC_WAKEUP, nowPlus30Secs, bedAlarmIntent);
        }
    }

    /**
     * Matches by class name against running services; on newer Android getRunningServices lists
     * only the caller's own services, which covers these checks because both services are this
     * app's classes.
     */
    public final boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
