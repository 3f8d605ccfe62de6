/*
 * NumberPicker formatter that zero-pads values to two digits, with a space on each side: 5 becomes
 * " 05 ".
 */
package app.clock.ui;

import android.widget.Button;
import android.widget.NumberPicker;

public final class TwoDigitPickerFormatter implements NumberPicker.Formatter {
    public static final TwoDigitPickerFormatter INSTANCE = new TwoDigitPickerFormatter();

    @Override
    public final String format(int i) {
        Button button = TimerFragment.numpad0Button;
        return String.format(" %02d ", Integer.valueOf(i));
    }
}
