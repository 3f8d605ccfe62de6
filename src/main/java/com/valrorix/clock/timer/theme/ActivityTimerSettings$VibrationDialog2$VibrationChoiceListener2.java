/*
 * Records the tapped vibration option as pending in minValue. This listener serves the one-item
 * list shown on devices without a vibrator, where only index 0 exists.
 */
package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;

public class ActivityTimerSettings$VibrationDialog2$VibrationChoiceListener2 implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$VibrationDialog2 vibrationDialog;

    public ActivityTimerSettings$VibrationDialog2$VibrationChoiceListener2(ActivityTimerSettings$VibrationDialog2 vibrationDialog) {
        super();
        this.vibrationDialog = vibrationDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichChoice) {
        vibrationDialog.settings.minValue = whichChoice;
    }
}
