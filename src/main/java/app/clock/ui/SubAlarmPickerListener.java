/*
 * Relays a NumberPicker change to ActivitySubAlarm.onPickerValueChange with the new value, after
 * setting AlarmSlots.isLoaded to true; the old value is ignored.
 */
package app.clock.ui;

import android.widget.NumberPicker;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

import java.util.Objects;

/**
 * Listener to pass the picked value to the sub alarm screen
 */
public final class SubAlarmPickerListener implements NumberPicker.OnValueChangeListener {
    public final ActivitySubAlarm activity;

    public SubAlarmPickerListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    // from class: android.widget.NumberPicker.OnValueChangeListener
    @Override
    public final void onValueChange(NumberPicker numberPicker, int oldValue, int newValue) {
        ActivitySubAlarm activity = this.activity;
        // Fails with NullPointerException at change time if the listener was built with a null
        // activity.
        Objects.requireNonNull(activity);
        // Set before forwarding, so the activity's handler already sees isLoaded as true.
        AlarmSlots.isLoaded = true;
        activity.onPickerValueChange(newValue);
    }
}
