/*
 * Input filter that keeps an edit only if the text it would produce parses as an integer within
 * the inclusive range set at construction. Android calls filter on each edit: returning null keeps
 * the edit, and returning an empty string drops it.
 */
package app.clock.ui;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    public int maxValue;
    public int minValue;

    /**
     * Both bounds are parsed once here, so a non-numeric string throws NumberFormatException from
     * the constructor.
     */
    public RangeInputFilter(String minStr, String maxStr) {
        this.minValue = Integer.parseInt(minStr);
        this.maxValue = Integer.parseInt(maxStr);
    }

    @Override
    public CharSequence filter(
        CharSequence source,
        int start,
        int end,
        Spanned dest,
        int dstart,
        int dend)
    {
        String partialSource;
        String fixedDest;
        int input;
        int minimum;
        int maximum;
        boolean isValid;

        try {
            fixedDest =
                dest.toString().substring(0, dstart) +
                dest.toString().substring(dend, dest.toString().length());

            // Inserts source where the replaced span began, giving the resulting text: dest "15",
            // dstart 2, dend 2, source "9" gives "159".
            partialSource = fixedDest.substring(0, dstart) + source.toString() +
                                   fixedDest.substring(dstart, fixedDest.length());

            input = Integer.parseInt(partialSource);

            minimum = this.minValue;
            maximum = this.maxValue;

            // Bounds are accepted in either order; with 0 and 59, "159" is rejected, and equal
            // bounds let only that one value through.
            if (maximum > minimum) {
                if (input >= minimum && input <= maximum) {
                    isValid = true;
                } else {
                    isValid = false;
                }
            } else if (input >= maximum && input <= minimum) {
                isValid = true;
            } else {
                isValid = false;
            }

            if (isValid) {
                return null;
            }
        } catch (NumberFormatException ignored) { }

        // Empty text, a lone "-" or a value beyond int range fails to parse and ends here, so
        // deleting every character is also rejected.
        return "";
    }
}
