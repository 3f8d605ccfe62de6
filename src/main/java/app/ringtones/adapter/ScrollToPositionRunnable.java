/*
 * Runnable that scrolls the Spotify fragment's scroll view to the selected row, at
 * editedSoundListItem times 47dp converted to pixels.
 */
package app.ringtones.adapter;

import android.util.TypedValue;

import app.clock.ui.AlarmSlots;

public final class ScrollToPositionRunnable implements Runnable {
  public final SoundsFragment fragment;

  public ScrollToPositionRunnable(SoundsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    // With item 3 selected, the target is 141dp, which is 282 pixels at density 2.
    SoundsFragment owner = this.fragment;
    // each row is 47dp high
    owner.scrollView.smoothScrollTo(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) (47 * AlarmSlots.editedSoundListItem + 0), owner.getResources().getDisplayMetrics()));
  }
}
