/*
 * Handles the ALARM_STOP, ALARM_SNOOZE and NOTIFICATION_DISMISSED broadcasts for a ringing alarm,
 * with the alarm slot id and a set or widget id taken from the intent extras. onReceive copies
 * those ids into fields, then works on the static alarm tables in AlarmSlots and on the timers,
 * player and remote held statically by MyAlarmReceiver. For regular slots, stop silences the
 * alarm, switches off a one-time alarm, reschedules, saves and opens JalreRexActivity. Snooze and
 * dismissal both silence the alarm, schedule a re-fire through AlarmFireActivity1 and post the
 * notice built by showSnoozeNotification. Slot 39 takes its own path, which writes nap-timer state
 * to WidgetNapTimer's preferences and redraws those widgets.
 */
package com.valrorix.clock.timer.theme;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;
import com.spotify.android.appremote.api.ConnectionParams;

import androidx.core.app.NotificationCompat;

import app.util.StringHelper;
import app.clock.ui.AlarmScheduler;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;
import app.clock.ui.SpotifyConnectionListener;
import app.remote.connect.AppRemoteConnector;
import app.remote.impl.PlayerApi;

import java.text.SimpleDateFormat;
import java.util.Calendar;

// `BroadcastReceiver` cho xử lý notification của màn hình alarm ...
public class MyAlarmActionReceiver extends BroadcastReceiver {
    /**
     * Value that firingAlarmId is reset to before each broadcast is read. With no extras, or with
     * no firingAlarmID key, Bundle.getInt returns 0, so the handling below works on slot 0.
     */
    public static final int NO_ALARM_ID = 0;
    /**
     * Remote passed to AppRemoteConnector.disconnect before the stop branch opens a new
     * connection, whose listener is given this receiver.
     */
    public AppRemoteConnector appRemote;
    /**
     * Slot index into every AlarmSlots array used below, so it must be in range for all of them;
     * the value 39 selects the nap-timer path in each branch.
     */
    public int firingAlarmId = NO_ALARM_ID;
    /**
     * Read from firingAlarmSetID. It suffixes the nap-timer preference keys and is passed on as
     * the widget id of the snooze notice. Unlike firingAlarmId, it is not reset when the extras
     * are missing.
     */
    public int firingAlarmSetId;

