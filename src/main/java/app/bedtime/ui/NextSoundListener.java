/*
 * Moves the host SoundFragment to the next sound on click. It restarts the fragment's MediaPlayer
 * with that sound's file and shows the playing state; at the last sound the click does nothing.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.valrorix.clock.timer.theme.model.Sound;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class NextSoundListener implements View.OnClickListener {
   public final SoundFragment host;

   public @Override // android.view.View.OnClickListener
   void onClick(View view) {
      int next = host.position + 1;
      ArrayList<Sound> sounds = host.sounds;
      if (sounds == null) {
         Intrinsics.throwUninitializedPropertyAccessException("sounds");
      }
      // With 3 sounds at position 2, next is 3, which equals the size, so nothing changes. The
      // position advances before the player check, even when player is null.
      if (next != sounds.size()) {
         host.position++;
         MediaPlayer mp = host.player;
         if (mp != null) {
            if (mp.isPlaying()) mp.stop();
            // reset returns the player to the idle state, which setDataSource requires.
            mp.reset();

            try {
               ArrayList<Sound> currentSounds = host.sounds;
               if (currentSounds == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("sounds");
               }
               mp.setDataSource(currentSounds.get(host.position).getFilePath());
               mp.setOnPreparedListener(LoopingPlayerListener.INSTANCE);
               mp.prepareAsync();
               host.showPlaying();
            } catch (Exception e) {
               // A sound that cannot be loaded is skipped silently.
            }
         }
      }
   }

   public NextSoundListener(SoundFragment host) {
      this.host = host;
   }
}
