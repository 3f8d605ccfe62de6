/*
 * Resets the sub-alarm screen's options. It clears eight AppState.isMenuItemAlt flags, unchecks
 * the activity's checkbox, then calls refreshSettings and setSnoozeState(2) in that order.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

import java.util.Objects;

public final class ResetSettingsClickListener implements View.OnClickListener {

    public final ActivitySubAlarm activity;

    public ResetSettingsClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivitySubAlarm activity = this.activity;
        Objects.requireNonNull(activity);
        AppState.isMenuItemAltLocked = false;
        AppState.isMenuItemAltSelected = false;
        AppState.isMenuItemAltDirty = false;
        AppState.isMenuItemAltTouched = false;
        AppState.isMenuItemAltArchived = false;
        AppState.isMenuItemAltPinned = false;
        AppState.isMenuItemAltFocused = false;
        AppState.isMenuItemAltExpanded = false;
        activity.checkBox.setChecked(false);
        // Runs after every flag is cleared, so it sees only false values.
        activity.refreshSettings();
        activity.setSnoozeState(2);
    }
}
