/*
 * NumberPicker formatter that pads a value to at least two digits with a space on each side, so 5
 * shows as 05 and 123 stays 123.
 */
package app.clock.ui;

import android.widget.Button;
import android.widget.NumberPicker;

public final class ZeroPadFormatter implements NumberPicker.Formatter {
   public static final ZeroPadFormatter instance = new ZeroPadFormatter();
   @Override
   public final String format(int value) {
      Button button = TimerFragment.numpad0Button;
      return String.format(" %02d ", Integer.valueOf(value));
   }
}
