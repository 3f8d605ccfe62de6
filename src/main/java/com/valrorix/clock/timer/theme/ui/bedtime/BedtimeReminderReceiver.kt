/*
 * Handles a bed time reminder broadcast by vibrating the device for two seconds and then posting a
 * notification that opens MainActivity when tapped. On API 26 and above it first registers the
 * "alarme notification" channel that the builder names. Every reminder uses notification id 111,
 * so a new one replaces any still shown.
 */
package com.valrorix.clock.timer.theme.ui.bedtime

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.valrorix.clock.timer.theme.MainActivity
import com.valrorix.clock.timer.theme.R

class BedtimeReminderReceiver : BroadcastReceiver() {

    @SuppressLint("ServiceCast")
    override fun onReceive(context: Context?, intent: Intent?) {
        // API 31 and above takes the default vibrator from VibratorManager, while earlier releases
        // use the Vibrator service directly.
        val vibrator = if (Build.VERSION.SDK_INT >= 31) {
            val vibratorManager = context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
        if (Build.VERSION.SDK_INT >= 26) {
            // The vibration is a 2000 ms one-shot at default amplitude, and the pre-26 overload
            // takes the duration alone.
            vibrator.vibrate(VibrationEffect.createOneShot(2000, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            vibrator.vibrate(2000)
        }

        val resultIntent = Intent(context, MainActivity::class.java)
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 and the same intent make every reminder share one PendingIntent.
        val resultPendingIntent = PendingIntent.getActivity(
            context, 0, resultIntent,
            if (Build.VERSION.SDK_INT < 23) PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_IMMUTABLE
        )

        val notificationManager = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= 26) {
            val channelId = "alarme notification"
            // The channel title joins the notifications and alarm strings with ": ".
            val channelName = context.getString(R.string.strNotifications) + ": " + context.getString(R.string.tabTextAlarm)
            val notificationChannel =
                NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            notificationChannel.shouldVibrate()
            notificationChannel.setShowBadge(true)
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // The builder uses the same channel id, which must match the one created above on API 26
        // and later.
        NotificationCompat.Builder(context, "alarme notification").also { builder ->
            builder.setSmallIcon(R.drawable.ic_snooze)
                .setContentTitle(context.getString(R.string.bedtime_notification_title))
                .setContentText(context.getString(R.string.bedtime_notification_description))
                .setColor(ContextCompat.getColor(context, R.color.clockDarkBlue))
                .setContentIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)

            notificationManager.notify(111, builder.build())
        }
    }
}
