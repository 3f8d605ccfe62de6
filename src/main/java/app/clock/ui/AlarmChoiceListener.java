package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Stores the chosen item index in chosenSnoozeIndex. The activity argument is not kept.
 */
public class AlarmChoiceListener implements DialogInterface.OnClickListener {
   public AlarmChoiceListener(ActivitySubAlarm activity) {
   }

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      AlarmSlots.chosenSnoozeIndex = which;
   }
}
