/*
 * Passes a long press on a clock row to the owner adapter's dragListener, giving it this holder,
 * and returns false so the long press is not reported as consumed.
 */
package app.clock.ui;

import android.view.View;

public class ItemLongClickListener implements View.OnLongClickListener {
    public final ClockListAdapter owner;
    public final ClockListAdapter.ClockViewHolder holder;

    public ItemLongClickListener(ClockListAdapter owner, ClockListAdapter.ClockViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        // Start a drag on long press
        owner.dragListener.onSwipeStateChanged(holder);
        return false;
    }
}
