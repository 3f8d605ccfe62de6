/*
 * Starts each prepared player and turns on looping; the stateless shared INSTANCE can serve every
 * player.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;

public final class LoopPlayListener implements MediaPlayer.OnPreparedListener {
   public static final LoopPlayListener INSTANCE;

   @Override // android.media.MediaPlayer$OnPreparedListener
   public void onPrepared(MediaPlayer player) {
      player.start();
      player.setLooping(true);
   }

   static {
      INSTANCE = new LoopPlayListener();
  }
}
