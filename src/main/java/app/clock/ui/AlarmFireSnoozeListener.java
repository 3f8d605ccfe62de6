/*
 * When a dialog button is clicked, maps the fired alarm's unlockStage to a snooze length and hands
 * it to the activity's snoozeFor. The dialog and button index passed in are not read.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public final class AlarmFireSnoozeListener implements DialogInterface.OnClickListener {
    public final AlarmFireActivity1 activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AlarmFireActivity1 alarmFireActivity1 = this.activity;
        int i2;
        // Stages 0 to 8 map to 5, 10, 15, 20, 25, 30, 60, 120 and 180, so stage 6 passes 60. Any
        // other stage returns without snoozing.
        switch (alarmFireActivity1.unlockStage) {
            case 0:
                i2 = 5;
                break;
            case 1:
                i2 = 10;
                break;
            case 2:
                i2 = 15;
                break;
            case 3:
                i2 = 20;
                break;
            case 4:
                i2 = 25;
                break;
            case 5:
                i2 = 30;
                break;
            case 6:
                i2 = 60;
                break;
            case 7:
                i2 = 120;
                break;
            case 8:
                i2 = 180;
                break;
            default:
                return;
        }
        alarmFireActivity1.snoozeFor(i2);
    }

    public AlarmFireSnoozeListener(AlarmFireActivity1 alarmFireActivity1) {
        this.activity = alarmFireActivity1;
    }
}
