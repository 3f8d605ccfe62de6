/*
 * Runs countdown widgets that fire an alarm when the count runs out. Play and reset taps come back
 * to this provider as broadcasts, and onReceive changes per-widget flags and a due time in one
 * SharedPreferences file. It then redraws through onUpdate and updateWidget. updateWidget reads
 * those keys to draw either an idle widget (stored minutes, play and reset icons) or a running one
 * (whole minutes left until the due time, a pause icon and an optional notification). When the
 * count reaches zero it raises the alarm, returns the widget to idle and stops NapTimerService
 * once no other widget's timer runs. Colours and background transparency come from static
 * AlarmSlots fields that SettingsStore.loadWidgetSettings fills on each redraw.
 */
package com.valrorix.clock.timer.theme;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The platform creates a new provider instance for each broadcast, so the static fields below and
 * the SharedPreferences keys are the only state that carries from one call to the next.
 */
public class WidgetNapTimer extends AppWidgetProvider {

    /**
     * Assigned on API 26 and above each time a running widget is redrawn with notifications on, so
     * it holds the builder of the last running-timer notification built.
     */
    public static NotificationCompat.Builder napNotificationBuilder;

    /**
     * Set only at expiry on API 29 and above, from MyAlarmReceiver.isScreenOn2. Music, vibration
     * and the volume ramp start only when this and screenUnlocked are both true.
     */
    public static boolean alarmActive;
    /**
     * Set just before alarmActive, to the inverse of
     * KeyguardManager.inKeyguardRestrictedInputMode.
     */
    public static boolean screenUnlocked;

