/*
 * Runnable that smoothly scrolls the loudtone fragment's scroll view to 400dp from the top,
 * converted to pixels for the screen density; at density 2 that is 800 pixels.
 */
package app.ringtones.adapter;

import android.util.TypedValue;

public final class ScrollRunnable implements Runnable {
    public final LoudtonesFragment owner;

    public ScrollRunnable(LoudtonesFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        LoudtonesFragment fragment = this.owner;
        fragment.scrollView.smoothScrollTo(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 400, fragment.getResources().getDisplayMetrics()));
    }
}
