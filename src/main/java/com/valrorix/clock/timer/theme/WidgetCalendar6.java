/*
 * Renders a home-screen widget that pairs an analog clock image with the day number, month and
 * year, and weekday, plus a tap that opens MainActivity. onUpdate reloads saved settings into
 * AlarmSlots static fields for each widget id and picks a light or dark layout. It then draws the
 * clock bitmap through AnalogClockRenderer, tints the date text and background, and pushes the
 * views. onEnabled schedules the same CustomReceiver broadcast and MyJobScheduler job as
 * WidgetCalendar5, but one minute ahead. onDisabled delegates to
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
import android.widget.RemoteViews;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AnalogClockRenderer;
import app.clock.ui.AppUtils;
import app.clock.ui.SettingsStore;
import app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class WidgetCalendar6 extends AppWidgetProvider {
    /**
     * Both fields are assigned only in onEnabled and are not read elsewhere in this class.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);


        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent receiverIntent = new Intent(context, CustomReceiver.class);

        // Shares request code 603 and its target with WidgetCalendar5, so both resolve to one
        // PendingIntent and the later alarm replaces the earlier.
        alarmIntent = PendingIntent.getBroadcast(context, 603, receiverIntent, PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // At 10:17:42 this gives 10:18:05: next minute, second 5, with the current millis kept.
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 5);

        // Below API 23 only the exact alarm is set. On API 23+ the alarm and the periodic job are
        // set only when shouldUseJobScheduler is true; otherwise nothing is scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // pre-23
            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.shouldUseJobScheduler(context)) {
            // API 23+ (Android 6.0+)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmIntent);
            ComponentName serviceComponent = new ComponentName(context, MyJobScheduler.class);
            // Reuses job id 100, so this schedule replaces any job WidgetCalendar5 registered with
            // that id.
            JobInfo.Builder builder = new JobInfo.Builder(100 , serviceComponent);
            builder.setPeriodic(60000);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            builder.setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler)context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Settings are reloaded for every id, so each instance reflects the latest stored style.
        for (int appWidgetId : appWidgetIds) {

            SettingsStore.loadWidgetSettings(context);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar6);
            // widgetTextColor 1 and 6 select the _black layout. The same value picks the date text
            // color below.
            if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6) {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar6_black);
            } else {
                views = new RemoteViews(context.getPackageName(), R.layout.widget_calendar6);
            }

            // Stays 0 only when widgetTextColor is outside 0–6. In that case no text color is set and
            // the layout's colors remain.
            int color = 0;
            //Get the time
            Calendar calendar = Calendar.getInstance();

            // Hours (0–23) and minutes come from the same Calendar as the date text, so the dial
            // and the date agree at a day boundary.
            int hours = calendar.get(Calendar.HOUR_OF_DAY);
            int mins = calendar.get(Calendar.MINUTE);

            SimpleDateFormat sdfTime24 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdfDay = new SimpleDateFormat("d", Locale.getDefault());
            // "LLLL" is the stand-alone month name, and "EEEE" the full weekday name, both in the
            // default locale.
            SimpleDateFormat sdfMonthYear = new SimpleDateFormat("LLLL yyyy", Locale.getDefault());
            SimpleDateFormat sdfDayName = new SimpleDateFormat("EEEE", Locale.getDefault());
            SimpleDateFormat sdfMonthDayName = new SimpleDateFormat("LLL d", Locale.getDefault());
            SimpleDateFormat sdfDayNameText = new SimpleDateFormat("EEE", Locale.getDefault());
            String currentMonthYear = sdfMonthYear.format(calendar.getTime());
            String currentDayNameText = sdfDayNameText.format(calendar.getTime());
            String currentDay = sdfDay.format(calendar.getTime());
            String currentDayName = sdfDayName.format(calendar.getTime());

//        Widget
            views.setTextViewText(R.id.textDateDay, currentDay);
            views.setTextViewText(R.id.textDateMonth, currentMonthYear);
            views.setTextViewText(R.id.textDateDayName, currentDayName);

            // The clock face is rendered as a bitmap per widget id and set on imageAC; the
            // AppWidgetManager, Context and id are passed through to the renderer.
            views.setImageViewBitmap(R.id.imageAC,AnalogClockRenderer.createBitmap(
                    hours,
                    mins,
                    110,
                    110,
                    1.0f,
                    3,
                    true,
                    5,
                    15,
                    true,
                    -12303292,
                    "",
                    "",
                    appWidgetManager,
                    context,
                    appWidgetId
            ));

            // Each case colors textDateDay first and stores the returned color. That color is
            // passed into the textDateMonth call, whose result colors textDateDayName. Only the
            // date views are tinted, because the time is drawn into the bitmap.
            switch (AlarmSlots.widgetTextColor){
                case 0:
                    color = StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorWhite, views, R.id.textDateDay, context).getColor(R.color.widgetTextColorWhite);
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, color, context, R.color.widgetTextColorWhite));
                    break;
                case 1:
                    color = StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorBlack, views, R.id.textDateDay, context).getColor(R.color.widgetTextColorBlack);
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, color, context, R.color.widgetTextColorBlack));
                    break;
                case 2:
                    color = StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorRed, views, R.id.textDateDay, context).getColor(R.color.widgetTextColorRed);
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, color, context, R.color.widgetTextColorRed));
                    break;
                case 3:
                    color = StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorBlue, views, R.id.textDateDay, context).getColor(R.color.widgetTextColorBlue);
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, color, context, R.color.widgetTextColorBlue));
                    break;
                case 4:
                    color = StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorGreen, views, R.id.textDateDay, context).getColor(R.color.widgetTextColorGreen);
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, color, context, R.color.widgetTextColorGreen));
                    break;
                case 5:
                    color = StringHelper.setTextColorReturnResources(context.getResources(), R.color.widgetTextColorYellow, views, R.id.textDateDay, context).getColor(R.color.widgetTextColorYellow);
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, color, context, R.color.widgetTextColorYellow));
                    break;
                case 6:
                    // Brown goes through setTextColorResReturnColor, which returns the color
                    // directly, instead of reading it from the returned Resources.
                    color = StringHelper.setTextColorResReturnColor(context, R.color.widgetTextColorBrown, views, R.id.textDateDay, R.color.widgetTextColorBrown);
                    views.setTextColor(R.id.textDateDayName,StringHelper.setTextColorReturnColor(views, R.id.textDateMonth, color, context, R.color.widgetTextColorBrown));
                    break;
            }

            // endHour 40 gives (100 − 40) × 2.55 = 153. Endpoints 0 and 100 give 255 and 0, and
            // the cast truncates fractions.
            int alpha = (int) ((100 - AlarmSlots.endHour) * 2.55f);
            // Initialized to black so any widgetBackgroundColor outside 0–5 keeps the black filter.
            int filterColor = context.getResources().getColor(R.color.widgetColorBlack);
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
            }
            // Tints the background image with the chosen color, then applies the computed
            // transparency.
            views.setInt(R.id.widget_background_image, "setColorFilter", filterColor);
            views.setInt(R.id.widget_background_image, "setImageAlpha", alpha);

//        running app
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // appWidgetId as the request code keeps one distinct PendingIntent per widget.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);
            // Pushes the complete RemoteViews, replacing this instance's previous view.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    /**
     * Called when the last instance of this provider is removed; cleanup is shared with
     * WidgetAnalogClockSmall.
     */
    @Override
    public void onDisabled(Context context) {
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }


}
