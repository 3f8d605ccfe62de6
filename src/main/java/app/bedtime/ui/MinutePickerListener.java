package app.bedtime.ui;

import android.widget.NumberPicker;

public final class MinutePickerListener implements NumberPicker.OnValueChangeListener {
    public final TimePickerBottomSheet timePickerBottomSheet;

    public MinutePickerListener(final TimePickerBottomSheet timePickerBottomSheet) {
        this.timePickerBottomSheet = timePickerBottomSheet;
    }

    @Override
    public final void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newVal) {
        // Registered on the hour picker: the raw value is stored as the hour with no range check or
        // conversion.
        this.timePickerBottomSheet.hours = newVal;
    }
}
