/*
 * Handles the delete button on one timer row. It finds the row's adapter position, stops
 * MainTimerService when no other timer still needs it, and clears the row's armed flag. It then
 * removes the row from the helper's list and adapter and saves and refreshes the shared timer
 * state. All access goes through the holder's AlarmAdapterHelper, which supplies the context, the
 * list and the adapter.
 */
package app.clock.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.MainTimerService;

public final class AlarmDeleteClickListener implements View.OnClickListener {
    public final AlarmAdapterHelper.AlarmViewHolder holder;

    @Override
    public final void onClick(View view) {
        AlarmAdapterHelper.AlarmViewHolder alarmViewHolder = this.holder;
        int adapterPosition = alarmViewHolder.getAdapterPosition();
        // getAdapterPosition gives -1 when the holder is not bound. Nothing is removed then.
        if (adapterPosition < 0) {
            return;
        }
        int i2 = adapterPosition;
        // The service is stopped only when no timer other than this position is running and the
        // service is currently up.
        if (!AlarmAdapterHelper.isOtherTimerRunning(alarmViewHolder.helper, i2) && AlarmAdapterHelper.isServiceRunning(alarmViewHolder.helper, MainTimerService.class, alarmViewHolder.helper.context)) {
            alarmViewHolder.helper.context.stopService(new Intent(alarmViewHolder.helper.context, MainTimerService.class));
        }
        // menuItemAltCodes holds one-based codes, so a code of 3 clears alarmArmedFlags[2].
        AlarmSlots.alarmArmedFlags[AlarmSlots.menuItemAltCodes[i2] - 1] = false;
        try {
            // The list entry is removed before notifyItemRemoved so the adapter sees the new size.
            // savedTimerCount drops only when all three steps succeed; a failure instead shows a
            // long toast such as "Error Occured:2".
            alarmViewHolder.helper.timerList.remove(i2);
            alarmViewHolder.removeItem(i2);
            alarmViewHolder.helper.notifyItemRemoved(i2);
            AlarmSlots.savedTimerCount--;
        } catch (Exception e) {
            e.printStackTrace();
            Context context = alarmViewHolder.helper.context;
            StringBuilder sb = new StringBuilder("Error Occured:");
            sb.append(String.valueOf(i2));
            Toast.makeText(context, sb.toString(), 1).show();
        }
        if (AlarmSlots.savedTimerCount == 0) {
            new TimerFragment().setViewMode(0);
        }
        // State is saved and refreshed after the removal attempt, whether or not it succeeded.
        SettingsStore.saveTimerStopped(alarmViewHolder.helper.context);
        SettingsStore.saveMainTimers(alarmViewHolder.helper.context);
        AppUtils.refreshAlarmState(alarmViewHolder.helper.context);
        if (!AlarmAdapterHelper.anyFlagged(alarmViewHolder.helper) && !AlarmAdapterHelper.anyActive(alarmViewHolder.helper)) {
            AppUtils.handleNoActiveItems(view.getContext());
        }
    }

    public AlarmDeleteClickListener(AlarmAdapterHelper.AlarmViewHolder alarmViewHolder) {
        this.holder = alarmViewHolder;
    }
}
