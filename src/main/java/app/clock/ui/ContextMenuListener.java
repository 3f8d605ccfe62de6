/*
 * Builds the long-press menu for an alarm row, choosing entries from that row's AppState flags.
 * Clone and set-as-default are always added. Cancel-snooze appears only while the alarm is
 * snoozed, and skip or cancel-skip only for enabled repeating alarms. The move entries appear only
 * while AppState.alarmCount is 0, and each entry gets its own listener bound to the same holder.
 */
package app.clock.ui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

public final class ContextMenuListener implements View.OnCreateContextMenuListener {

    public final AlarmAdapter.AlarmViewHolder holder;

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        Objects.requireNonNull(holder);
        // All entries share order 0, so the menu lists them in the order they are added here.
        MenuItem item = menu.add(0, view.getId(), 0, R.string.strClone);
        item.setOnMenuItemClickListener(new ThemeMenuItemClickListener(holder));

        MenuItem item1 = menu.add(0, view.getId(), 0, R.string.setAsDefault);
        item1.setOnMenuItemClickListener(new SetDefaultMenuListener(holder, view));

        int position = holder.getAdapterPosition();
        // An unbound holder (position -1) is treated as row 0, which keeps the array reads below
        // from going negative.
        if (position < 0) position = 0;

        if (AppState.alarmSnoozedFlags[position]) {
            MenuItem item2 = menu.add(0, view.getId(), 0, R.string.cancel_snooze);
            item2.setOnMenuItemClickListener(new MenuItemClickListener(holder));
        }

        // Skip options need an enabled alarm and at least one of these seven flags.
        // alarmSkipNextFlags decides between skip and cancel-skip.
        if (AppState.alarmRepeatMonFlags[position] || AppState.alarmRepeatTueFlags[position] || AppState.alarmRepeatWedFlags[position] || AppState.alarmRepeatThuFlags[position] || AppState.alarmRepeatFriFlags[position] || AppState.alarmRepeatSatFlags[position] || AppState.alarmRepeatSunFlags[position]) {
            // When neither branch matches, as for a disabled alarm, no skip entry is shown.
            if (!AppState.alarmSkipNextFlags[position] && AppState.alarmEnabled[position]) {
                MenuItem item3 = menu.add(0, view.getId(), 0, R.string.skip_next);
                item3.setOnMenuItemClickListener(new SetItemCheckedMenuListener(holder));
            }
            else if (AppState.alarmSkipNextFlags[position] && AppState.alarmEnabled[position]) {
                MenuItem item3 = menu.add(0, view.getId(), 0, R.string.cancel_skip_next);
                item3.setOnMenuItemClickListener(new UncheckItemMenuListener(holder));
            }
        }

        // This uses the raw adapter position, so row 0 never offers move up.
        if (holder.getAdapterPosition() != 0 && AppState.alarmCount == 0) {
            MenuItem item4 = menu.add(0, view.getId(), 0, R.string.move_up);
            item4.setOnMenuItemClickListener(new AlarmMoveMenuListener(holder));
        }

        // Move down is left out when the row sits at savedAlarmCount - 1.
        if (holder.getAdapterPosition() == AppState.savedAlarmCount - 1 || (AppState.alarmCount != 0)) return;
        // For example, with savedAlarmCount 3 and alarmCount 0, rows 0 and 1 get move down and row
        // 2 does not.
        MenuItem item5 = menu.add(0, view.getId(), 0, R.string.move_down);
        item5.setOnMenuItemClickListener(new AlarmMoveDownListener(holder));
    }

    public ContextMenuListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }
}
