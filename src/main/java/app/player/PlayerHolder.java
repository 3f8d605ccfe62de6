/*
 * Global slot for one shared ExoPlayer, null until something assigns it.
 */
package app.player;

import com.google.android.exoplayer2.ExoPlayer;

public final class PlayerHolder {
    public static ExoPlayer player = null;
}
