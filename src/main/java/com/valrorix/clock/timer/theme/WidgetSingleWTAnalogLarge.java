/*
 * Draws and refreshes a home-screen widget for one city: its time as text, an analog clock bitmap,
 * the city name and an offset line. updateWidget reads this widget's zone and city from the
 * "WorldTime" preferences. It reads display settings from AlarmSlots, builds a RemoteViews, and
 * pushes it to AppWidgetManager; onUpdate calls it once for each widget id. onEnabled schedules
 * the next refresh as an exact alarm to CustomReceiver and, on API 23 and later, also a periodic
 * job. onDeleted removes per-widget data, and onDisabled hands the shutdown of updates to
 * WidgetAnalogClockSmall.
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
import android.graphics.Color;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.RemoteViews;

import app.clock.ui.SettingsStore;
import app.clock.ui.AppUtils;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AnalogClockRenderer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class WidgetSingleWTAnalogLarge extends AppWidgetProvider {
    /**
     * Request code of the update broadcast PendingIntent. An equal request code and intent give
     * back the same PendingIntent, so a later schedule replaces the earlier one instead of adding
     * another.
     */
    private static final int WIDGET_UPDATE_REQUEST_CODE = 603;
    /**
     * Assigned only in onEnabled. The platform makes a fresh receiver instance for each broadcast,
     * so these fields hold nothing in later callbacks.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;

    /**
     * Rebuilds every view of the widget from scratch on each call, so no state from a previous
     * render carries over.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                                    int appWidgetId) {
        // Runs before any AlarmSlots setting is read below.
        SettingsStore.loadClockFormat(context);
        SettingsStore.loadWidgetSettings(context);
        // Keys carry the widget id as a suffix; widget 7 reads "zone_7", "City_7" and "Region_7".
        // With nothing stored, the widget gets zone 0, city "London" and zone id "Europe/London".
        SharedPreferences prefsWT = context.getSharedPreferences("WorldTime", 0);
        int prefZone = prefsWT.getInt("zone_" + appWidgetId, 0);
        String CityName = prefsWT.getString("City_" + appWidgetId, "London");
        String timeZoneID = prefsWT.getString("Region_" + appWidgetId, "Europe/London");

        RemoteViews remoteViews;
        // A widgetTextColor of 1 or 6 picks the black layout; every other value uses the default
        // layout.
        if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6) {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_single_wtanalog_large_black);
        } else {
            remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_single_wtanalog_large);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Screens above 400 dpi get the smaller sizes. At 480 dpi the offset text is 8dip; at 320
        // dpi it is 10dip.
        if (metrics.densityDpi > 400) {
            remoteViews.setTextViewTextSize(R.id.timeBehindAhead1, TypedValue.COMPLEX_UNIT_DIP, 8);
            remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, 17);
        } else {
            remoteViews.setTextViewTextSize(R.id.timeBehindAhead1, TypedValue.COMPLEX_UNIT_DIP, 10);
            remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, 19);
        }
        // A single Calendar instant feeds all four formatters, so the text and the hands show the
        // same minute. Each formatter gets its own zone below.
        Calendar calendar = Calendar.getInstance();
        // Hour and minute are formatted on their own so they can be parsed into ints for the
        // hands; "09" and "05" become 9 and 5. "HH" gives 0 to 23.
        SimpleDateFormat simpleDateFormatHour = new SimpleDateFormat("HH");
        SimpleDateFormat simpleDateFormatMin = new SimpleDateFormat("mm");
        SimpleDateFormat day24Hour = new SimpleDateFormat("HH:mm");
        SimpleDateFormat day12Hour = new SimpleDateFormat("h:mm a");
        String Hour, Min, shortTime;
        float timeCitySize;

        // A prefZone of 1125 takes the zone id and city name stored for this widget. Any other
        // value goes through AppState.getZoneId and getCityName.
        if (prefZone == 1125) {
            final String REGION_CONFLICT_BUENOS_AIRES = "America/Sao_Paulo";
            final String REGION_CONFLICT_CARACAS = "America/Campo_Grande";

            // The hour formatter switches to America/Argentina/Buenos_Aires when the stored id is
            // America/Sao_Paulo and getUtcOffsetHours reports -2 for it. It switches to
            // America/Caracas when the id is America/Campo_Grande at -3. In every other case it
            // uses the stored id.
            if (timeZoneID.equals(REGION_CONFLICT_BUENOS_AIRES) && AppState.getUtcOffsetHours(REGION_CONFLICT_BUENOS_AIRES) == -2) {
                simpleDateFormatHour.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
            } else if (timeZoneID.equals(REGION_CONFLICT_CARACAS) && AppState.getUtcOffsetHours(REGION_CONFLICT_CARACAS) == -3) {
                simpleDateFormatHour.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
            } else {
                simpleDateFormatHour.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            }
            // The minute formatter takes the stored id directly and has no substitution.
            simpleDateFormatMin.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            // Applies the same substitution as the hour formatter, so the 24-hour text agrees with
            // the hands.
            if (timeZoneID.equals(REGION_CONFLICT_BUENOS_AIRES) && AppState.getUtcOffsetHours(REGION_CONFLICT_BUENOS_AIRES) == -2) {
                day24Hour.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
            } else if (timeZoneID.equals(REGION_CONFLICT_CARACAS) && AppState.getUtcOffsetHours(REGION_CONFLICT_CARACAS) == -3) {
                day24Hour.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
            } else {
                day24Hour.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            }
            // Applies the substitution again for the 12-hour text.
            if (timeZoneID.equals(REGION_CONFLICT_BUENOS_AIRES) && AppState.getUtcOffsetHours(REGION_CONFLICT_BUENOS_AIRES) == -2) {
                day12Hour.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
            } else if (timeZoneID.equals(REGION_CONFLICT_CARACAS) && AppState.getUtcOffsetHours(REGION_CONFLICT_CARACAS) == -3) {
                day12Hour.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
            } else {
                day12Hour.setTimeZone(TimeZone.getTimeZone(timeZoneID));
            }

            // When showAmPm is false, this shows "HH:mm" at 21dip; when true, it shows
            // "h:mm a" at 14dip to fit the AM/PM suffix.
            if (!AlarmSlots.showAmPm) {
                shortTime = day24Hour.format(calendar.getTime());
                timeCitySize = 21;
            } else {
                shortTime = day12Hour.format(calendar.getTime());
                timeCitySize = 14;
            }
            // Runs after the density-based sizes above, so for timeCity1 this size overrides them.
            remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, timeCitySize);
            Hour = simpleDateFormatHour.format(calendar.getTime());
            Min = simpleDateFormatMin.format(calendar.getTime());
            remoteViews.setTextViewText(R.id.timeCity1, shortTime);
            remoteViews.setTextViewText(R.id.textCity1, CityName);
            // The hands are drawn from the zone-adjusted hour and minute on a 160 by 160 bitmap.
            // The remaining arguments go to AnalogClockRenderer as they are.
            remoteViews.setImageViewBitmap(R.id.imageAC_WT, AnalogClockRenderer.createBitmap(Integer.parseInt(Hour),
                    Integer.parseInt(Min), 160, 160, 1.4f, 3,
                    true, 5, 15, true, Color.DKGRAY, "", "", appWidgetManager, context, appWidgetId));
            // On this path the offset text comes from the zone id string itself.
            remoteViews.setTextViewText(R.id.timeBehindAhead1, AppState.describeRelativeOffset(context, timeZoneID));
        } else {
            // Every formatter takes the zone id that AppState.getZoneId gives for prefZone, with
            // no substitution. The stored "Region_" and "City_" values are not read on this path.
            simpleDateFormatHour.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(prefZone)));
            simpleDateFormatMin.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(prefZone)));
            day24Hour.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(prefZone)));
            day12Hour.setTimeZone(TimeZone.getTimeZone(AppState.getZoneId(prefZone)));

            if (!AlarmSlots.showAmPm) {
                shortTime = day24Hour.format(calendar.getTime());
                timeCitySize = 21;
            } else {
                shortTime = day12Hour.format(calendar.getTime());
                timeCitySize = 14;
            }
            remoteViews.setTextViewTextSize(R.id.timeCity1, TypedValue.COMPLEX_UNIT_DIP, timeCitySize);
            Hour = simpleDateFormatHour.format(calendar.getTime());
            Min = simpleDateFormatMin.format(calendar.getTime());
            remoteViews.setTextViewText(R.id.timeCity1, shortTime);
            // The city name is looked up from the zone number, not from the stored "City_" value.
            remoteViews.setTextViewText(R.id.textCity1, AppState.getCityName(context, prefZone));
            remoteViews.setImageViewBitmap(R.id.imageAC_WT, AnalogClockRenderer.createBitmap(Integer.parseInt(Hour),
                    Integer.parseInt(Min), 160, 160, 1.4f, 3,
                    true, 5, 15, true, Color.DKGRAY, "", "", appWidgetManager, context, appWidgetId));
            remoteViews.setTextViewText(R.id.timeBehindAhead1, AppState.describeOffset(context, prefZone));
        }

        // Values 0 to 6 give all three text views the same color. Any other value sets no color,
        // so the layout's own colors stay.
        switch (AlarmSlots.widgetTextColor) {
            case 0:
                remoteViews.setTextColor(R.id.timeCity1, context.getResources().getColor(R.color.widgetTextColorWhite));
                remoteViews.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorWhite));
                remoteViews.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorWhite));
                break;
            case 1:
                remoteViews.setTextColor(R.id.timeCity1, context.getResources().getColor(R.color.widgetTextColorBlack));
                remoteViews.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorBlack));
                remoteViews.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorBlack));
                break;
            case 2:
                remoteViews.setTextColor(R.id.timeCity1, context.getResources().getColor(R.color.widgetTextColorRed));
                remoteViews.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorRed));
                remoteViews.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorRed));
                break;
            case 3:
                remoteViews.setTextColor(R.id.timeCity1, context.getResources().getColor(R.color.widgetTextColorBlue));
                remoteViews.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorBlue));
                remoteViews.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorBlue));
                break;
            case 4:
                remoteViews.setTextColor(R.id.timeCity1, context.getResources().getColor(R.color.widgetTextColorGreen));
                remoteViews.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorGreen));
                remoteViews.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorGreen));
                break;
            case 5:
                remoteViews.setTextColor(R.id.timeCity1, context.getResources().getColor(R.color.widgetTextColorYellow));
                remoteViews.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorYellow));
                remoteViews.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorYellow));
                break;
            case 6:
                remoteViews.setTextColor(R.id.timeCity1, context.getResources().getColor(R.color.widgetTextColorBrown));
                remoteViews.setTextColor(R.id.textCity1, context.getResources().getColor(R.color.widgetTextColorBrown));
                remoteViews.setTextColor(R.id.timeBehindAhead1, context.getResources().getColor(R.color.widgetTextColorBrown));
                break;
        }

        // endHour is turned into an image alpha through the float product, truncated. endHour 0
        // gives 255 (fully opaque), 50 gives 127 and 100 gives 0. Values outside 0 to 100 fall
        // outside that range.
        float diff = (100 - AlarmSlots.endHour) * 2.55f;
        int alpha = (int) diff;
        // 0 and any unlisted value tint the background black.
        switch (AlarmSlots.widgetBackgroundColor) {
            case 0:
            default:
                remoteViews.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorBlack));
                break;
            case 1:
                remoteViews.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorBlue));
                break;
            case 2:
                remoteViews.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorGreen));
                break;
            case 3:
                remoteViews.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorRed));
                break;
            case 4:
                remoteViews.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.widgetColorBrown));
                break;
            case 5:
                remoteViews.setInt(R.id.widget_background_image, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                break;
        }
        // Alpha is applied on its own after the color filter, so it fades whichever tint was
        // chosen.
        remoteViews.setInt(R.id.widget_background_image, "setImageAlpha", alpha);

        Intent clickIntent = new Intent(context, MainActivity.class);
        clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        // Using the widget id as the request code keeps each widget's PendingIntent distinct.
        // Without it, a second widget would get back the first one's intent.
        PendingIntent openPIntent = PendingIntent.getActivity(context, appWidgetId, clickIntent, flags);
        remoteViews.setOnClickPendingIntent(R.id.widgetBackLayout, openPIntent);

        // Nothing reaches the home screen until this call; each setter above only records an
        // action on remoteViews.
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Runs for each removed widget id and clears only that widget's stored entry.
        for (int appWidgetId : appWidgetIds) {
            WidgetSingleWTAnalogLargeConfigureActivity.deleteWidgetPref(context, appWidgetId);
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last instance of this provider is removed.
        WidgetAnalogClockSmall.stopClockUpdates(context);
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of this provider is added.
        super.onEnabled(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, CustomReceiver.class);
        int flags = PendingIntent.FLAG_IMMUTABLE;
        alarmPendingIntent = PendingIntent.getBroadcast(context, WIDGET_UPDATE_REQUEST_CODE, intent, flags);

        // Aims at second 5 of the next minute. At 10:14:42 the alarm is set for 10:15:05; the
        // milliseconds of the current time are kept.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 5);
        // Below API 23 only the exact alarm is set. On 23 and later, the alarm and the job are set
        // only when AppUtils.canScheduleExactAlarms returns true; otherwise neither is scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && AppUtils.canScheduleExactAlarms(context)) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, calendar.getTimeInMillis(), alarmPendingIntent);

            // Job id 100 asks for a 60-second period with no network need. setPersisted keeps it
            // across reboots.
            JobInfo.Builder builder = new JobInfo.Builder(100, new ComponentName(context, 
                    MyJobScheduler.class));
            builder.setPeriodic(60 * 1000); // 1 minute
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);
            builder.setPersisted(true);
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Renders each id the host asks for, one at a time.
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
