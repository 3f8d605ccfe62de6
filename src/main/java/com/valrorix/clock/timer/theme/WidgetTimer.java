/*
 * Runs a home-screen countdown timer widget whose whole state lives in one private
 * SharedPreferences file, with keys that end in the widget id. Taps on the play and reset icons
 * come back to onReceive as broadcasts carrying KEY_ID. onReceive flips the running and paused
 * flags, stores an absolute due time when starting, starts or stops TimerService, and then calls
 * onUpdate for that widget. onUpdate rebuilds the RemoteViews from the stored values, recomputing
 * the time left from the due time on every refresh and writing it back, so a pause keeps the last
 * refreshed value. When a refresh finds no time left, it resets the widget to its configured
 * duration and either opens TimerFireActivity or posts a full-screen alarm notification, in one
 * case also starting vibration and two countdowns held in static fields.
 */
package com.valrorix.clock.timer.theme;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.FadeCountDownTimer;
import app.clock.ui.SettingsStore;
import app.clock.ui.SilenceAfterTimer;

import java.util.Calendar;

/**
 * Preference keys used here, each followed by the widget id: timerStatus_ (running), timerPaused_,
 * timerHour_/timerMinute_/timerSecond_ (the configured duration),
 * timerNewHour_/timerNewMinute_/timerNewSecond_ (time left), timerDue_ (finish time in epoch
 * milliseconds) and timerName_. This class only reads the configured duration and the name.
 */
public class WidgetTimer extends AppWidgetProvider {


    // Check is there any active Timer Widget
    public static boolean isOtherTimerRunning(Context context, int appWidgetId) {

        // Scans every placed instance of this widget and returns true when any id other than
        // appWidgetId has timerStatus_ set. The widget's own flag is ignored, and with no widgets
        // placed the result is false.
        SharedPreferences settings = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", context.MODE_PRIVATE);
        Boolean otherTimerRunning = false;

        //Get all widget ids
        ComponentName componentName = new ComponentName(context, WidgetTimer.class);
        AppWidgetManager instance = AppWidgetManager.getInstance(context);
        int[] allWidgetIds = instance.getAppWidgetIds(componentName);

        for (int deleteId: allWidgetIds) {

            // Ids with no stored flag read as false, so a freshly placed widget never counts as
            // running.
            Boolean status = settings.getBoolean("timerStatus_"+String.valueOf(deleteId),false);
            if (status) {

                if (deleteId !=appWidgetId) {
                    otherTimerRunning = true;

                }
            }
        }

        return otherTimerRunning;
    }



