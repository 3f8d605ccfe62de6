/*
 * Handles value changes on a sub-alarm screen number picker. It sets AlarmSlots.isLoaded, then
 * calls refreshPicker when AlarmSlots.isScrolling is set and showSelection(2) otherwise. The old
 * and new values are not used.
 */
package app.clock.ui;

import android.widget.NumberPicker;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmValueChangeListener implements NumberPicker.OnValueChangeListener {
    public final ActivitySubAlarm activity;

   public SubAlarmValueChangeListener(ActivitySubAlarm activity) {
      this.activity = activity;
   }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
         ActivitySubAlarm subAlarm = this.activity;
         AlarmSlots.isLoaded = true;
         if (AlarmSlots.isScrolling) {
            subAlarm.refreshPicker();
         } else {
            subAlarm.showSelection(2);
         }

   }

}
