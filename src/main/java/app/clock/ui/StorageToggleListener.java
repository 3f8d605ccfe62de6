/*
 * Handles taps on the settings switch that sets AlarmSlots.isBold. Without isPremium or
 * isProUnlocked, a tap is allowed only while the trial is active and launchCount is under 5;
 * otherwise a premium dialog opens and the switch is forced off. Turning the switch on needs
 * storage read permission on API 23 and later. The value is saved with
 * SettingsStore.saveAutomaticBackup, and audioRow is shown only after a permitted enable.
 */
package app.clock.ui;

import android.os.Build;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

public final class StorageToggleListener implements View.OnClickListener {
   public final ActivityTimerSettings activity;

   @Override
   public final void onClick(View view) {
      ActivityTimerSettings settingsActivity = this.activity;
      // Without an unlock the feature is only usable while the trial allows it
      if (!AlarmSlots.isPremium && !AlarmSlots.isProUnlocked) {
         int premiumState = AlarmSlots.premiumState;
         // Example: an active trial with launchCount 4 passes, while launchCount 5 or an inactive
         // trial shows the dialog.
         if (!AlarmSlots.trialActive || AlarmSlots.launchCount >= 5) {
            new PremiumDialogFragment().show(settingsActivity.getFragmentManager(), "dialog");
            settingsActivity.audioSwitch.setChecked(false);
            return;
         }
      }
      if (AlarmSlots.isBold) {
         AlarmSlots.isBold = settingsActivity.audioSwitch.isChecked();
         SettingsStore.saveAutomaticBackup(view.getContext());
      } else {
         int sdkInt = Build.VERSION.SDK_INT;
         // Below API 23 the tap returns here, leaving isBold and the row as they were.
         if (sdkInt < 23) {
            return;
         }
         if (settingsActivity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != 0) {
            // Request code 7 tags this request in the activity's permission result; this tap does
            // not change isBold.
            settingsActivity.requestPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 7);
            return;
         }
         AlarmSlots.isBold = settingsActivity.audioSwitch.isChecked();
         SettingsStore.saveAutomaticBackup(view.getContext());
         if (AlarmSlots.isBold) {
            settingsActivity.audioRow.setVisibility(0);
            settingsActivity.getApplicationContext();
            if (sdkInt >= 29) {
               settingsActivity.updateBackupButton();
               return;
            }
            settingsActivity.updateBackupStatus();
            return;
         }
      }
      settingsActivity.audioRow.setVisibility(8);
   }

   public StorageToggleListener(ActivityTimerSettings activity) {
      this.activity = activity;
   }
}
