package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

/** NoOpDialogClickListener – DialogInterface.OnClickListener that takes no action;
 *  it only reads AlarmFireActivity1's media player. */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * The listener holds no state, so a single shared instance serves every dialog that uses it.
     */
    public static final NoOpDialogClickListener instance = new NoOpDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MediaPlayer mediaPlayer = AlarmFireActivity1.mediaPlayer;
    }
}
