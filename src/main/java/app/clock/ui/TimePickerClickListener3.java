package app.clock.ui;

import android.app.TimePickerDialog;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class TimePickerClickListener3 implements View.OnClickListener {
   public final ActivitySubAlarm activity;

   @Override
   public final void onClick(View view) {
      ActivitySubAlarm activity = this.activity;
      TimeSetListener timeSetListener = new TimeSetListener(activity);
      // Opens at the stored hour and minute. 24-hour format applies when showAllWeeks is set or
      // showAmPm is clear.
      int hour = AlarmSlots.menuItemAltGroup;
      int minute = AlarmSlots.menuItemAltTop;
      boolean is24Hour = AlarmSlots.showAllWeeks || !AlarmSlots.showAmPm;
      activity.timePickerDialog = new TimePickerDialog(activity, timeSetListener, hour, minute, is24Hour);
      activity.timePickerDialog.show();
   }

   public TimePickerClickListener3(ActivitySubAlarm activity) {
      this.activity = activity;
   }
}
