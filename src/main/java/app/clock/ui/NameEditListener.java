package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.EditText;
import android.widget.TextView;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Listener to handle the confirmation of editing the name field and updating the label.
 * When the user confirms the name input, the label is updated with the new value.
 */
public final class NameEditListener implements DialogInterface.OnClickListener {
    public final EditText editText;
    public final TextView label;

    public NameEditListener(EditText editText, TextView label) {
        this.editText = editText;
        this.label = label;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        EditText editText = this.editText;
        TextView label = this.label;
        MediaPlayer mediaPlayer = ActivitySubAlarm.mediaPlayer;

        // Update the label with the user input from the editText field
        String newName = editText.getText().toString();
        // The text is stored exactly as typed, including empty input. The same string goes to
        // AppState and to the label, and isLoaded then marks the change.
        AppState.menuItemAltHeader = newName;
        label.setText(newName);

        AppState.isLoaded = true;
    }
}
