/*
 * Moves focus from one EditText to the next once the source field holds at least two characters,
 * checked each time a key is released.
 */
package app.clock.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public final class FocusAdvanceKeyListener implements View.OnKeyListener {
    public final EditText source;
    public final EditText nextField;

    public FocusAdvanceKeyListener(EditText source, EditText nextField) {
        this.source = source;
        this.nextField = nextField;
    }

    /**
     * Focus next EditText when current one is filled (2 digits entered)
     */
    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        EditText source = this.source;
        EditText target = this.nextField;
        // Action 1 is KeyEvent.ACTION_UP, so the check runs on key release rather than on press,
        // and any later keystroke in a full field jumps focus again.
        if (event.getAction() == 1 && source.getText().length() > 1) {
            target.requestFocus();
        }
        // Returning false leaves the event unconsumed, so the EditText still handles the key as
        // usual.
        return false;
    }
}
