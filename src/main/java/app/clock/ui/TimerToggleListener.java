/*
 * Start/stop toggle for one timer row, where the clicked position selects entries in the parallel
 * AppState.menuItemAlt arrays. If menuItemAltFlags is true there, the timer is marked stopped,
 * state is saved, and MainTimerService is stopped when no other timer runs. Otherwise an end time
 * is computed from the row's hours, minutes and seconds, the flags are flipped, and the service is
 * started if it is not running. Both paths end by reloading the helper's timers and refreshing the
 * list.
 */
package app.clock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.valrorix.clock.timer.theme.MainTimerService;

import java.util.Calendar;

public final class TimerToggleListener implements View.OnClickListener {
    public final AlarmAdapterHelper.AlarmViewHolder holder;

    @Override
    public final void onClick(View v) {
        AlarmAdapterHelper.AlarmViewHolder viewHolder = this.holder;
        // getAdapterPosition returns -1 when the row is no longer bound, and the code then falls
        // back to index 0.
        int pos = viewHolder.getAdapterPosition();
        if (pos < 0) {
            pos = 0;
        }

        viewHolder.helper.notifyDataSetChanged();
        Calendar calendar;
        if (AppState.menuItemAltFlags[pos]) {
            AppState.menuItemAltFlags[pos] = false;
            AppState.menuItemAltEnabledFlags[pos] = true;
            AppState.menuItemAltChecks[pos] = true;
            SettingsStore.saveTimerStopped(v.getContext());

            SettingsStore.saveMainTimers(v.getContext());
            // Stop the service only when no other timer is still running
            if (!AlarmAdapterHelper.isOtherTimerRunning(viewHolder.helper, pos)) {
                Class serviceClass = MainTimerService.class;
                Context timerCtx;
                if (AlarmAdapterHelper.isServiceRunning(viewHolder.helper, serviceClass, v.getContext())) {
                    timerCtx = v.getContext();
                    Intent intent = new Intent(timerCtx, serviceClass);
                    timerCtx.stopService(intent);
                }
            }
        } else {
            calendar = Calendar.getInstance();
            // The end time is now plus the row's duration, and Calendar.add carries overflow. For
            // example, sizes 1, offsets 90 and indexes 15 gives now plus 2 h 30 min 15 s, stored
            // in milliseconds in menuItemAltStamps.
            calendar.add(Calendar.HOUR, AppState.menuItemAltSizes[pos]);
            int amount = AppState.menuItemAltOffsets[pos];
            calendar.add(Calendar.MINUTE, amount);
            amount = AppState.menuItemAltIndexes[pos];
            calendar.add(Calendar.SECOND, amount);
            AppState.menuItemAltStamps[pos] = calendar.getTimeInMillis();
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            int second = calendar.get(Calendar.SECOND);
            AppState.menuItemAltFlags[pos] = true;
            AppState.menuItemAltEnabledFlags[pos] = false;
            AppState.menuItemAltChecks[pos] = Boolean.FALSE;
            SettingsStore.saveTimerStopped(v.getContext());
            if (!AlarmAdapterHelper.isServiceRunning(viewHolder.helper, MainTimerService.class, v.getContext())) {
                Intent timerIntent = new Intent(v.getContext(), MainTimerService.class);
                // From API 26, startForegroundService is required to start a service from the
                // background, and the service must then call startForeground promptly.
                if (Build.VERSION.SDK_INT >= 26) {
                    v.getContext().startForegroundService(timerIntent);
                } else {
                    v.getContext().startService(timerIntent);
                }
            }

            SettingsStore.saveMainTimers(v.getContext());
        }

        // Reloading and refreshing after the flags change lets every row redraw from the new
        // state.
        viewHolder.helper.reloadTimers();
        viewHolder.helper.notifyDataSetChanged();
    }

    public TimerToggleListener(AlarmAdapterHelper.AlarmViewHolder holder) {
        this.holder = holder;
    }
}
