/*
 * Renders a home-screen widget that shows the current time, a date formatted per language and an
 * optional alarm row, then schedules follow-up triggers when the first widget is placed. For each
 * widget id, onUpdate loads stored settings, reads them from static AlarmSlots fields, and builds
 * a RemoteViews. Whether the alarm text is empty picks the layout, and whether the text color is
 * black or brown picks its variant. Text colors, bar and icon tint, and background tint and alpha
 * are then applied, and a click intent is attached before the views are pushed. onEnabled sets an
 * exact broadcast about a minute ahead and, on API 23 and up, only when allowed, also a persisted
 * periodic job. onDisabled hands cleanup to another widget class.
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
import android.view.View;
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
 * Widget provider whose onUpdate redraws every id it is given and whose onEnabled and onDisabled
 * handle scheduling for the first and last instance.
 */
public class WidgetCombinedClock extends AppWidgetProvider {

    /**
     * alarmManager and alarmIntent are assigned only in onEnabled, and no other method here reads
     * them.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        for (final int widgetId : appWidgetIds) {

            // Every setting used below is read from AlarmSlots static fields after these three
            // loads, so the loads must come first. They run again for each widget id in the array.
            SettingsStore.loadWidgetSettings(context);
            SettingsStore.loadClockFormat(context);
            SettingsStore.loadNextAlarmText(context);

            final RemoteViews remoteViews;

            // An empty alarm text selects a layout variant without the alarm row. widgetTextColor 1 or
            // 6 (black or brown text) selects the _black variant of either layout.
            if (AlarmSlots.overrideUri.equals("")) {

                if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_combined_clock_empty_black);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_combined_clock_empty);
                }

            } else {

                if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6) {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_combined_clock_black);
                } else {
                    remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_combined_clock);
                }

            }

            // One Calendar snapshot feeds the date and time formatters below, so the date, time
            // and marker all describe the same instant.
            Calendar cal = Calendar.getInstance();
            // This fallback pattern gives the abbreviated weekday, then the abbreviated month and
            // day number, in the default locale. It is used by the default branch for any language
            // not listed.
            SimpleDateFormat sdfd = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
            String mSdfd = sdfd.format(cal.getTime());
            // The switch keys on the first two characters of the default locale's string form. For
            // example, "pt_BR" becomes "pt".
            String currentLanguage = Locale.getDefault().toString().substring(0, 2);
            String mDate = "";

            switch (currentLanguage) {

                case "ko":
                    // Korean, Chinese and Japanese use the platform's FULL date style for that
                    // language instead of a custom pattern.
                    DateFormat koreanDateFormat = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ko"));
                    Date currentTime2 = new Date();
                    mDate  = koreanDateFormat.format(currentTime2);
                    break;

                case "zh":
                    DateFormat chineseDateFormat = DateFormat.getDateInstance(DateFormat.FULL, new Locale("zh"));
                    Date currentTime3 = new Date();
                    mDate  = chineseDateFormat.format(currentTime3);
                    break;

                case "ja":
                    DateFormat japaneseDateFormat = DateFormat.getDateInstance(DateFormat.FULL, new Locale("ja"));
                    Date currentTime4 = new Date();
                    mDate  = japaneseDateFormat.format(currentTime4);
                    break;

                case "pt":
                case "pl":
                case "ru":
                case "ar":
                    // These four languages put the day number before the month. A single trailing
                    // period is trimmed from the whole result, and any other periods are left in
                    // place.
                    SimpleDateFormat sdfdPolesh = new SimpleDateFormat("EEE, d MMM", Locale.getDefault());
                    mDate = sdfdPolesh.format(cal.getTime());
                    if(mDate.endsWith(".")){
                        mDate = mDate.substring(0, mDate.length()-1);
                    }
                    break;

                case "es":
                    // Spanish formats the weekday with its comma and the day-month part
                    // separately, then joins them with one space.
                    SimpleDateFormat sdfdSpanish1 = new SimpleDateFormat("EEE,", Locale.getDefault());
                    SimpleDateFormat sdfdSpanish2 = new SimpleDateFormat("d MMM", Locale.getDefault());
                    String sdfdSpanish1B = sdfdSpanish1.format(cal.getTime());
                    String sdfdSpanish2B = sdfdSpanish2.format(cal.getTime());
                    mDate = sdfdSpanish1B + " " + sdfdSpanish2B;
                    break;

                case "en_SV":
                    // Weekday and day-month are formatted separately so that only a trailing
                    // period on the weekday is trimmed before joining with a space.
                    SimpleDateFormat sdfd1 = new SimpleDateFormat("EEE", Locale.getDefault());
                    SimpleDateFormat sdfd2 = new SimpleDateFormat("d MMM", Locale.getDefault());
                    String sdfd1B = sdfd1.format(cal.getTime());
                    String sdfd2B = sdfd2.format(cal.getTime());
                    if(sdfd1B.endsWith(".")){
                        sdfd1B = sdfd1B.substring(0, sdfd1B.length()-1);
                    }
                    mDate = sdfd1B + " " + sdfd2B;
                    break;

                case "sv":
                    // This is the same split-and-trim approach as the branch above: one trailing
                    // period is removed from the weekday and then it is joined to "d MMM".
                    SimpleDateFormat sdfd1swe = new SimpleDateFormat("EEE", Locale.getDefault());
                    SimpleDateFormat sdfd2swe = new SimpleDateFormat("d MMM", Locale.getDefault());
                    String sdfd1Bswe = sdfd1swe.format(cal.getTime());
                    String sdfd2Bswe = sdfd2swe.format(cal.getTime());
                    if(sdfd1Bswe.endsWith(".")){
                        sdfd1Bswe = sdfd1Bswe.substring(0, sdfd1Bswe.length()-1);
                    }
                    mDate = sdfd1Bswe + " " + sdfd2Bswe;
                    break;

                case "fi":
                case "nb":
                case "da":
                    // The literal dot after the day number gives a form like weekday, day number
                    // with a period, then the abbreviated month.
                    SimpleDateFormat sdfdPoleshDanish = new SimpleDateFormat("EEE d. MMM", Locale.getDefault());
                    mDate = sdfdPoleshDanish.format(cal.getTime());
                    break;

                case "sk":
                case "cs":
                    // The month is written as a number here, with a dot after both the day and the
                    // month, instead of a month name.
                    SimpleDateFormat sdfdCzech = new SimpleDateFormat("EEE d. M.", Locale.getDefault());
                    mDate = sdfdCzech.format(cal.getTime());
                    break;

                case "hu":
                    // Hungarian order puts the month first and the weekday last, after a comma.
                    SimpleDateFormat sdfdHungarian = new SimpleDateFormat("MMM d., EEE", Locale.getDefault());
                    mDate = sdfdHungarian.format(cal.getTime());
                    break;

                case "it":
                case "nl":
                    // The pattern has two spaces between the weekday and the day number, and these
                    // appear as-is in the output.
                    SimpleDateFormat sdfdPoleshDutch = new SimpleDateFormat("EEE  d MMM", Locale.getDefault());
                    mDate = sdfdPoleshDutch.format(cal.getTime());
                    break;

                case "fr":
                case "de":
                case "hr":
                case "sr":
                    // Weekday followed by a comma, then the day number with a dot and the
                    // abbreviated month.
                    SimpleDateFormat sdfdPoleshGermany = new SimpleDateFormat("EEE, d. MMM", Locale.getDefault());
                    mDate = sdfdPoleshGermany.format(cal.getTime());
                    break;

                case "tr":
                    // MMMM writes the full month name rather than the abbreviation the other
                    // branches use.
                    SimpleDateFormat sdfdPoleshTurk = new SimpleDateFormat("EEE, d MMMM", Locale.getDefault());
                    mDate = sdfdPoleshTurk.format(cal.getTime());
                    break;

                default:
                    mDate = mSdfd;
                    break;
            }

            // These formatters take the default locale. At 14:05, sdft gives "14:05", sdftdAM
            // gives "2:05", and sdftdAM2 gives the locale's afternoon marker. All three are
            // computed, but only one time form is shown.
            SimpleDateFormat sdft = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdftdAM = new SimpleDateFormat("h:mm");
            SimpleDateFormat sdftdAM2 = new SimpleDateFormat("a");

            String mSdft = sdft.format(cal.getTime());
            String mSdftAM = sdftdAM.format(cal.getTime());
            String mSdftAM2 = sdftdAM2.format(cal.getTime());

            // The date is set the same way in all four layout variants.
            remoteViews.setTextViewText(R.id.textDate, mDate);

            // When showAmPm is set, the clock uses 12-hour text with a marker.
            // Otherwise it uses 24-hour text and blanks the marker view.
            if (AlarmSlots.showAmPm) {
                remoteViews.setTextViewText(R.id.textTime, mSdftAM);
                remoteViews.setTextViewText(R.id.textAMPM, mSdftAM2);
            } else {
                remoteViews.setTextViewText(R.id.textTime, mSdft);
                remoteViews.setTextViewText(R.id.textAMPM, "");
            }

            // The alarm row is filled only when alarm text exists. timeAlarm shows the overrideUri
            // text and textAlarmName shows overrideNote, with the icon and both texts made
            // visible.
            if (!AlarmSlots.overrideUri.equals("")) {
                if (AlarmSlots.overrideUri.equals("")) {
                    remoteViews.setViewVisibility(R.id.imageAlarm, View.GONE);
                    remoteViews.setViewVisibility(R.id.timeAlarm, View.GONE);
                    remoteViews.setViewVisibility(R.id.textAlarmName, View.GONE);
                } else {
                    remoteViews.setViewVisibility(R.id.imageAlarm, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.timeAlarm, View.VISIBLE);
                    remoteViews.setViewVisibility(R.id.textAlarmName, View.VISIBLE);
                    remoteViews.setTextViewText(R.id.timeAlarm, AlarmSlots.overrideUri);
                    remoteViews.setTextViewText(R.id.textAlarmName, AlarmSlots.overrideNote);
                }
            }

            // finalColor is assigned in each color case and applied only to the alarm-name text.
            int finalColor;

            // widgetTextColor selects the text color from 0 to 6. Any other value leaves the layout's
            // own text colors untouched.
            switch (AlarmSlots.widgetTextColor) {


                case 0:
                    // White Color

                    remoteViews.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorWhite));
                    remoteViews.setTextColor(R.id.textAMPM, context.getResources().getColor(R.color.widgetTextColorWhite));
                    remoteViews.setTextColor(R.id.textDate, context.getResources().getColor(R.color.widgetTextColorWhite));
                    remoteViews.setTextColor(R.id.timeAlarm, context.getResources().getColor(R.color.widgetTextColorWhite));
                    // The white value is fetched again here into finalColor, and the alarm name
                    // takes the same color as the other four texts.
                    finalColor = context.getResources().getColor(R.color.widgetTextColorWhite);
                    remoteViews.setTextColor(R.id.textAlarmName, finalColor);


                    break;

                case 1:
                    // Black Color

                    remoteViews.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorBlack));
                    remoteViews.setTextColor(R.id.textAMPM, context.getResources().getColor(R.color.widgetTextColorBlack));
                    remoteViews.setTextColor(R.id.textDate, context.getResources().getColor(R.color.widgetTextColorBlack));
                    remoteViews.setTextColor(R.id.timeAlarm, context.getResources().getColor(R.color.widgetTextColorBlack));
                    finalColor = context.getResources().getColor(R.color.widgetTextColorBlack);
                    remoteViews.setTextColor(R.id.textAlarmName, finalColor);


                    break;

                case 2:
                    // Red Color

                    remoteViews.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorRed));
                    remoteViews.setTextColor(R.id.textAMPM, context.getResources().getColor(R.color.widgetTextColorRed));
                    remoteViews.setTextColor(R.id.textDate, context.getResources().getColor(R.color.widgetTextColorRed));
                    remoteViews.setTextColor(R.id.timeAlarm, context.getResources().getColor(R.color.widgetTextColorRed));
                    finalColor = context.getResources().getColor(R.color.widgetTextColorRed);
                    remoteViews.setTextColor(R.id.textAlarmName, finalColor);

                    break;

                case 3:
                    // Blue Color

                    remoteViews.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorBlue));
                    remoteViews.setTextColor(R.id.textAMPM, context.getResources().getColor(R.color.widgetTextColorBlue));
                    remoteViews.setTextColor(R.id.textDate, context.getResources().getColor(R.color.widgetTextColorBlue));
                    remoteViews.setTextColor(R.id.timeAlarm, context.getResources().getColor(R.color.widgetTextColorBlue));
                    finalColor = context.getResources().getColor(R.color.widgetTextColorBlue);
                    remoteViews.setTextColor(R.id.textAlarmName, finalColor);

                    break;

                case 4:
                    // Green Color

                    remoteViews.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorGreen));
                    remoteViews.setTextColor(R.id.textAMPM, context.getResources().getColor(R.color.widgetTextColorGreen));
                    remoteViews.setTextColor(R.id.textDate, context.getResources().getColor(R.color.widgetTextColorGreen));
                    remoteViews.setTextColor(R.id.timeAlarm, context.getResources().getColor(R.color.widgetTextColorGreen));
                    finalColor = context.getResources().getColor(R.color.widgetTextColorGreen);
                    remoteViews.setTextColor(R.id.textAlarmName, finalColor);


                    break;

                case 5:
                    // Yellow Color

                    remoteViews.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorYellow));
                    remoteViews.setTextColor(R.id.textAMPM, context.getResources().getColor(R.color.widgetTextColorYellow));
                    remoteViews.setTextColor(R.id.textDate, context.getResources().getColor(R.color.widgetTextColorYellow));
                    remoteViews.setTextColor(R.id.timeAlarm, context.getResources().getColor(R.color.widgetTextColorYellow));
                    finalColor = context.getResources().getColor(R.color.widgetTextColorYellow);
                    remoteViews.setTextColor(R.id.textAlarmName, finalColor);

                    break;

                case 6:
                    // Brown Color

                    remoteViews.setTextColor(R.id.textTime, context.getResources().getColor(R.color.widgetTextColorBrown));
                    remoteViews.setTextColor(R.id.textAMPM, context.getResources().getColor(R.color.widgetTextColorBrown));
                    remoteViews.setTextColor(R.id.textDate, context.getResources().getColor(R.color.widgetTextColorBrown));
                    remoteViews.setTextColor(R.id.timeAlarm, context.getResources().getColor(R.color.widgetTextColorBrown));
                    finalColor = context.getResources().getColor(R.color.widgetTextColorBrown);
                    remoteViews.setTextColor(R.id.textAlarmName, finalColor);

                    break;


            }

            // endHour is treated as a transparency percentage and inverted into an alpha. For
            // example, endHour 30 gives (100 − 30) × 2.55 = 178.5, and the int cast truncates that
            // to 178.
            int alfa = (int) ((100 - AlarmSlots.endHour) * 2.55f); // percent to 0..255 alpha
            // The initial 0 is always overwritten, because the switch below has a default branch
            // that assigns black.
            int colorFilterWidget = 0;

            // widgetBackgroundColor selects the background tint from 1 to 5. Both 0 and any unknown value fall
            // back to black.
            switch (AlarmSlots.widgetBackgroundColor) {

                case 1:

                    colorFilterWidget = context.getResources().getColor(R.color.widgetColorBlue);

                    break;

                case 2:

                    colorFilterWidget = context.getResources().getColor(R.color.widgetColorGreen);

                    break;

                case 3:

                    colorFilterWidget = context.getResources().getColor(R.color.widgetColorRed);

                    break;

                case 4:

                    colorFilterWidget = context.getResources().getColor(R.color.widgetColorBrown);

                    break;

                case 5:

                    colorFilterWidget = context.getResources().getColor(R.color.fullWhite);

                    break;

                case 0:
                default:

                    colorFilterWidget = context.getResources().getColor(R.color.widgetColorBlack);

                    break;

            }

            // The bar and alarm icon are tinted only when alarm text is present, the same
            // condition that picked a layout with the alarm row. The color index follows
            // widgetTextColor, so the tint matches the text color.
            if (!AlarmSlots.overrideUri.equals("")) {
                // This switch has no default, so any index outside 0 to 6 leaves the bar and icon
                // with the colors the layout defines.
                switch (AlarmSlots.widgetTextColor) {
                    case 0:

                        // The horizontal bar takes the text color as its background, and the alarm
                        // icon takes it as a color filter.
                        remoteViews.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorWhite));
                        remoteViews.setInt(R.id.imageAlarm, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorWhite));

                        break;

                    case 1:

                        remoteViews.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlack));
                        remoteViews.setInt(R.id.imageAlarm, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlack));

                        break;

                    case 2:

                        remoteViews.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorRed));
                        remoteViews.setInt(R.id.imageAlarm, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));

                        break;

                    case 3:

                        remoteViews.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBlue));
                        remoteViews.setInt(R.id.imageAlarm, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlue));

                        break;

                    case 4:

                        remoteViews.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorGreen));
                        remoteViews.setInt(R.id.imageAlarm, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorGreen));

                        break;

                    case 5:

                        remoteViews.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorYellow));
                        remoteViews.setInt(R.id.imageAlarm, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorYellow));

                        break;

                    case 6:

                        remoteViews.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", context.getResources().getColor(R.color.widgetTextColorBrown));
                        remoteViews.setInt(R.id.imageAlarm, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBrown));

                        break;


                }
            }

            // The tint is set before the alpha, and both act on the same background image. The
            // alpha controls how see-through the tinted image is.
            remoteViews.setInt(R.id.widget_background_image, "setColorFilter", colorFilterWidget);

            remoteViews.setInt(R.id.widget_background_image, "setImageAlpha", alfa);

            // NEW_TASK is required to start an activity from a non-activity context. CLEAR_TASK
            // clears any existing task of the app before the activity starts, and TASK_ON_HOME
            // places the task above the home screen.
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            // Using widgetId as the request code keeps each widget's PendingIntent separate, so
            // placing several widgets does not make them share or replace one another's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, widgetId, intent, PendingIntent.FLAG_IMMUTABLE);


            // The click target is the root layout, so a tap anywhere on the widget opens
            // MainActivity.
            remoteViews.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);

            // This pushes the fully built views for this one id. Every property set above must
            // already be applied, because the whole RemoteViews replaces what the widget showed.
            appWidgetManager.updateAppWidget(widgetId, remoteViews);

        }
    }


    @Override
    public void onEnabled(Context context) {
        // onEnabled runs when the first instance of this provider is added, so the scheduling
        // below happens once rather than per widget.
        super.onEnabled(context);

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CustomReceiver.class);
        // Request code 603 with an intent for CustomReceiver identifies this broadcast. Asking
        // again with the same code and intent returns a matching PendingIntent rather than a
        // second one.
        alarmIntent = PendingIntent.getBroadcast(context, 603, intent,PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The trigger is moved to second 5 of the next minute while the current millisecond is
        // kept. For example, 10:15:42 becomes 10:16:42, then 10:16:05.
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 5);

        // Below API 23 a plain exact RTC alarm is set. RTC does not wake the device, so the
        // broadcast is delivered once the device is awake.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // On API 23 and up, nothing is scheduled unless AppUtils.isSchedulingAllowed returns
            // true. In that case both the alarm and the job are skipped.
            if (AppUtils.isSchedulingAllowed(context)) {

                // setExactAndAllowWhileIdle lets the alarm fire even while the device is idle in
                // Doze, which plain setExact does not.
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);

                JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
                // Job id 100 identifies this job. Scheduling again with the same id replaces the
                // pending job instead of adding a second one.
                JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, MyJobScheduler.class));
                // The period is requested as 60,000 ms, but the platform raises periods below its
                // minimum, which is 15 minutes from API 24. setPersisted keeps the job across
                // reboots and needs the boot-completed permission, or schedule throws.
                builder.setPeriodic(1000 * 60).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true);

                jobScheduler.schedule(builder.build());

            }



        }

    }

    @Override
    public void onDisabled(Context context) {
        // onDisabled runs after the last instance of this provider is removed, and all cleanup is
        // delegated to the stopClockUpdates method of the analog widget class.
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }

}
