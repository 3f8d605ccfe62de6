/*
 * Key listener that enables the given button only while both text fields are non-empty, checking
 * again on each key event either field reports; the activity argument is accepted but not stored.
 */
package app.clock.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class ButtonEnableKeyListener2 implements View.OnKeyListener {
    public final Button button;
    public final EditText firstEditText;
    public final EditText secondEditText;
    public ButtonEnableKeyListener2(ActivitySubAlarm activitySubAlarmLegacy, Button button, EditText firstEditText, EditText secondEditText) {
        this.button = button;
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
    }
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        button.setEnabled((!firstEditText.getText().toString().isEmpty() && !secondEditText.getText().toString().isEmpty()));
        // Returning false leaves the key event unconsumed, so the EditText still handles it.
        return false;}
}
