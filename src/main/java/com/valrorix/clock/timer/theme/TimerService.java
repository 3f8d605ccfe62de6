/*
 * Refreshes WidgetTimer widgets every second and shows the shortest remaining widget timer in
 * notification 101. onCreate registers a channel on Android O and newer and builds the
 * notification with a tap intent to MainActivity. It then calls startForeground on O and newer, or
 * only posts the notification on older versions when gridRowSelected[1] is set, and starts a
 * Handler loop. Each tick calls WidgetTimer.onUpdate for all widget ids, then reads each running
 * widget's stored hours, minutes and seconds from the WidgetTimer preference file to update the
 * text. onDestroy stops the loop and cancels the notification.
 */
package com.valrorix.clock.timer.theme;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.clock.ui.SettingsStore;
import app.clock.ui.AppState;

public class TimerService extends Service {
    /**
     * Set to empty before Android O, where notification channels do not exist, so the builder then
     * gets an empty id.
     */
    public String CHANNEL_ID = "Timer Widget Service Channel ID";
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    public Handler handler;
    public SharedPreferences prefs;
    /**
     * Reset each tick to 216000 s, which is 60 hours, so the time of any running widget under that
     * limit replaces it.
     */
    public long minRemainingMillis;
    /**
     * Counts the running widgets found in the current tick; it is reset to 0 at the start of each
     * tick.
     */
    public int timerCount;

    // oncreate runs only at first service start.
    @Override
    public void onCreate() {
        super.onCreate();
        SettingsStore.loadTimerPrefs(this.getApplicationContext());



        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_LOW;
            // The channel is registered with the importance value passed to the constructor. LOW,
            // as for the main timer's channel, shows the notification without sound or heads-up.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, getString(R.string.strNotifications) + ": " + (getString(R.string.tabTextTimer)), importance);
            notificationChannel.setImportance(importance);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            CHANNEL_ID = "";
        }

        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        myIntent.putExtra("fragmentID", 2);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The tap intent opens MainActivity with fragmentID 2. Request code 101, the notification's
        // id, keeps it apart from the other MainActivity intents with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 101, myIntent, PendingIntent.FLAG_UPDATE_CURRENT |PendingIntent.FLAG_IMMUTABLE
        );

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and newer the service becomes foreground with id 101 inside onCreate, which
            // meets the rule that a service started with startForegroundService must call
            // startForeground promptly.
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_timer_white);
            notificationBuilder.setContentTitle(getString(R.string.timer_widget_active));
            notificationBuilder.setColor(getResources().getColor(R.color.clockDarkBlue));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setContentText(getString(R.string.tabTextTimer) + " " + getString(R.string.active));
            // -1 is PRIORITY_LOW, which matters only before Android O; from O on, the channel
            // importance governs.
            notificationBuilder.setPriority(-1);
            notificationBuilder.setCategory("service");
            Notification notification = notificationBuilder.build();
            startForeground(101, notification);
        } else if (AppState.gridRowSelected[1]) {
            notificationBuilder.setAutoCancel(false);
            notificationBuilder.setOngoing(true);
            notificationBuilder.setSmallIcon(R.drawable.ic_timer_white);
            notificationBuilder.setContentTitle(getString(R.string.timer_widget_active));
            notificationBuilder.setColor(getResources().getColor(R.color.clockDarkBlue));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setContentText(getString(R.string.tabTextTimer) + " " + getString(R.string.active));
            notificationBuilder.setPriority(-1);
            notificationManager.notify(101, notificationBuilder.build());
        }


        prefs = getApplicationContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", MODE_PRIVATE);

        // new Handler() binds to the looper of the thread running onCreate, which is the main
        // thread for a service, so each tick runs there.
        handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                minRemainingMillis = 216000L*1000L;
                timerCount=0;
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplication());
                ComponentName thisWidget = new ComponentName(getApplication(), WidgetTimer.class);
                // Get all ids
                int[] allWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                // onUpdate is called directly on a new WidgetTimer with every widget id, and the
                // preferences below are read after it returns.
                new WidgetTimer().onUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), allWidgetIds);

                int iCurrentWidgetID;

                for (int widgetId : allWidgetIds) {
                    iCurrentWidgetID = widgetId;
                    boolean timerStatus = prefs.getBoolean("timerStatus_" + String.valueOf(iCurrentWidgetID), false);
                    if (timerStatus) {
                        timerCount = timerCount+1;
                        int timerHours = prefs.getInt("timerNewHour_" + String.valueOf(iCurrentWidgetID), 0);
                        int timerMins = prefs.getInt("timerNewMinute_" + String.valueOf(iCurrentWidgetID), 0);
                        int timerSecs = prefs.getInt("timerNewSecond_" + String.valueOf(iCurrentWidgetID), 0);
                        // Example: 1 h 2 min 5 s gives (3600 + 120 + 5) * 1000 = 3725000 ms.
                        long remainingMillis = (timerHours *60*60+timerMins *60+timerSecs)*1000;
                        if (remainingMillis<minRemainingMillis) {
                            minRemainingMillis=remainingMillis;
                        }
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O || AppState.gridRowSelected[1]) {
                            // Formats as H:MM:SS, so 3725000 ms shows 1:02:05. The text is rebuilt
                            // for each running widget, and the one left shown holds the minimum
                            // over all of them. With no running widget the text stays as last set.
                            notificationBuilder.setContentText(getString(R.string.next_timer)
                                    + AppState.formatNumber((int) (minRemainingMillis / (1000 * 60 * 60))) + ":"
                                    + AppState.formatTwoDigits((int) ((minRemainingMillis / (1000 * 60)) % 60)) + ":"
                                    + AppState.formatTwoDigits((int) ((minRemainingMillis / 1000) % 60)));
                            notificationBuilder.setWhen(0);
                            notificationManager.notify(101, notificationBuilder.build());
                        }
                    }
                }

                // Reposting from inside run keeps the loop going about once a second until
                // onDestroy removes the callbacks.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);

    }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onDestroy() {
            // Passing null removes every pending callback and message, which ends the tick loop.
            handler.removeCallbacksAndMessages(null);
            notificationManager.cancel(101);
            super.onDestroy();
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            super.onStartCommand(intent, flags, startId);
            // START_STICKY asks the system to recreate the service after it is killed. onCreate
            // then runs again, and onStartCommand receives a null intent.
            return START_STICKY;
        }
    }