    /**
     * Compares the class name with each service the ActivityManager reports. Integer.MAX_VALUE is
     * the cap, so no entry is cut off. Returns false when none match.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context c) {
        ActivityManager manager = (ActivityManager)c.getSystemService(c.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same lookup as isServiceRunning, but as an instance method. onReceive and onDisabled call
     * this one with TimerService.class.
     */
    public final boolean isTimerServiceRunning(Class<?> serviceClass, Context c) {
        ActivityManager manager = (ActivityManager)c.getSystemService(c.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    /**
     * Handles the custom play and reset broadcasts that onUpdate wires to the icons. The super
     * call comes first, so standard widget broadcasts still reach onUpdate and the other
     * callbacks. For those broadcasts KEY_ID is absent, appWidgetId falls back to 0, and neither
     * action branch below matches.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        Boolean otherTimerRunning = false;

        int appWidgetId = intent.getIntExtra("KEY_ID", 0);
        SharedPreferences settings = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", context.MODE_PRIVATE);

        // Both flags are read before any branch runs, so each branch acts on the state as it was
        // when the tap arrived.
        Boolean status = settings.getBoolean("timerStatus_" + String.valueOf(appWidgetId), false);
        Boolean paused = settings.getBoolean("timerPaused_" + String.valueOf(appWidgetId), false);

        //read Original Durations
        int origHourDuration = settings.getInt("timerHour_" + String.valueOf(appWidgetId), 0);
        int origMinuteDuration = settings.getInt("timerMinute_" + String.valueOf(appWidgetId), 0);
        int origSecondDuration = settings.getInt("timerSecond_" + String.valueOf(appWidgetId), 0);


        //read New Durations
        int newHourDuration = settings.getInt("timerNewHour_" + String.valueOf(appWidgetId), 0);
        // The timerNew* values hold the time left, which onUpdate writes on each running refresh.
        // On start they are turned into the due time.
        int newMinutesDuration = settings.getInt("timerNewMinute_" + String.valueOf(appWidgetId), 0);
        int newSecondsDuration = settings.getInt("timerNewSecond_" + String.valueOf(appWidgetId), 0);


        // Timer button onclick
        if ("onClickPlay".equals(intent.getAction())) {

            // All edits in this branch go through one editor and are applied together before the
            // widget is redrawn.
            SharedPreferences timerStatus = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = timerStatus.edit();

            //Actions for play button
            if (status) {

               // TIMER RUNNING PAUSE

                // Stop the timer service if no other Timer Widget is running
                ComponentName componentName = new ComponentName(context, WidgetTimer.class);
                // Pausing: the same scan as isOtherTimerRunning is done inline. TimerService is
                // stopped only when this widget is the last one with its running flag set.
                AppWidgetManager instance = AppWidgetManager.getInstance(context);
                int[] allWidgetIds = instance.getAppWidgetIds(componentName);

                SharedPreferences statusSettings = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", context.MODE_PRIVATE);

                for (int deleteId : allWidgetIds) {

                    Boolean timerStatus2 = statusSettings.getBoolean("timerStatus_" + String.valueOf(deleteId), false);
                    if (timerStatus2) {

                        if (deleteId != appWidgetId) {
                            otherTimerRunning = true;
                        }

                    }
                }

                if (!otherTimerRunning) {

                    // Checked first, so stopService is sent only while the service is reported as
                    // running.
                    boolean stopService = isTimerServiceRunning(TimerService.class, context);
                    if (stopService) {
                        Intent myIntent = new Intent(context, TimerService.class);
                        context.stopService(myIntent);

                    }

                }

                // Marking the widget paused, and not just stopped, lets onUpdate tint the reset
                // icon with the text colour instead of grey. The time left stays whatever the last
                // running refresh stored in timerNew*.
                editor.putBoolean("timerStatus_" + String.valueOf(appWidgetId), false);
                editor.putBoolean("timerPaused_" + String.valueOf(appWidgetId), true);


            } else {

                // START TIMER
                //Timer service
                boolean serviceRunning = isTimerServiceRunning(TimerService.class, context);

                // Starting: the service is launched only if it is not already running, so a second
                // widget starting does not launch it again.
                if (!serviceRunning) {

                    Intent startIntent = new Intent(context, TimerService.class);
                    int sdkVersion = Build.VERSION.SDK_INT;
                    // From Android 8.0 a background start must use startForegroundService. The
                    // platform then expects the started service to call startForeground within a
                    // few seconds.
                    if (sdkVersion >= Build.VERSION_CODES.O) {
                        context.startForegroundService(startIntent);
                    } else {
                        context.startService(startIntent);
                    }


                    // Timer notification

                    if (AlarmSlots.gridRowSelected[1]) {
                        // A title and a one-shot PendingIntent for MainActivity are built only on
                        // versions before Android 8.0, and only with AlarmSlots.gridRowSelected[1]
                        // set.
                        int notificationSdkVersion = Build.VERSION.SDK_INT;
                        if (notificationSdkVersion < Build.VERSION_CODES.O) {

                            CharSequence title = context.getString(R.string.timer_widget_active);

                            Intent myIntent = new Intent(context, MainActivity.class);

                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(context, 0, myIntent,
                                            PendingIntent.FLAG_ONE_SHOT
                                                    | PendingIntent.FLAG_IMMUTABLE);


                        }
                    }
                }

                editor.putBoolean("timerStatus_" + String.valueOf(appWidgetId), true);
                editor.putBoolean("timerPaused_" + String.valueOf(appWidgetId), false);


                //timerDue_ completion time
                Calendar calendar = Calendar.getInstance();
                // The due time is now plus the remaining hours, minutes and seconds, stored as
                // epoch milliseconds. For example, with 0:01:30 left at 10:00:00 the stored value
                // corresponds to 10:01:30. Resuming after a pause works the same way, because
                // timerNew* then holds the paused time left.
                calendar.add(Calendar.HOUR, newHourDuration);
                calendar.add(Calendar.MINUTE, newMinutesDuration);
                calendar.add(Calendar.SECOND, newSecondsDuration);

                editor.putLong("timerDue_"+String.valueOf(appWidgetId), calendar.getTimeInMillis());


            }

            // apply() must come before onUpdate because onUpdate reads the same preferences. apply
            // updates the in-memory values at once, so the redraw sees the new flags and due time.
            editor.apply();
            onUpdate(context, AppWidgetManager.getInstance(context),new int[]{appWidgetId});


        } else if ("OnClickReset".equals(intent.getAction())) {

            // Reset is ignored while the timer runs. Otherwise the time left goes back to the
            // configured duration and the paused flag is cleared, which greys the reset icon on
            // the redraw.
            if (!status) {

                SharedPreferences timerStatus = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = timerStatus.edit();
                editor.putInt("timerNewHour_" + String.valueOf(appWidgetId), origHourDuration);
                editor.putInt("timerNewMinute_" + String.valueOf(appWidgetId), origMinuteDuration);
                editor.putInt("timerNewSecond_" + String.valueOf(appWidgetId), origSecondDuration);
                editor.putBoolean("timerPaused_" + String.valueOf(appWidgetId), false);

                editor.apply();


                //Update Timer Widget
                onUpdate(context, AppWidgetManager.getInstance(context),new int[]{appWidgetId});
            }
        }

    }



    /**
     * Static state shared by every instance of this provider and kept for the life of the process.
     * musicDurationSeconds is the music countdown length in seconds and is left unchanged when
     * AlarmSlots.menuItemAltTickIndex is 0.
     */
    public static double musicDurationSeconds;
    /**
     * Set back to 0 whenever a music duration is chosen in onUpdate.
     */
    public static int repeatCount;
    /**
     * Set back to 0 on each firing, before the countdowns are created.
     */
    public static int sequenceIndex;
    /**
     * Both are replaced on every firing. The music countdown starts only for a non-zero music
     * index, and the ring countdown only for a positive AlarmSlots.dayOfWeekMask.
     */
    public static CountDownTimer musicCountDown, ringCountDown;
    /**
     * Ring lengths in seconds, indexed by AlarmSlots.dayOfWeekMask. Only indexes 0 to 9 are
     * filled, and they are refilled at each firing.
     */
    public static int[] presetDurations = new int[40];

    /**
     * Both are set on each completion above Android 9: screenUnlocked from the keyguard state, and
     * anotherTimerActive from MyAlarmReceiver.isScreenOn2.
     */
    public static boolean anotherTimerActive,screenUnlocked;

    /**
     * Rebuilds each listed widget from its stored state, both for system refreshes and for the
     * calls from onReceive. A running widget's display is only as fresh as the last call here.
     * This method does not schedule its next call.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {


        // Offset added to the widget id to form the firing id sent as timerPass and firingTimerID.
        // Widget 12 fires as 52.
        final int timerId = 40;

        // Calculate Remaining Time
        long difference = 0, remainingHoursOut = 0, remainingMinutesOut = 0, remainingSecondsOut = 0;


        // Each widget id is handled on its own. The remaining-time variables declared above are
        // reassigned before use in every running iteration.
        for (int appWidgetId : appWidgetIds) {

            // Runs once per widget, before any AlarmSlots setting is read below for the colours,
            // the opacity or the alarm options.
            SettingsStore.loadWidgetSettings(context);
            RemoteViews views;
            // widgetTextColor values 1 and 6 use the black layout. The same value picks the icon and
            // text colours in the switches below, and values outside 0 to 6 keep the layout's own
            // colours.
            if ((AlarmSlots.widgetTextColor ==1) || (AlarmSlots.widgetTextColor ==6)) {
                views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_timer_black);
            } else {
                views = new RemoteViews(context.getPackageName(),
                        R.layout.widget_timer);
            }

            SharedPreferences timerStatus = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", context.MODE_PRIVATE);

            // timerDue defaults to 0 when never stored. A widget marked running with no due time
            // therefore gets a large negative difference and completes on its first refresh.
            Boolean status = timerStatus.getBoolean("timerStatus_" + String.valueOf(appWidgetId), false);
            Boolean paused = timerStatus.getBoolean("timerPaused_" + String.valueOf(appWidgetId), false);
            long timerDue = timerStatus.getLong("timerDue_" + String.valueOf(appWidgetId), 0);

            //read Original Durations
            int origHourDuration = timerStatus.getInt("timerHour_" + String.valueOf(appWidgetId), 0);
            int origMinuteDuration = timerStatus.getInt("timerMinute_" + String.valueOf(appWidgetId), 0);
            int origSecondDuration = timerStatus.getInt("timerSecond_" + String.valueOf(appWidgetId), 0);


            //read New Durations
            int newHourDuration = timerStatus.getInt("timerNewHour_" + String.valueOf(appWidgetId), 0);
            int newMinutesDuration = timerStatus.getInt("timerNewMinute_" + String.valueOf(appWidgetId), 0);
            int newSecondsDuration = timerStatus.getInt("timerNewSecond_" + String.valueOf(appWidgetId), 0);


            //read Timer Name

            String timerName = timerStatus.getString("timerName_" + String.valueOf(appWidgetId), "");

            // Set Text left

            views.setTextViewText(R.id.listText, AppState.formatTwoDigits(newHourDuration)
                    + ":"
                    + AppState.formatTwoDigits(newMinutesDuration)
                    + ":"
                    + AppState.formatTwoDigits(newSecondsDuration));

            // An empty name leaves the label blank. The same empty value switches the notification
            // text to a zero time further down.
            views.setTextViewText(R.id.textTimerName, timerName);

            // Stopped or paused: the stored time left is shown unchanged, and the play icon takes
            // the text colour.
            if (!status) {

                views.setTextViewText(R.id.textClicktoStart, context.getString(R.string.click_play_to_start));
                views.setImageViewResource(R.id.playIcon, R.drawable.play_icon_white);
                switch (AlarmSlots.widgetTextColor) {
                    case 0:
                        views.setInt(R.id.playIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.fullWhite));
                        break;
                    case 1:
                        views.setInt(R.id.playIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.widgetTextColorBlack));
                        break;
                    case 2:
                        views.setInt(R.id.playIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.widgetTextColorRed));
                        break;
                    case 3:
                        views.setInt(R.id.playIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.widgetTextColorBlue));
                        break;

                    case 4:
                        views.setInt(R.id.playIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.widgetTextColorGreen));
                        break;
                    case 5:
                        views.setInt(R.id.playIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.widgetTextColorYellow));
                        break;
                    case 6:
                        views.setInt(R.id.playIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.widgetTextColorBrown));
                        break;
                }

                // A paused timer has time to reset, so its reset icon gets the active text colour.
                // A timer that was never started or was already reset gets grey400.
                if (paused) {

                    switch (AlarmSlots.widgetTextColor) {
                        case 0:
                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.fullWhite));
                            break;
                        case 1:

                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.widgetTextColorBlack));
                            break;
                        case 2:

                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.widgetTextColorRed));
                            break;
                        case 3:
                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.widgetTextColorBlue));
                            break;
                        case 4:
                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.widgetTextColorGreen));
                            break;
                        case 5:
                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.widgetTextColorYellow));
                            break;
                        case 6:
                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.widgetTextColorBrown));
                            break;
                    }

                } else {
                    views.setInt(R.id.resetIcon,
                            "setColorFilter",
                            context.getResources().getColor(R.color.grey400));
                }
            } else if (status) {


                // Timer is running timerDue-Now
                Calendar currentTime = Calendar.getInstance();

                // The time left is the stored due time minus now, split by integer division. For a
                // difference of 3,725,000 ms, 3725 % 60 gives 5 seconds, 62 % 60 gives 2 minutes
                // and 3725 / 3600 gives 1 hour, shown as 01:02:05. Hours are not taken modulo 24,
                // so 30 hours shows as 30.
                difference = timerDue - currentTime.getTimeInMillis();
                remainingSecondsOut = (difference / 1000) % 60;
                remainingMinutesOut = (difference / (60 * 1000)) % 60;
                remainingHoursOut = (difference / (60 * 60 * 1000));


                //Update the new timer duration from saved.
                SharedPreferences timerValues = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", context.MODE_PRIVATE);
                SharedPreferences.Editor editor = timerValues.edit();

                // Writing the split values back is what lets a pause keep the time left, because
                // the pause branch in onReceive only flips flags. These puts are applied either in
                // the completion branch or in the else at its end.
                editor.putInt("timerNewHour_" + String.valueOf(appWidgetId), (int) remainingHoursOut);
                editor.putInt("timerNewMinute_" + String.valueOf(appWidgetId), (int) remainingMinutesOut);
                editor.putInt("timerNewSecond_" + String.valueOf(appWidgetId), (int) remainingSecondsOut);

                views.setTextViewText(R.id.listText, AppState.formatTwoDigits((int) remainingHoursOut)
                        + ":"
                        + AppState.formatTwoDigits((int) remainingMinutesOut)
                        + ":"
                        + AppState.formatTwoDigits((int) remainingSecondsOut));


                // While running, the play icon becomes a pause icon in accent a400 whatever the
                // text colour is. Reset is grey because onReceive ignores reset while the timer
                // runs.
                views.setImageViewResource(R.id.playIcon, R.drawable.pause_icon_white);
                views.setInt(R.id.playIcon,
                        "setColorFilter",
                        context.getResources().getColor(R.color.a400));
                views.setInt(R.id.resetIcon,
                        "setColorFilter",
                        context.getResources().getColor(R.color.grey400));


                views.setViewVisibility(R.id.resetIcon, View.VISIBLE);
                views.setTextViewText(R.id.textClicktoStart,"");

                //Reset on timer is completed
                if (!(remainingSecondsOut > 0 || remainingMinutesOut > 0 || remainingHoursOut > 0)) {

                    // The timer is finished when no part is positive. This covers zero and also
                    // the negative parts seen once the due time has passed: -61,000 ms splits into
                    // -1 second, -1 minute and 0 hours. Because of truncation it also fires while
                    // up to 999 ms remain. The widget is then stopped, unpaused and reloaded with
                    // its configured duration. These later puts overwrite the time-left writes
                    // above in the same editor.
                    editor.putBoolean("timerStatus_" + String.valueOf(appWidgetId), false);
                    editor.putBoolean("timerPaused_" + String.valueOf(appWidgetId), false);
                    editor.putInt("timerNewHour_" + String.valueOf(appWidgetId), origHourDuration);
                    editor.putInt("timerNewMinute_" + String.valueOf(appWidgetId), origMinuteDuration);
                    editor.putInt("timerNewSecond_" + String.valueOf(appWidgetId), origSecondDuration);
                    editor.apply();

                    // Sound Alert

                    int sdkVersion = Build.VERSION.SDK_INT;

                    // Above Android 9, where starting an activity from the background is
                    // restricted, the code chooses between opening TimerFireActivity directly and
                    // posting a notification. On Android 9 and below, the else at the end always
                    // opens the activity.
                    if (sdkVersion > Build.VERSION_CODES.P) {

                        // Check if app running in foreground to not show notification

                        SharedPreferences mPrefs2 = context.getSharedPreferences("MainActivityStatus", 0);
                        // The flag stored under IsMainActivityRunning in the MainActivityStatus
                        // preferences is copied into AlarmSlots.isLocaleChanged and used as it is
                        // below.
                        AlarmSlots.isLocaleChanged = mPrefs2.getBoolean("IsMainActivityRunning", false);


                        // find out if screen locked.
                        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                        // inKeyguardRestrictedInputMode is true while the keyguard is showing, so
                        // screenUnlocked is false on a locked screen.
                        if( myKM.inKeyguardRestrictedInputMode()) {
                            screenUnlocked = false;

                            //it is locked
                        } else {

                            screenUnlocked = true;
                            //it is not locked
                        }



                        if (MyAlarmReceiver.isScreenOn2(context)) {
                            anotherTimerActive = true;
                        } else {
                            anotherTimerActive = false;
                        }


                        // A notification is posted when any one of three checks fails: the
                        // IsMainActivityRunning flag is false, isScreenOn2 returned false, or the
                        // screen is locked. Only when all three hold does the else branch start
                        // TimerFireActivity directly.
                        if (!AlarmSlots.isLocaleChanged||!anotherTimerActive||!screenUnlocked) {



                            // Runs before the AlarmSlots vibration, music and ring options are
                            // read below.
                            SettingsStore.loadTimePicker(context);

                            String title =
                                    context.getString(R.string.strNotifications)
                                            + ": " + context.getResources().getString(R.string.criticial_timer_service);

                            NotificationCompat.Builder mBuilder;
                            NotificationManager mNotificationManager;
                            // The channel id is fixed, so every timer widget posts to the same
                            // channel.
                            String channel_ID = "Android Q Timer Notification";

                            CharSequence channel_name = title;

                            //assign notification variable

                            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                            int channelSdkVersion = Build.VERSION.SDK_INT;
                            // Channels exist only from Android 8.0. Creating a channel whose id
                            // already exists does not change its importance or sound, so the
                            // settings here take effect only the first time.
                            if (channelSdkVersion >= Build.VERSION_CODES.O) {
                                int importance = NotificationManager.IMPORTANCE_HIGH;
                                @SuppressLint("WrongConstant")
                                NotificationChannel mChannel = new NotificationChannel(channel_ID, channel_name, importance);
                                mChannel.setShowBadge(false);
                                // The channel itself plays no sound.
                                mChannel.setSound(null, null);

                                mNotificationManager.createNotificationChannel(mChannel);
                            }


                            // Open TimerFireActivity when Notification selected
                            Intent resultIntent = new Intent(context, TimerFireActivity.class);

                            // The activity receives both the firing id (widget id plus 40) and the
                            // plain widget id. comingFromNotification is added only when the
                            // screen is on and unlocked, which is the case where this method also
                            // starts the alarm itself.
                            resultIntent.putExtra("timerPass", appWidgetId + timerId);
                            resultIntent.putExtra("NapWidgetId", appWidgetId);

                            if ((anotherTimerActive&&screenUnlocked)) {
                                resultIntent.putExtra("comingFromNotification", true);
                            }



                            // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share
                            // this PendingIntent, and each firing replaces its extras with the
                            // latest widget's ids.
                            PendingIntent contentIntent = PendingIntent
                                    .getActivity(context, 0, resultIntent,
                                            PendingIntent.FLAG_UPDATE_CURRENT
                                                    | PendingIntent
                                                    .FLAG_IMMUTABLE);


                            //Stop Action

                            Intent stopIntent = new Intent(context, MyTimerActionReceiverWidget.class);

                            // Stop, snooze and swipe-away all go to MyTimerActionReceiverWidget.
                            // They are told apart by action, and each carries both the firing id
                            // and the widget id.
                            Intent snoozeIntent = new Intent(context, MyTimerActionReceiverWidget.class);
                            Intent dismissIntent = new Intent(context, MyTimerActionReceiverWidget.class);


                            //Stop and snooze button action intents
                            stopIntent.setAction("TIMER_STOP");
                            snoozeIntent.setAction("TIMER_SNOOZE");

                            // Notification Dismssed Action
                            dismissIntent.setAction("NOTIFICATION_DISMISSED");

                            android.util.Log.d("theclock", "TIMER SENDER WIDGET ID:" + appWidgetId);


                            stopIntent.putExtra("firingTimerID", appWidgetId + timerId);
                            snoozeIntent.putExtra("firingTimerID", appWidgetId + timerId);
                            dismissIntent.putExtra("firingTimerID", appWidgetId + timerId);

                            stopIntent.putExtra("timerWidgetID", appWidgetId);
                            snoozeIntent.putExtra("timerWidgetID", appWidgetId);
                            dismissIntent.putExtra("timerWidgetID", appWidgetId);


                            // The three broadcasts share request code 0 but differ in action, so
                            // the platform keeps them as separate PendingIntents.
                            // FLAG_UPDATE_CURRENT refreshes their extras on each firing.
                            PendingIntent stopIntent2 = PendingIntent.getBroadcast(context, 0, stopIntent, PendingIntent
                                    .FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);

                            PendingIntent snoozeIntent2 = PendingIntent.getBroadcast(context, 0, snoozeIntent, PendingIntent
                                    .FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);

                            //Notification dismssed action
                            PendingIntent dismsIntent = PendingIntent.getBroadcast(context, 0, dismissIntent, PendingIntent
                                    .FLAG_UPDATE_CURRENT
                                    | PendingIntent.FLAG_IMMUTABLE);


                            final CharSequence content;

                            //Timer Name select, if empty use premade

                            if (timerName.equals("")) {
                                // With no timer name, the text shows three formatTwoDigits(0)
                                // parts joined by colons instead.
                                content = AppState.formatTwoDigits(0)
                                        + ":"
                                        + AppState.formatTwoDigits(0)
                                        + ":"
                                        + AppState.formatTwoDigits(0);
                            } else {

                                content = timerName;
                            }


                            // Tapping the notification removes it (auto-cancel), and swiping it
                            // away sends NOTIFICATION_DISMISSED through the delete intent. The
                            // full-screen intent lets the platform show TimerFireActivity over a
                            // locked or dark screen. The snooze button label comes from
                            // MainTimerService.getSnoozeLabel.
                            mBuilder =
                                    new NotificationCompat.Builder(context, channel_ID)

                                            .setSmallIcon(R.drawable.ic_timer_white)
                                            .setCategory(NotificationCompat.CATEGORY_ALARM)
                                            .setContentTitle(
                                                    context.getResources().getString(R.string.tabTextTimer))
                                            .setContentText(content)
                                            .setColor(context.getResources().getColor(R.color.clockDarkBlue))

                                            .setOngoing(false)
                                            .setAutoCancel(true)
                                            .setDeleteIntent(dismsIntent)
                                            .setPriority(NotificationCompat.PRIORITY_HIGH)


                                            .addAction(R.drawable.dismiss,
                                                    context.getResources().getString(R.string.strStopCapitals),
                                                    stopIntent2)

                                            .addAction(R.drawable.snooze,
                                                    "+ " + MainTimerService.getSnoozeLabel(context),
                                                    snoozeIntent2)

                                            .setFullScreenIntent(contentIntent, true);

                            // The fixed id 1004 means a later completion replaces any timer
                            // notification still showing instead of adding another.
                            mNotificationManager.notify(1004, mBuilder.build());

                            android.util.Log.d("theclock", "timervolume" + AlarmSlots.timerDurationSeconds);

                            // Screen on and unlocked, but the IsMainActivityRunning flag false:
                            // the alarm, vibration and the music and ring countdowns are started
                            // here. In the other notification cases only the widget is redrawn.
                            if ((anotherTimerActive)&&screenUnlocked) {
                                // The MainTimerService object is constructed directly and used for
                                // startAlarm and, later, mediaDuration.
                                MainTimerService service = new MainTimerService();
                                service.startAlarm(context);


                                //Vibration

                                Vibrator v = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);

                                // Vibrator availability checking
                                if (v.hasVibrator()) {
                                    // Each pattern alternates wait and vibrate lengths in
                                    // milliseconds, starting with a wait, so B vibrates 500 ms
                                    // then pauses 500 ms. Repeat index 0 loops the chosen pattern
                                    // from its start until cancelled.
                                    // AlarmSlots.menuItemAltTickCount 1 to 4 picks A to D, and any
                                    // other value gives no vibration.
                                    long[] mVibratePatternA = new long[]{0, 1000, 0};
                                    long[] mVibratePatternB = new long[]{0, 500, 500};
                                    long[] mVibratePatternC = new long[]{0, 1500, 500};
                                    long[] mVibratePatternD = new long[]{0, 300, 100, 200, 400, 200, 400, 300, 100};

                                    //Vibration pattern check, repeating from the start

                                    if (AlarmSlots.menuItemAltTickCount == 1) {
                                        v.vibrate(mVibratePatternA, 0);
                                    } else if (AlarmSlots.menuItemAltTickCount == 2) {
                                        v.vibrate(mVibratePatternB, 0);
                                    } else if (AlarmSlots.menuItemAltTickCount == 3) {
                                        v.vibrate(mVibratePatternC, 0);
                                    } else if (AlarmSlots.menuItemAltTickCount == 4) {
                                        v.vibrate(mVibratePatternD, 0);
                                    }
                                }


                                //Music duration
                                if (AlarmSlots.menuItemAltTickIndex != 0) {

                                    // Index 1 to 4 maps to 30, 60, 120 or 180 seconds. Index 0
                                    // skips this block, leaving musicDurationSeconds at its
                                    // previous value, and the music countdown is then not started.
                                    if (AlarmSlots.menuItemAltTickIndex == 1) {
                                        musicDurationSeconds = 30.0;
                                    } else if (AlarmSlots.menuItemAltTickIndex == 2) {
                                        musicDurationSeconds = 60;
                                    } else if (AlarmSlots.menuItemAltTickIndex == 3) {
                                        musicDurationSeconds = 120;
                                    } else if (AlarmSlots.menuItemAltTickIndex == 4) {
                                        musicDurationSeconds = 180;
                                    }
                                    repeatCount = 0;
                                }

                                // Ring duration presets in seconds
                                presetDurations[0] = 10000;
                                // Refilled on every firing. The values are seconds, multiplied by
                                // 1000 below. Index 9 is never read, because dayOfWeekMask 9 takes
                                // service.mediaDuration instead.
                                presetDurations[1] = 5;
                                presetDurations[2] = 10;
                                presetDurations[3] = 15;
                                presetDurations[4] = 30;
                                presetDurations[5] = 60;
                                presetDurations[6] = 120;
                                presetDurations[7] = 180;
                                presetDurations[8] = 300;
                                presetDurations[9] = 10000;


                                sequenceIndex = 0;
                                // The cast applies before the multiplication: 30.0 becomes 30,
                                // then 30,000 ms, ticking each second. A new timer object is
                                // created even when it will not be started.
                                musicCountDown = new FadeCountDownTimer(((int) musicDurationSeconds * 1000), 1000);

                                if (AlarmSlots.menuItemAltTickIndex != 0) {
                                    musicCountDown.start();
                                }
                                android.util.Log.d("theclock", "MUSIC DURATION:" + service.mediaDuration);

                                long ringDurationMillis2;
                                // Ring length in ms: dayOfWeekMask 4 gives 30 × 1000 = 30,000, and
                                // mask 9 uses the media duration from the service. Mask 0 gives
                                // 10,000 × 1000, but that countdown is then not started.
                                if (AlarmSlots.dayOfWeekMask != 9) {
                                    ringDurationMillis2 = presetDurations[AlarmSlots.dayOfWeekMask] * 1000;
                                } else {
                                    ringDurationMillis2 = service.mediaDuration;
                                }

                                // SilenceAfterTimer gets the context and widget id along with the
                                // length. It starts only for a positive mask.
                                ringCountDown = new SilenceAfterTimer(ringDurationMillis2, 1000, context, appWidgetId);

                                if (AlarmSlots.dayOfWeekMask > 0) {
                                    ringCountDown.start();
                                }


                                //Update Timer Interface

                                views.setTextViewText(R.id.listText, AppState.formatTwoDigits(origHourDuration)
                                        + ":"
                                        + AppState.formatTwoDigits(origMinuteDuration)
                                        + ":"
                                        + AppState.formatTwoDigits(origSecondDuration));


                                // After firing, the widget shows the configured duration again
                                // with a play icon, matching the reset values applied above. Reset
                                // takes accent a400.
                                views.setImageViewResource(R.id.playIcon, R.drawable.play_icon_white);

                                int colorPick = AlarmSlots.widgetTextColor;


                                views.setInt(R.id.resetIcon,
                                        "setColorFilter",
                                        context.getResources().getColor(R.color.a400));
                            } else {

                                // Same redraw as the branch above, plus the play icon tinted with
                                // the text colour.
                                views.setTextViewText(R.id.listText, AppState.formatTwoDigits(origHourDuration)
                                        + ":"
                                        + AppState.formatTwoDigits(origMinuteDuration)
                                        + ":"
                                        + AppState.formatTwoDigits(origSecondDuration));


                                views.setImageViewResource(R.id.playIcon, R.drawable.play_icon_white);

                                switch (AlarmSlots.widgetTextColor) {
                                    case 0:
                                        views.setInt(R.id.playIcon,
                                                "setColorFilter",
                                                context.getResources().getColor(R.color.fullWhite));
                                        break;
                                    case 1:
                                        views.setInt(R.id.playIcon,
                                                "setColorFilter",
                                                context.getResources().getColor(R.color.widgetTextColorBlack));
                                        break;
                                    case 2:
                                        views.setInt(R.id.playIcon,
                                                "setColorFilter",
                                                context.getResources().getColor(R.color.widgetTextColorRed));
                                        break;
                                    case 3:
                                        views.setInt(R.id.playIcon,
                                                "setColorFilter",
                                                context.getResources().getColor(R.color.widgetTextColorBlue));
                                        break;

                                    case 4:
                                        views.setInt(R.id.playIcon,
                                                "setColorFilter",
                                                context.getResources().getColor(R.color.widgetTextColorGreen));
                                        break;
                                    case 5:
                                        views.setInt(R.id.playIcon,
                                                "setColorFilter",
                                                context.getResources().getColor(R.color.widgetTextColorYellow));
                                        break;
                                    case 6:
                                        views.setInt(R.id.playIcon,
                                                "setColorFilter",
                                                context.getResources().getColor(R.color.widgetTextColorBrown));
                                        break;
                                }



                                views.setInt(R.id.resetIcon,
                                        "setColorFilter",
                                        context.getResources().getColor(R.color.a400));


                            }


                        } else {


                            // All three checks passed, so TimerFireActivity is opened directly
                            // with the same ids the notification would carry. NEW_TASK is required
                            // to start an activity from a non-activity context, and CLEAR_TASK
                            // clears any existing task of that activity first.
                            Intent intent = new Intent();
                            intent.putExtra("timerPass", appWidgetId + timerId);
                            intent.putExtra("NapWidgetId", appWidgetId);

                            intent.setClassName("com.valrorix.clock.timer.theme",
                                    TimerFireActivity.class.getName());

                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                            context.startActivity(intent);


                            //Update Timer Interface

                            views.setTextViewText(R.id.listText, AppState.formatTwoDigits(origHourDuration)
                                    + ":"
                                    + AppState.formatTwoDigits(origMinuteDuration)
                                    + ":"
                                    + AppState.formatTwoDigits(origSecondDuration));


                            views.setImageViewResource(R.id.playIcon, R.drawable.play_icon_white);


                            int colorPick = AlarmSlots.widgetTextColor;


                            views.setInt(R.id.resetIcon,
                                    "setColorFilter",
                                    context.getResources().getColor(R.color.a400));
                        }
                    } else {

                        // Older versions always open TimerFireActivity directly
                        Intent intent = new Intent();
                        // Same direct launch as the branch above, used on every version up to
                        // Android 9 without checking the screen or app state.
                        intent.putExtra("timerPass", appWidgetId + timerId);
                        intent.putExtra("NapWidgetId", appWidgetId);

                        intent.setClassName("com.valrorix.clock.timer.theme",
                                TimerFireActivity.class.getName());

                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        context.startActivity(intent);


                        //Update Timer Interface

                        views.setTextViewText(R.id.listText, AppState.formatTwoDigits(origHourDuration)
                                + ":"
                                + AppState.formatTwoDigits(origMinuteDuration)
                                + ":"
                                + AppState.formatTwoDigits(origSecondDuration));


                        views.setImageViewResource(R.id.playIcon, R.drawable.play_icon_white);


                        int colorPick = AlarmSlots.widgetTextColor;


                        views.setInt(R.id.resetIcon,
                                "setColorFilter",
                                context.getResources().getColor(R.color.a400));
                    }
                } else {
                    // Still counting: only the time-left writes from above are applied.
                    editor.apply();

                }


            }

            // Text colour for the time, the name and the hint. This runs for every state, after
            // the branches above.
            switch (AlarmSlots.widgetTextColor) {
                case 0:
                    views.setTextColor(R.id.listText,context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textTimerName,context.getResources().getColor(R.color.widgetTextColorWhite));
                    views.setTextColor(R.id.textClicktoStart,context.getResources().getColor(R.color.widgetTextColorWhite));
                    break;

                case 1:
                    views.setTextColor(R.id.listText,context.getResources().getColor(R.color.widgetTextColorBlack));
                    views.setTextColor(R.id.textTimerName,context.getResources().getColor(R.color.widgetTextColorBlack));
                    views.setTextColor(R.id.textClicktoStart,context.getResources().getColor(R.color.widgetTextColorBlack));

                    break;
                case 2:
                    views.setTextColor(R.id.listText,context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textTimerName,context.getResources().getColor(R.color.widgetTextColorRed));
                    views.setTextColor(R.id.textClicktoStart,context.getResources().getColor(R.color.widgetTextColorRed));

                    break;
                case 3:
                    views.setTextColor(R.id.listText,context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textTimerName,context.getResources().getColor(R.color.widgetTextColorBlue));
                    views.setTextColor(R.id.textClicktoStart,context.getResources().getColor(R.color.widgetTextColorBlue));

                    break;
                case 4:
                    views.setTextColor(R.id.listText,context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textTimerName,context.getResources().getColor(R.color.widgetTextColorGreen));
                    views.setTextColor(R.id.textClicktoStart,context.getResources().getColor(R.color.widgetTextColorGreen));

                    break;
                case 5:
                    views.setTextColor(R.id.listText,context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textTimerName,context.getResources().getColor(R.color.widgetTextColorYellow));
                    views.setTextColor(R.id.textClicktoStart,context.getResources().getColor(R.color.widgetTextColorYellow));

                    break;
                case 6:
                    views.setTextColor(R.id.listText,context.getResources().getColor(R.color.widgetTextColorBrown));
                    views.setTextColor(R.id.textTimerName,context.getResources().getColor(R.color.widgetTextColorBrown));
                    views.setTextColor(R.id.textClicktoStart,context.getResources().getColor(R.color.widgetTextColorBrown));

                    break;

            }


            // Opacity

            final int opacity = (int) ((100 - AlarmSlots.endHour) * 2.55f);


            // Background tint: values 0 to 5 pick a colour, and any other value falls back to the
            // same black as 0.
            switch (AlarmSlots.widgetBackgroundColor) {
                case 0:
                    views.setInt(R.id.widget_background_image,
                            "setColorFilter",
                            context.getResources().getColor(R.color.widgetColorBlack));
                    break;
                case 1:
                    views.setInt(R.id.widget_background_image,
                            "setColorFilter",
                            context.getResources().getColor(R.color.widgetColorBlue));
                    break;
                case 2:
                    views.setInt(R.id.widget_background_image,
                            "setColorFilter",
                            context.getResources().getColor(R.color.widgetColorGreen));
                    break;
                case 3:
                    views.setInt(R.id.widget_background_image,
                            "setColorFilter",
                            context.getResources().getColor(R.color.widgetColorRed));
                    break;
                case 4:
                    views.setInt(R.id.widget_background_image,
                            "setColorFilter",
                            context.getResources().getColor(R.color.widgetColorBrown));
                    break;
                case 5:
                    views.setInt(R.id.widget_background_image,
                            "setColorFilter",
                            context.getResources().getColor(R.color.fullWhite));
                    break;
                default:
                    views.setInt(R.id.widget_background_image,
                            "setColorFilter",
                            context.getResources().getColor(R.color.widgetColorBlack));
                    break;


            }
            // The alpha comes from AlarmSlots.endHour read as a transparency percentage: 0 gives
            // 255 (opaque), 40 gives (100 − 40) × 2.55 = 153, and 100 gives 0.
            views.setInt(R.id.widget_background_image, "setImageAlpha", opacity);


            // Click action for configuration
            Intent clickIntent = new Intent(context, WidgetTimerConfigureActivity.class);
            // Tapping the background opens WidgetTimerConfigureActivity for this widget. The
            // widget id as request code keeps each widget's PendingIntent separate, since intents
            // that differ only in extras would otherwise match.
            clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);



            clickIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, clickIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);

            // On Click Play Button
            Intent playIntent = new Intent(context, WidgetTimer.class);
            // Play and reset broadcasts come back to this provider's onReceive, with KEY_ID naming
            // the widget. Each uses the widget id as request code for the same reason as above.
            // Without FLAG_UPDATE_CURRENT, an existing PendingIntent keeps its first extras, and
            // here those always hold the same id.
            playIntent.setAction("onClickPlay");
            playIntent.putExtra("KEY_ID", appWidgetId);


            PendingIntent playIntent2 = PendingIntent.getBroadcast(context, appWidgetId, playIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.playIcon, playIntent2);

            // On Click Reset Button
            Intent resetIntent = new Intent(context, WidgetTimer.class);
            resetIntent.setAction("OnClickReset");
            resetIntent.putExtra("KEY_ID", appWidgetId);


            PendingIntent resetIntent2 = PendingIntent.getBroadcast(context, appWidgetId, resetIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.resetIcon, resetIntent2);

            // Instruct the widget manager to update the widget with the current app Id


            appWidgetManager.updateAppWidget(appWidgetId, views);

        }

    }


    /**
     * Removing a widget leaves its stored keys and the service as they are. Only onDisabled stops
     * TimerService.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {


        for (int deleteId: appWidgetIds) {


        }


    }


    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
    }

    /**
     * Called when the last instance of this widget is removed. Stops TimerService if it is still
     * running, so the service does not outlive the widgets.
     */
    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled

        boolean serviceRunning2 = isTimerServiceRunning(TimerService.class, context);

        if (serviceRunning2) {
            Intent myIntent = new Intent(context, TimerService.class);
            context.stopService(myIntent);

        }
    }

}
