/*
 * Dialog click handler shared through INSTANCE; a click reads ActivitySubAlarm.mediaPlayer into a
 * local and performs no other action.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        MediaPlayer mediaPlayer = ActivitySubAlarm.mediaPlayer;
    }
}
