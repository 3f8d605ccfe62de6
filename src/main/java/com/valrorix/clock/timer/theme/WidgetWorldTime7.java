/*
 * Manages the refresh schedule for its widget type. onEnabled arms the same CustomReceiver alarm
 * (request code 603) and MyJobScheduler job (ID 100) as WidgetSingleWTDigital, so the two
 * providers replace each other's schedule instead of adding to it. onDisabled calls
 * WidgetAnalogClockSmall.stopClockUpdates.
 */
package com.valrorix.clock.timer.theme;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.clock.ui.AppUtils;

import java.util.Calendar;

/**
 * This provider draws nothing. onUpdate does no work for each widget, and only onEnabled and
 * onDisabled have an effect.
 */
public class WidgetWorldTime7 extends AppWidgetProvider {
    
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;
    

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {


        for (int appWidgetId : appWidgetIds) {

        }
    }


    /**
     * Runs after the last widget of this provider is removed.
     */
    @Override
    public void onDisabled(Context context) {
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }

    /**
     * The alarm targets the next minute at second 5: at 08:15:50 the calendar becomes 08:16:05.
     * From API 23 nothing is scheduled unless AppUtils.canScheduleJobs returns true.
     */
    @Override
    public void onEnabled(Context context) {
        // Schedules the periodic widget refresh
        super.onEnabled(context);
        //Create intent for CustomReceiver
        Intent intent = new Intent(context, CustomReceiver.class);
        alarmPendingIntent = PendingIntent.getBroadcast(context, 603, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 5);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(),alarmPendingIntent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppUtils.canScheduleJobs(context)) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmPendingIntent);
                JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, MyJobScheduler.class));
                builder.setPeriodic(1000 * 60);
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true);
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            }
        }

    }

}
