/*
 * Click handler on the timer-fired screen that silences sound and vibration, marks the activity
 * finished, restarts the fired timer for its stored duration and closes the screen. A timerPass
 * below 40 indexes the AppState slot arrays: the slot's duration triple is copied into two working
 * triples, a new due stamp is written, state is saved and MainTimerService is started if it is not
 * running. Any other timerPass takes the widget path, keyed by napWidgetId in the WidgetTimer
 * preferences.
 */
package app.clock.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.view.View;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.MainTimerService;
import com.valrorix.clock.timer.theme.TimerFireActivity;

import java.util.Calendar;

public final class TimerFireAddListener implements View.OnClickListener {
    public final TimerFireActivity activity;

    public TimerFireAddListener(TimerFireActivity timerFireActivity) {
        this.activity = timerFireActivity;
    }

    @Override
    public final void onClick(View view) {
        TimerFireActivity timerFireActivity = this.activity;
        timerFireActivity.stopTimerAlarm();
        ((Vibrator) timerFireActivity.getSystemService("vibrator")).cancel();
        timerFireActivity.isFinished = true;
        if (timerFireActivity.timerPass < 40) {
            Calendar instance = Calendar.getInstance();
            // Counts, Totals and Ranks hold the slot's hours, minutes and seconds as written by
            // TimePickerFragment; copying them into both working triples resets them to the full
            // duration.
            AppState.menuItemAltSizes[timerFireActivity.timerPass] = AppState.menuItemAltCounts[timerFireActivity.timerPass];
            AppState.menuItemAltOffsets[timerFireActivity.timerPass] = AppState.menuItemAltTotals[timerFireActivity.timerPass];
            AppState.menuItemAltIndexes[timerFireActivity.timerPass] = AppState.menuItemAltRanks[timerFireActivity.timerPass];
            AppState.menuItemAltScores[timerFireActivity.timerPass] = AppState.menuItemAltCounts[timerFireActivity.timerPass];
            AppState.menuItemAltLevels[timerFireActivity.timerPass] = AppState.menuItemAltTotals[timerFireActivity.timerPass];
            AppState.menuItemAltWeights[timerFireActivity.timerPass] = AppState.menuItemAltRanks[timerFireActivity.timerPass];
            // Calendar fields 10, 12 and 13 are HOUR, MINUTE and SECOND, so a 0:05:30 slot
            // restarted at 12:00:00 gets a due stamp of 12:05:30 in epoch milliseconds.
            instance.add(10, AppState.menuItemAltCounts[timerFireActivity.timerPass]);
            instance.add(12, AppState.menuItemAltTotals[timerFireActivity.timerPass]);
            instance.add(13, AppState.menuItemAltRanks[timerFireActivity.timerPass]);
            AppState.menuItemAltStamps[timerFireActivity.timerPass] = instance.getTimeInMillis();
            AppState.menuItemAltEnabledFlags[timerFireActivity.timerPass] = Boolean.FALSE;
            AppState.menuItemAltFlags[timerFireActivity.timerPass] = Boolean.TRUE;
            AppState.menuItemAltChecks[timerFireActivity.timerPass] = false;
            SettingsStore.saveTimerStopped(view.getContext());
            // The service is started only when isServiceRunning reports it absent; on API 26 and
            // later startForegroundService is used, and that service must then call
            // startForeground promptly.
            if (!timerFireActivity.isServiceRunning(MainTimerService.class, view.getContext())) {
                Intent intent = new Intent(view.getContext(), MainTimerService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    view.getContext().startForegroundService(intent);
                } else {
                    view.getContext().startService(intent);
                }
            }
            SettingsStore.saveMainTimers(view.getContext());
        } else {
            // Reading and writing both use the WidgetTimer preferences file in mode 0,
            // MODE_PRIVATE.
            SharedPreferences sharedPreferences = timerFireActivity.getApplicationContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", 0);
            SharedPreferences.Editor editor = view.getContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", 0).edit();
            // The widget's own hours, minutes and seconds come from the timerNewHour_,
            // timerNewMinute_ and timerNewSecond_ entries for napWidgetId, read through
            // StringHelper.
            int hours = StringHelper.getIntForId(timerFireActivity.napWidgetId, StringHelper.newBuilder("timerNewHour_"), sharedPreferences, 0);
            int minutes = StringHelper.getIntForId(timerFireActivity.napWidgetId, StringHelper.newBuilder("timerNewMinute_"), sharedPreferences, 0);
            int seconds = StringHelper.getIntForId(timerFireActivity.napWidgetId, StringHelper.newBuilder("timerNewSecond_"), sharedPreferences, 0);

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, hours);
            calendar.add(Calendar.MINUTE, minutes);
            calendar.add(Calendar.SECOND, seconds);

            Long timeInMillis = calendar.getTimeInMillis();

            // Each returned builder feeds the next call, in the order timerStatus_, timerPaused_,
            // timerDue_; the final key receives the due time in epoch milliseconds.
            StringBuilder statusKey = StringHelper.newBuilder("timerStatus_");
            StringBuilder pausedKey = StringHelper.putBooleanForId(timerFireActivity.napWidgetId, statusKey, editor, true, "timerPaused_");
            StringBuilder dueKey = StringHelper.putBooleanForId(timerFireActivity.napWidgetId, pausedKey, editor, false, "timerDue_");
            editor.putLong(StringHelper.keyForId(timerFireActivity.napWidgetId, dueKey), timeInMillis.longValue());
            editor.apply();
        }
        // finish runs on both paths, closing the fired screen.
        timerFireActivity.finish();
    }
}
