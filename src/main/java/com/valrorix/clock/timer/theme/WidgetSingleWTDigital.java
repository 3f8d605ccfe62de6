/*
 * Renders a digital world-time widget that shows one city's time, weekday, AM/PM marker and offset
 * text for each placed widget. onUpdate hands each widget ID to the static updateWidget. That
 * method loads shared settings into AlarmSlots static fields and reads the widget's zone choice
 * from the "WorldTime" preferences. It then formats one instant and applies the layout, text
 * colors, background tint, alpha and a tap-to-open intent before pushing the RemoteViews.
 * onEnabled arms an alarm for CustomReceiver and, from API 23, a periodic MyJobScheduler job;
 * onDisabled and onDeleted undo setup through helpers in other classes.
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
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.RemoteViews;

import app.util.StringHelper;
import app.clock.ui.SettingsStore;
import app.clock.ui.AppUtils;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetSingleWTDigital extends AppWidgetProvider {

    /**
     * Assigned only in onEnabled and read only there; the system creates a new provider object for
     * each broadcast it handles, so these values do not carry over to later callbacks.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;



    /**
     * Each ID the host asks to refresh is drawn on its own, and an empty array does nothing.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }

    }

    /**
     * Static, so it can be called without a provider instance; updateAppWidget at the end replaces
     * the widget's previous views with the RemoteViews built here.
     */
    public static void updateWidget(final Context context, final AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews views;
        // These loads come before any AlarmSlots field is read below (widgetTextColor,
        // showAmPm, widgetBackgroundColor, endHour), so keep them first.
        SettingsStore.loadClockFormat(context);
        SettingsStore.loadWidgetSettings(context);
        // Per-widget choices use the widget ID as a key suffix: widget 42 reads "City_42" and
        // "Region_42", and its zone value comes from getZonePref with prefix "zone_", the ID and 0
        // as its last argument.
        SharedPreferences prefs2 = context.getSharedPreferences("WorldTime", Context.MODE_PRIVATE);

        //Get selected timezone
        int hour = StringHelper.getZonePref("zone_", appWidgetId, prefs2, 0);
        // These defaults apply when nothing is stored for the widget; the city default matters
        // only in the 1125 branch, since the other branch overwrites city.
        String city = prefs2.getString("City_" + appWidgetId, "London");
        String timeZoneID = prefs2.getString("Region_" + appWidgetId, "Europe/London");
        // Text color index 1 or 6 selects the _black layout variant, and every other value uses
        // the default layout.
        int widgetColor = AlarmSlots.widgetTextColor;

        if(widgetColor == 1 || widgetColor == 6) {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_single_wtdigital_black);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_single_wtdigital);
        }

        //Define formatters for inactive timezone
        Calendar mCal = Calendar.getInstance();
        // Each formatter starts in the device's default zone until one of the branches below
        // assigns a zone; with no locale given, they format in the default locale.
        SimpleDateFormat sdfHour = new SimpleDateFormat("HH");
        SimpleDateFormat sdfHourSmall = new SimpleDateFormat("hh");
        SimpleDateFormat sdfMinute = new SimpleDateFormat("mm");
        // For 21:05 in the target zone, time24 becomes "21:05", timeCity "9:05" (no leading zero
        // for "h"), and amPm the locale's PM marker.
        SimpleDateFormat sdfTimeFormat24hr = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfTimeFormat = new SimpleDateFormat("h:mm");
        SimpleDateFormat sdfAmPm = new SimpleDateFormat("a");
        SimpleDateFormat sdfDay = new SimpleDateFormat("EEE",Locale.getDefault());

        String timeCity = "";
        String amPm = "";
        String timeDay = "";
        String hand = "";
        String minute = "";
        String time24 = "";
        String timeBehind = "";

        //get time details of inactive timezone
        if (hour == 1125) {
            // Hour and time fields use a substitute zone for these offsets
            String hourZoneID = timeZoneID;
            // When the stored zone value is 1125, the stored region ID is used directly. For
            // example, with Region "America/Sao_Paulo" and getUtcOffsetHours returning -2, the
            // hour, 12-hour and 24-hour strings use America/Argentina/Buenos_Aires, while minute,
            // weekday and AM/PM still use America/Sao_Paulo.
            if (timeZoneID.equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2) {
                hourZoneID = "America/Argentina/Buenos_Aires";
            } else if (timeZoneID.equals("America/Campo_Grande") && AppState.getUtcOffsetHours("America/Campo_Grande") == -3) {
                hourZoneID = "America/Caracas";
            }
            sdfHour.setTimeZone(TimeZone.getTimeZone(hourZoneID));
            sdfMinute.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            sdfTimeFormat24hr.setTimeZone(TimeZone.getTimeZone(hourZoneID));
            sdfTimeFormat.setTimeZone(TimeZone.getTimeZone(hourZoneID));
            sdfDay.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            sdfAmPm.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            timeCity = sdfTimeFormat.format(mCal.getTime());
            amPm = sdfAmPm.format(mCal.getTime());
            timeDay = sdfDay.format(mCal.getTime());
            time24 = sdfTimeFormat24hr.format(mCal.getTime());
            hand = sdfHour.format(mCal.getTime());
            minute = sdfMinute.format(mCal.getTime());
            // In this branch the city label stays the stored City_ string, and the offset text is
            // derived from the region ID rather than from a zone index.
            timeBehind = AppState.describeRelativeOffset(context, timeZoneID);
        } else {
            // Any value other than 1125 is treated as an index that AppState.getZoneId maps to a
            // zone ID, and all six formatters share that zone, so no substitution happens here.
            sdfHour.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(hour)));
            sdfMinute.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(hour)));
            sdfTimeFormat24hr.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(hour)));
            sdfTimeFormat.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(hour)));
            sdfDay.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(hour)));
            sdfAmPm.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(hour)));
            timeCity = sdfTimeFormat.format(mCal.getTime());
            amPm = sdfAmPm.format(mCal.getTime());
            timeDay = sdfDay.format(mCal.getTime());
            time24 = sdfTimeFormat24hr.format(mCal.getTime());
            hand = sdfHour.format(mCal.getTime());
            // This overwrites the city read from preferences, so a stored City_ value only shows
            // in the 1125 branch.
            city = AppState.getCityName(context, hour);
            minute = sdfMinute.format(mCal.getTime());
            timeBehind = AppState.describeOffset(context, hour);
        }

        // When showAmPm is set, the 12-hour time and the AM/PM marker are shown.
        // Otherwise the 24-hour time is shown and the marker is set to empty, so that slot shows
        // no text.
        if (AlarmSlots.showAmPm) {
            views.setTextViewText(R.id.timeCity1, timeCity);
            views.setTextViewText(R.id.textAMPM, amPm);
        } else {
            views.setTextViewText(R.id.timeCity1, time24);
            views.setTextViewText(R.id.textAMPM, "");
        }

        // The weekday, offset text and city are set the same way in either AM/PM mode.
        views.setTextViewText(R.id.textDay, timeDay);
        views.setTextViewText(R.id.timeBehindAhead1, timeBehind);
        views.setTextViewText(R.id.textCity1, city);

        //set text color based on widget color
        switch (widgetColor) {
            // Each case nests four resolveColors calls. The innermost receives
            // context.getResources(), and each outer call receives the previous result, the same
            // color resource, the views and the next text view ID, in the order timeCity1,
            // textAMPM, textCity1, textDay. getColor on the outermost result then colors
            // timeBehindAhead1 directly. Values outside 0 to 6 match no case, so no text color is
            // set and the layout's own colors remain.
            case 0:
                views.setTextColor(R.id.timeBehindAhead1, StringHelper.resolveColors(
                        StringHelper.resolveColors(
                                StringHelper.resolveColors(
                                        StringHelper.resolveColors(
                                                context.getResources(),
                                                R.color.widgetTextColorWhite,
                                                views,
                                                R.id.timeCity1,
                                                context
                                        ),
                                        R.color.widgetTextColorWhite,
                                        views,
                                        R.id.textAMPM,
                                        context
                                ),
                                R.color.widgetTextColorWhite,
                                views,
                                R.id.textCity1,
                                context
                        ),
                        R.color.widgetTextColorWhite,
                        views,
                        R.id.textDay,
                        context
                ).getColor(R.color.widgetTextColorWhite));
                break;
            // Index 1 is one of the two values that also selected the _black layout above.
            case 1:
                views.setTextColor(R.id.timeBehindAhead1, StringHelper.resolveColors(
                        StringHelper.resolveColors(
                                StringHelper.resolveColors(
                                        StringHelper.resolveColors(
                                                context.getResources(),
                                                R.color.widgetTextColorBlack,
                                                views,
                                                R.id.timeCity1,
                                                context
                                        ),
                                        R.color.widgetTextColorBlack,
                                        views,
                                        R.id.textAMPM,
                                        context
                                ),
                                R.color.widgetTextColorBlack,
                                views,
                                R.id.textCity1,
                                context
                        ),
                        R.color.widgetTextColorBlack,
                        views,
                        R.id.textDay,
                        context
                ).getColor(R.color.widgetTextColorBlack));
                break;
            case 2:
                views.setTextColor(R.id.timeBehindAhead1, StringHelper.resolveColors(
                        StringHelper.resolveColors(
                                StringHelper.resolveColors(
                                        StringHelper.resolveColors(
                                                context.getResources(),
                                                R.color.widgetTextColorRed,
                                                views,
                                                R.id.timeCity1,
                                                context
                                        ),
                                        R.color.widgetTextColorRed,
                                        views,
                                        R.id.textAMPM,
                                        context
                                ),
                                R.color.widgetTextColorRed,
                                views,
                                R.id.textCity1,
                                context
                        ),
                        R.color.widgetTextColorRed,
                        views,
                        R.id.textDay,
                        context
                ).getColor(R.color.widgetTextColorRed));
                break;
            case 3:
                views.setTextColor(R.id.timeBehindAhead1, StringHelper.resolveColors(
                        StringHelper.resolveColors(
                                StringHelper.resolveColors(
                                        StringHelper.resolveColors(
                                                context.getResources(),
                                                R.color.widgetTextColorBlue,
                                                views,
                                                R.id.timeCity1,
                                                context
                                        ),
                                        R.color.widgetTextColorBlue,
                                        views,
                                        R.id.textAMPM,
                                        context
                                ),
                                R.color.widgetTextColorBlue,
                                views,
                                R.id.textCity1,
                                context
                        ),
                        R.color.widgetTextColorBlue,
                        views,
                        R.id.textDay,
                        context
                ).getColor(R.color.widgetTextColorBlue));
                break;
            case 4:
                views.setTextColor(R.id.timeBehindAhead1, StringHelper.resolveColors(
                        StringHelper.resolveColors(
                                StringHelper.resolveColors(
                                        StringHelper.resolveColors(
                                                context.getResources(),
                                                R.color.widgetTextColorGreen,
                                                views,
                                                R.id.timeCity1,
                                                context
                                        ),
                                        R.color.widgetTextColorGreen,
                                        views,
                                        R.id.textAMPM,
                                        context
                                ),
                                R.color.widgetTextColorGreen,
                                views,
                                R.id.textCity1,
                                context
                        ),
                        R.color.widgetTextColorGreen,
                        views,
                        R.id.textDay,
                        context
                ).getColor(R.color.widgetTextColorGreen));
                break;
            case 5:
                views.setTextColor(R.id.timeBehindAhead1, StringHelper.resolveColors(
                        StringHelper.resolveColors(
                                StringHelper.resolveColors(
                                        StringHelper.resolveColors(
                                                context.getResources(),
                                                R.color.widgetTextColorYellow,
                                                views,
                                                R.id.timeCity1,
                                                context
                                        ),
                                        R.color.widgetTextColorYellow,
                                        views,
                                        R.id.textAMPM,
                                        context
                                ),
                                R.color.widgetTextColorYellow,
                                views,
                                R.id.textCity1,
                                context
                        ),
                        R.color.widgetTextColorYellow,
                        views,
                        R.id.textDay,
                        context
                ).getColor(R.color.widgetTextColorYellow));
                break;
            // Index 6, brown text, is the other value that selected the _black layout above.
            case 6:
                views.setTextColor(R.id.timeBehindAhead1, StringHelper.resolveColors(
                        StringHelper.resolveColors(
                                StringHelper.resolveColors(
                                        StringHelper.resolveColors(
                                                context.getResources(),
                                                R.color.widgetTextColorBrown,
                                                views,
                                                R.id.timeCity1,
                                                context
                                        ),
                                        R.color.widgetTextColorBrown,
                                        views,
                                        R.id.textAMPM,
                                        context
                                ),
                                R.color.widgetTextColorBrown,
                                views,
                                R.id.textCity1,
                                context
                        ),
                        R.color.widgetTextColorBrown,
                        views,
                        R.id.textDay,
                        context
                ).getColor(R.color.widgetTextColorBrown));
                break;
        }

        //set layout transparency based on widget settings
        int widgetTransparency = (int)((100 - AlarmSlots.endHour) * 2.55f);
        // widgetBackgroundColor 0 to 5 picks the background tint. Any other value tints black, the same as
        // case 0.
        switch (AlarmSlots.widgetBackgroundColor) {
            case 0:
                views.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorBlack));
                break;
            case 1:
                views.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorBlue));
                break;
            case 2:
                views.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorGreen));
                break;
            case 3:
                views.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorRed));
                break;
            case 4:
                views.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorBrown));
                break;
            case 5:
                // Index 5 tints the background with fullWhite, the only case here that does not
                // use a widgetColor resource.
                views.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                break;
            default:
                views.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorBlack));
        }
        // The alpha maps endHour, treated as a percentage, onto the 0 to 255 image alpha in
        // reverse: endHour 20 gives (int)((100 - 20) * 2.55f) = 204, and endHour 0 gives 255,
        // fully opaque.
        views.setInt(R.id.widget_background_image, "setImageAlpha", widgetTransparency);
        // FLAG_ACTIVITY_NEW_TASK is needed because MainActivity is launched from the widget host,
        // outside any activity task of this app.
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the widget ID as the request code gives each widget its own PendingIntent instead
        // of one shared match; a mutability flag is required when targeting Android 12 and up.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
        // The click target is the root layout, so a tap anywhere on the widget opens the app.
        views.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Called with the IDs of removed widgets; each ID's stored preferences are cleared through
     * WidgetSingleWTAnalogLargeConfigureActivity.deleteWidgetPref.
     */
    @Override
    public void onDeleted(final Context context, final int[] appWidgetIds)
    {
        for (int appWidgetId : appWidgetIds) {
            WidgetSingleWTAnalogLargeConfigureActivity.deleteWidgetPref(context, appWidgetId);
        }
    }

    /**
     * Runs when the first widget of this provider is placed. Below API 23 only the exact alarm is
     * set. From API 23 the alarm and the job are both set only when AppUtils.canScheduleJobs
     * returns true, and otherwise nothing is scheduled.
     */
    @Override
    public void onEnabled(Context context) {
        // Schedules the periodic widget refresh
        super.onEnabled(context);
        //Create intent for CustomReceiver
        Intent intent = new Intent(context, CustomReceiver.class);
        // Request code 603 with a CustomReceiver intent matches the PendingIntent that
        // WidgetWorldTime7 builds, so arming it from either provider replaces the other's pending
        // alarm rather than adding a second one.
        alarmPendingIntent = PendingIntent.getBroadcast(context, 603, intent, PendingIntent.FLAG_IMMUTABLE);
        alarmManager =  (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        // The target is the next minute at second 5: at 10:42:37 the add gives 10:43:37, and
        // setting SECOND gives 10:43:05.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 5);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(),alarmPendingIntent);
        } else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (AppUtils.canScheduleJobs(context)) {
                // AllowWhileIdle lets the alarm fire during Doze; because the type is RTC rather
                // than RTC_WAKEUP, a sleeping device receives it only when it next wakes.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmPendingIntent);
                // Job ID 100 is also used by WidgetWorldTime7, and scheduling a job with an
                // existing ID replaces that job, so both providers share one job with this ID.
                JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, MyJobScheduler.class));
                // The period is in milliseconds: 1000 * 60 = 60000, one minute.
                builder.setPeriodic(1000 * 60);
                // A persisted job requires the RECEIVE_BOOT_COMPLETED permission, or schedule
                // throws. NETWORK_TYPE_NONE lets the job run with or without a network.
                builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true);
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                jobScheduler.schedule(builder.build());
            }
        }

    }

    @Override
    public void onDisabled(Context context) {
        // Runs after the last widget of this provider is removed; stopping is delegated to
        // WidgetAnalogClockSmall.stopClockUpdates, the same call WidgetWorldTime7 makes.
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }
}
