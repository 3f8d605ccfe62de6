/*
 * Reacts to every NumberPicker value change by setting AppState.isLoaded. It then refreshes the
 * activity's snooze view while AppState.isScrolling is true, or calls setSnoozeState(2) otherwise;
 * the old and new values are ignored.
 */
package app.clock.ui;

import android.widget.NumberPicker;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

import java.util.Objects;

public final class SnoozeValueChangeListener implements NumberPicker.OnValueChangeListener {

    public final ActivitySubAlarm activity;
    public SnoozeValueChangeListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        ActivitySubAlarm activity = this.activity;
        Objects.requireNonNull(activity);
        AppState.isLoaded = true;
        if (AppState.isScrolling) {
            activity.refreshSnoozeView();
        } else {
            activity.setSnoozeState(2);
        }
    }
}
