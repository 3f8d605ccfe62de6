/*
 * NumberPicker formatter that pads to two digits and adds a space on each side: 7 gives " 07 ", 12
 * gives " 12 " and 123 gives " 123 ".
 */
package app.clock.ui;

import android.widget.Button;
import android.widget.NumberPicker;

/**
 * Adds 0 before values below 10
 */
public final class TwoDigitFormatter2 implements NumberPicker.Formatter {
    /**
     * Holds no state, so one shared instance serves every picker.
     */
    public static final TwoDigitFormatter2 INSTANCE = new TwoDigitFormatter2();

    // from class: android.widget.NumberPicker.Formatter
    @Override
    public final String format(int value) {
        Button button = TimerFragment.numpad0Button;
        return String.format(" %02d ", Integer.valueOf(value));
    }
}
