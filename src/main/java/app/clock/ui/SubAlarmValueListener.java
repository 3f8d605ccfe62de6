/*
 * Reacts to any NumberPicker value change on the sub-alarm screen by setting AppState.isLoaded,
 * then calling updateTimeFromPickers when AppState.isScrolling is true, otherwise
 * updateTimeLabel(2); the old and new values passed in are ignored.
 */
package app.clock.ui;

import android.widget.NumberPicker;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmValueListener implements NumberPicker.OnValueChangeListener {
    public final ActivitySubAlarm activity;

    public SubAlarmValueListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(NumberPicker numberPicker, int i, int i2) {
        ActivitySubAlarm activity = this.activity;
        AppState.isLoaded = true;
        if (AppState.isScrolling) {
            activity.updateTimeFromPickers();
        } else {
            activity.updateTimeLabel(2);
        }
    }
}
