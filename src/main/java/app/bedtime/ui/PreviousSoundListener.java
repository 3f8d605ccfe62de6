/*
 * Steps the host SoundFragment back one sound on click. It resets the fragment's MediaPlayer to
 * that sound's file and plays it in a loop through LoopPlayListener.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.valrorix.clock.timer.theme.model.Sound;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class PreviousSoundListener implements View.OnClickListener {
   public final SoundFragment host;

   public @Override // android.view.View.OnClickListener
   void onClick(View view) {
      int previous = host.position - 1;
      // At position 0, previous is -1 and the click is ignored; otherwise the position moves back
      // even if player is null.
      if (previous != -1) {
         host.position = previous;
         MediaPlayer player = host.player;
         if (player != null) {
            if (player.isPlaying()) player.stop();
            // reset brings the player to idle from any state so that a new data source can be set;
            // prepareAsync then starts it once it is ready.
            player.reset();

            try {
               ArrayList<Sound> sounds = host.sounds;
               if (sounds == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("sounds");
               }
               player.setDataSource(sounds.get(host.position).getFilePath());
               player.setOnPreparedListener(LoopPlayListener.INSTANCE);
               player.prepareAsync();
               host.showPlaying();
            } catch (Exception e) {
               // A sound that cannot be loaded is skipped silently.
            }
         }
      }
   }

   public PreviousSoundListener(SoundFragment host) {
      this.host = host;
   }
}
