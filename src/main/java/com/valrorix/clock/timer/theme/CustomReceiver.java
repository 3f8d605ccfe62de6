/*
 * Keeps the app's home-screen widgets current by redrawing them on each broadcast, then scheduling
 * the next broadcast back to this same receiver. onReceive asks AppWidgetManager for the widget
 * ids of each listed provider and calls onUpdate on a new instance of that provider. It then sets
 * an RTC alarm for the start of the next minute that targets this receiver, which forms a
 * once-a-minute chain. When exact alarms are not allowed, no alarm is set and the chain stops; a
 * notification asks the user to grant the permission instead.
 */
package com.valrorix.clock.timer.theme;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import app.clock.ui.AppUtils;

import java.util.Calendar;

public class CustomReceiver extends BroadcastReceiver {
    public AlarmManager alarmManager;
    public PendingIntent alarmIntent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", this.getClass() + " onReceive");

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent moveIntent = new Intent(context, CustomReceiver.class);
        // Request code 603 and the same intent give a matching PendingIntent every time, so each
        // new alarm replaces the previous one instead of adding another.
        alarmIntent = PendingIntent.getBroadcast(context, 603, moveIntent, PendingIntent.FLAG_IMMUTABLE);
        Calendar updateTime = Calendar.getInstance();
        updateTime.setTimeInMillis(System.currentTimeMillis());
        // Rounds to the next minute plus half a second: a broadcast at 10:15:42.300 schedules
        // 10:16:00.500, so the widgets refresh just after the minute changes.
        updateTime.add(Calendar.MINUTE, 1);
        updateTime.set(Calendar.SECOND, 0);
        updateTime.set(Calendar.MILLISECOND, 500);

        // Providers are created directly here, not by the system, so only their onUpdate logic
        // runs. A provider with no placed widgets gets an empty id array.
        int[] ids1 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetDigitalS9.class));
        new WidgetDigitalS9().onUpdate(context, AppWidgetManager.getInstance(context), ids1);
        int[] ids8 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetAnalogClockSmall.class));
        new WidgetAnalogClockSmall().onUpdate(context, AppWidgetManager.getInstance(context), ids8);
        int[] idsCal5 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetCalendar5.class));
        new WidgetCalendar5().onUpdate(context, AppWidgetManager.getInstance(context), idsCal5);
        int[] idsCal6 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetCalendar6.class));
        new WidgetCalendar6().onUpdate(context, AppWidgetManager.getInstance(context), idsCal6);
        int[] ids2 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetDigitalClock.class));
        new WidgetDigitalClock().onUpdate(context, AppWidgetManager.getInstance(context), ids2);
        int[] ids3 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetSingleWTAnalogLarge.class));
        new WidgetSingleWTAnalogLarge().onUpdate(context, AppWidgetManager.getInstance(context), ids3);
        int[] ids4 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetSingleWTDigital.class));
        new WidgetSingleWTDigital().onUpdate(context, AppWidgetManager.getInstance(context), ids4);
        int[] ids5 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetWorldTime8.class));
        new WidgetWorldTime8().onUpdate(context, AppWidgetManager.getInstance(context), ids5);
        int[] ids6 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetBigCalendar.class));
        new WidgetBigCalendar().onUpdate(context, AppWidgetManager.getInstance(context), ids6);
        int[] ids7 = AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetCombinedClock.class));
        new WidgetCombinedClock().onUpdate(context, AppWidgetManager.getInstance(context), ids7);

        // RTC alarms use wall-clock time and do not wake the device from sleep.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            alarmManager.setExact(AlarmManager.RTC, updateTime.getTimeInMillis(), alarmIntent );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When AppUtils.canScheduleExactAlarms returns false, no alarm is set here, so updates
            // stop until something sends this broadcast again.
            if(AppUtils.canScheduleExactAlarms(context)){
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, updateTime.getTimeInMillis(), alarmIntent );
            } else {
                // Without exact-alarm permission, ask the user to grant it
                Intent permissionIntent = new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM");
                permissionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_ONE_SHOT lets the settings intent be sent only once, and FLAG_IMMUTABLE
                // stops the system from changing its contents.
                PendingIntent snoozePendingIntent = PendingIntent.getActivity(context, 0, permissionIntent,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                NotificationManager setNotificationS = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                String updateName = context.getResources().getString(R.string.strNotifications) + ": " +  context.getResources().getString(R.string.tabTextAlarm);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Channels exist from Android O onward. Creating a channel whose id already
                    // exists keeps the user's settings for it, so doing this on every such
                    // broadcast does not reset them.
                    NotificationChannel channel = new NotificationChannel("Alarm Notification", updateName, NotificationManager.IMPORTANCE_LOW);
                    channel.setSound(null, null);
                    channel.setShowBadge(true);
                    setNotificationS.createNotificationChannel(channel);
                }
                NotificationCompat.Builder pauseNotification = new NotificationCompat.Builder(context, "Alarm Notification");
                pauseNotification.setSmallIcon(R.drawable.ic_snooze);
                pauseNotification.setContentTitle(context.getString(R.string.alarm_permission_notification_title));
                pauseNotification.setContentText(context.getString(R.string.alarm_permission_notification_message));
                pauseNotification.setColor(context.getResources().getColor(R.color.clockDarkBlue));
                pauseNotification.setContentIntent(snoozePendingIntent);
                // 1 is NotificationCompat.PRIORITY_HIGH, which matters below Android O, where no
                // channel sets the importance.
                pauseNotification.setPriority(1);
                // A fixed id makes each new post replace the earlier notification instead of
                // stacking another one.
                int notificationId = 900;
                Notification not = pauseNotification.build();
                setNotificationS.notify(notificationId, not);
            }
        }
    }
}
