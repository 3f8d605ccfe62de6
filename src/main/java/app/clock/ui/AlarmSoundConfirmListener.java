package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Dialog click handler that stores the activity's selected value in
 * AppState.menuItemAltLetterSpacing, applies it via
 * ActivitySubAlarm.applySelection() and sets AppState.isLoaded.
 */
public final class AlarmSoundConfirmListener implements DialogInterface.OnClickListener {

    public final ActivitySubAlarm activity;

    public AlarmSoundConfirmListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // selectedValue reaches AppState before applySelection is called, and isLoaded is set only
        // after that call returns.
        AppState.menuItemAltLetterSpacing = activity.selectedValue;
        activity.applySelection();
        AppState.isLoaded = true;
    }
}
