/*
 * When Cancel is pressed in the vibration dialog, stops any vibration the preview listener
 * started. No setting is written, so the stored choice stays as it was.
 */
package com.valrorix.clock.timer.theme;

import android.app.Service;
import android.content.DialogInterface;
import android.os.Vibrator;

public class ActivityTimerSettings$VibrationDialog2$VibrationCancelListener2 implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$VibrationDialog2 vibrationDialog;

    public ActivityTimerSettings$VibrationDialog2$VibrationCancelListener2(ActivityTimerSettings$VibrationDialog2 vibrationDialog) {
        super();
        this.vibrationDialog = vibrationDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        Vibrator v = (Vibrator)vibrationDialog.settings.getSystemService(Service.VIBRATOR_SERVICE);
        // The preview patterns repeat from index 0, so they keep running after the dialog closes
        // unless cancelled here.
        v.cancel();
    }
}
