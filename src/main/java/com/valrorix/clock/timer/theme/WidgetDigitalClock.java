/*
 * Draws a home-screen digital clock with the time, an optional AM/PM marker and a
 * weekday-plus-date line, colored from the saved widget settings, and schedules refreshes at the
 * start of each minute. For each widget id, onUpdate builds a new RemoteViews. It calls
 * SettingsStore, then reads the static AlarmSlots fields to choose the layout, text color,
 * background tint and alpha. It also attaches a tap target that opens MainActivity. onEnabled runs
 * for the first instance and sets an exact alarm aimed at CustomReceiver, plus a periodic
 * MyJobScheduler job on API 23 and later. onDisabled passes teardown to
 * WidgetAnalogClockSmall.stopClockUpdates.
 */
package com.valrorix.clock.timer.theme;

import android.annotation.SuppressLint;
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

import app.clock.ui.SettingsStore;
import app.clock.ui.AppUtils;
import app.clock.ui.AlarmSlots;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetDigitalClock extends AppWidgetProvider {

    /**
     * These fields are assigned only inside onEnabled. The framework makes a new provider instance
     * for each broadcast, so they do not carry the manager or the intent into later callbacks such
     * as onUpdate or onDisabled.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    /**
     * Rebuilds the full view state for every id in appWidgetIds and pushes it with
     * updateAppWidget, so a settings change appears only at the next update call. An empty array
     * changes nothing.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Construct the RemoteViews object
            SettingsStore.loadWidgetSettings(context);
            RemoteViews views2;
            // SettingsStore.loadWidgetSettings has already run for this widget before any
            // AlarmSlots field is read. Text colors 1 (black) and 6 (brown) select
            // widget_digital_clock_black. Every other value selects widget_digital_clock,
            // including values the color switch below does not handle.
            if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6) {
                views2 = new RemoteViews(context.getPackageName(), R.layout.widget_digital_clock_black);
            } else {
                views2 = new RemoteViews(context.getPackageName(), R.layout.widget_digital_clock);
            }


            // This runs before AlarmSlots.showAmPm is read further down, so the 12/24-hour choice
            // comes from this load.
            SettingsStore.loadClockFormat(context);

            Calendar rightNow0 = Calendar.getInstance();

            // All three formats are applied to the same rightNow0 snapshot, so the time and the
            // marker agree. At 14:05, "HH:mm" gives "14:05", "h:mm" gives "2:05", and "a" gives
            // the default locale's afternoon marker, such as "PM" in English.
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat0 = new SimpleDateFormat("HH:mm");

            @SuppressLint("SimpleDateFormat") DateFormat dateFormat00 = new SimpleDateFormat("h:mm");
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat01 = new SimpleDateFormat("a");

            Locale locale = Locale.getDefault();
            SimpleDateFormat LDateTime = new SimpleDateFormat("LLLL d", locale);

            // The first two characters of the default locale's string form, such as "de" from
            // "de_DE", form the language key. That key picks the date pattern and drives the
            // ja/ko/zh/hu checks below.
            String languageToLoad  = Locale.getDefault().toString().substring(0, 2);
            String dateFormatLocale;

            // The branches differ only in day/month order and punctuation. "d LLL" puts the day
            // first, "d. LLL" adds a period after the day, and any language not listed, including
            // ja, ko and zh, gets "LLL d". LLL is the stand-alone abbreviated month name.
            switch (languageToLoad) {
                case "ar":
                case "fr":
                    dateFormatLocale = "d LLL";
                    break;
                case "de":
                case "da":
                case "cs":
                case "sr":
                case "hr":
                case "fi":
                case "nb":
                case "sk":
                    dateFormatLocale = "d. LLL";
                    break;
                case "hu":
                    dateFormatLocale = "LLL. d."; // Hungarian specific format
                    break;
                case "it":
                case "pt":
                case "sv":
                case "tr":
                case "es": // Includes 'es' (Spanish) in the same block as "it"
                case "nl":
                case "ru":
                    dateFormatLocale = "d LLL"; // Same format for multiple languages
                    break;
                default:
                    dateFormatLocale = "LLL d"; // Default format
            }

            Locale locale2 = Locale.getDefault();
            SimpleDateFormat D2DateTime = new SimpleDateFormat(dateFormatLocale, locale2);

            Locale locale3 = Locale.getDefault();
            SimpleDateFormat ddd = new SimpleDateFormat("EEE", locale3);

            // The time, date and weekday strings all come from the single rightNow0 instant. The
            // three full-style dates below use their own new Date() instead.
            String nameDate0 = dateFormat0.format(rightNow0.getTime());
            String nameDate00 = dateFormat00.format(rightNow0.getTime());
            String nameDate01 = dateFormat01.format(rightNow0.getTime());
            String DDate = D2DateTime.format(rightNow0.getTime());
            String dayDate = ddd.format(rightNow0.getTime());

            // Full dates for Japanese, Korean and Chinese
            String dateJa = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ja")).format(new Date());
            // Together with dateJa, these full-style dates are formatted on every update whatever
            // the device language. At most one is shown, and only when the language key matches.
            String dateKo = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ko")).format(new Date());
            String dateZh = DateFormat.getDateInstance(DateFormat.FULL, new Locale("zh")).format(new Date());

            // With showAmPm set, the 12-hour time and its marker are shown. Otherwise the 24-hour
            // time is shown and the marker view gets an empty string, so it displays nothing.
            if (AlarmSlots.showAmPm) {
                views2.setTextViewText(R.id.textTime, nameDate00);
                views2.setTextViewText(R.id.textAMPM, nameDate01);
            } else {
                views2.setTextViewText(R.id.textTime, nameDate0);
                views2.setTextViewText(R.id.textAMPM, "");
            }

            // ja, ko and zh show their full-style date alone. Hungarian puts month-and-day before
            // the weekday. Every other language shows the weekday, a comma and space, then
            // month-and-day.
            if (languageToLoad.equals("ja")) {
                views2.setTextViewText(R.id.textDate, dateJa);
            } else if (languageToLoad.equals("ko")) {
                views2.setTextViewText(R.id.textDate, dateKo);
            } else if (languageToLoad.equals("zh")) {
                views2.setTextViewText(R.id.textDate, dateZh);
            } else {
                // Show the default date in any other language
                if (languageToLoad.equals("hu")) {
                    views2.setTextViewText(R.id.textDate, DDate + ", " + dayDate);
                } else {
                    views2.setTextViewText(R.id.textDate, dayDate + ", " + DDate);
                }
            }

            // Each case applies one color resource to the time, marker and date views. Values
            // outside 0 to 6 match no case, so these views keep the color defined in the chosen
            // layout.
            switch (AlarmSlots.widgetTextColor) {
                case 0:
                    //Widget color text
                    int color0 = context.getResources().getColor(R.color.widgetTextColorWhite);
                    views2.setTextColor(R.id.textTime, color0);
                    views2.setTextColor(R.id.textAMPM, color0);
                    views2.setTextColor(R.id.textDate, color0);
                    break;
                case 1:
                    //Widget color text
                    int color1 = context.getResources().getColor(R.color.widgetTextColorBlack);
                    views2.setTextColor(R.id.textTime, color1);
                    views2.setTextColor(R.id.textAMPM, color1);
                    views2.setTextColor(R.id.textDate, color1);
                    break;
                case 2:
                    //Widget color text
                    int color2 = context.getResources().getColor(R.color.widgetTextColorRed);
                    views2.setTextColor(R.id.textTime, color2);
                    views2.setTextColor(R.id.textAMPM, color2);
                    views2.setTextColor(R.id.textDate, color2);
                    break;
                case 3:
                    //Widget color text
                    int color3 = context.getResources().getColor(R.color.widgetTextColorBlue);
                    views2.setTextColor(R.id.textTime, color3);
                    views2.setTextColor(R.id.textAMPM, color3);
                    views2.setTextColor(R.id.textDate, color3);
                    break;
                case 4:
                    //Widget color text
                    int color4 = context.getResources().getColor(R.color.widgetTextColorGreen);
                    views2.setTextColor(R.id.textTime, color4);
                    views2.setTextColor(R.id.textAMPM, color4);
                    views2.setTextColor(R.id.textDate, color4);
                    break;
                case 5:
                    //Widget color text
                    int color5 = context.getResources().getColor(R.color.widgetTextColorYellow);
                    views2.setTextColor(R.id.textTime, color5);
                    views2.setTextColor(R.id.textAMPM, color5);
                    views2.setTextColor(R.id.textDate, color5);
                    break;
                case 6:
                    //Widget color text
                    int color6 = context.getResources().getColor(R.color.widgetTextColorBrown);
                    views2.setTextColor(R.id.textTime, color6);
                    views2.setTextColor(R.id.textAMPM, color6);
                    views2.setTextColor(R.id.textDate, color6);
                    break;
            }

            //Set transparency
            int value = 100 - AlarmSlots.endHour;
            // AlarmSlots.endHour is subtracted from 100, and the factor 2.55 maps a 0-100
            // percentage onto the 0-255 alpha range. With endHour 40, value is 60, 60 * 2.55 =
            // 153.0, and the int cast below gives alpha 153. Larger endHour values make the
            // background more transparent.
            float transparency = value * 2.55f;

            //Widget background color
            //0 = black, 1= blue, etc.
            switch (AlarmSlots.widgetBackgroundColor) {
                default:
                case 0:
                    //Background black
                    int bg0 = context.getResources().getColor(R.color.widgetColorBlack);
                    views2.setInt(R.id.widget_background_image, "setColorFilter", bg0);
                    views2.setInt(R.id.widget_background_image, "setImageAlpha", (int) transparency);
                    break;
                case 1:
                    //Background blue
                    int bg1 = context.getResources().getColor(R.color.widgetColorBlue);
                    views2.setInt(R.id.widget_background_image, "setColorFilter", bg1);
                    views2.setInt(R.id.widget_background_image, "setImageAlpha", (int) transparency);
                    break;
                case 2:
                    //Background green
                    int bg2 = context.getResources().getColor(R.color.widgetColorGreen);
                    views2.setInt(R.id.widget_background_image, "setColorFilter", bg2);
                    views2.setInt(R.id.widget_background_image, "setImageAlpha", (int) transparency);
                    break;
                case 3:
                    //Background red
                    int bg3 = context.getResources().getColor(R.color.widgetColorRed);
                    views2.setInt(R.id.widget_background_image, "setColorFilter", bg3);
                    views2.setInt(R.id.widget_background_image, "setImageAlpha", (int) transparency);
                    break;
                case 4:
                    //Background brown
                    int bg4 = context.getResources().getColor(R.color.widgetColorBrown);
                    views2.setInt(R.id.widget_background_image, "setColorFilter", bg4);
                    views2.setInt(R.id.widget_background_image, "setImageAlpha", (int) transparency);
                    break;
                case 5:
                    //Background white
                    int bg5 = context.getResources().getColor(R.color.fullWhite);
                    views2.setInt(R.id.widget_background_image, "setColorFilter", bg5);
                    views2.setInt(R.id.widget_background_image, "setImageAlpha", (int) transparency);
                    break;
            }

            // Open the app when tap to widget
            Intent newIntent2 = new Intent(context, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the widget host starts the activity from
            // outside any activity of this app.
            newIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Using appWidgetId as the request code gives each widget its own PendingIntent
            // instead of all widgets sharing one. FLAG_IMMUTABLE states the mutability, which apps
            // targeting API 31 and later must declare.
            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, appWidgetId, newIntent2, PendingIntent.FLAG_IMMUTABLE);

            //On click widget open activity
            views2.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent2);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views2);
        }
    }

    /**
     * Runs when the first instance of this provider is placed. It aims the first refresh at second
     * 5 of the next minute, so the displayed minute has already rolled over when the refresh
     * fires.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
        // Initialize your AlarmManager and PendingIntent
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CustomReceiver.class);
        // Both providers use request code 603 and the CustomReceiver target, so they produce equal
        // PendingIntents. An alarm set through either one replaces the pending alarm instead of
        // adding a second.
        alarmIntent = PendingIntent.getBroadcast(context, 603, intent, PendingIntent.FLAG_IMMUTABLE);


        Calendar updateMinute = Calendar.getInstance();
        updateMinute.setTimeInMillis(System.currentTimeMillis());
        updateMinute.add(Calendar.MINUTE, 1);

        // Example: at 10:42:37, adding a minute gives 10:43:37, and setting the seconds to 5 gives
        // 10:43:05. The milliseconds are left as they were in the current time.
        updateMinute.set(Calendar.SECOND, 5);

        // Below API 23, only the exact RTC alarm is set; RTC uses wall-clock time and does not
        // wake a sleeping device. On API 23 and later, the idle-capable alarm and the periodic job
        // are set only when AppUtils.saveAutomaticBackup(context) returns true. Otherwise nothing
        // is scheduled.
        if (Build.VERSION.SDK_INT < 23) {
            alarmManager.setExact(AlarmManager.RTC, updateMinute.getTimeInMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= 23 && AppUtils.saveAutomaticBackup(context)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, updateMinute.getTimeInMillis(), alarmIntent);

            //Create JobScheduler
            JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, MyJobScheduler.class));
            // WidgetDigitalS9 also uses job id 100, so scheduling from either provider replaces
            // the same job. setPersisted needs the RECEIVE_BOOT_COMPLETED permission, or
            // schedule() throws. NETWORK_TYPE_NONE lets the job run with or without a network.
            builder.setPeriodic(60000) // period in milliseconds
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * Called when the last instance of this provider is removed. Teardown is delegated to
     * WidgetAnalogClockSmall.stopClockUpdates, the same call WidgetDigitalS9 makes.
     */
    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }

    /**
     * Runs for every removed widget, and before onDisabled when the removed widget was the last
     * one. Only the base behavior runs here.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * The base onReceive dispatches the system widget broadcasts to onUpdate, onEnabled,
     * onDisabled and onDeleted. An override that skipped super would stop all of those callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

}
