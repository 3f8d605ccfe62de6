/*
 * Click listener that passes every click to the alarm sub-screen's onRowClicked, whichever view
 * was clicked.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmClickListener4 implements View.OnClickListener {
   public final ActivitySubAlarm activity;

   @Override
   public final void onClick(View view) {
      activity.onRowClicked();
   }

   public SubAlarmClickListener4(ActivitySubAlarm activity) {
      this.activity = activity;
   }
}
