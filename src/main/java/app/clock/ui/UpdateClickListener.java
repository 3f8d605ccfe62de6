/*
 * Click handler that asks the main activity's Play in-app update manager to complete an already
 * downloaded update; it does nothing while that manager is null.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;

public final class UpdateClickListener implements View.OnClickListener {
   public final MainActivity activity;

   @Override
   public final void onClick(View view) {
      AppUpdateManager manager = activity.appUpdateManager;
      if (manager != null) {
         manager.completeUpdate();
      }
   }

   public UpdateClickListener(MainActivity activity) {
      this.activity = activity;
   }
}
