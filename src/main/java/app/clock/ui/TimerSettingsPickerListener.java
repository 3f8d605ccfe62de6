/*
 * Records the tapped item's position in activity.durationValue.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

/**
 * Stores the clicked dialog item in the timer settings
 */
public class TimerSettingsPickerListener implements DialogInterface.OnClickListener {

    public final ActivityTimerSettings activity;

    public TimerSettingsPickerListener(ActivityTimerSettings activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // For a list item, which is its zero-based position, so tapping the third item stores 2.
        activity.durationValue = which;
    }
}
