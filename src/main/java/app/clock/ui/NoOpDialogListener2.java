/*
 * Dialog button listener that does nothing on click; the ActivitySubAlarm given to the constructor
 * is neither stored nor used.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }

    public NoOpDialogListener2(ActivitySubAlarm activitySubAlarm) {
    }
}
