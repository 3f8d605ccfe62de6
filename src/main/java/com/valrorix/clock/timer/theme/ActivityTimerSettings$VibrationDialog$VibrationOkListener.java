package com.valrorix.clock.timer.theme;

import android.app.Service;
import android.content.DialogInterface;
import android.os.Vibrator;
import android.view.View;

import app.clock.ui.AlarmSlots;
import app.clock.ui.SettingsStore;

public class ActivityTimerSettings$VibrationDialog$VibrationOkListener implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$VibrationDialog vibrationDialog;
    public final View label;

    public ActivityTimerSettings$VibrationDialog$VibrationOkListener(ActivityTimerSettings$VibrationDialog crescendoDialog, View label) {
        super();
        this.vibrationDialog = crescendoDialog;
        this.label = label;
    }

    /**
     * Copies settings.minValue to AlarmSlots.menuItemAltTickCount, updates the label, stops any
     * preview and saves timer preferences.
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        AlarmSlots.menuItemAltTickCount = vibrationDialog.settings.minValue;
        vibrationDialog.label.setText(vibrationDialog.settings.getVibrationLabel(vibrationDialog.settings.minValue));
        Vibrator v = (Vibrator)vibrationDialog.settings.getSystemService(Service.VIBRATOR_SERVICE);
        // Without this, the looping preview started by a row tap would keep vibrating after the
        // dialog closes.
        v.cancel();
        SettingsStore.saveTimerPrefs(this.label.getContext());
    }
}
