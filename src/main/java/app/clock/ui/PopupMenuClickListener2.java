/*
 * Builds the popup menu for an alarm row. It inflates the full menu, shows it, and resets five
 * flags on the shared adapter. It then recomputes those flags from the AlarmSlots arrays for this
 * row and removes each menu item whose flag stays false. The flags live on the adapter, so they
 * are shared by all rows and reflect the row whose menu was opened last. AlarmMenuListener2
 * handles the remaining items.
 */
package app.clock.ui;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * Listener for alarm item popup menu
 */
public final class PopupMenuClickListener2 implements View.OnClickListener {
    public final AlarmAdapterGrid.AlarmViewHolder holder;

    public PopupMenuClickListener2(AlarmAdapterGrid.AlarmViewHolder holder) {
        this.holder = holder;
    }

    // from class: android.view.View.OnClickListener
    @Override
    public final void onClick(View view) {
        AlarmAdapterGrid.AlarmViewHolder holder = this.holder;
        Objects.requireNonNull(holder);
        PopupMenu popupMenu = new PopupMenu(holder.adapter.context, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
        Menu menu = popupMenu.getMenu();
        // All five flags are cleared first so values from a previously opened row do not carry
        // over.
        holder.adapter.isSnoozeEnabled = false;
        holder.adapter.selectionEnabled = false;
        holder.adapter.needsRefresh = false;
        holder.adapter.isEditing = false;
        holder.adapter.showSeconds = false;
        int adapterPosition = holder.getAdapterPosition();
        // getAdapterPosition returns -1 when the holder is not bound, and clamping to 0 keeps the
        // array lookups in range. The Move Up and Move Down checks further down call
        // getAdapterPosition again and see the raw value.
        if (adapterPosition < 0) {
            adapterPosition = 0;
        }
        // Skip Next needs one of these seven flags plus alarmEnabled with alarmSkipNextFlags false.
        // Cancel Skip Next needs alarmSkipNextFlags true instead, so at most one of the two is shown.
        if (AlarmSlots.alarmRepeatMonFlags[adapterPosition] || AlarmSlots.alarmRepeatTueFlags[adapterPosition] || AlarmSlots.alarmRepeatWedFlags[adapterPosition] || AlarmSlots.alarmRepeatThuFlags[adapterPosition] || AlarmSlots.alarmRepeatFriFlags[adapterPosition] || AlarmSlots.alarmRepeatSatFlags[adapterPosition] || AlarmSlots.alarmRepeatSunFlags[adapterPosition]) {
            if (!AlarmSlots.alarmSkipNextFlags[adapterPosition] && AlarmSlots.alarmEnabled[adapterPosition]) {
                holder.adapter.isSnoozeEnabled = true;
            } else if (AlarmSlots.alarmSkipNextFlags[adapterPosition] && AlarmSlots.alarmEnabled[adapterPosition]) {
                holder.adapter.selectionEnabled = true;
            }
        }
        // Cancel Snooze depends only on the row's snoozed flag, whatever its repeat days or
        // enabled state.
        if (AlarmSlots.alarmSnoozedFlags[adapterPosition]) {
            holder.adapter.needsRefresh = true;
        }
        // Move Up and Move Down both need alarmCount 0. The first row never gets Move Up, and with
        // savedAlarmCount 5, row 4 gets no Move Down.
        if (holder.getAdapterPosition() != 0 && AlarmSlots.alarmCount == 0) {
            holder.adapter.isEditing = true;
        }
        if (holder.getAdapterPosition() != AlarmSlots.savedAlarmCount - 1 && AlarmSlots.alarmCount == 0) {
            holder.adapter.showSeconds = true;
        }
        // Each flag controls one item: isSnoozeEnabled keeps Skip Next, selectionEnabled keeps
        // Cancel Skip Next, needsRefresh keeps Cancel Snooze, isEditing keeps Move Up and
        // showSeconds keeps Move Down.
        if (!holder.adapter.isSnoozeEnabled) {
            menu.removeItem(R.id.menuSkipNext);
        }
        if (!holder.adapter.selectionEnabled) {
            menu.removeItem(R.id.menuCancelSkipNext);
        }
        if (!holder.adapter.needsRefresh) {
            menu.removeItem(R.id.menuCancelSnooze);
        }
        if (!holder.adapter.isEditing) {
            menu.removeItem(R.id.menuMoveUp);
        }
        if (!holder.adapter.showSeconds) {
            menu.removeItem(R.id.menuMoveDown);
        }
        // Attached after trimming, with the holder and the anchor view so the handler can act on
        // this row.
        popupMenu.setOnMenuItemClickListener(new AlarmMenuListener2(holder, view));
    }
}
