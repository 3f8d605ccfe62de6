/*
 * Same flow as TimerFireAddListener on the timer-fired screen, but the new duration comes from the
 * extend fields AppState.weekdayStartIndex, sortOrder and colorIndex, which TimePickerFragment's
 * Start saves. For timerPass below 40 it writes that duration into both working triples of the
 * slot, stamps a due time, saves and ensures MainTimerService runs. Otherwise it writes the due
 * time into the widget timer's WidgetTimer preferences.
 */
package app.clock.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.MainTimerService;
import com.valrorix.clock.timer.theme.TimerFireActivity;

import java.util.Calendar;

public final class TimerFireWidgetListener implements View.OnClickListener {
    public final TimerFireActivity activity;

    public TimerFireWidgetListener(TimerFireActivity timerFireActivity) {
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
            // Counts, Totals and Ranks are left alone, so the slot's stored duration stays as it
            // was; only the working copies take the extend value.
            AppState.menuItemAltSizes[timerFireActivity.timerPass] = AppState.weekdayStartIndex;
            AppState.menuItemAltOffsets[timerFireActivity.timerPass] = AppState.sortOrder;
            AppState.menuItemAltIndexes[timerFireActivity.timerPass] = AppState.colorIndex;
            AppState.menuItemAltScores[timerFireActivity.timerPass] = AppState.weekdayStartIndex;
            AppState.menuItemAltLevels[timerFireActivity.timerPass] = AppState.sortOrder;
            AppState.menuItemAltWeights[timerFireActivity.timerPass] = AppState.colorIndex;
            // Calendar fields 10, 12 and 13 are HOUR, MINUTE and SECOND: an extend of 0:10:00
            // applied at 08:55:00 stamps 09:05:00.
            instance.add(10, AppState.weekdayStartIndex);
            instance.add(12, AppState.sortOrder);
            instance.add(13, AppState.colorIndex);
            AppState.menuItemAltStamps[timerFireActivity.timerPass] = instance.getTimeInMillis();
            AppState.menuItemAltEnabledFlags[timerFireActivity.timerPass] = Boolean.FALSE;
            AppState.menuItemAltFlags[timerFireActivity.timerPass] = Boolean.TRUE;
            AppState.menuItemAltChecks[timerFireActivity.timerPass] = false;
            SettingsStore.saveTimerStopped(view.getContext());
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
            // No widget-stored duration is read here; the extend fields alone set the due time,
            // for example 0:01:30 from now.
            Calendar dueCalendar = Calendar.getInstance();
            dueCalendar.add(Calendar.HOUR, AppState.weekdayStartIndex);
            dueCalendar.add(Calendar.MINUTE, AppState.sortOrder);
            dueCalendar.add(Calendar.SECOND, AppState.colorIndex);
            Long dueTime = Long.valueOf(dueCalendar.getTimeInMillis());
            Log.d("theclock", StringHelper.newBuilder("FROM FIRE WIDGET ID:").append(timerFireActivity.napWidgetId).toString());
            SharedPreferences.Editor editor = view.getContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", 0).edit();
            StringBuilder statusKey = StringHelper.newBuilder("timerStatus_");
            // The builders chain through timerStatus_, timerPaused_ and timerDue_, the last key
            // taking the due time in epoch milliseconds.
            StringBuilder pausedKey = StringHelper.putBooleanForId(timerFireActivity.napWidgetId, statusKey, editor, true, "timerPaused_");
            StringBuilder dueKey = StringHelper.putBooleanForId(timerFireActivity.napWidgetId, pausedKey, editor, false, "timerDue_");
            editor.putLong(StringHelper.keyForId(timerFireActivity.napWidgetId, dueKey), dueTime.longValue());
            editor.apply();
        }
        // finish runs on both paths, closing the fired screen.
        timerFireActivity.finish();
    }
}
