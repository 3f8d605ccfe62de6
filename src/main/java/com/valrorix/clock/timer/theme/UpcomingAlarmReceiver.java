/*
 * Handles the upcoming-alarm broadcast. It reloads stored settings into the static AlarmSlots
 * fields, registers a silent high-importance notification channel on Oreo and later, and then
 * posts an ongoing notification whose single action broadcasts to UpcomingAlarmNotReceiver.
 * Nothing is posted when the overrideIndex entry of alarmSkipNextFlags is true. After posting, two
 * AlarmSlots flags decide whether the device vibrates once and whether a bundled chime plays on
 * the alarm stream. The chime plays through a MediaPlayer that this receiver releases in
 * onCompletion. The load calls run first, before any AlarmSlots field is read.
 */
package com.valrorix.clock.timer.theme;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmSlots;

import java.io.IOException;
import java.util.Objects;

public class UpcomingAlarmReceiver extends BroadcastReceiver implements MediaPlayer.OnCompletionListener {
    @Override
    public void onReceive(Context context, Intent intent) {
        SettingsStore.loadUpcomingAlarm(context);
        SettingsStore.loadNextAlarmText(context);
        SettingsStore.loadAlarms(context);
        SettingsStore.loadTimerPrefs(context);
        Intent newIntent = new Intent(context, MainActivity.class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 0 with FLAG_ONE_SHOT means this PendingIntent can be sent only once.
        // Tapping the notification opens MainActivity, and CLEAR_TOP removes any activities
        // stacked above an existing instance.
        PendingIntent notIntent = PendingIntent.getActivity(context, 0, newIntent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // This android.resource URI points at the bundled chime3 raw resource, addressed by
        // package name and resource id.
        String alarmSound = "android.resource://" + context.getPackageName() + "/" + R.raw.chime3;

        Uri customUri = Uri.parse(alarmSound);

        // Android Oreo introduces notification channels to group together similar notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.strNotifications) + ": " + context.getString(R.string.upcoming_alarm);
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // The channel id must match the id given to NotificationCompat.Builder below. The
            // channel's sound is cleared, so any audio heard comes from the MediaPlayer rather
            // than from the notification.
            NotificationChannel mChannel = new NotificationChannel("Upcoming Alarm Notification", name, importance);
            mChannel.setSound(null, null);
            mChannel.setShowBadge(true);

            notificationManager.createNotificationChannel(mChannel);
        }

        Intent intentDismiss = new Intent(context, UpcomingAlarmNotReceiver.class);
        intentDismiss.setAction("ACTION_UPCOMING");
        intentDismiss.putExtra("nextID", AlarmSlots.overrideIndex);
        PendingIntent piDismiss = PendingIntent.getBroadcast(context, 0, intentDismiss, PendingIntent.FLAG_IMMUTABLE);

        // overrideIndex must be a valid index into alarmSkipNextFlags and alarmVolumeLevels,
        // because both arrays are read with it.
        if (!AlarmSlots.alarmSkipNextFlags[AlarmSlots.overrideIndex]) {
            String dismissTxt;
            // The action label reads "skip next" when isOverrideDirty is set and "dismiss"
            // otherwise. The same dismiss PendingIntent is used in both cases.
            if (AlarmSlots.isOverrideDirty)
                dismissTxt = context.getString(R.string.skip_next);
            else dismissTxt = context.getString(R.string.strDismiss);

            String contentTxt;
            // With an empty note the text is just overrideUri. Otherwise the note and overrideUri
            // are joined by a colon and two spaces, so "Work" and "X" give "Work:  X".
            if (Objects.equals(AlarmSlots.overrideNote, "")) contentTxt = AlarmSlots.overrideUri;
            else
                contentTxt = AlarmSlots.overrideNote + ":  " + AlarmSlots.overrideUri;


            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Upcoming Alarm Notification");

            // setDefaults(-1) turns on every default bit, but on Oreo and later the channel's
            // settings govern instead. Ongoing with auto-cancel off keeps the notification up
            // until code cancels it.
            builder.setDefaults(-1)
                    .setSmallIcon(R.drawable.ic_alarm_white).setContentTitle(context.getString(R.string.upcoming_alarm)).setContentText
                            (contentTxt).setColor(context.getResources().getColor(R.color.clockDarkBlue)).setContentIntent(notIntent)
                    .setPriority
                            (NotificationCompat.PRIORITY_MAX).setWhen(0).setOngoing(true)
                    .setAutoCancel(false).addAction(R.drawable.dismiss, dismissTxt, piDismiss);

            // Send notification and play alert sound
            Notification notification = builder.build();

            // The fixed id 0 makes each broadcast replace the previous upcoming-alarm notification
            // instead of adding another one.
            notificationManager.notify(0, notification);

            // Vibration and sound depend on separate flags, so either, both or neither can happen.
            if (AlarmSlots.isAlarmDirty) {
                // The pattern below waits 0 ms, vibrates for 500 ms, then stays still for 500 ms.
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                // With repeat index -1, the pattern plays once and does not loop.
                v.vibrate(new long[]{0, 500, 500}, -1);
            }

            if (AlarmSlots.isAlarmScheduled) {
                AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
                // This sets the device's alarm stream one step below its maximum, so a maximum of
                // 7 gives 6. Passing flags 0 shows no volume UI.
                int volumeAlarm = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) - 1;
                audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volumeAlarm, 0);

                //media player volume
                MediaPlayer mpAlarmSong = new MediaPlayer();
                mpAlarmSong.setOnCompletionListener(this);
                mpAlarmSong.setAudioAttributes(
                        new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
                mpAlarmSong.setVolume(0, 0);
                // The level is halved, scaled by 100 and truncated by the int cast, so a level of
                // 1 gives curVol 50.
                int curVol = (int) (AlarmSlots.alarmVolumeLevels[AlarmSlots.overrideIndex] * .5f * 100f);

                // logarithmic volume curve
                float vol2 = (float) (1 - (Math.log(10000 - curVol) / Math.log(10000)));
                // Worked example: with curVol 50, log(9950)/log(10000) is about 0.99946, so vol2
                // is about 0.00054 before doubling and about 0.0011 after. A curVol of 0 gives 0.
                vol2 = (vol2 * 2);
                try {
                    mpAlarmSong.setVolume(vol2, vol2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Each step catches and prints its own exception, so a failure in one step does
                // not stop the later steps from running.
                try {
                    mpAlarmSong.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.chime3));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    // prepare() is synchronous, so onReceive blocks here until the resource is
                    // loaded.
                    mpAlarmSong.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The player is kept in no field. Only the completion callback, set on this
                // receiver, releases it.
                mpAlarmSong.start();

            }
        }
    }

    /**
     * This is called with the player that finished. After release() that player must not be used
     * again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // releasing media player
        mp.release();
    }

}
