/*
 * Dialog button handler that finishes the main activity and then ends the whole process with
 * System.exit(0).
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.MainActivity;

public final class ExitDialogListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;
   @Override
   public final void onClick(DialogInterface dialogInterface, int which) {
      activity.finish();
      System.exit(0);
   }

   public ExitDialogListener(MainActivity activity) {
      this.activity = activity;
   }
}
