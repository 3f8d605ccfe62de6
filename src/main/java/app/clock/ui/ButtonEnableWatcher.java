/*
 * Key listener over two text fields. On every key event it enables the button only while both
 * fields hold text. On key release it moves focus from the first field to the second once the
 * first has two or more characters. It returns false, so the key is still delivered to the view as
 * usual.
 */
package app.clock.ui;

import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class ButtonEnableWatcher implements View.OnKeyListener {
    public final Button button;
    public final EditText firstInput;
    public final EditText secondInput;

    public ButtonEnableWatcher(Button button, EditText edmhr, EditText edmin) {
        this.button = button;
        this.firstInput = edmhr;
        this.secondInput = edmin;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent key) {
        Button enableButton = this.button;
        EditText edmhr = this.firstInput;
        EditText edmin = this.secondInput;
        MediaPlayer player = ActivitySubAlarm.mediaPlayer;
        // Either field being empty disables the button; for example "07" and "" leaves it off,
        // while "07" and "3" turns it on.
        boolean bothFilled = !edmhr.getText().toString().isEmpty() && !edmin.getText().toString().isEmpty();
        enableButton.setEnabled(bothFilled);
        // Move focus to the second field once the first one holds two characters
        if (key.getAction() == 1 && edmhr.getText().length() > 1) {
            edmin.requestFocus();
        }

        return false;
    }
}
