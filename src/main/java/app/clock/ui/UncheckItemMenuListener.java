/*
 * Menu action for an alarm row. It clears the row's entry in AppState.alarmSkipNextFlags, saves
 * alarms through SettingsStore and rebinds the list, and unlike the flag-setting menu action it
 * cancels no notification.
 */
package app.clock.ui;

import android.view.MenuItem;

public class UncheckItemMenuListener implements MenuItem.OnMenuItemClickListener {

    public final AlarmAdapter.AlarmViewHolder holder;

    public UncheckItemMenuListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int position = holder.getAdapterPosition();
        // A detached row (-1) falls back to position 0.
        if (position < 0) {
            position = 0;
        }

        AppState.alarmSkipNextFlags[position] = false;

        SettingsStore.saveAlarms(holder.rowLayout.getContext());

        holder.adapter.notifyDataSetChanged();

        return true;
    }
}
