/*
 * Keeps a TimePickerBottomSheet's AM/PM choice in step with a NumberPicker by rewriting the
 * sheet's typeTime field on each value change.
 */
package app.bedtime.ui;

import android.widget.NumberPicker;

public final class AmPmPickerListener implements NumberPicker.OnValueChangeListener {
    public final TimePickerBottomSheet timePickerBottomSheet;

    public AmPmPickerListener(final TimePickerBottomSheet timePickerBottomSheet) {
        this.timePickerBottomSheet = timePickerBottomSheet;
    }

    @Override
    public final void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newVal) {
        // Value 0 maps to AM and every other value, not just 1, maps to PM.
        this.timePickerBottomSheet.typeTime = newVal == 0 ? MeridiemPeriod.AM : MeridiemPeriod.PM;
    }
}
