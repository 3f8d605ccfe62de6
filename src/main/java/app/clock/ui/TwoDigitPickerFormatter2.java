/*
 * NumberPicker formatter that pads to two digits and adds a space on each side: 5 gives " 05 ", 10
 * gives " 10 " and 100 gives " 100 ".
 */
package app.clock.ui;

import android.widget.Button;
import android.widget.NumberPicker;

/**
 * Adds 0 before values below 10
 */
public final class TwoDigitPickerFormatter2 implements NumberPicker.Formatter {
    /**
     * Holds no state, so one shared instance serves every picker.
     */
    public static final TwoDigitPickerFormatter2 INSTANCE = new TwoDigitPickerFormatter2();

    // from class: android.widget.NumberPicker.Formatter
    @Override
    public final String format(int value) {
        Button button = TimerFragment.numpad0Button;
        return String.format(" %02d ", Integer.valueOf(value));
    }
}
