/*
 * Marks AlarmSlots.clockList true whenever a NumberPicker value changes, then has the alarm
 * sub-screen either apply mode 2 or refresh its view, depending on AlarmSlots.showAllWeeks.
 */
package app.clock.ui;

import android.widget.NumberPicker;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class AlarmPickerListener implements NumberPicker.OnValueChangeListener {
   public final ActivitySubAlarm activity;

   @Override
   public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
      ActivitySubAlarm activitySubAlarm = this.activity;
      AlarmSlots.clockList = true;
      // The flag is set before this branch, so applyMode and refreshView both run with clockList
      // already true.
      if (!AlarmSlots.showAllWeeks) {
         activitySubAlarm.applyMode(2);
         return;
      }
      activitySubAlarm.refreshView();
   }

   public AlarmPickerListener(ActivitySubAlarm activity) {
      this.activity = activity;
   }
}
