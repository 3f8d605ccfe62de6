/*
 * On confirm, sets AlarmSlots.isRingtonePicked from the activity's endHour and then calls
 * updateWeekStartLabel.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

/**
 * Listener for dialog button to apply the choice in timer settings
 */
public class TimerSettingsConfirmListener implements DialogInterface.OnClickListener {

    public final ActivityTimerSettings activity;

    public TimerSettingsConfirmListener(ActivityTimerSettings activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // endHour 0 gives false, and any other value gives true. The flag is written before the
        // label update runs.
        AlarmSlots.isRingtonePicked = activity.endHour != 0;
        activity.updateWeekStartLabel();
    }
}
