/*
 * Long-click handler for an AlarmAdapterHelper row; it passes the row's holder to the owner's
 * dragListener and returns false, so the long click is not consumed.
 */
package app.clock.ui;

import android.view.View;

public class LongPressListener2 implements View.OnLongClickListener {
    public final AlarmAdapterHelper owner;
    public final AlarmAdapterHelper.AlarmViewHolder item;

    public LongPressListener2(AlarmAdapterHelper owner, AlarmAdapterHelper.AlarmViewHolder item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.dragListener.onSwipeStateChanged(item);
        return false;
    }
}
