/*
 * Confirms a dialog by resetting the chosen sound to the default one, saving the alarm through the
 * activity, then marking AppState as loaded.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

import java.util.Objects;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final ActivitySubAlarm activity;

    public ConfirmClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        ActivitySubAlarm activity = this.activity;
        // A null activity throws here, before any shared state is changed.
        Objects.requireNonNull(activity);

        AppState.selectedSound = AppState.defaultSound;
        activity.saveAlarm();

        AppState.isLoaded = true;
    }
}
