/*
 * NumberPicker formatter producing a zero-padded, space-framed value: 7 becomes 07 with a space
 * before and after it, and 45 keeps both digits.
 */
package app.clock.ui;

import android.widget.Button;
import android.widget.NumberPicker;

public final class ZeroPadNumberFormatter implements NumberPicker.Formatter {
   public static final ZeroPadNumberFormatter instance = new ZeroPadNumberFormatter();
   @Override
   public final String format(int value) {
      Button button = TimerFragment.numpad0Button;
      return String.format(" %02d ", Integer.valueOf(value));
   }
}
