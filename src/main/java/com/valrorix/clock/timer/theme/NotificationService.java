/*
 * Listens to posted notifications and relays a summary of every active notification to the app as
 * local "Msg" broadcasts. Each broadcast carries the package name, a running list number and the
 * small-icon resource ID. The same relay runs when a "NotificationsList_Broadcast" intent reaches
 * the receiver registered in onCreate and unregistered in onDestroy. Both paths share
 * lastPackageName to detect consecutive entries from the same package, but the listener skips such
 * repeats while the receiver re-sends them with the same list number.
 */
package com.valrorix.clock.timer.theme;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class NotificationService extends NotificationListenerService {

    /**
     * Application context assigned in onCreate; it is used to register the receiver and to obtain
     * the LocalBroadcastManager.
     */
    public Context context;
    public String lastPackageName;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();
        lastPackageName = "";
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        context.registerReceiver(notificationReceiver, new IntentFilter("NotificationsList_Broadcast"));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        context.unregisterReceiver(notificationReceiver);
    }


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        try {
            // Every active notification is re-sent, not only sbn. An entry whose package matches
            // the last one sent is skipped. lastPackageName is reset at the start of each call, so
            // the first entry is always sent.
            lastPackageName = "";
            StatusBarNotification[] notifications = this.getActiveNotifications();
            Intent in;
            Bundle extras;
            // listNo starts at 1 and counts only the entries actually sent; for example, packages
            // A, A, B produce listNo 1 for A and 2 for B.
            int n = 1;
            for (StatusBarNotification notification0 : notifications) {
                if (notification0.getPackageName().equals(lastPackageName)) continue;
                extras = notification0.getNotification().extras;
                lastPackageName = notification0.getPackageName();
                in = new Intent("Msg");
                // Bundle.getInt returns 0 when the notification has no small-icon extra.
                int icon = extras.getInt(Notification.EXTRA_SMALL_ICON);
                in.putExtra("AppLovinBridge.f", notification0.getPackageName());
                in.putExtra("listNo", n);
                in.putExtra("icon", icon);
                LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                n++;
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
    }

    /**
     * Unlike onNotificationPosted, this does not reset lastPackageName or skip repeats: a repeated
     * package is sent again with the same listNo because n is decremented first. For example, A,
     * A, B sends listNo 1, 1, 2. lastPackageName carries over from the previous call, so a first
     * entry that matches it is sent with listNo 0.
     */
    public final BroadcastReceiver notificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Calls the enclosing listener's getActiveNotifications to read the current list of
            // notifications.
            StatusBarNotification[] notifications = getActiveNotifications();
            int n = 1;
            for (StatusBarNotification notification0 : notifications) {
                if (notification0.getPackageName().equals(lastPackageName))
                    n--;
                Notification mNotification = notification0.getNotification();
                Bundle extras = mNotification.extras;
                lastPackageName = notification0.getPackageName();
                Intent in = new Intent("Msg");
                int icon = extras.getInt(Notification.EXTRA_SMALL_ICON);
                in.putExtra("AppLovinBridge.f", notification0.getPackageName());
                in.putExtra("listNo", n);
                in.putExtra("icon", icon);
                LocalBroadcastManager.getInstance(context).sendBroadcast(in);
                n++;
            }
        }
    };
}
