/*
 * Long-pressing an alarm row opens the context menu of the holder's row layout; returning true
 * consumes the long click.
 */
package app.clock.ui;

import android.view.View;

public final class LongClickMenuListener implements View.OnLongClickListener {
    public final AlarmAdapter.AlarmViewHolder viewHolder;
    public LongClickMenuListener(AlarmAdapter.AlarmViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }
    @Override
    public final boolean onLongClick(View view) {
        viewHolder.rowLayout.showContextMenu();
        return true;
    }
}