    /**
     * Rebuilds the whole RemoteViews for one widget from stored state and pushes it with
     * updateAppWidget. Besides drawing, it can cancel or post notifications, fire the alarm, write
     * prefs and stop the service, so each redraw of a running widget is also its expiry check.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {

        // Must run first: the layout choice and every colour switch below read the AlarmSlots
        // fields it fills, so a settings change shows on the next redraw.
        SettingsStore.loadWidgetSettings(context);
        RemoteViews views;
        // Text colours 1 and 6 take the black layout variant. Every other value, including one
        // outside 0..6, takes the default layout.
        if (AlarmSlots.widgetTextColor == 1 || AlarmSlots.widgetTextColor == 6 ){
            views = new RemoteViews(context.getPackageName(), R.layout.widget_nap_timer_black);
        } else {
            views = new RemoteViews(context.getPackageName(), R.layout.widget_nap_timer);
        }

        // Every key ends in the widget id, so widget 17 uses "timerStatus_17", "timerDue_17" and
        // so on. Status marks a running count, paused a count stopped part way, due the end time
        // in epoch milliseconds, and minute the length restored on reset and expiry. NewMinute is
        // the count shown. A widget with no stored values reads false and 0.
        SharedPreferences prefs3 = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", 0);
        Boolean timerStatus = prefs3.getBoolean("timerStatus_" + String.valueOf(appWidgetId), false);
        Boolean timerPaused = prefs3.getBoolean("timerPaused_" + String.valueOf(appWidgetId), false);
        long due = prefs3.getLong("timerDue_" + String.valueOf(appWidgetId), 0);
        int minute = prefs3.getInt("timerMinute_" + String.valueOf(appWidgetId), 0);
        int newminute = prefs3.getInt("timerNewMinute_" + String.valueOf(appWidgetId), 0);
        // Idle default. The running branch overwrites this text with the computed count.
        views.setTextViewText(R.id.listText, String.format(Locale.getDefault(),"%d", newminute));
        views.setTextViewText(R.id.textTimerName, context.getResources().getString(R.string.nap_timer));

        int minutes, seconds, hours;



        // Idle branch. It removes any notification posted under this widget's id, which is the id
        // the pre-O running branch uses.
        if (timerStatus == false){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(appWidgetId);
            views.setTextViewText(R.id.textClicktoStart, context.getString(R.string.click_play_to_start));

            views.setImageViewResource(R.id.playIcon, R.drawable.play_icon_white);
            // Only indexes 0 to 6 tint the play icon. Any other value leaves the layout's own
            // tint.
            switch (AlarmSlots.widgetTextColor) {
                case 0:
                    views.setInt(R.id.playIcon, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                    break;
                case 1:
                    views.setInt(R.id.playIcon, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlack));
                    break;
                case 2:
                    views.setInt(R.id.playIcon, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));
                    break;
                case 3:
                    views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorBlue));
                    break;
                case 4:
                    views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorGreen));
                    break;
                case 5:
                    views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorYellow));
                    break;
                case 6:
                    views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorBrown));
                    break;
            }

            // A paused count shows the reset icon in the text colour. A never-started or already
            // reset count shows it grey, though onReceive accepts a reset tap whenever the timer
            // is not running.
            if (timerPaused){
                switch (AlarmSlots.widgetTextColor) {
                    case 0:
                        views.setInt(R.id.resetIcon, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                        break;
                    case 1:
                        views.setInt(R.id.resetIcon, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlack));
                        break;
                    case 2:
                        views.setInt(R.id.resetIcon, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));
                        break;
                    case 3:
                        views.setInt(R.id.resetIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorBlue));
                        break;
                    case 4:
                        views.setInt(R.id.resetIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorGreen));
                        break;
                    case 5:
                        views.setInt(R.id.resetIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorYellow));
                        break;
                    case 6:
                        views.setInt(R.id.resetIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorBrown));
                        break;
                }
            } else {
                views.setInt(R.id.resetIcon, "setColorFilter",context.getResources().getColor(R.color.grey400));
            }
        } else {

            // Worked case: a due time 5 min 10 s ahead gives diff = 310000 ms, seconds = 10 and
            // minutes = 5. Minutes is the total whole-minute count and is not reduced modulo 60,
            // so a 90 minute count shows 90.
            long futureTime = due;
            long currentTime = Calendar.getInstance().getTimeInMillis();

            long diff = futureTime - currentTime;
            seconds = (int) (diff / 1000 % 60);
            // Integer division truncates toward zero, so minutes becomes 0 once less than 60000 ms
            // remain, and a past due time gives 0 or less. Either case takes the expiry block
            // below.
            minutes = (int) (diff / (60 * 1000));
            hours = (int) (diff / (60 * 60 * 1000));

            String minutestr =  AppState.formatNumber(minutes);

            // This is the same file as prefs3. One editor gathers every write in this branch and
            // applies them together at the end.
            SharedPreferences prefs = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", 0);
            SharedPreferences.Editor editor = prefs.edit();
            // Storing the count left is what makes pause and resume work. After a pause the idle
            // branch shows this value, and the next play press builds a new due time from it.
            editor.putInt("timerNewMinute_" + String.valueOf(appWidgetId), minutes);

            views.setTextViewText(R.id.listText, minutestr);

            // Compares the first two characters of the default locale's string, so "zh_CN" and
            // "zh_TW" both match.
            if (Locale.getDefault().toString().substring(0, 2).equals("zh")){

                // Locales starting with "zh" get a fixed literal label. All others build the label
                // from string resources.
                views.setTextViewText(R.id.textClicktoStart, "\u8fd8\u5269 \u5206\u949f");

            } else {
                String minutesString;
                // The singular form is used only for exactly 1. A count of 0 or below takes the
                // plural.
                if (minutes == 1) {
                    minutesString = context.getResources().getString(R.string.minute_singular_lower) + " " + context.getResources().getString(R.string.left_remaining);
                } else {
                    minutesString = context.getResources().getString(R.string.minutes_plural_lower) + " " + context.getResources().getString(R.string.left_remaining);
                }
                views.setTextViewText(R.id.textClicktoStart, minutesString);
            }

            // While running, the play button shows a pause icon in the fixed a400 tint, not the
            // widget text colour. The reset icon is forced visible and grey.
            views.setImageViewResource(R.id.playIcon, R.drawable.pause_icon_white);
            views.setInt(R.id.playIcon, "setColorFilter", context.getResources().getColor(R.color.a400));

            views.setInt(R.id.resetIcon, "setColorFilter",context.getResources().getColor(R.color.grey400));
            views.setViewVisibility(R.id.resetIcon, View.VISIBLE);

            // Element 0 of gridRowSelected switches the running-timer notification on or off.
            if (AlarmSlots.gridRowSelected[0]) {

                String NotificationText = "";

                if (Locale.getDefault().toString().substring(0, 2).equals("zh")){

                    // The notification has no separate number view, so the count is put into its
                    // text, unlike the widget label.
                    NotificationText = AppState.formatNumber(minutes) + " \u8fd8\u5269 \u5206\u949f";

                } else {
                    String minutesString;
                    if (minutes == 1) {
                        minutesString = minutes+ " " + context.getResources().getString(R.string.minute_singular_lower) + " " + context.getResources().getString(R.string.left_remaining);
                    } else {
                        minutesString = minutes+ " " + context.getResources().getString(R.string.minutes_plural_lower) + " " + context.getResources().getString(R.string.left_remaining);
                    }
                    NotificationText = minutesString;
                }


                // Before API 26 there are no channels, so the builder gets a null channel id. The
                // notification is ongoing and posted under the widget id, which lets the idle and
                // expiry paths cancel it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                    Intent mainActivityIntent = new Intent(context, MainActivity.class);
                    // CLEAR_TOP makes a tap reuse an existing MainActivity in the task and drop
                    // the activities above it, instead of stacking a new copy.
                    mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, (String) null);
                    notificationBuilder.setSmallIcon(R.drawable.ic_clockfast);
                    notificationBuilder.setContentTitle(context.getResources().getString(R.string.nap_timer));
                    notificationBuilder.setColor(context.getResources().getColor(R.color.clockDarkBlue));
                    notificationBuilder.setContentText(NotificationText);
                    notificationBuilder.setAutoCancel(false);
                    notificationBuilder.setOngoing(true);

                    // The pending intent can be used for every tap on the ongoing notification.
                    PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_IMMUTABLE);
                    notificationBuilder.setContentIntent(mainActivityPendingIntent);

                    Notification notification = notificationBuilder.build();

                    // Reusing the widget id replaces this widget's notification on each redraw, so
                    // the count updates in place.
                    notificationManager.notify(appWidgetId, notification);

                } else {

                    // API 26 and above. Here the notification needs a channel and opens
                    // MainActivity through a synthesized back stack.
                    Intent mainActivityIntent = new Intent(context, MainActivity.class);

                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    String channelName = context.getResources().getString(R.string.strNotifications) + ": " + context.getResources().getString(R.string.nap_timer);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel that already exists only refreshes its name, so
                        // repeating this on every redraw leaves one channel. Low importance posts
                        // it without sound.
                        NotificationChannel mChannel = new NotificationChannel("Nap Timer Notification Service Channel", channelName, NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(mChannel);
                    }

                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Nap Timer Notification Service Channel");
                    notificationBuilder.setSmallIcon(R.drawable.ic_clockfast);
                    // With when set to 0, the notification's timestamp field holds 0 instead of
                    // the build time.
                    notificationBuilder.setWhen(0);
                    notificationBuilder.setContentTitle(context.getString(R.string.nap_timer));
                    notificationBuilder.setColor(context.getResources().getColor(R.color.clockDarkBlue));
                    notificationBuilder.setAutoCancel(false);
                    notificationBuilder.setOngoing(false);
                    notificationBuilder.setContentText(NotificationText);

                    napNotificationBuilder = notificationBuilder;

                    // TaskStackBuilder builds the PendingIntent from the intents added to the
                    // stack, so a tap opens MainActivity at the root of a new back stack.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                    stackBuilder.addNextIntent(mainActivityIntent);
                    napNotificationBuilder.setContentIntent(stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

                    // The fixed id 99 is shared by every widget, so each redraw replaces one
                    // notification, whichever widget posted it last.
                    notificationManager.notify(99, napNotificationBuilder.build());
                }
            }

            // Expiry, reached when the truncated count is zero or negative. Both API branches
            // raise the alarm, and then the shared code below returns the widget to idle.
            if (minutes <= 0) {
                // API 29 restricts starting activities from the background. Through API 28 the
                // alarm activity is launched directly. Later releases reach it through a
                // full-screen-intent notification.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    Intent startAlarmIntent = new Intent();
                    // The alarm activity receives these two extras. The later branch sends the
                    // same pair, with the widget id telling it which widget fired.
                    startAlarmIntent.putExtra("SetAlarm", 229);
                    startAlarmIntent.putExtra("NapWidgetId", appWidgetId);
                    // The activity is addressed by package and class name strings, which must
                    // match the manifest. NEW_TASK is required to start an activity from a
                    // non-activity context.
                    startAlarmIntent.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.AlarmFireActivity1");
                    startAlarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(startAlarmIntent);

                } else {

                    NotificationManager notificationManager = null;
                    NotificationChannel notificationChannel = null;

                    // The channel name joins two string resources, and the channel id below is a
                    // fixed literal, so every expiry reuses one channel.
                    String channelName = context.getResources().getString(R.string.strNotifications) + ": " + context.getResources().getString(R.string.critical_alarm_service);


                    notificationManager =
                            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    {
                        // High importance is needed for heads-up and full-screen display. The
                        // channel has no sound, so any sound comes only from startMusic further
                        // down.
                        notificationChannel = new NotificationChannel("Android Q Alarm Notification", channelName, NotificationManager.IMPORTANCE_HIGH);
                        notificationChannel.setShowBadge(false);
                        notificationChannel.setSound(null, null);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    // The same two extras as the direct launch above, sent this time through the
                    // full-screen intent.
                    Intent startAlarmIntent = new Intent(context, AlarmFireActivity1.class);
                    startAlarmIntent.putExtra("SetAlarm", 229);
                    startAlarmIntent.putExtra("NapWidgetId",appWidgetId);


                    // Request code 0 with FLAG_UPDATE_CURRENT reuses any earlier PendingIntent for
                    // this activity and overwrites its extras, so the latest widget id wins.
                    PendingIntent mainActivityPendingIntent = PendingIntent.getActivity(context, 0, startAlarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    // All three intents target one receiver. Their different actions make them
                    // unequal intents, so the three getBroadcast calls with request code 0 still
                    // give three separate PendingIntents.
                    Intent intentStop = new Intent(context, MyAlarmActionReceiver.class);
                    Intent intentSnooze = new Intent(context, MyAlarmActionReceiver.class);
                    Intent intentDismissed = new Intent(context, MyAlarmActionReceiver.class);

                    intentStop.setAction("ALARM_STOP");
                    intentSnooze.setAction("ALARM_SNOOZE");
                    intentDismissed.setAction("NOTIFICATION_DISMISSED");
                    Log.d("theclock", "SENDER ALARM ID:39");

                    // Slot 39 is the nap timer's index throughout this method: these extras,
                    // startMusic, startVibration, alarmCrescendos and alarmVolumeLevels all use it, so keep
                    // them in step.
                    intentStop.putExtra("firingAlarmID", 39); //stop
                    intentSnooze.putExtra("firingAlarmID", 39); //snooze
                    intentDismissed.putExtra("firingAlarmID", 39); //dismiss

                    // The second extra carries the widget id, so the receiver can tell which
                    // widget's alarm is being stopped, snoozed or dismissed.
                    intentStop.putExtra("firingAlarmSetID", appWidgetId); //stop
                    intentSnooze.putExtra("firingAlarmSetID", appWidgetId); //snooze
                    intentDismissed.putExtra("firingAlarmSetID", appWidgetId); //dismiss

                    PendingIntent stopPendingIntent = PendingIntent.getBroadcast(context, 0, intentStop, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent snoozePendingIntent = PendingIntent.getBroadcast(context, 0, intentSnooze, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    PendingIntent dismissedPendingIntent = PendingIntent.getBroadcast(context, 0, intentDismissed, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    String strDate = "";
                    String strDate2 = "";
                    String strDateA = "";

                    SettingsStore.loadClockFormat(context);

                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat formatter2 = new SimpleDateFormat("hh:mm" + " " + "a");
                    SimpleDateFormat formatterA = new SimpleDateFormat("a");
                    strDate = formatter.format(calendar.getTime());
                    strDate2 = formatter2.format(calendar.getTime());


                    if (AlarmSlots.showAmPm == true) {
                        strDateA = formatterA.format(calendar.getTime());
                    }

                    // Dismiss and snooze are action buttons. Swiping the notification away sends
                    // NOTIFICATION_DISMISSED through the delete intent, and auto-cancel removes it
                    // after a tap on its body.
                    NotificationCompat.Builder ClocknotificationBuilder = new NotificationCompat.Builder(context, "Android Q Alarm Notification");
                    ClocknotificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                    ClocknotificationBuilder.setSmallIcon(R.drawable.ic_alarm_white);
                    ClocknotificationBuilder.setCategory("alarm");
                    ClocknotificationBuilder.setContentTitle(context.getResources().getString(R.string.alarm_clock));
                    ClocknotificationBuilder.setContentText(context.getResources().getString(R.string.nap_timer));
                    ClocknotificationBuilder.setWhen(0);
                    ClocknotificationBuilder.setColor(context.getResources().getColor(R.color.clockDarkBlue));
                    ClocknotificationBuilder.setOngoing(false);
                    ClocknotificationBuilder.setAutoCancel(true);
                    ClocknotificationBuilder.setDeleteIntent(dismissedPendingIntent);
                    ClocknotificationBuilder.setPriority(Notification.PRIORITY_MAX);
                    ClocknotificationBuilder.addAction(R.drawable.dismiss, context.getResources().getString(R.string.strDismiss), stopPendingIntent);
                    ClocknotificationBuilder.addAction(R.drawable.snooze, context.getResources().getString(R.string.strTitleSnooze), snoozePendingIntent);
                    // The full-screen intent opens AlarmFireActivity1. The platform shows it full
                    // screen when the device is locked or the screen is off, and as a heads-up
                    // notification otherwise.
                    ClocknotificationBuilder.setFullScreenIntent(mainActivityPendingIntent, true);

                    Notification info = ClocknotificationBuilder.build();
                    // The fixed id 1003 makes a new expiry replace an earlier alarm notification
                    // instead of adding a second one.
                    notificationManager.notify(1003, info);


                    KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                    // Screen state is sampled once, at expiry. Unlocking later does not start the
                    // music.
                    if (myKM.inKeyguardRestrictedInputMode()) {
                        //it is locked
                        screenUnlocked = false;
                    } else {
                        //it is not locked
                        screenUnlocked = true;
                    }


                    if (MyAlarmReceiver.isScreenOn2(context)) {
                        alarmActive = true;
                    } else {
                        alarmActive = false;
                    }

                    // When both flags are not true, this method starts no sound, vibration or
                    // ramp, and the alarm rests on the notification and its full-screen intent.
                    if (alarmActive && screenUnlocked){
                        MyAlarmReceiver.startMusic(context, 39);
                        MyAlarmReceiver.startVibration(context, 39);

                        // Resetting to 0 first means a crescendo value outside 1..4 keeps a length
                        // of 0. If that value is nonzero, the CountDownTimer below is built with 0
                        // ms and finishes almost at once.
                        AlarmSlots.gpsLatitude = 0.0;
                        // alarmCrescendos[39] picks the ramp length in seconds: 1 gives 30, 2 gives
                        // 60, 3 gives 120 and 4 gives 180. A value of 0 skips the ramp.
                        int spinnerPosition = AlarmSlots.spinnerPosition;
                        if (AlarmSlots.alarmCrescendos[39] == 1) {
                            AlarmSlots.gpsLatitude = 30.0;
                        } else if (AlarmSlots.alarmCrescendos[39] == 2) {
                            AlarmSlots.gpsLatitude = 60.0;
                        } else if (AlarmSlots.alarmCrescendos[39] == 3) {
                            AlarmSlots.gpsLatitude = 120.0;
                        } else if (AlarmSlots.alarmCrescendos[39] == 4) {
                            AlarmSlots.gpsLatitude = 180.0;
                        }

                        // The tick counter is reset before a new ramp. It is incremented before
                        // use, so the first tick computes with 1.
                        AlarmSlots.eventEndIndex = 0;
                        if (AlarmSlots.alarmCrescendos[39] != 0) {
                            // The length is cast to int before scaling, so 30.0 gives a 30000 ms
                            // timer ticking once a second, about 30 volume steps. CountDownTimer
                            // posts its callbacks to the Looper of the thread that creates it.
                            CountDownTimer crest = new CountDownTimer((int) AlarmSlots.gpsLatitude * 1000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    Log.d("theclock", "Cres timertick: " + AlarmSlots.eventEndIndex);
                                    AlarmSlots.eventEndIndex++;
                                    try {

                                        // The elapsed fraction of the ramp is scaled by
                                        // alarmVolumeLevels[39] * 100, and the volume follows a log curve of
                                        // the rest. With alarmVolumeLevels[39] = 50 halfway through, log1 =
                                        // 10000 - 2500 = 7500 and volume = 1 -
                                        // log(7500)/log(10000) ≈ 0.031, doubled to about 0.062.
                                        float log1 = (float) (10000 - ((int) ((float) AlarmSlots.eventEndIndex / (float) AlarmSlots.gpsLatitude * (float) (AlarmSlots.alarmVolumeLevels[39] * 100))));

                                        // Worked end case at level 50: the index reaches 30 of 30,
                                        // log1 = 10000 - 5000 = 5000, volume = 1 - 3.699/4 ≈
                                        // 0.075, doubled to about 0.15.
                                        float volume = (float) (1 - (Math.log(log1) / Math.log(10000)));
                                        float float2 = volume + volume;

                                        // Any exception thrown on a tick, such as a
                                        // NullPointerException from a player not yet set, is
                                        // swallowed, and that tick's volume step is skipped.
                                        MyAlarmReceiver.mediaPlayer.setVolume(float2, float2);

                                    } catch (Exception e) {
                                    }
                                }

                                @Override
                                public void onFinish() {
                                    Log.d("theclock", "Cres Timer finished");
                                    // Clears the counter so a later ramp starts again from the
                                    // first step.
                                    AlarmSlots.eventEndIndex = 0;
                                }
                            };
                            crest.start();
                        }
                    }
                }

                // Shared by both API branches. These puts land in the same editor as the count
                // written above, and the later put of timerNewMinute replaces it, so the idle
                // widget shows the full stored length again.
                editor.putBoolean("timerStatus_" + String.valueOf(appWidgetId), false);
                editor.putBoolean("timerPaused_" + String.valueOf(appWidgetId), false);
                editor.putInt("timerNewMinute_" + String.valueOf(appWidgetId), minute);
                views.setTextViewText(R.id.listText, AppState.formatNumber(minute));
                views.setImageViewResource(R.id.playIcon, R.drawable.play_icon_white);

                switch (AlarmSlots.widgetTextColor) {
                    case 0:
                        views.setInt(R.id.playIcon, "setColorFilter", context.getResources().getColor(R.color.fullWhite));
                        break;
                    case 1:
                        views.setInt(R.id.playIcon, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorBlack));
                        break;
                    case 2:
                        views.setInt(R.id.playIcon, "setColorFilter", context.getResources().getColor(R.color.widgetTextColorRed));
                        break;
                    case 3:
                        views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorBlue));
                        break;
                    case 4:
                        views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorGreen));
                        break;
                    case 5:
                        views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorYellow));
                        break;
                    case 6:
                        views.setInt(R.id.playIcon, "setColorFilter",context.getResources().getColor(R.color.widgetTextColorBrown));
                        break;
                }

                // Unlike the idle branch, expiry tints the reset icon a400.
                views.setInt(R.id.resetIcon, "setColorFilter",context.getResources().getColor(R.color.a400));
                // Removes the pre-O running notification for this widget. The shared notification
                // with id 99 is left in place.
                NotificationManager notificationManager2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager2.cancel(appWidgetId);

                boolean isRunning = false;
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                // On API 26 and above getRunningServices lists only the caller's own services,
                // which is enough to find NapTimerService.
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                    if (NapTimerService.class.getName().equals(service.service.getClassName())) {
                        isRunning=true;
                        break;
                    }
                }

                // Any other widget still marked running vetoes the stop. For example, if widgets 3
                // and 7 exist, 3 expires and 7 is running, isRunning becomes false and the service
                // keeps running for 7.
                for (int otherId : appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetNapTimer.class))) {
                    if (otherId != appWidgetId && prefs.getBoolean("timerStatus_" + String.valueOf(otherId), false)) {
                        isRunning = false;
                    }
                }

                if (isRunning){
                    Intent myService = new Intent(context, NapTimerService.class);
                    context.stopService(myService);
                }
            }
            // A single apply covers every put in this branch, so status, paused and count change
            // together.
            editor.apply();
        }

        // Applies the text colour to all three text views. An index outside 0..6 keeps the
        // layout's colours.
        switch (AlarmSlots.widgetTextColor) {
            case 0:
                views.setTextColor(R.id.textTimerName, context.getResources().getColor(R.color.widgetTextColorWhite));
                views.setTextColor(R.id.listText, context.getResources().getColor(R.color.widgetTextColorWhite));
                views.setTextColor(R.id.textClicktoStart, context.getResources().getColor(R.color.widgetTextColorWhite));
                break;
            case 1:
                views.setTextColor(R.id.listText, context.getResources().getColor(R.color.widgetTextColorBlack));
                views.setTextColor(R.id.textTimerName, context.getResources().getColor(R.color.widgetTextColorBlack));
                views.setTextColor(R.id.textClicktoStart, context.getResources().getColor(R.color.widgetTextColorBlack));
                break;
            case 2:
                views.setTextColor(R.id.listText, context.getResources().getColor(R.color.widgetTextColorRed));
                views.setTextColor(R.id.textTimerName, context.getResources().getColor(R.color.widgetTextColorRed));
                views.setTextColor(R.id.textClicktoStart, context.getResources().getColor(R.color.widgetTextColorRed));
                break;
            case 3:
                views.setTextColor(R.id.listText, context.getResources().getColor(R.color.widgetTextColorBlue));
                views.setTextColor(R.id.textTimerName, context.getResources().getColor(R.color.widgetTextColorBlue));
                views.setTextColor(R.id.textClicktoStart, context.getResources().getColor(R.color.widgetTextColorBlue));
                break;
            case 4:
                views.setTextColor(R.id.listText, context.getResources().getColor(R.color.widgetTextColorGreen));
                views.setTextColor(R.id.textTimerName, context.getResources().getColor(R.color.widgetTextColorGreen));
                views.setTextColor(R.id.textClicktoStart, context.getResources().getColor(R.color.widgetTextColorGreen));
                break;
            case 5:
                views.setTextColor(R.id.listText, context.getResources().getColor(R.color.widgetTextColorYellow));
                views.setTextColor(R.id.textTimerName, context.getResources().getColor(R.color.widgetTextColorYellow));
                views.setTextColor(R.id.textClicktoStart, context.getResources().getColor(R.color.widgetTextColorYellow));
                break;
            case 6:
                views.setTextColor(R.id.listText, context.getResources().getColor(R.color.widgetTextColorBrown));
                views.setTextColor(R.id.textTimerName, context.getResources().getColor(R.color.widgetTextColorBrown));
                views.setTextColor(R.id.textClicktoStart, context.getResources().getColor(R.color.widgetTextColorBrown));
                break;
        }

        // The endHour field is read as a transparency percentage. With 40, (100 - 40) * 2.55 =
        // 153, so the background is drawn at 153 of 255. A value of 0 gives 255, fully opaque.
        float scale_rate_float = (float) (100 - AlarmSlots.endHour);
        float new_alpha_float =  scale_rate_float * 2.55f;
        int new_alpha = (int) new_alpha_float;

        int color1;
        // An index outside 0..5 falls back to black, so the background always has a colour.
        switch (AlarmSlots.widgetBackgroundColor){
            case 0:
                color1 = context.getResources().getColor(R.color.widgetColorBlack);
                break;
            case 1:
                color1 = context.getResources().getColor(R.color.widgetColorBlue);
                break;
            case 2:
                color1 = context.getResources().getColor(R.color.widgetColorGreen);
                break;
            case 3:
                color1 = context.getResources().getColor(R.color.widgetColorRed);
                break;
            case 4:
                color1 = context.getResources().getColor(R.color.widgetColorBrown);
                break;
            case 5:
                color1 = context.getResources().getColor(R.color.fullWhite);
                break;
            default:
                color1 = context.getResources().getColor(R.color.widgetColorBlack);
                break;
        }

        // The colour filter and the alpha are two separate RemoteViews calls on the same image.
        // Reflection calls them on the view when the widget is drawn.
        views.setInt(R.id.widget_background_image, "setColorFilter", color1);
        views.setInt(R.id.widget_background_image, "setImageAlpha", new_alpha);


        // Request code appWidgetId keeps each widget's PendingIntent distinct. Extras do not count
        // in intent equality, so a shared code would make every widget open the configuration for
        // one id.
        Intent configIntent = new Intent(context, WidgetNapTimerConfigureActivity.class);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        configIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, appWidgetId, configIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.widgetBackLayout, pendingIntent);

        // Play and reset are broadcasts back to this provider, matched by action in onReceive.
        // KEY_ID says which widget was tapped.
        Intent playIntent = new Intent(context, WidgetNapTimer.class);
        playIntent.setAction("onClickPlayNap");
        playIntent.putExtra("KEY_ID", appWidgetId);

        // As with the configuration intent, the per-widget request code keeps each widget's play
        // PendingIntent separate. Without FLAG_UPDATE_CURRENT an existing one is reused as is,
        // which is harmless because its extras never change.
        PendingIntent playbuttonPress = PendingIntent.getBroadcast(context, appWidgetId, playIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.playIcon, playbuttonPress);

        Intent resetIntent = new Intent(context, WidgetNapTimer.class);
        resetIntent.setAction("OnClickResetNap");
        resetIntent.putExtra("KEY_ID", appWidgetId);

        PendingIntent resetPress = PendingIntent.getBroadcast(context, appWidgetId, resetIntent, PendingIntent.FLAG_IMMUTABLE);
        views.setOnClickPendingIntent(R.id.resetIcon, resetPress);

        // Replaces the widget's whole view, so any attribute not set in this call falls back to
        // the layout.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The superclass turns the standard widget broadcasts into calls to onUpdate, onDeleted,
        // onEnabled and onDisabled. The custom actions below then fall through to the checks on
        // intent.getAction().
        super.onReceive(context, intent);

        // Broadcasts without KEY_ID read widget 0. The values read here are used only by the two
        // custom actions.
        int id = intent.getIntExtra("KEY_ID", 0);
        SharedPreferences prefs = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", 0);
        Boolean timerStatus = prefs.getBoolean("timerStatus_" + String.valueOf(id), false);
        Boolean timerPaused = prefs.getBoolean("timerPaused_" + String.valueOf(id), false);
        // minute2 is the count currently shown, and the due time on a start or resume is built
        // from it.
        int minute2 = prefs.getInt("timerNewMinute_" + String.valueOf(id), 0);
        int minute = prefs.getInt("timerMinute_" + String.valueOf(id), 0);


        // The play button toggles. A running count is paused, and a stopped or paused one is
        // started from its shown count.
        if ("onClickPlayNap".equals(intent.getAction())) {

            SharedPreferences prefs3 = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", 0);
            SharedPreferences.Editor editor = prefs3.edit();

            if (timerStatus) {
                //get all widget ids for this provider
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", 0);
                int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetNapTimer.class));
                Boolean timerNotStopped = false;

                // The test !isTimerStarted == false holds exactly when isTimerStarted is true, so
                // the loop flags any other widget whose timer is running.
                for (int appID : ids) {

                    Boolean isTimerStarted = sharedPreferences.getBoolean("timerStatus_" + String.valueOf(appID), false);

                    if (!isTimerStarted == false) {
                        if (appID != id) {
                            timerNotStopped = true;
                        }
                    }
                }
                // The service is stopped only when no other widget's timer runs, the same rule as
                // in the expiry path.
                if (timerNotStopped == false) {
                    if (isServiceRunning(NapTimerService.class, context)) {
                        Intent myService = new Intent(context, NapTimerService.class);
                        context.stopService(myService);
                    }
                }

                // timerNewMinute is left as the last count drawn, so a later resume continues from
                // that whole minute.
                editor.putBoolean("timerStatus_" + String.valueOf(id), false);
                editor.putBoolean("timerPaused_" + String.valueOf(id), true);
            } else {

                // The service is started before the flags are written. On API 26 and above a
                // background start must use startForegroundService.
                if (!isServiceRunning(NapTimerService.class, context)) {
                    Intent myService = new Intent(context, NapTimerService.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(myService);
                    } else {
                        context.startService(myService);
                    }
                }

                editor.putBoolean("timerStatus_" + String.valueOf(id), true);
                editor.putBoolean("timerPaused_" + String.valueOf(id), false);
                // Worked case: with minute2 = 5 at 12:00:00 the due time is 12:05:10. The first
                // redraw then finds diff = 310000 ms and shows 5.
                Calendar calendar = Calendar.getInstance();
                int myInt = minute2;
                calendar.add(Calendar.MINUTE, myInt);
                calendar.add(Calendar.SECOND, 10);
                editor.putLong("timerDue_" + String.valueOf(id), calendar.getTimeInMillis());

            }

            // apply updates the in-memory prefs at once, so the redraw below already sees the new
            // state. commit then also writes them to disk synchronously.
            editor.apply();
            editor.commit();

            // Redraws only the tapped widget, through the same path as a system update.
            AppWidgetManager appWidgetManager2 = AppWidgetManager.getInstance(context);
            int[] widgetIds = new int[1];
            widgetIds[0] = id;
            onUpdate(context, appWidgetManager2, widgetIds);

        } else if ("OnClickResetNap".equals(intent.getAction())){

            // A reset tap on a running count is ignored. Otherwise it restores the shown count to
            // the stored length and clears the paused flag.
            if (!timerStatus) {

                SharedPreferences prefs3 = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", 0);
                SharedPreferences.Editor editor = prefs3.edit();
                editor.putInt("timerNewMinute_" + String.valueOf(id), minute);
                editor.putBoolean("timerPaused_" + String.valueOf(id), false);
                editor.apply();
                AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
                int[] widgetIds = new int[1];
                widgetIds[0] = id;
                onUpdate(context, appWidgetManager1, widgetIds);
            }
        }
    }

    /**
     * Matches by fully qualified class name against the app's running services. It returns on the
     * first hit, and false when none match.
     */
    public final boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget of this provider is removed, so nothing is left to need the
        // service.
        if (isServiceRunning(NapTimerService.class, context)) {
            Intent myService = new Intent(context, NapTimerService.class);
            context.stopService(myService);
        }
    }

    /**
     * Also called directly by onReceive with a single id, so every redraw goes through
     * updateWidget.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

}
