/*
 * Enables the save button only while both inputs hold text. It also moves focus to the second
 * input once the first has more than one character.
 */
package app.clock.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class ButtonEnableKeyListener implements View.OnKeyListener {
    public final Button saveButton;
    public final EditText firstInput;
    public final EditText secondInput;

    public ButtonEnableKeyListener(ActivitySubAlarm activity, Button saveButton, EditText firstInput, EditText secondInput) {
        this.saveButton = saveButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        saveButton.setEnabled(!firstInput.getText().toString().isEmpty() && !secondInput.getText().toString().isEmpty());

        // The focus jump happens on key release; for example, typing "07" into the first field
        // sends focus to the second.
        if (event.getAction() == KeyEvent.ACTION_UP && firstInput.getText().length() > 1) {
            secondInput.requestFocus();
        }

        // Returning false leaves the event unconsumed, so the EditText still handles the key
        // itself.
        return false;
    }
}
