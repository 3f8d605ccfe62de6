/*
 * Dialog button handler that clears AlarmSlots.clockList and then closes the alarm sub-screen
 * activity it was given.
 */
package app.clock.ui;

import android.app.Activity;
import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
   public final ActivitySubAlarm activity;

   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      Activity activity = this.activity;
      // Cleared before finish, so the flag is already false while the activity is closing.
      AlarmSlots.clockList = false;
      activity.finish();
   }

   public CancelDialogListener(ActivitySubAlarm activity) {
      this.activity = activity;
   }
}
