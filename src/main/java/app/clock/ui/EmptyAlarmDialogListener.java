/*
 * Does nothing on any dialog button; the activity passed to the constructor is not kept.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class EmptyAlarmDialogListener implements DialogInterface.OnClickListener {

    public EmptyAlarmDialogListener(ActivitySubAlarm activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
