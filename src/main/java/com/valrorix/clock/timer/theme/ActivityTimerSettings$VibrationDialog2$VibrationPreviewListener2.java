/*
 * Records the tapped vibration option as pending and plays a looping sample of it. It serves the
 * full five-option list shown when the device has a vibrator.
 */
package com.valrorix.clock.timer.theme;

import android.app.Service;
import android.content.DialogInterface;
import android.os.Vibrator;

public class ActivityTimerSettings$VibrationDialog2$VibrationPreviewListener2 implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings$VibrationDialog2 vibrationDialog;

    public ActivityTimerSettings$VibrationDialog2$VibrationPreviewListener2(ActivityTimerSettings$VibrationDialog2 vibrationDialog) {
        super();
        this.vibrationDialog = vibrationDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichChoice) {
        Vibrator v = (Vibrator)vibrationDialog.settings.getSystemService(Service.VIBRATOR_SERVICE);
        // Each array alternates wait and vibrate durations in milliseconds, as
        // Vibrator.vibrate(long[], int) reads them. For example, pattern2 waits 0, vibrates 500,
        // then pauses 500.
        long[] pattern1 = new long[]{0, 1000, 0};
        long[] pattern2 = new long[]{0, 500, 500};
        long[] pattern3 = new long[]{0, 1500, 500};
        long[] pattern4 = new long[]{0, 300, 100, 200, 400, 200, 400, 300, 100};
        // Index 0 matches no branch below, so choosing it starts no new pattern.
        vibrationDialog.settings.minValue = whichChoice;
        if(whichChoice == 1) {
            // A repeat index of 0 loops the whole pattern until cancel() is called by the OK,
            // Cancel or dialog-cancel handlers.
            v.vibrate(pattern1, 0);
        } else if(whichChoice == 2) {
            v.vibrate(pattern2, 0);
        } else if(whichChoice == 3) {
            v.vibrate(pattern3, 0);
        } else if(whichChoice == 4) {
            v.vibrate(pattern4, 0);
        }
    }
}
