/*
 * Keeps the save button enabled only while both inputs are non-empty; focus is never moved.
 */
package app.clock.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class ButtonEnableKeyListenerSimple implements View.OnKeyListener {
    public final Button saveButton;
    public final EditText firstInput;
    public final EditText secondInput;

    public ButtonEnableKeyListenerSimple(ActivitySubAlarm activity, Button saveButton, EditText firstInput, EditText secondInput) {
        this.saveButton = saveButton;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // For example, "5" and "" disables the button, while "5" and "30" enables it.
        saveButton.setEnabled(!firstInput.getText().toString().isEmpty() && !secondInput.getText().toString().isEmpty());

        // Returns false so that the key still reaches the focused field.
        return false;
    }
}