    /**
     * Posts the snooze notice, whose text str is the formatted re-fire time. i is the alarm slot
     * and i2 the widget id that the notice's button carries back, and tapping the notice body
     * opens MainActivity.
     */
    public static void showSnoozeNotification(Context context, int i, String str, int i2) {
        Intent intent = new Intent(context, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP reuses MainActivity if it is already in the task and
        // clears the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT | FLAG_IMMUTABLE: the tap intent can be sent only once, and
        // its extras cannot be filled in by whoever sends it.
        PendingIntent activity = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
        // The title built here is used only as the channel's visible name.
        String buildTitle = StringHelper.buildTitle(context, R.string.strNotifications, new StringBuilder(), ": ", R.string.tabTextAlarm);
        // Channels exist only from API 26. This one uses importance 2 (IMPORTANCE_LOW) and no
        // sound, so the notice never plays a tone; older versions use the builder settings alone.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("Alarm Notification", buildTitle, 2);
            notificationChannel.setSound(null, null);
            notificationChannel.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // Intent for the notice's action button, sent to AlarmSnoozeNotReceiver.
        Intent intent2 = new Intent(context, AlarmSnoozeNotReceiver.class);
        intent2.setAction("ACTION_SNOOZE");
        intent2.putExtra("notAlarmID", i);
        intent2.putExtra("widgetID", i2);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Alarm Notification");
        notificationBuilder.setSmallIcon(R.drawable.ic_snooze);
        notificationBuilder.setContentTitle(context.getString(R.string.alarm_snoozed));
        notificationBuilder.setContentText(str);
        notificationBuilder.setColor(context.getResources().getColor(R.color.clockDarkBlue));
        notificationBuilder.setContentIntent(activity);
        // Priority 1 is PRIORITY_HIGH, which ranks the notice on versions that have no channels.
        notificationBuilder.setPriority(1);
        notificationBuilder.setWhen(0);
        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE with request code 0 means every snooze
        // notice shares one PendingIntent, and the newest call's extras replace older ones. The
        // Dismiss button sends ACTION_SNOOZE with the alarm and widget ids.
        notificationBuilder.addAction(R.drawable.dismiss, context.getResources().getString(R.string.strDismiss), PendingIntent.getBroadcast(context, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The fixed id 900 means each snooze replaces the previous snooze notice instead of adding
        // another. Ids 0, 99 and 1003, which this receiver cancels, belong to other notices.
        notificationManager.notify(900, notificationBuilder.build());
    }

    /**
     * Routes one broadcast by its action, using the ids read from its extras. Every branch returns
     * directly. All three branches cancel MyAlarmReceiver's timers and stop vibration, and they
     * stop the music depending on the slot's sound type.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onReceive(Context context, Intent intent) {
        Log.d("receiver", getClass() + " onReceive");
        int parseInt2;
        firingAlarmId = NO_ALARM_ID;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            firingAlarmId = extras.getInt("firingAlarmID");
            firingAlarmSetId = extras.getInt("firingAlarmSetID");
        }
        new MyAlarmReceiver();
        String action = intent.getAction();
        // Maps the action to a case: ALARM_STOP gives 0, ALARM_SNOOZE gives 1 and
        // NOTIFICATION_DISMISSED gives 2. Any other action, including null, gives -1 and reaches
        // default. For example, "ALARM_SNOOZE" fails the first test and passes the second, giving
        // 1.
        switch (!"ALARM_STOP".equals(action) ? !"ALARM_SNOOZE".equals(action) ? !"NOTIFICATION_DISMISSED".equals(action) ? -1 : 2 : 1 : 0) {
            // Stop: clears the snooze flag and silences the alarm. For a regular slot it also
            // reschedules, saves, refreshes the widgets and opens the app.
            case 0:
                // A slot with no repeat flag on any weekday is a one-time alarm, so it is disabled
                // and its day type set to 1 before rescheduling; slot 39 is excluded here. For
                // example, an alarm with only Monday set fails this test and stays enabled.
                if (firingAlarmId != 39 && !AlarmSlots.alarmRepeatThuFlags[firingAlarmId] && !AlarmSlots.alarmRepeatTueFlags[firingAlarmId] && !AlarmSlots.alarmRepeatWedFlags[firingAlarmId] && !AlarmSlots.alarmRepeatMonFlags[firingAlarmId] && !AlarmSlots.alarmRepeatFriFlags[firingAlarmId] && !AlarmSlots.alarmRepeatSatFlags[firingAlarmId] && !AlarmSlots.alarmRepeatSunFlags[firingAlarmId]) {
                    AlarmSlots.alarmEnabled[firingAlarmId] = false;
                    AlarmSlots.alarmDayTypes[firingAlarmId] = 1;
                    if (AlarmSlots.isMenuDirty) {
                        new AlarmSlots().removeAlarm(context, firingAlarmId);
                    }
                    AlarmScheduler.updateNextDate(firingAlarmId);
                    AlarmScheduler.scheduleAlarms(context);
                    SettingsStore.saveAlarms(context);
                }
                // Runs for every slot, including 39. alarmSnoozedFlags is set true by the snooze
                // branches and cleared here on stop.
                AlarmSlots.alarmSnoozedFlags[firingAlarmId] = false;
                AppState.bumpState(firingAlarmId);
                AlarmSlots.isMenuHighlighted = false;
                AlarmSlots.delayMs = 500;
                // Both timers are static fields of MyAlarmReceiver and may not exist, hence the
                // null checks. Cancelling them keeps them from running after the stop.
                if (MyAlarmReceiver.volumeRampTimer != null) {
                    MyAlarmReceiver.volumeRampTimer.cancel();
                }
                if (MyAlarmReceiver.alarmTimer != null) {
                    MyAlarmReceiver.alarmTimer.cancel();
                }
                // Nap-timer stop: marks the snooze as off in WidgetNapTimer's preferences, redraws
                // those widgets, removes notices 99 and 1003, and stops music and vibration. It
                // then returns without rescheduling, touching Spotify or opening an activity.
                if (firingAlarmId == 39) {
                    SharedPreferences.Editor edit = context.getSharedPreferences(WidgetNapTimer.class.getName(), 0).edit();
                    edit.putBoolean(StringHelper.prefixed("SnoozeStatus_").append(String.valueOf(firingAlarmSetId)).toString(), false);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the onUpdate call right after it already reads false.
                    edit.apply();
                    new WidgetNapTimer().onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetNapTimer.class)));
                    ((NotificationManager) context.getSystemService("notification")).cancel(99);
                    MyAlarmReceiver.stopMusic();
                    MyAlarmReceiver.stopVibration();
                    ((NotificationManager) context.getSystemService("notification")).cancel(1003);
                    return;
                }
                // Recomputes the next date, re-registers the alarms and saves them before the
                // alarm widgets are redrawn, so the widgets show the new schedule.
                AlarmScheduler.updateNextDate(firingAlarmId);
                AlarmScheduler.scheduleAlarms(context);
                AlarmScheduler.updateNextDate(firingAlarmId);
                SettingsStore.saveAlarms(context);
                new WidgetAlarm().onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetAlarm.class)));
                // Sound type 6 is played through the Spotify remote. Local music is stopped for
                // every other type, and for type 6 only when fallbackPlaying is set.
                if (AlarmSlots.alarmSoundTypes[firingAlarmId] != 6 || MyAlarmReceiver.fallbackPlaying) {
                    MyAlarmReceiver.stopMusic();
                }
                MyAlarmReceiver.stopVibration();
                // For type 6, the old remote connection is dropped and a new one is opened with
                // the auth view allowed. Any exception is printed and swallowed, so notice 1003 is
                // still cancelled and the activity still opens.
                if (AlarmSlots.alarmSoundTypes[firingAlarmId] == 6) {
                    try {
                        AppRemoteConnector.disconnect(appRemote);
                        ConnectionParams.Builder builder = new ConnectionParams.Builder("YOUR_SPOTIFY_CLIENT_ID");
                        builder.setRedirectUri("alarme-app-login://callback");
                        builder.showAuthView(true);
                        AppRemoteConnector.connect(context, builder.build(), new SpotifyConnectionListener(this));
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                ((NotificationManager) context.getSystemService("notification")).cancel(1003);
                Intent intent2 = new Intent();
                intent2.setClassName("com.valrorix.clock.timer.theme", JalreRexActivity.class.getName());
                intent2.setClass(context, JalreRexActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                // from a receiver's context, not from an activity.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This flag is the only extra this receiver puts on the activity intent.
                intent2.putExtra("OPEN_APP_FROM_DISMISS_NOTIFICATION", true);
                context.startActivity(intent2);
                return;
            // Snooze: removes notices 0 and 1003, silences the alarm, sets a re-fire and redraws
            // the widgets. For slots other than 39, it also posts the snooze notice with the
            // re-fire time.
            case 1:
                ((NotificationManager) context.getSystemService("notification")).cancel(0);
                ((NotificationManager) context.getSystemService("notification")).cancel(1003);
                // Nap-timer snooze stores the snoozed state, a due time and the new minute count,
                // then redraws the widgets. For example, alarmSnoozeIndexes[39] = 4 gives a due time of now
                // + 5 min 10 s and a timerNewMinute of 5.
                if (firingAlarmId == 39) {
                    SharedPreferences.Editor edit2 = context.getSharedPreferences(WidgetNapTimer.class.getName(), 0).edit();
                    edit2.putBoolean(StringHelper.prefixed("SnoozeStatus_").append(String.valueOf(firingAlarmSetId)).toString(), true);
                    Calendar instance = Calendar.getInstance();
                    // Field 12 is Calendar.MINUTE, so the index plus one is added as minutes; the
                    // 10000 ms on the next line add 10 seconds.
                    instance.add(12, AlarmSlots.alarmSnoozeIndexes[39] + 1);
                    long timeInMillis = instance.getTimeInMillis() + 10000;
                    StringBuilder pausedKey = StringHelper.appendKey(firingAlarmSetId, StringHelper.prefixed("timerStatus_"), edit2, true, "timerPaused_");
                    edit2.putLong(StringHelper.appendKey(firingAlarmSetId, pausedKey, edit2, false, "timerDue_").append(String.valueOf(firingAlarmSetId)).toString(), timeInMillis);
                    // Inside this block firingAlarmId is 39, so this is the same snooze index that
                    // the due time uses.
                    edit2.putInt(StringHelper.finishKey(firingAlarmSetId, new StringBuilder().append("timerNewMinute_")), AlarmSlots.alarmSnoozeIndexes[firingAlarmId] + 1);
                    edit2.apply();
                    new WidgetNapTimer().onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetNapTimer.class)));
                }
                // Same music rule as the stop branch, but for type 6 playback is paused through
                // the remote held in MyAlarmReceiver instead of reconnecting.
                if (AlarmSlots.alarmSoundTypes[firingAlarmId] != 6 || MyAlarmReceiver.fallbackPlaying) {
                    MyAlarmReceiver.stopMusic();
                }
                MyAlarmReceiver.stopVibration();
                if (AlarmSlots.alarmSoundTypes[firingAlarmId] == 6) {
                    ((PlayerApi) MyAlarmReceiver.spotifyAppRemote.playerApi).pause();
                }
                if (MyAlarmReceiver.volumeRampTimer != null) {
                    MyAlarmReceiver.volumeRampTimer.cancel();
                }
                if (MyAlarmReceiver.alarmTimer != null) {
                    MyAlarmReceiver.alarmTimer.cancel();
                }
                ((NotificationManager) context.getSystemService("notification")).cancel(1003);
                if (firingAlarmId != 39) {
                    // Marks the slot as snoozed; the stop branch clears this flag.
                    AlarmSlots.alarmSnoozedFlags[firingAlarmId] = true;
                    // A stateCodes value of 6 is left as it is; any other value drops by one, so 3
                    // becomes 2.
                    if (AlarmSlots.stateCodes[firingAlarmId] != 6) {
                        AlarmSlots.stateCodes[firingAlarmId]--;
                    }
                    // alarmSnoozeIndexes is a snooze-length index: 0–11 give 1–12 minutes, and 12–18 give
                    // 15, 20, 25, 30, 60, 120 or 180 minutes. Any other value schedules nothing,
                    // but the alarms are still saved and the notice is still shown.
                    if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] < 12) {
                        // scheduleAlarm takes the delay in minutes, so index 4 re-fires in 5
                        // minutes.
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, AlarmSlots.alarmSnoozeIndexes[firingAlarmId] + 1);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 12) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 15);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 13) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 20);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 14) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 25);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 15) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 30);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 16) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 60);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 17) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 120);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 18) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 180);
                    }
                    // Saved only for regular slots; the nap timer's state lives in
                    // WidgetNapTimer's preferences, written above.
                    SettingsStore.saveAlarms(context);
                }
                // Alarm widgets are redrawn for every slot, including 39.
                new WidgetAlarm().onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetAlarm.class)));
                // Recomputes the re-fire time for display, using the same index-to-minutes ladder
                // as the scheduling above. The two ladders must change together, or the notice
                // shows a time different from the real re-fire. For example, index 13 at 07:00
                // gives 07:20. An index outside 0–18 adds nothing, so the notice shows the current
                // time.
                Calendar instance2 = Calendar.getInstance();
                if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] < 12) {
                    instance2.add(12, AlarmSlots.alarmSnoozeIndexes[firingAlarmId] + 1);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 12) {
                    instance2.add(12, 15);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 13) {
                    instance2.add(12, 20);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 14) {
                    instance2.add(12, 25);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 15) {
                    instance2.add(12, 30);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 16) {
                    instance2.add(12, 60);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 17) {
                    instance2.add(12, 120);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 18) {
                    instance2.add(12, 180);
                }
                // Both formats use the default locale. showAmPm picks the 12-hour text
                // with AM/PM; otherwise the 24-hour text is used.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, hh:mm a");
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("EEE, HH:mm");
                // For index 13 at 07:00 on a Monday in an English locale, these read "Mon, 07:20
                // AM" and "Mon, 07:20".
                String format = simpleDateFormat.format(instance2.getTime());
                String format2 = simpleDateFormat2.format(instance2.getTime());
                // Nap-timer snoozes get no snooze notice; their state shows in the widgets redrawn
                // above.
                if (firingAlarmId == 39) {
                    return;
                }
                if (AlarmSlots.showAmPm) {
                    // firingAlarmSetId becomes the widget id carried by the notice's action.
                    showSnoozeNotification(context, firingAlarmId, format, firingAlarmSetId);
                    return;
                } else {
                    showSnoozeNotification(context, firingAlarmId, format2, firingAlarmSetId);
                    return;
                }
            // Dismissing the ringing notice is handled as a snooze. The only difference from
            // ALARM_SNOOZE is that notice 1003 is not cancelled at the start, so a change to one
            // branch usually needs the same change in the other.
            case 2:
                ((NotificationManager) context.getSystemService("notification")).cancel(0);
                if (firingAlarmId == 39) {
                    SharedPreferences.Editor edit3 = context.getSharedPreferences(WidgetNapTimer.class.getName(), 0).edit();
                    edit3.putBoolean(StringHelper.prefixed("SnoozeStatus_").append(String.valueOf(firingAlarmSetId)).toString(), true);
                    Calendar instance3 = Calendar.getInstance();
                    instance3.add(12, AlarmSlots.alarmSnoozeIndexes[39] + 1);
                    long timeInMillis2 = instance3.getTimeInMillis() + 10000;
                    StringBuilder pausedKey = StringHelper.appendKey(firingAlarmSetId, StringHelper.prefixed("timerStatus_"), edit3, true, "timerPaused_");
                    edit3.putLong(StringHelper.appendKey(firingAlarmSetId, pausedKey, edit3, false, "timerDue_").append(String.valueOf(firingAlarmSetId)).toString(), timeInMillis2);
                    edit3.putInt(StringHelper.finishKey(firingAlarmSetId, new StringBuilder().append("timerNewMinute_")), AlarmSlots.alarmSnoozeIndexes[firingAlarmId] + 1);
                    edit3.apply();
                    new WidgetNapTimer().onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetNapTimer.class)));
                }
                if (AlarmSlots.alarmSoundTypes[firingAlarmId] != 6 || MyAlarmReceiver.fallbackPlaying) {
                    MyAlarmReceiver.stopMusic();
                }
                MyAlarmReceiver.stopVibration();
                if (AlarmSlots.alarmSoundTypes[firingAlarmId] == 6) {
                    ((PlayerApi) MyAlarmReceiver.spotifyAppRemote.playerApi).pause();
                }
                if (MyAlarmReceiver.volumeRampTimer != null) {
                    MyAlarmReceiver.volumeRampTimer.cancel();
                }
                if (MyAlarmReceiver.alarmTimer != null) {
                    MyAlarmReceiver.alarmTimer.cancel();
                }
                ((NotificationManager) context.getSystemService("notification")).cancel(1003);
                if (firingAlarmId != 39) {
                    AlarmSlots.alarmSnoozedFlags[firingAlarmId] = true;
                    if (AlarmSlots.stateCodes[firingAlarmId] != 6) {
                        AlarmSlots.stateCodes[firingAlarmId]--;
                    }
                    if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] < 12) {
                        parseInt2 = AlarmSlots.alarmSnoozeIndexes[firingAlarmId] + 1;
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, parseInt2);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 12) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 15);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 13) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 20);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 14) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 25);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 15) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 30);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 16) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 60);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 17) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 120);
                    } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 18) {
                        AlarmFireActivity1.scheduleAlarm(context, firingAlarmId, 180);
                    }
                    SettingsStore.saveAlarms(context);
                }
                new WidgetAlarm().onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetAlarm.class)));
                // Same display ladder as in the snooze branch; keep it in step with the scheduling
                // just above.
                Calendar instance4 = Calendar.getInstance();
                if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] < 12) {
                    instance4.add(12, AlarmSlots.alarmSnoozeIndexes[firingAlarmId] + 1);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 12) {
                    instance4.add(12, 15);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 13) {
                    instance4.add(12, 20);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 14) {
                    instance4.add(12, 25);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 15) {
                    instance4.add(12, 30);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 16) {
                    instance4.add(12, 60);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 17) {
                    instance4.add(12, 120);
                } else if (AlarmSlots.alarmSnoozeIndexes[firingAlarmId] == 18) {
                    instance4.add(12, 180);
                }
                SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("EEE, hh:mm a");
                SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("EEE, HH:mm");
                String format3 = simpleDateFormat3.format(instance4.getTime());
                String format4 = simpleDateFormat4.format(instance4.getTime());
                if (firingAlarmId == 39) {
                    return;
                }
                if (AlarmSlots.showAmPm) {
                    showSnoozeNotification(context, firingAlarmId, format3, firingAlarmSetId);
                    return;
                } else {
                    showSnoozeNotification(context, firingAlarmId, format4, firingAlarmSetId);
                    return;
                }
            // Unknown or missing actions are ignored, leaving the ids from the extras in the
            // fields.
            default:
                return;
        }
    }
}
