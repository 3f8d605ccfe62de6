/*
 * Draws a small analog clock home-screen widget, tints its background, and keeps a shared
 * once-a-minute refresh going while any clock widget exists. On each update the widget settings
 * are reloaded and the clock is rendered, either as one bitmap or as a face with separately
 * rotated hour and minute hand images, then pushed with a click action that opens MainActivity. If
 * rendering throws, the update is retried with smaller restriction rates. Enabling the first
 * widget arms an alarm with request code 603 and, on Android 6 and later, a periodic job with id
 * 100. Disabling it cancels both only when none of the listed widget kinds still has instances.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AnalogClockRenderer;
import app.clock.ui.AppUtils;
import app.clock.ui.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class WidgetAnalogClockSmall extends AppWidgetProvider {

    /**
     * Assigned in onEnabled when the next-minute alarm is armed.
     */
    public AlarmManager alarmManager;
    public PendingIntent alarmPendingIntent;

    /**
     * Builds the whole widget view from scratch and replaces the widget's previous RemoteViews.
     * The settings loads come first because the switches below read static AlarmSlots fields.
     * restrictionRate is only forwarded to AnalogClockRenderer.renderClock, so it affects styles 1
     * to 6 but not style 0.
     */
    public static void updateClockWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, double restrictionRate) {
        // Reload settings before rendering
        SettingsStore.loadWidgetSettings(context);
        AppState.loadNightThemes(context);
        AppState.resetFlags();
        SettingsStore.loadTimerPrefs(context);
        // Construct the RemoteViews object
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_analog_clock_small);

        // Get Formatted String for Date and Time Calculation
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23 for the renderer calls, while the layered hands below read the
        // 12-hour HOUR field from their own Calendar.
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Both patterns follow the device locale; in English "LLL d" gives text such as "Mar 5"
        // and "EEE" gives "Tue".
        SimpleDateFormat simpleDateMonth = new SimpleDateFormat("LLL d",
                Locale.getDefault());
        SimpleDateFormat simpleDate = new SimpleDateFormat("EEE",
                Locale.getDefault());
        String currentDateandTime = simpleDateMonth
                .format(now.getTime());
        String currentDate = simpleDate.format(now.getTime());

        // Update clock
        switch (AlarmSlots.widgetTextColor) {
            // widgetTextColor values 1 to 6 map to renderClock style arguments 4 to 9; any value
            // outside 0 to 6 leaves the clock image and hand visibility as the layout defines
            // them.
            case 0:
                // When dateIndex is 27 the complete clock goes into a single 320 by 320 bitmap, so
                // the separate hand image views are hidden.
                if (AlarmSlots.dateIndex == 27) {
                    views.setViewVisibility(R.id.imageHourHand, View.GONE);
                    views.setViewVisibility(R.id.imageMinuteHand, View.GONE);
                    views.setImageViewBitmap(R.id.imageAnalogClock,
                            AnalogClockRenderer.createBitmap(hour, minute, 320, 320, 1.5f, 1,
                                    true, 5, 15, true, Color.WHITE,
                                    currentDateandTime, currentDate, appWidgetManager, context, appWidgetId));
                } else { // TOGGLE NORMAL 2-LAYER CLOCK
                    // Visibility is set explicitly in both branches because RemoteViews carries
                    // only the changes in this update, and a previous update may have hidden the
                    // hands.
                    views.setViewVisibility(R.id.imageHourHand, View.VISIBLE);
                    views.setViewVisibility(R.id.imageMinuteHand, View.VISIBLE);

                    // CLOCK FACE
                    int clockDrawable = AlarmSlots.gridCellHeights[AlarmSlots.dateIndex];
                    Bitmap clockSource = BitmapFactory.decodeResource(context.getResources(), clockDrawable);
                    // The canvas is sized height by width, and every pivot below uses half the
                    // height for both x and y, so these layers assume square source images.
                    Bitmap clockBitmap = Bitmap.createBitmap(clockSource.getHeight(), clockSource.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    Paint clockPaint = new Paint();
                    clockPaint.setAntiAlias(true);
                    clockPaint.setColor(context.getResources().getColor(R.color.textFullBlack));
                    Canvas clockCanvas = new Canvas(clockBitmap);
                    // The division is done in integers before the float conversion, so an odd
                    // height such as 301 gives a pivot of 150.
                    float clockPivot = clockSource.getHeight() / 2;
                    // The face is drawn at zero rotation, so it stays upright and only the hand
                    // layers turn.
                    clockCanvas.rotate(0f, clockPivot, clockPivot);
                    clockCanvas.drawBitmap(clockSource, 0f, 0f, clockPaint);
                    views.setImageViewBitmap(R.id.imageAnalogClock, clockBitmap);

                    // HOUR HAND
                    int hourDrawable = AlarmSlots.gridCellStates[AlarmSlots.mapDayCode(AlarmSlots.dateIndex)];
                    // This fresh Calendar can differ from now by a minute if the update runs
                    // across a minute boundary.
                    Calendar hourTime = Calendar.getInstance();
                    Bitmap hourSource = BitmapFactory.decodeResource(context.getResources(), hourDrawable);
                    Bitmap hourBitmap = Bitmap.createBitmap(hourSource.getHeight(), hourSource.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    Paint hourPaint = new Paint();
                    hourPaint.setAntiAlias(true);
                    hourPaint.setColor(context.getResources().getColor(R.color.textFullBlack));
                    Canvas hourCanvas = new Canvas(hourBitmap);
                    int hourOfHalfDay = hourTime.get(Calendar.HOUR);
                    float hourPivot = hourSource.getHeight() / 2;
                    // The hour hand turns half a degree per elapsed minute of the 12-hour day,
                    // less 90 degrees. At 3:30 the angle is (3*60+30)/2-90 = 15 degrees, and at
                    // 3:00 it is 0, so the image is drawn unrotated at three o'clock.
                    hourCanvas.rotate((hourOfHalfDay * 60f + hourTime.get(Calendar.MINUTE)) / 2f - 90f, hourPivot, hourPivot);
                    hourCanvas.drawBitmap(hourSource, 0f, 0f, hourPaint);
                    views.setImageViewBitmap(R.id.imageHourHand, hourBitmap);

                    // MINUTE HAND
                    int minuteDrawable = AlarmSlots.gridCellSpans[AlarmSlots.mapDayCode(AlarmSlots.dateIndex)];
                    Calendar minuteTime = Calendar.getInstance();
                    Bitmap minuteSource = BitmapFactory.decodeResource(context.getResources(), minuteDrawable);
                    Bitmap minuteBitmap = Bitmap.createBitmap(minuteSource.getHeight(), minuteSource.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    Paint minutePaint = new Paint();
                    minutePaint.setAntiAlias(true);
                    minutePaint.setColor(context.getResources().getColor(R.color.textFullBlack));
                    Canvas minuteCanvas = new Canvas(minuteBitmap);
                    float minutePivot = minuteSource.getHeight() / 2;
                    // Six degrees per minute, with seconds ignored, so the hand jumps once a
                    // minute. Minute 15 gives 0 degrees and minute 0 gives -90.
                    minuteCanvas.rotate(minuteTime.get(Calendar.MINUTE) * 6f - 90f, minutePivot, minutePivot);
                    minuteCanvas.drawBitmap(minuteSource, 0f, 0f, minutePaint);
                    views.setImageViewBitmap(R.id.imageMinuteHand, minuteBitmap);
                }
                break;
            case 1:
                views.setImageViewBitmap(R.id.imageAnalogClock, AnalogClockRenderer.renderClock(hour, minute, 110, 110, 1.5f, 4, true, 5, 15, true, Color.WHITE, currentDateandTime, currentDate, context, appWidgetId, restrictionRate));
                break;
            case 2:
                views.setImageViewBitmap(R.id.imageAnalogClock, AnalogClockRenderer.renderClock(hour, minute, 110, 110, 1.5f, 5, true, 5, 15, true, Color.WHITE, currentDateandTime, currentDate, context, appWidgetId, restrictionRate));
                break;
            case 3:
                views.setImageViewBitmap(R.id.imageAnalogClock, AnalogClockRenderer.renderClock(hour, minute, 110, 110, 1.5f, 6, true, 5, 15, true, Color.WHITE, currentDateandTime, currentDate, context, appWidgetId, restrictionRate));
                break;
            case 4:
                views.setImageViewBitmap(R.id.imageAnalogClock, AnalogClockRenderer.renderClock(hour, minute, 110, 110, 1.5f, 7, true, 5, 15, true, Color.WHITE, currentDateandTime, currentDate, context, appWidgetId, restrictionRate));
                break;
            case 5:
                views.setImageViewBitmap(R.id.imageAnalogClock, AnalogClockRenderer.renderClock(hour, minute, 110, 110, 1.5f, 8, true, 5, 15, true, Color.WHITE, currentDateandTime, currentDate, context, appWidgetId, restrictionRate));
                break;
            case 6:
                views.setImageViewBitmap(R.id.imageAnalogClock, AnalogClockRenderer.renderClock(hour, minute, 110, 110, 1.5f, 9, true, 5, 15, true, Color.WHITE, currentDateandTime, currentDate, context, appWidgetId, restrictionRate));
                break;
        }


        // Create an Intent to launch MainActivity
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using appWidgetId as the request code keeps a separate PendingIntent for each widget
        // instance, so several widgets do not overwrite one another's click action.
        PendingIntent clockIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetBackLayout, clockIntent);


        // SET WIDGET BACKGROUND COLOR
        int colorWidget = (int) ((100 - AlarmSlots.endHour) * 2.55f);
        int colorAttached;
        switch (AlarmSlots.widgetBackgroundColor) {
            case 0:
                colorAttached = context.getResources().getColor(R.color.widgetColorBlack);
                break;
            case 1:
                colorAttached = context.getResources().getColor(R.color.widgetColorBlue);
                break;
            case 2:
                colorAttached = context.getResources().getColor(R.color.widgetColorGreen);
                break;
            case 3:
                colorAttached = context.getResources().getColor(R.color.widgetColorRed);
                break;
            case 4:
                colorAttached = context.getResources().getColor(R.color.widgetColorBrown);
                break;
            case 5:
                colorAttached = context.getResources().getColor(R.color.fullWhite);
                break;
            // Unrecognised values fall back to the same black as case 0.
            default:
                colorAttached = context.getResources().getColor(R.color.widgetColorBlack);
        }
        // The chosen colour tints the background image through its colour filter, and the alpha
        // from above sets its opacity.
        views.setInt(R.id.widget_background_image, "setColorFilter", colorAttached);
        views.setInt(R.id.widget_background_image, "setImageAlpha", colorWidget);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget gets its own retry budget, because restri and i are reset for every id.
        for (int appWidgetId : appWidgetIds) {
            // There may be multiple widgets active, so update all of them
            double restri = 1.0;
            int i = 0;
            boolean firstShot = false;
            // Only RuntimeException triggers a retry; other throwables leave onUpdate. Tracing
            // failures gives attempts at rates 1.0, 0.95, 0.9, 0.8 and 0.5; after the fifth
            // failure i reaches 5 and the loop ends, leaving that widget's previous view in place.
            do {
                // add exception handling to not crash when rendering widget, retrying up to 5 times with smaller scaling
                try {
                    updateClockWidget(context, appWidgetManager, appWidgetId, restri);
                    firstShot = false;
                } catch (RuntimeException re) {
                    i++;
                    if (i == 0) {
                        restri = 1.0;
                    } else if (i == 1) {
                        restri = 0.95;
                    } else if (i == 2) {
                        restri = 0.9;
                    } else if (i == 3) {
                        restri = 0.8;
                    } else {
                        restri = 0.5;

                    }
                    // The logged count is the number of failures so far, and the rate is the one
                    // the next attempt would use.
                    Log.d("WidgetAnalogClockSmall", "Will make another try at " + i + " time, scaling rate = " + restri + ". Could not update app widget position = [" + appWidgetId + "] due to reason: " + re.getMessage());
                    if (i >= 5) {
                        firstShot = false;
                    } else {
                        firstShot = true;
                    }
                }
            } while (firstShot);

        }
    }


    /**
     * Only logs the widget's size in cells; the clock is not redrawn for the new size.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        // Identify grid size
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
        int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

        // Finds the smallest n with 70n-30 at least the minimum dimension and logs n-1. A minWidth
        // of 110 stops at n=2 and logs 1; a minWidth of 180 stops at n=3 and logs 2.
        int size = 2;
        while ((70 * size - 30) < minWidth) {
            size++;
        }
        Log.d("widgets", "minWidth:" + minWidth + " size:" + (size - 1));
        size = 2;
        while ((70 * size - 30) < minHeight) {
            size++;
        }
        Log.d("widgets", "minHeight:" + minHeight + " size:" + (size - 1));
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    /**
     * Removing a single instance needs no cleanup here, because the shared alarm and job are
     * stopped only from onDisabled.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    /**
     * The framework calls this when the last instance of this provider is removed, but other clock
     * widget kinds may still depend on the shared refresh.
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        stopClockUpdates(context);
    }

    /**
     * Stops the minute alarm 603 and job 100, which every clock widget kind shares, once none of
     * the widgets they redraw is left.
     */
    static void stopClockUpdates(Context context) {
        // If any listed kind still has a placed widget, the method returns and leaves the alarm
        // and job running. This class is in the list too, but it has no ids once it is disabled.
        for (Class<?> kind : new Class<?>[]{WidgetDigitalS9.class, WidgetAnalogClockSmall.class, WidgetCalendar5.class, WidgetCalendar6.class, WidgetDigitalClock.class,
                WidgetSingleWTAnalogLarge.class, WidgetSingleWTDigital.class, WidgetWorldTime8.class, WidgetBigCalendar.class, WidgetCombinedClock.class}) {
            if (AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, kind)).length > 0) return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, CustomReceiver.class);
        // cancel matches by PendingIntent equality, so the receiver, request code 603 and flags
        // must stay the same as in onEnabled.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 603, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        manager.cancel(pendingIntent);
        // The job is only scheduled from API 23 on, so it is only cancelled there.
        if (Build.VERSION.SDK_INT >= 23) {
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.cancel(100);
        }
    }

    /**
     * Runs when the first instance of this provider is placed. It schedules a single alarm; any
     * later repeats depend on CustomReceiver and the job.
     */
    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        // Setup a one-shot alarm for the next minute
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent serviceIntent = new Intent(context, CustomReceiver.class);
        alarmPendingIntent = PendingIntent.getBroadcast(context, 603, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
        // Fire 5s into the next minute
        Calendar now = Calendar.getInstance();
        // Milliseconds are kept, so 10:41:37.250 becomes 10:42:05.250.
        now.setTimeInMillis(System.currentTimeMillis());
        now.add(Calendar.MINUTE, 1);
        now.set(Calendar.SECOND, 5);
        // On API 23 and later nothing is scheduled unless AppUtils.canScheduleUpdates returns
        // true. RTC alarms do not wake a sleeping device; they are delivered when it wakes.
        if (Build.VERSION.SDK_INT < 23) {
            alarmManager.setExact(AlarmManager.RTC, now.getTimeInMillis(), alarmPendingIntent);
        } else if (Build.VERSION.SDK_INT >= 23 && AppUtils.canScheduleUpdates(context)) {

            //============== For Android 6+
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, now.getTimeInMillis(), alarmPendingIntent);
            //JobScheduler
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            ComponentName serviceName = new ComponentName(context, MyJobScheduler.class);
            //prepare JobScheduler
            int jobId = 100;
            // Job id 100 must match the id cancelled in stopClockUpdates.
            JobInfo.Builder builder = new JobInfo.Builder(jobId, serviceName);
            //run the job every minute
            builder.setPeriodic(60000L).setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE).setPersisted(true);
            //start scheduler
            jobScheduler.schedule(builder.build());
        }
    }

    /**
     * The superclass unpacks widget broadcasts and dispatches them to onUpdate, onEnabled,
     * onDisabled and the other callbacks above.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }


}
