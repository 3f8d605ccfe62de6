/*
 * A dialog click handler shared through one static INSTANCE; it keeps no state, so any dialog can
 * reuse it.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SilenceDialogClickListener implements DialogInterface.OnClickListener {

    public static final SilenceDialogClickListener INSTANCE = new SilenceDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        MediaPlayer mediaPlayer = ActivitySubAlarm.mediaPlayer;
    }
}
