/*
 * Snoozes the firing alarm when a dialog choice is clicked: the activity's unlockStage is mapped
 * to a delay in minutes, which is passed to snoozeFor.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public final class SnoozeDurationClickListener implements DialogInterface.OnClickListener {
    public final AlarmFireActivity1 activity;


   public SnoozeDurationClickListener(AlarmFireActivity1 activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int i) {
      int minute;
      AlarmFireActivity1 fireActivity = this.activity;
      // Stages 0 to 5 step by five minutes from 5 to 30, and stages 6, 7 and 8 give 60, 120 and
      // 180; stage 3, for example, snoozes for 20 minutes. Any other stage returns without
      // snoozing, and the clicked index i is not read.
      switch(fireActivity.unlockStage) {
      case 0:
         minute = 5;
         break;
      case 1:
         minute = 10;
         break;
      case 2:
         minute = 15;
         break;
      case 3:
         minute = 20;
         break;
      case 4:
         minute = 25;
         break;
      case 5:
         minute = 30;
         break;
      case 6:
         minute = 60;
         break;
      case 7:
         minute = 120;
         break;
      case 8:
         minute = 180;
         break;
      default:
         return;
      }

      fireActivity.snoozeFor(minute);
   }

}
