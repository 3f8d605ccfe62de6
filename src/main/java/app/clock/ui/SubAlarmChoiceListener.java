/*
 * Dialog item handler that stores the tapped item's index in the activity's selectedIndex field,
 * without closing the dialog or saving anything itself.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class SubAlarmChoiceListener implements DialogInterface.OnClickListener {
   public final ActivitySubAlarm activity;

   @Override
   public void onClick(DialogInterface dialogInterface, int which) {
      this.activity.selectedIndex = which;
   }

   public SubAlarmChoiceListener(ActivitySubAlarm activitySubAlarm) {
      this.activity = activitySubAlarm;
   }
}
