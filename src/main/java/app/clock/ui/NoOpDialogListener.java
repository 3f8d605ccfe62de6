/*
 * Shared dialog click listener whose onClick only reads the alarm screen's static media player.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    /**
     * Built once in the static initializer, so callers can reuse INSTANCE.
     */
    public static final NoOpDialogListener INSTANCE;

    static {
        NoOpDialogListener listener = new NoOpDialogListener();
        INSTANCE = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        MediaPlayer mp = AlarmFireActivity1.mediaPlayer;
    }
}
