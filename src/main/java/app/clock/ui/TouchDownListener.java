/*
 * Reports a row to the sort adapter's callback as soon as a finger touches it, without consuming
 * the event.
 */
package app.clock.ui;

import android.view.MotionEvent;
import android.view.View;

public class TouchDownListener implements View.OnTouchListener {
    public final TabSortAdapter controller;
    public final TabSortAdapter.TabHolder holder;

    public TouchDownListener(TabSortAdapter controller, TabSortAdapter.TabHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The masked action drops the pointer index bits, so only ACTION_DOWN triggers the
        // callback, not moves or releases.
        int i = event.getActionMasked() == MotionEvent.ACTION_DOWN ? 1 : 0;
        if (i != 0) {
            this.controller.callback.onSwipeStateChanged(this.holder);
        }
        // Returning false lets the view go on to handle clicks and long presses.
        return false;
    }
}
