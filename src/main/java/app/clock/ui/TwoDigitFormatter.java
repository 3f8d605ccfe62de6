/*
 * NumberPicker formatter that pads values to at least two digits and surrounds them with spaces: 7
 * gives " 07 " and 123 gives " 123 ".
 */
package app.clock.ui;

import android.widget.Button;
import android.widget.NumberPicker;

public final class TwoDigitFormatter implements NumberPicker.Formatter {
    public static final TwoDigitFormatter INSTANCE = new TwoDigitFormatter();

    @Override // android.widget.NumberPicker.Formatter
    public final String format(int i) {
        Button button = TimerFragment.numpad0Button;
        return String.format(" %02d ", Integer.valueOf(i));
    }
}
