/*
 * Dialog button listener shared through one static INSTANCE; it keeps no fields, so the same
 * object can serve any number of dialogs.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

/**
 * Dialog button listener that takes no action
 */
public final class AlarmStopDialogListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared object is enough.
     */
    public static final AlarmStopDialogListener INSTANCE = new AlarmStopDialogListener();

    // from class: android.content.DialogInterface.OnClickListener
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        MediaPlayer mediaPlayer = AlarmFireActivity1.mediaPlayer;
    }
}
