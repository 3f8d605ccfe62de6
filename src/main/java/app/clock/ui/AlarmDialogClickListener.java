/*
 * Stateless dialog button handler exposed as one shared static instance, so callers reuse it
 * instead of allocating a listener; each click reads AlarmFireActivity1's static media player.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public final class AlarmDialogClickListener implements DialogInterface.OnClickListener {
    public static final AlarmDialogClickListener instance = new AlarmDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        MediaPlayer mediaPlayer = AlarmFireActivity1.mediaPlayer;
    }
}
