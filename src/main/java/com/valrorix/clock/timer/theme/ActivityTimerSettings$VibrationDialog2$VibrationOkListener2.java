/*
 * On OK, commits the pending vibration choice. It stores the choice in the shared AlarmSlots
 * field, updates the label text, stops any running preview and saves the timer preferences.
 */
package com.valrorix.clock.timer.theme;

import android.app.Service;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.clock.ui.SettingsStore;

public class ActivityTimerSettings$VibrationDialog2$VibrationOkListener2 implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$VibrationDialog2 vibrationDialog;
    public final View label;

    /**
     * The parameter named crescendoDialog is the vibration dialog; label is the clicked view, used
     * only for its Context when saving.
     */
    public ActivityTimerSettings$VibrationDialog2$VibrationOkListener2(ActivityTimerSettings$VibrationDialog2 crescendoDialog, View label) {
        super();
        this.vibrationDialog = crescendoDialog;
        this.label = label;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // minValue is either the last tapped option or the value seeded when the dialog opened
        // (the stored index, or 0 without a vibrator).
        AlarmSlots.menuItemAltTickCount = vibrationDialog.settings.minValue;
        vibrationDialog.label.setText(vibrationDialog.settings.getVibrationLabel(vibrationDialog.settings.minValue));
        Vibrator v = (Vibrator)vibrationDialog.settings.getSystemService(Service.VIBRATOR_SERVICE);
        // The preview patterns loop until cancelled, so the running one is stopped before the
        // dialog closes.
        v.cancel();
        SettingsStore.saveTimerPrefs(this.label.getContext());
    }
}
