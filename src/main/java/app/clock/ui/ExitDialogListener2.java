package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Dialog button handler that sets AppState.isLoaded to false and then finishes the given
 * ActivitySubAlarm, so the flag is already cleared when the activity closes.
 */
public final class ExitDialogListener2 implements DialogInterface.OnClickListener {
    public final ActivitySubAlarm activity;

    public ExitDialogListener2(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivitySubAlarm activity = this.activity;
        AppState.isLoaded = false;
        activity.finish();
    }
}
