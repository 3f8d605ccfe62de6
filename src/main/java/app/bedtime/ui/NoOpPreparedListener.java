/*
 * Starts a player as soon as it is prepared, without turning on looping; the shared INSTANCE holds
 * no state.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;

public final class NoOpPreparedListener implements MediaPlayer.OnPreparedListener {
   public static final NoOpPreparedListener INSTANCE;

   @Override // android.media.MediaPlayer$OnPreparedListener
   public void onPrepared(MediaPlayer player) {
      player.start();
   }

   static {
      INSTANCE = new NoOpPreparedListener();
   }
}
