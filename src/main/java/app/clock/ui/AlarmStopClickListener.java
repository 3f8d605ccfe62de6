/*
 * Handles the confirm button of the stop-code dialog on the alarm screen. The entered number is
 * checked against AppState.adRequestCount. On a match, the vibration, the timers held by
 * AlarmFireActivity1, MyAlarmReceiver and the activity, and the media player are stopped. Then
 * either the nap-timer snooze state (when adSessionCount is 39) or the alarm slot at
 * adSessionCount is updated, rescheduled and saved. Widgets are refreshed, the activity finishes
 * and JalreRexActivity is started. On a mismatch the input is cleared and nothing else happens.
 */
package app.clock.ui;

import app.remote.connect.AppRemoteConnector;
import app.remote.impl.PlayerApi;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;
import com.valrorix.clock.timer.theme.MyAlarmReceiver;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;
import com.valrorix.clock.timer.theme.WidgetNapTimer;
import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

import java.util.Objects;

/**
 * Stops the firing alarm once the entered code matches.
 */
public final class AlarmStopClickListener implements View.OnClickListener {

    /**
     * Alarm screen whose timers, players, widget id and flags are read, and which is finished on a
     * match.
     */
    public final AlarmFireActivity1 activity;
    public final EditText editText;
    public final AlertDialog dialog;

