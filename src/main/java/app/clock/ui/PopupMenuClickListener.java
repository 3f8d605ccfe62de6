/*
 * Click handler for an alarm list row's overflow button. It builds and shows a popup menu, then
 * hides the items that don't apply to this alarm. Five adapter flags are recomputed from the
 * AppState arrays on every click, and each flag left false removes one menu item. The chosen item
 * is then handled by AlarmMenuListener, which receives the holder and the anchor view.
 */
package app.clock.ui;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

public final class PopupMenuClickListener implements View.OnClickListener {
    public final /* synthetic */ AlarmAdapterList.AlarmViewHolder holder;

    public /* synthetic */ PopupMenuClickListener(AlarmAdapterList.AlarmViewHolder alarmViewHolder) {
        this.holder = alarmViewHolder;
    }

    @Override
    public final void onClick(View view) {
        AlarmAdapterList.AlarmViewHolder alarmViewHolder = this.holder;
        Objects.requireNonNull(alarmViewHolder);
        PopupMenu popupMenu = new PopupMenu(alarmViewHolder.adapter.context, view);
        popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
        popupMenu.show();
        Menu menu = popupMenu.getMenu();
        AlarmAdapterList alarmAdapterList = alarmViewHolder.adapter;
        // All flags are reset first so that values set while handling another row don't carry over
        // to this one.
        alarmAdapterList.pending = false;
        alarmAdapterList.multiSelect = false;
        alarmAdapterList.sorted = false;
        alarmAdapterList.dirty = false;
        alarmAdapterList.expanded = false;
        // A detached holder reports -1, which is clamped to 0 for the array reads below.
        int position = alarmViewHolder.getAdapterPosition() >= 0 ? alarmViewHolder.getAdapterPosition() : 0;
        // Skip options apply only to alarms that repeat on at least one weekday and are enabled:
        // pending means "skip next" is offered, and multiSelect means "cancel skip next" is
        // offered.
        if (AppState.alarmRepeatMonFlags[position] || AppState.alarmRepeatTueFlags[position] || AppState.alarmRepeatWedFlags[position]
                || AppState.alarmRepeatThuFlags[position] || AppState.alarmRepeatFriFlags[position] || AppState.alarmRepeatSatFlags[position]
                || AppState.alarmRepeatSunFlags[position]) {
            if (!AppState.alarmSkipNextFlags[position] && AppState.alarmEnabled[position]) {
                alarmAdapterList.pending = true;
            } else if (AppState.alarmSkipNextFlags[position] && AppState.alarmEnabled[position]) {
                alarmAdapterList.multiSelect = true;
            }
        }
        if (AppState.alarmSnoozedFlags[position]) {
            alarmAdapterList.sorted = true;
        }
        // Move up is offered on any row except the first, and only while AppState.alarmCount is 0;
        // the move-down check below has the same alarmCount condition.
        if (alarmViewHolder.getAdapterPosition() != 0 && AppState.alarmCount == 0) {
            alarmAdapterList.dirty = true;
        }
        // Move down is hidden on the row at index savedAlarmCount - 1.
        if (alarmViewHolder.getAdapterPosition() != AppState.savedAlarmCount - 1 && AppState.alarmCount == 0) {
            alarmAdapterList.expanded = true;
        }
        // Menu items are removed only after the menu is shown, which works because the popup reads
        // its Menu object when it is displayed.
        if (!alarmAdapterList.pending) {
            menu.removeItem(R.id.menuSkipNext);
        }
        if (!alarmAdapterList.multiSelect) {
            menu.removeItem(R.id.menuCancelSkipNext);
        }
        if (!alarmAdapterList.sorted) {
            menu.removeItem(R.id.menuCancelSnooze);
        }
        if (!alarmAdapterList.dirty) {
            menu.removeItem(R.id.menuMoveUp);
        }
        if (!alarmAdapterList.expanded) {
            menu.removeItem(R.id.menuMoveDown);
        }
        popupMenu.setOnMenuItemClickListener(new AlarmMenuListener(alarmViewHolder, view));
    }
}
