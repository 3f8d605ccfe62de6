/*
 * Draws a home-screen clock with the hour and the minutes in separate text views, an optional
 * AM/PM marker, and a weekday-plus-date line that is trimmed and joined per language. Colors come
 * from the saved widget settings. onUpdate builds a new RemoteViews for each widget id after
 * calling SettingsStore, reads the static AlarmSlots fields for layout, colors and background
 * alpha, and attaches a tap target that opens MainActivity. onEnabled sets the same minute-aligned
 * alarm to CustomReceiver (request code 603) and the same periodic job as WidgetDigitalClock.
 * onDisabled passes teardown to WidgetAnalogClockSmall.stopClockUpdates.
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
public class WidgetDigitalS9 extends AppWidgetProvider {

    /**
     * These fields are assigned only in onEnabled. A new provider instance serves each broadcast,
     * so they hold nothing in later callbacks such as onUpdate or onDisabled.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    /**
     * Rebuilds the complete view state for every id in appWidgetIds and pushes it with
     * updateAppWidget. An empty array changes nothing, and settings changes appear at the next
     * update.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            // Construct the RemoteViews object
            RemoteViews views2;

            SettingsStore.loadWidgetSettings(context);
            // loadWidgetSettings runs for this widget before any AlarmSlots field is read. Text
            // colors 1 (black) and 6 (brown) select widget_digital_s9_black; every other value
            // selects widget_digital_s9.
            if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6) {
                views2 = new RemoteViews(context.getPackageName(), R.layout.widget_digital_s9_black);
            } else {
                views2 = new RemoteViews(context.getPackageName(), R.layout.widget_digital_s9);
            }


            Locale locale2 = Locale.getDefault();
            Calendar rightNow5 = Calendar.getInstance();

            // At 14:05, "HH" gives "14" and "mm" gives "05". The "h" and "a" formats below give
            // "2" and the locale's afternoon marker, such as "PM" in English.
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat5 = new SimpleDateFormat("HH");
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat6 = new SimpleDateFormat("mm");

            SimpleDateFormat LDateTime5 = new SimpleDateFormat("LLLL d", Locale.getDefault());
            // The first two characters of the default locale's string form, such as "fr" from
            // "fr_FR", form the key that picks the date pattern and the trimming and joining rules
            // below.
            String languageToLoad5 = locale2.toString().substring(0, 2);

            SimpleDateFormat DateTime5 = null;

            // Languages not listed, including ja, ko and zh, get "LLL d". The Hungarian pattern
            // "LLL d.," ends in its own comma, which is why the Hungarian join below uses only a
            // space.
            switch (languageToLoad5) {
                case "ar":
                case "fr":
                    DateTime5 = new SimpleDateFormat("d LLL", Locale.getDefault());
                    break;

                case "de":
                case "da":
                case "cs":
                case "sr":
                case "hr":
                case "fi":
                case "nb":
                case "sk":
                    DateTime5 = new SimpleDateFormat("d. LLL", Locale.getDefault());
                    break;
                case "hu":
                    DateTime5 = new SimpleDateFormat("LLL d.,", Locale.getDefault()); // Hungarian specific format
                    break;
                case "it":
                case "pt":
                case "sv":
                case "tr":
                case "es": // Includes 'es' (Spanish) in the same block as "it"
                case "nl":
                case "ru":
                    DateTime5 = new SimpleDateFormat("d LLL", Locale.getDefault()); // Same format for multiple languages
                    break;
                default:
                    DateTime5 = new SimpleDateFormat("LLL d", Locale.getDefault()); // Default format
            }

            // Get the current date
            Date currentDate15 = new Date();

            @SuppressLint("SimpleDateFormat")
            DateFormat dateFormat15 = DateFormat.getDateInstance(DateFormat.MEDIUM, new Locale("ja"));
            dateFormat15.format(currentDate15);

            @SuppressLint("SimpleDateFormat") DateFormat dateFormatDate05 = new SimpleDateFormat("EEEE", Locale.getDefault());
            // The abbreviated weekday ("EEE") is the one that goes into the date line shown on the
            // widget.
            @SuppressLint("SimpleDateFormat") DateFormat dateFormatDate055 = new SimpleDateFormat("EEE", Locale.getDefault());

            @SuppressLint("SimpleDateFormat") DateFormat dateFormat0 = new SimpleDateFormat("h");
            @SuppressLint("SimpleDateFormat") DateFormat dateFormat01 = new SimpleDateFormat("a");

            // Every string here formats the same rightNow5 instant, so the hour, minutes and
            // marker always agree.
            String nameDate5 = dateFormat0.format(rightNow5.getTime());
            String nameDate6 = dateFormat01.format(rightNow5.getTime());
            String nameDate55 = dateFormat5.format(rightNow5.getTime());
            String nameDate56 = dateFormat6.format(rightNow5.getTime());

            LDateTime5.format(rightNow5.getTime());
            String dateText5 = DateTime5.format(rightNow5.getTime());
            String dayDate5 = dateFormatDate05.format(rightNow5.getTime());
            String dayDate55 = dateFormatDate055.format(rightNow5.getTime());

            // French abbreviated weekdays may carry a trailing period. Exactly one final period is
            // removed, and only if present: an input such as "lun." becomes "lun", and a weekday
            // without a period is left as is.
            if (languageToLoad5.equals("fr")) {
                if (dayDate55.endsWith(".")) {
                    dayDate55 = dayDate55.substring(0, dayDate55.length() - 1);
                }
            }

            // Spanish trims a trailing period from both the weekday and the month-and-day text.
            // Each string is checked separately, so one can be trimmed while the other is left
            // alone.
            if (languageToLoad5.equals("es")) {
                // Remove the last character if it is a period
                if (dayDate55.endsWith(".")) {
                    dayDate55 = dayDate55.substring(0, dayDate55.length() - 1);
                }
                if (dateText5.endsWith(".")) {
                    dateText5 = dateText5.substring(0, dateText5.length() - 1);
                }

            }

            // Russian trims only the month-and-day text. The weekday keeps any trailing period.
            if (languageToLoad5.equals("ru")) {
                if (dateText5.endsWith(".")) {
                    dateText5 = dateText5.substring(0, dateText5.length() - 1);
                }
            }

            // At 14:05, with showAmPm set, textTime1 gets "2" and textAMPM the marker. Without it,
            // textTime1 gets "14" and textAMPM an empty string.
            if (AlarmSlots.showAmPm) {
                views2.setTextViewText(R.id.textTime1, nameDate5);
                views2.setTextViewText(R.id.textAMPM, nameDate6);
            } else {
                views2.setTextViewText(R.id.textTime1, nameDate55);
                views2.setTextViewText(R.id.textAMPM, "");
            }

            // The minutes always go into textTime2 with a leading zero, whatever the 12/24-hour
            // setting, for example "05".
            views2.setTextViewText(R.id.textTime2, nameDate56);

            String combinedText5;
            // The default join is the weekday, a comma and space, then the date. The checks below
            // compare the same key, so at most one of them overwrites this. fr, da, nb, fi, it and
            // es use a single space. hu puts the date first, and its pattern already supplies the
            // comma.
            combinedText5 = dayDate55 + ", " + dateText5;

            if (languageToLoad5.equals("fr")) {
                combinedText5 = dayDate55 + " " + dateText5;
            }

            if (languageToLoad5.equals("da")) {
                combinedText5 = dayDate55 + " " + dateText5;
            }

            if (languageToLoad5.equals("nb")) {
                combinedText5 = dayDate55 + " " + dateText5;
            }

            if (languageToLoad5.equals("fi")) {
                combinedText5 = dayDate55 + " " + dateText5;
            }

            if (languageToLoad5.equals("it")) {
                combinedText5 = dayDate55 + " " + dateText5;
            }

            if (languageToLoad5.equals("es")) {
                combinedText5 = dayDate55 + " " + dateText5;
            }
            if (languageToLoad5.equals("hu")) {
                combinedText5 = dateText5 + " " + dayDate55;
            }

            // The date line always comes from combinedText5. No language gets a full-style date
            // here.
            views2.setTextViewText(R.id.textDate, combinedText5);

            // Each case applies one color resource to all four text views: hour, minutes, marker
            // and date. Values outside 0 to 6 match no case, so the views keep the color defined
            // in the layout.
            switch (AlarmSlots.widgetTextColor) {
                case 0:
                    //Widget color text
                    int color0 = context.getResources().getColor(R.color.widgetTextColorWhite);
                    views2.setTextColor(R.id.textTime1, color0);
                    views2.setTextColor(R.id.textTime2, color0);
                    views2.setTextColor(R.id.textAMPM, color0);
                    views2.setTextColor(R.id.textDate, color0);
                    break;
                case 1:
                    //Widget color text
                    int color1 = context.getResources().getColor(R.color.widgetTextColorBlack);
                    views2.setTextColor(R.id.textTime1, color1);
                    views2.setTextColor(R.id.textTime2, color1);
                    views2.setTextColor(R.id.textAMPM, color1);
                    views2.setTextColor(R.id.textDate, color1);
                    break;
                case 2:
                    //Widget color text
                    int color2 = context.getResources().getColor(R.color.widgetTextColorRed);
                    views2.setTextColor(R.id.textTime1, color2);
                    views2.setTextColor(R.id.textTime2, color2);
                    views2.setTextColor(R.id.textAMPM, color2);
                    views2.setTextColor(R.id.textDate, color2);
                    break;
                case 3:
                    //Widget color text
                    int color3 = context.getResources().getColor(R.color.widgetTextColorBlue);
                    views2.setTextColor(R.id.textTime1, color3);
                    views2.setTextColor(R.id.textTime2, color3);
                    views2.setTextColor(R.id.textAMPM, color3);
                    views2.setTextColor(R.id.textDate, color3);
                    break;
                case 4:
                    //Widget color text
                    int color4 = context.getResources().getColor(R.color.widgetTextColorGreen);
                    views2.setTextColor(R.id.textTime1, color4);
                    views2.setTextColor(R.id.textTime2, color4);
                    views2.setTextColor(R.id.textAMPM, color4);
                    views2.setTextColor(R.id.textDate, color4);
                    break;
                case 5:
                    //Widget color text
                    int color5 = context.getResources().getColor(R.color.widgetTextColorYellow);
                    views2.setTextColor(R.id.textTime1, color5);
                    views2.setTextColor(R.id.textTime2, color5);
                    views2.setTextColor(R.id.textAMPM, color5);
                    views2.setTextColor(R.id.textDate, color5);
                    break;
                case 6:
                    //Widget color text
                    int color6 = context.getResources().getColor(R.color.widgetTextColorBrown);
                    views2.setTextColor(R.id.textTime1, color6);
                    views2.setTextColor(R.id.textTime2, color6);
                    views2.setTextColor(R.id.textAMPM, color6);
                    views2.setTextColor(R.id.textDate, color6);
                    break;
            }

            //Set transparency
            int value = 100 - AlarmSlots.endHour;
            // 2.55 maps the 0-100 value onto the 0-255 alpha range. With AlarmSlots.endHour 40,
            // value is 60, 60 * 2.55 = 153.0, and the int cast below gives alpha 153.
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
            // Using appWidgetId as the request code keeps one PendingIntent per widget.
            // FLAG_IMMUTABLE declares the mutability that apps targeting API 31 and later must
            // state.
            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, appWidgetId, newIntent2, PendingIntent.FLAG_IMMUTABLE);

            //On click widget open activity
            views2.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent2);

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views2);
        }
    }

    /**
     * Runs when the first instance of this provider is placed. It aims the first refresh at second
     * 5 of the next minute.
     */
    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        super.onEnabled(context);
        // Initialize your AlarmManager and PendingIntent
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CustomReceiver.class);
        // Request code 603 and the CustomReceiver target match WidgetDigitalClock. The two
        // providers therefore build equal PendingIntents, and a new alarm from either replaces the
        // pending one.
        alarmIntent = PendingIntent.getBroadcast(context, 603, intent, PendingIntent.FLAG_IMMUTABLE);


        Calendar updateMinute = Calendar.getInstance();
        updateMinute.setTimeInMillis(System.currentTimeMillis());
        updateMinute.add(Calendar.MINUTE, 1);

        // Example: at 10:42:37, adding a minute gives 10:43:37, and setting the seconds to 5 gives
        // 10:43:05. The milliseconds carry over from the current time.
        updateMinute.set(Calendar.SECOND, 5);

        // Below API 23, only the exact RTC alarm is set; it uses wall-clock time and does not wake
        // the device. On API 23 and later, the idle-capable alarm and the job are set only when
        // AppUtils.saveAutomaticBackup(context) returns true. Otherwise nothing is scheduled.
        if (Build.VERSION.SDK_INT < 23) {
            alarmManager.setExact(AlarmManager.RTC, updateMinute.getTimeInMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= 23 && AppUtils.saveAutomaticBackup(context)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, updateMinute.getTimeInMillis(), alarmIntent);

            //Create JobScheduler
            JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, MyJobScheduler.class));
            // WidgetDigitalClock also uses job id 100, so either provider replaces the same job.
            // Persisting needs the RECEIVE_BOOT_COMPLETED permission, or schedule() throws. The
            // job runs with or without a network.
            builder.setPeriodic(60000) // period in milliseconds
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE)
                    .setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * Called when the last instance of this provider is removed. Teardown is delegated to
     * WidgetAnalogClockSmall.stopClockUpdates, the same call WidgetDigitalClock makes.
     */
    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }

}
