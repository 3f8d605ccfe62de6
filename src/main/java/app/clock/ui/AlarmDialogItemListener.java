/*
 * Stores the index of the tapped dialog item into the alarm activity's unlockStage field, so
 * choosing the first item sets 0, the second 1, and so on.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public class AlarmDialogItemListener implements DialogInterface.OnClickListener {
    public final AlarmFireActivity1 activity;

    public AlarmDialogItemListener(AlarmFireActivity1 alarmFireActivity1) {
        this.activity = alarmFireActivity1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.unlockStage = i;
    }
}
