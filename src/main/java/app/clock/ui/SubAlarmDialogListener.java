/*
 * Dialog button handler that stores the activity's pendingSelection in AppState.menuItemAltMargin,
 * calls applySelection and sets AppState.isLoaded; it acts the same way for every button.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class SubAlarmDialogListener implements DialogInterface.OnClickListener {
    public final /* synthetic */ ActivitySubAlarm activity;

    public /* synthetic */ SubAlarmDialogListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivitySubAlarm activity = this.activity;
        // The value is stored before applySelection runs, so that call sees the new value.
        AppState.menuItemAltMargin = activity.pendingSelection;
        activity.applySelection();
        AppState.isLoaded = true;
    }
}
