/*
 * Copies the disable-snooze switch's checked state into AlarmSlots.isFocused on each click, with
 * no saving done here.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

public final class ToggleFlagListener implements View.OnClickListener {
   public final ActivityTimerSettings activity;

   @Override
   public final void onClick(View view) {
      AlarmSlots.isFocused = activity.disableSnoozeSwitch.isChecked();
   }

   public ToggleFlagListener(ActivityTimerSettings activity) {
      this.activity = activity;
   }
}
