/*
 * Shared prepared-listener that starts a MediaPlayer as soon as it is ready and keeps the track
 * repeating.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;

public final class LoopingPlayerListener implements MediaPlayer.OnPreparedListener {
    public static final LoopingPlayerListener INSTANCE;

    static {
        INSTANCE = new LoopingPlayerListener();
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        // With looping on, the track restarts from the beginning each time it ends.
        mediaPlayer.setLooping(true);
    }
}
