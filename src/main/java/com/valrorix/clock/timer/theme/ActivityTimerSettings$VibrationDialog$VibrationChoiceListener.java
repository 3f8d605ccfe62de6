package com.valrorix.clock.timer.theme;

import android.content.DialogInterface;

public class ActivityTimerSettings$VibrationDialog$VibrationChoiceListener implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$VibrationDialog vibrationDialog;

    public ActivityTimerSettings$VibrationDialog$VibrationChoiceListener(ActivityTimerSettings$VibrationDialog vibrationDialog) {
        super();
        this.vibrationDialog = vibrationDialog;
    }

    /**
     * Used only on devices without a vibrator, so row 0 is the only possible choice and nothing is
     * previewed.
     */
    @Override
    public void onClick(DialogInterface dialog, int choice) {
        vibrationDialog.settings.minValue = choice;
    }
}
