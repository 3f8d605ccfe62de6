/*
 * Moves focus from one EditText to the next when a released key leaves more than one character in
 * the first, so typing a second character jumps the cursor on.
 */
package app.clock.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class EditTextFocusKeyListener implements View.OnKeyListener {
    public final EditText input;
    public final EditText nextField;


    public EditTextFocusKeyListener(
            ActivitySubAlarm subAlarm,
            EditText input,
            EditText nextField
    ) {
        this.input = input;
        this.nextField = nextField;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP
                && input.getText().length() > 1
        ) {
            nextField.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the key's normal handling still runs.
        return false;
    }
}
