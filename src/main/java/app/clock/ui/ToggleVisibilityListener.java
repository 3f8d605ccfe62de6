package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Listener to handle visibility of the options layout based on toggle state.
 * When the toggle is on, the options layout becomes visible; when off, it hides and resets options.
 */
public final class ToggleVisibilityListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public ToggleVisibilityListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm activity = this.activity;
        // The switch state is read when the click arrives. Checked shows the options, and
        // unchecked clears and hides them.
        if (activity.enableSwitch.isChecked()) {
            // Show the options layout if the switch is checked
            activity.optionsLayout.setVisibility(View.VISIBLE);
        } else {
            // Reset options and hide them when the switch is unchecked
            AppState.isMenuItemAltSelected = false;
            // All seven flags are cleared before resetSnoozeOptions, so it runs with them already
            // false.
            AppState.isMenuItemAltDirty = false;
            AppState.isMenuItemAltTouched = false;
            AppState.isMenuItemAltArchived = false;
            AppState.isMenuItemAltPinned = false;
            AppState.isMenuItemAltFocused = false;
            AppState.isMenuItemAltExpanded = false;

            activity.resetSnoozeOptions();
            activity.optionsLayout.setVisibility(View.GONE);
            // Mode 2 is applied only when the switch is turned off. Turning it back on does not
            // change the mode here.
            activity.setSnoozeMode(2);
        }
    }
}
