/*
 * Checks RangeInputFilter through real EditText fields: each appended character either extends a
 * value that stays inside the range or is dropped, leaving the text as it was.
 */
package app.clock.ui;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alarm editor's typed time: the hour and minute fields take only values in their range. */
@RunWith(RobolectricTestRunner.class)
public class RangeInputFilterTest {

    private EditText field(String min, String max) {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setFilters(new InputFilter[]{new RangeInputFilter(min, max)});
        return field;
    }

    @Test
    public void typedDigitsStayWithinTheRange() {
        EditText minutes = field("0", "59");
        minutes.append("5");
        minutes.append("9");
        assertEquals("59", minutes.getText().toString());
        minutes.append("1");
        // 591 exceeds 59, so the third digit is refused.
        assertEquals("59", minutes.getText().toString());

        EditText hours = field("1", "12");
        hours.append("0");
        // A lone 0 is below the hour minimum of 1, so it is refused outright.
        assertEquals("", hours.getText().toString());
        hours.append("1");
        hours.append("3");
        // 13 is over 12, so "3" is dropped and "1" stays; "2" then makes 12.
        assertEquals("1", hours.getText().toString());
        hours.append("2");
        assertEquals("12", hours.getText().toString());
    }

    @Test
    public void boundsGivenInEitherOrderAndNonNumbersRejected() {
        // Bounds of 23 and 0 act as 0 to 23: "24" is refused, and a letter is refused because it
        // is not a number.
        EditText field = field("23", "0");
        field.append("2");
        field.append("4");
        assertEquals("2", field.getText().toString());
        field.append("x");
        assertEquals("2", field.getText().toString());
    }
}
