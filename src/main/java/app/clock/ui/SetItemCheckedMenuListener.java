/*
 * Menu action for an alarm row. It sets the row's entry in AppState.alarmSkipNextFlags, cancels
 * notification id 0, saves alarms through SettingsStore and rebinds the list.
 */
package app.clock.ui;

import android.app.NotificationManager;
import android.content.Context;
import android.view.MenuItem;

public class SetItemCheckedMenuListener implements MenuItem.OnMenuItemClickListener {

    public final AlarmAdapter.AlarmViewHolder holder;

    public SetItemCheckedMenuListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) is clamped to 0, so a detached row writes the first alarm's flag.
        if (position < 0) {
            position = 0;
        }
        AppState.alarmSkipNextFlags[position] = true;

        ((NotificationManager) holder.adapter.context
                .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);

        // Saved before the rebind, so the stored alarms match what the rows then show.
        SettingsStore.saveAlarms(holder.rowLayout.getContext());
        holder.adapter.notifyDataSetChanged();
        // Returning true consumes the menu click.
        return true;
    }
}
