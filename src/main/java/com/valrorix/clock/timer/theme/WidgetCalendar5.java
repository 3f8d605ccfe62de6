/*
 * Renders a home-screen widget showing the day number, month and year, weekday and the current
 * time, plus a tap that opens MainActivity. onUpdate reloads saved settings into AlarmSlots static
 * fields for each widget id. It then picks a light or dark layout, fills the text and tints the
 * text, divider bar and background from those fields, and pushes the result. onEnabled runs when
 * the first instance is placed and schedules a broadcast to CustomReceiver; on API 23+ it does so
 * only when AppUtils.shouldUseJobScheduler is true, and then also schedules a persisted periodic
 * job on MyJobScheduler. onDisabled delegates to WidgetAnalogClockSmall.stopClockUpdates.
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
import android.widget.RemoteViews;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppUtils;
import app.clock.ui.SettingsStore;
import app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WidgetCalendar5 extends AppWidgetProvider {

    /**
     * Both fields are assigned only in onEnabled, and nothing else in this class reads them.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;



    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);


        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent receiverIntent = new Intent(context, CustomReceiver.class);

        // Request code 603 and the CustomReceiver target match WidgetCalendar6, so both providers
        // resolve to the same PendingIntent, and a later alarm set with it replaces the earlier
        // one.
        alarmIntent = PendingIntent.getBroadcast(context, 603, receiverIntent, PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The alarm lands on second 5 of the minute two minutes ahead: at 10:17:42 it becomes
        // 10:19:05. Milliseconds are not cleared, so the leftover millis of the current second
        // carry over.
        calendar.add(Calendar.MINUTE, 2);
        calendar.set(Calendar.SECOND, 5);

        // Below API 23 only the exact alarm is set. On API 23+ both the idle-allowed alarm and the
        // job are set, but only when shouldUseJobScheduler returns true; otherwise this method
        // schedules nothing. RTC does not wake a sleeping device, so delivery can wait until the
        // device wakes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // pre-23
            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.shouldUseJobScheduler(context)) {
            // API 23+ (Android 6.0+)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
            ComponentName serviceComponent = new ComponentName(context, MyJobScheduler.class);
            // Job id 100 is also used by WidgetCalendar6, and scheduling a job with an existing id
            // replaces the pending one, so only one such job exists at a time.
            JobInfo.Builder builder = new JobInfo.Builder(100 , serviceComponent);
            // Requests a one-minute period (60000 ms); JobScheduler may stretch this to its own
            // minimum periodic interval.
            builder.setPeriodic(60000);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            // Persisting across reboots requires the app to hold the RECEIVE_BOOT_COMPLETED
            // permission, or schedule() throws.
            builder.setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // Each id gets its own RemoteViews and its own updateAppWidget call. Settings are reloaded
        // inside the loop, so every instance shows the same stored style.
        for (int appWidgetId : appWidgetIds) {

            RemoteViews views;

            SettingsStore.loadWidgetSettings(context);

            // widgetTextColor 1 and 6 select the _black layout. The same value later picks the text
            // and bar colors, so layout and colors change together.
            if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6) {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar5_black);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar5);
            }

            // Called before AlarmSlots.showAmPm is read below.
            SettingsStore.loadClockFormat(context);
            Calendar calendar = Calendar.getInstance();
            // At 14:05 the 24-hour format gives "14:05", the 12-hour one "2:05", and "a" gives the
            // marker, such as "PM" in an English locale. "LLLL" is the stand-alone month form,
            // which differs from "MMMM" in some languages.
            SimpleDateFormat sdfTime24 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdfTime12 = new SimpleDateFormat("h:mm");
            SimpleDateFormat sdfAP = new SimpleDateFormat("a");
            SimpleDateFormat sdfDay = new SimpleDateFormat("d", Locale.getDefault());
            SimpleDateFormat sdfMonthYear = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
            SimpleDateFormat sdfDayName = new SimpleDateFormat("EEEE", Locale.getDefault());
            String currentTime24 = sdfTime24.format(calendar.getTime());
            String currentTime12 = sdfTime12.format(calendar.getTime());
            String currentAP = sdfAP.format(calendar.getTime());
            String currentDay = sdfDay.format(calendar.getTime());
            String currentMonthYear = sdfMonthYear.format(calendar.getTime());
            String currentDayName = sdfDayName.format(calendar.getTime());

            //widget
            views.setTextViewText(R.id.textDateDay, currentDay);
            views.setTextViewText(R.id.textDateMonth, currentMonthYear);
            views.setTextViewText(R.id.textDateDayName, currentDayName);

            // With showAmPm false, the 24-hour time is shown and textAMPM is blanked, so no stale
            // marker stays from an earlier 12-hour update.
            if (!AlarmSlots.showAmPm) {
                views.setTextViewText(R.id.textTime, currentTime24);
                views.setTextViewText(R.id.textAMPM, "");
            } else {
                views.setTextViewText(R.id.textTime, currentTime12);
                views.setTextViewText(R.id.textAMPM, currentAP);
            }

            // In each case the nested StringHelper calls are evaluated innermost first: textTime,
            // then textAMPM, textDateDay and textDateMonth. Each call takes the previous call's
            // return value as an argument, and the outermost result becomes textDateDayName's
            // color. Values outside 0–6 match no case and leave the layout's text colors.
            switch (AlarmSlots.widgetTextColor){
                case 0:
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, StringHelper.setTextColorReturnColor(views, R.id.textDateDay, StringHelper.setTextColorReturnColor(views, R.id.textAMPM, StringHelper.setTextColorResReturnColor(context, R.color.widgetTextColorWhite, views, R.id.textTime, R.color.widgetTextColorWhite), context, R.color.widgetTextColorWhite), context, R.color.widgetTextColorWhite), context, R.color.widgetTextColorWhite));
                    break;
                case 1:
                    // Cases 1 and 2 thread a Resources object through the chain instead of a color
                    // int. The final getColor on the returned Resources resolves the color used
                    // for textDateDayName.
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnResources(StringHelper.setTextColorReturnResources(StringHelper.setTextColorReturnResources(StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorBlack, views, R.id.textTime, context), R.color.widgetTextColorBlack, views, R.id.textAMPM, context), R.color.widgetTextColorBlack, views, R.id.textDateDay, context), R.color.widgetTextColorBlack, views, R.id.textDateMonth, context).getColor(R.color.widgetTextColorBlack));
                    break;
                case 2:
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnResources(StringHelper.setTextColorReturnResources(StringHelper.setTextColorReturnResources(StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorRed, views, R.id.textTime, context), R.color.widgetTextColorRed, views, R.id.textAMPM, context), R.color.widgetTextColorRed, views, R.id.textDateDay, context), R.color.widgetTextColorRed, views, R.id.textDateMonth, context).getColor(R.color.widgetTextColorRed));
                    break;
                case 3:
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, StringHelper.setTextColorReturnColor(views, R.id.textDateDay, StringHelper.setTextColorReturnColor(views, R.id.textAMPM, StringHelper.setTextColorResReturnColor(context, R.color.widgetTextColorBlue, views, R.id.textTime, R.color.widgetTextColorBlue), context, R.color.widgetTextColorBlue), context, R.color.widgetTextColorBlue), context, R.color.widgetTextColorBlue));
                    break;
                case 4:
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, StringHelper.setTextColorReturnColor(views, R.id.textDateDay, StringHelper.setTextColorReturnColor(views, R.id.textAMPM, StringHelper.setTextColorResReturnColor(context, R.color.widgetTextColorGreen, views, R.id.textTime, R.color.widgetTextColorGreen), context, R.color.widgetTextColorGreen), context, R.color.widgetTextColorGreen), context, R.color.widgetTextColorGreen));
                    break;
                case 5:
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, StringHelper.setTextColorReturnColor(views, R.id.textDateDay, StringHelper.setTextColorReturnColor(views, R.id.textAMPM, StringHelper.setTextColorResReturnColor(context, R.color.widgetTextColorYellow, views, R.id.textTime, R.color.widgetTextColorYellow), context, R.color.widgetTextColorYellow), context, R.color.widgetTextColorYellow), context, R.color.widgetTextColorYellow));
                    break;
                case 6:
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, StringHelper.setTextColorReturnColor(views, R.id.textDateDay, StringHelper.setTextColorReturnColor(views, R.id.textAMPM, StringHelper.setTextColorResReturnColor(context, R.color.widgetTextColorBrown, views, R.id.textTime, R.color.widgetTextColorBrown), context, R.color.widgetTextColorBrown), context, R.color.widgetTextColorBrown), context, R.color.widgetTextColorBrown));
                    break;
            }

            // Maps endHour as a percentage to an inverted 0–255 alpha: endHour 40 gives (100 − 40)
            // × 2.55 = 153; 0 gives 255 (opaque) and 100 gives 0. The int cast truncates, and
            // values outside 0–100 fall outside 0–255.
            int alpha = (int) ((100 - AlarmSlots.endHour) * 2.55f);
            int filterColor;
            // Unknown widgetBackgroundColor values fall back to widgetColorBlack.
            switch (AlarmSlots.widgetBackgroundColor){
                case 0:
                    filterColor = context.getResources().getColor(R.color.widgetColorBlack);
                    break;
                case 1:
                    filterColor = context.getResources().getColor(R.color.widgetColorBlue);
                    break;
                case 2:
                    filterColor = context.getResources().getColor(R.color.widgetColorGreen);
                    break;
                case 3:
                    filterColor = context.getResources().getColor(R.color.widgetColorRed);
                    break;
                case 4:
                    filterColor = context.getResources().getColor(R.color.widgetColorBrown);
                    break;
                case 5:
                    filterColor = context.getResources().getColor(R.color.fullWhite);
                    break;
                default:
                    filterColor = context.getResources().getColor(R.color.widgetColorBlack);
                    break;
            }
            // No default case, so other widgetTextColor values keep the bar color from the layout.
            switch (AlarmSlots.widgetTextColor){
                case 0:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorWhite));
                    break;
                case 1:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlack));
                    break;
                case 2:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorRed));
                    break;
                case 3:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlue));
                    break;
                case 4:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorGreen));
                    break;
                case 5:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorYellow));
                    break;
                case 6:
                    views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBrown));
                    break;
            }

            // The background image is tinted with the chosen filter color, then faded by the alpha
            // computed above.
            views.setInt(R.id.widget_background_image, "setColorFilter", filterColor);
            views.setInt(R.id.widget_background_image, "setImageAlpha", alpha);


//        running app
            Intent intent = new Intent(context, MainActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using appWidgetId as the request code gives each widget its own PendingIntent.
            // FLAG_IMMUTABLE meets the mutability-flag requirement on newer Android versions.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);
            // Replaces the whole view of this instance with the fully built RemoteViews.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }


    /**
     * Runs when the last instance of this provider is removed, and hands cleanup to
     * WidgetAnalogClockSmall's shared routine.
     */
    @Override
    public void onDisabled(Context context) {
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }

}
