/*
 * Runnable that smoothly scrolls the loudtone fragment's scroll view back to the top; 0dp converts
 * to 0 pixels at any density.
 */
package app.ringtones.adapter;

import android.util.TypedValue;

public final class ScrollToTopRunnable implements Runnable {
  public final LoudtonesFragment owner;

  public ScrollToTopRunnable(LoudtonesFragment owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    LoudtonesFragment fragment = this.owner;
    fragment.scrollView.smoothScrollTo(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 0, fragment.getResources().getDisplayMetrics()));
  }
}