    public AlarmStopClickListener(AlarmFireActivity1 alarmFireActivity1, EditText editText, AlertDialog dialog) {
        this.activity = alarmFireActivity1;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AlarmFireActivity1 activity = this.activity;
        EditText editText = this.editText;
        AppCompatDialog dialog = this.dialog;
        Objects.requireNonNull(activity);
        int iParseInt;

        Boolean bParseToastReturned = false;

        try {
            // Any text that is not a plain integer, including an empty field, parses as 0. If the
            // code is 0, an empty entry therefore matches.
            iParseInt = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
            iParseInt = 0;
        }
        // The field is cleared whether or not the code matches.
        editText.setText("");
        if (iParseInt == AppState.adRequestCount) {
            ((Vibrator) activity.getSystemService("vibrator")).cancel();
            // The value 39 takes the nap-timer path. Any other value is used as an index into the
            // slot arrays.
            if (AppState.adSessionCount == 39) {
                SharedPreferences.Editor edit = activity.getSharedPreferences(WidgetNapTimer.class.getName(), 0).edit();
                // Turns off the snooze state stored under "SnoozeStatus_" plus the widget id. It
                // then cancels the notification posted under that same id and redraws every
                // nap-timer widget.
                edit.putBoolean(StringHelper.newBuilder("SnoozeStatus_").append(String.valueOf(activity.widgetId)).toString(), false);
                edit.apply();
                ((NotificationManager) view.getContext().getSystemService("notification")).cancel(activity.widgetId);
                int[] appWidgetIds = AppWidgetManager.getInstance(activity.getApplication()).getAppWidgetIds(new ComponentName(activity.getApplication(), WidgetNapTimer.class));
                new WidgetNapTimer().onUpdate(activity, AppWidgetManager.getInstance(activity), appWidgetIds);
            } else {
                // Otherwise adSessionCount is used as a slot index. That slot's alarmSnoozedFlags entry
                // is cleared before the state update, rescheduling and save. A one-time alarm is
                // switched off, as the other stop paths do.
                int slot = AppState.adSessionCount;
                if (!AppState.alarmRepeatMonFlags[slot] && !AppState.alarmRepeatTueFlags[slot] && !AppState.alarmRepeatWedFlags[slot] && !AppState.alarmRepeatThuFlags[slot] && !AppState.alarmRepeatFriFlags[slot] && !AppState.alarmRepeatSatFlags[slot] && !AppState.alarmRepeatSunFlags[slot]) {
                    AppState.alarmEnabled[slot] = false;
                    AppState.alarmDayTypes[slot] = 1;
                }
                AppState.alarmSnoozedFlags[AppState.adSessionCount] = false;
                AppState.bumpState(AppState.adSessionCount);

                AlarmScheduler.updateNextDate(AppState.adSessionCount);
                AlarmScheduler.scheduleAlarms(view.getContext());
                AlarmScheduler.updateNextDate(AppState.adSessionCount);

                SettingsStore.saveAlarms(activity);
            }
            // Each timer is cancelled only if it exists.
            if (AlarmFireActivity1.sppuTimer != null) {
                AlarmFireActivity1.sppuTimer.cancel();
            }
            if (MyAlarmReceiver.volumeRampTimer != null) {
                MyAlarmReceiver.volumeRampTimer.cancel();
            }
            if (MyAlarmReceiver.alarmTimer != null) {
                MyAlarmReceiver.alarmTimer.cancel();
            }
            if (AlarmFireActivity1.stimerForOld != null) {
                AlarmFireActivity1.stimerForOld.cancel();
            }
            if (activity.fireTimer != null) {
                activity.fireTimer.cancel();
            }
            // Slots whose alarmSoundTypes entry is 0 skip releasing the player. Errors from stop,
            // reset or release are swallowed so the rest of the stop sequence still runs.
            if (AppState.alarmSoundTypes[AppState.adSessionCount] != 0) {
                try {
                    AlarmFireActivity1.mediaPlayer.stop();
                    AlarmFireActivity1.mediaPlayer.reset();
                    AlarmFireActivity1.mediaPlayer.release();
                } catch (Exception e) {
                }
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Type 6 skips restoreVolume here. restoreVolume is called again below for every
                // match.
                if (AppState.alarmSoundTypes[AppState.adSessionCount] != 6) {
                    activity.restoreVolume();
                }
            }
            // Redraws every alarm widget after the stop, in both branches.
            int[] appWidgetIds2 = AppWidgetManager.getInstance(activity.getApplication()).getAppWidgetIds(new ComponentName(activity.getApplication(), WidgetAlarm.class));
            new WidgetAlarm().onUpdate(activity, AppWidgetManager.getInstance(activity), appWidgetIds2);
            // The value 6 branch pauses through the connector, if one exists. It then shows the
            // second status text one second after the first.
            if (AppState.alarmSoundTypes[AppState.adSessionCount] == 6) {
                activity.spotifyStatusText.setText(R.string.stopping_spotify);
                AppRemoteConnector connector = activity.spotifyConnector;
                if (connector != null) {
                    ((PlayerApi) connector.playerApi).pause();
                }
                activity.spotifyStatusText.postDelayed(() -> activity.spotifyStatusText.setText(R.string.spotify_stopped), 1000L);
            }
            activity.getApplicationContext();
            activity.restoreVolume();
            // The activity is told to finish, but the rest of this method still runs: initialized2
            // is reset and the notification player is released after this call.
            activity.finishAndRemoveTask();
            AppState.initialized2 = false;
            Log.d("finish", "finish manual 2");
            try {
                // When the screen was opened from a notification, MyAlarmReceiver's own player is
                // stopped if it is playing, then reset and released. Any exception is logged, and
                // the dialog steps below still run.
                if (activity.fromNotification) {
                    if (MyAlarmReceiver.mediaPlayer != null) {
                        if (MyAlarmReceiver.mediaPlayer.isPlaying()) {
                            MyAlarmReceiver.mediaPlayer.stop();
                        }
                        MyAlarmReceiver.mediaPlayer.reset();
                        MyAlarmReceiver.mediaPlayer.release();
                    }
                    AudioManager audioManager = MyAlarmReceiver.audioManager;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            bParseToastReturned = true;
        }

        // Only a matching code dismisses the dialog and opens JalreRexActivity.
        if (bParseToastReturned) {
            dialog.dismiss();
            activity.startActivity(new Intent(activity, JalreRexActivity.class));
        }
    }
}
