/*
 * Dialog click handler that stores the which argument in the settings object's endHour field; for
 * a list dialog this is the position of the chosen item.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

public class TimerSettingsListener implements DialogInterface.OnClickListener {
    public final ActivityTimerSettings settings;

    public TimerSettingsListener(ActivityTimerSettings settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        settings.endHour = i;
    }
}
