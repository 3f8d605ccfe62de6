/*
 * Keeps a TimePickerBottomSheet's minutes field in step with a NumberPicker, so the sheet holds
 * the last value the user scrolled to.
 */
package app.bedtime.ui;

import android.widget.NumberPicker;

public final class PickerValueListener implements NumberPicker.OnValueChangeListener {
    
    public final TimePickerBottomSheet dialogFragment;

    public PickerValueListener(TimePickerBottomSheet dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onValueChange(NumberPicker view, int oldValue, final int newValue) {
        TimePickerBottomSheet dialogFragment = this.dialogFragment;
        // Only newValue is stored, within whatever range the picker itself allows; oldValue is
        // ignored.
        dialogFragment.minutes = newValue;
    }
}
