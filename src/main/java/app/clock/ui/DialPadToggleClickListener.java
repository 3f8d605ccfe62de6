/*
 * Switches the timer screen between two input modes on a button tap. It flips the shared
 * AlarmSlots.isListSorted flag, sets TimerFragment.selectorFab's icon to match the new mode, then
 * has the fragment refresh which picker is visible.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class DialPadToggleClickListener implements View.OnClickListener {
    public final TimerFragment fragment;


   public DialPadToggleClickListener(TimerFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      TimerFragment timerFragment = this.fragment;
      if (AlarmSlots.isListSorted) {
         AlarmSlots.isListSorted = false;
         FloatingActionButton fab = TimerFragment.selectorFab;
         fab.setImageResource(R.drawable.ic_scroll2);
      } else {
         AlarmSlots.isListSorted = true;
             TimerFragment.selectorFab.setImageResource(R.drawable.ic_dial_pad);
     }

      // Runs after the flag flip, so the fragment reads the new mode.
      timerFragment.updatePickerVisibility();
   }

}
