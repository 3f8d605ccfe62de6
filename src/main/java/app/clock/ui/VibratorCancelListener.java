/*
 * Stops the device vibration when the dialog button is pressed, using the vibrator service from
 * the holder's activity.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.os.Vibrator;

import com.valrorix.clock.timer.theme.ActivitySubAlarm.SubAlarmHolder;

public final class VibratorCancelListener implements DialogInterface.OnClickListener {

    public final SubAlarmHolder host;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        ((Vibrator) host.activity.getSystemService("vibrator")).cancel();
    }

    public VibratorCancelListener(SubAlarmHolder host) {
        this.host = host;
    }
}
