/*
 * Runs a service that keeps the nap timer widgets refreshed. On API 26 and later, onCreate
 * registers a low-importance notification channel, enters the foreground with notification 99 and
 * updates all WidgetNapTimer widgets at once. On every API level a Handler then calls
 * WidgetNapTimer.onUpdate every 60 seconds, the first time 60 s after creation. onDestroy removes
 * those callbacks and cancels notification 99.
 */
package com.valrorix.clock.timer.theme;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public class NapTimerService extends Service {

    public NapTimerService() {
    }

    /**
     * Created in onCreate and used by onDestroy; the refresh runnable reposts itself through it.
     */
    public Handler handler;
    @Override
    public void onCreate() {

        // Below API 26 no notification is posted and startForeground is never called; only the
        // periodic refresh runs.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "Nap Timer Widget Service Channel";
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                CharSequence name = getString(R.string.strNotifications) + ": " + getString(R.string.nap_timer);
                // The channel is registered with IMPORTANCE_LOW, so the notification is shown
                // without sound or heads-up.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW);
                // VISIBILITY_PUBLIC shows the full notification content on the lock screen.
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(channel);
            } else
                CHANNEL_ID = "";
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
            mBuilder.setOngoing(false);
            mBuilder.setSmallIcon(R.drawable.ic_clockfast);
            mBuilder.setContentTitle(getString(R.string.nap_timer));
            mBuilder.setAutoCancel(false);
            mBuilder.setOngoing(false);
            mBuilder.setContentText(getString(R.string.nap_timer) + " " + getString(R.string.active));
            mBuilder.setPriority(-1);
            mBuilder.setCategory("service");

            // A service started with startForegroundService on API 26+ must call startForeground
            // promptly; ID 99 is used again in onDestroy to cancel the notification.
            startForeground(99, mBuilder.build());

            WidgetNapTimer p = new WidgetNapTimer();
            // Refreshes every widget instance immediately instead of waiting for the first
            // 60-second tick.
            p.onUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetNapTimer.class)));
        }
        super.onCreate();
        handler = new Handler();
        // Refresh the nap timer widgets every minute
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                WidgetNapTimer napTimer = new WidgetNapTimer();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
                AppWidgetManager appWidgetManager0 = AppWidgetManager.getInstance(getApplication());
                napTimer.onUpdate(getApplicationContext(), appWidgetManager, appWidgetManager0.getAppWidgetIds(new ComponentName(getApplication(), WidgetNapTimer.class)));
                // Reposts itself, so the refresh repeats every 60 s until onDestroy clears the
                // handler.
                handler.postDelayed(this, 60000);
            }
        }, 60000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; onCreate then sets
        // up the notification and refresh loop again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null refuses bind requests.
        return null;
    }
    @Override
    public void onDestroy() {
        // Removing all callbacks ends the self-reposting runnable; without this, widget updates
        // would continue after the service is destroyed.
        handler.removeCallbacksAndMessages(null);
        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(99);
        super.onDestroy();
    }
}
