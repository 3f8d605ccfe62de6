/*
 * Hands the long-pressed row's holder to the sort adapter's callback.
 */
package app.clock.ui;

import android.view.View;

public class LongPressListener implements View.OnLongClickListener {
    public final TabSortAdapter controller;
    public final TabSortAdapter.TabHolder holder;

    public LongPressListener(TabSortAdapter controller, TabSortAdapter.TabHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        this.controller.callback.onSwipeStateChanged(this.holder);
        // Returning false leaves the long click unconsumed, so other handling can still run.
        return false;
    }
}
