package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * A single stateless instance, INSTANCE, can serve every dialog; a click on any button just
 * cancels the dialog it was called for.
 */
public final class DismissDialogListener2 implements DialogInterface.OnClickListener {
    public static final DismissDialogListener2 INSTANCE = new DismissDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        MediaPlayer mediaPlayer = ActivitySubAlarm.mediaPlayer;
        dialog.cancel();
    }
}
