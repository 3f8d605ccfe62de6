/*
 * Lets the user scrub the SoundFragment's MediaPlayer with a SeekBar. Progress goes straight to
 * seekTo, which takes milliseconds, so the bar's range has to be set in the player's time units.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;
import android.widget.SeekBar;

public final class SoundSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    
    public final SoundFragment owner;

    public SoundSeekBarListener(SoundFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code is skipped, so moving the bar to follow playback never seeks the
        // player.
        if (fromUser) {
            MediaPlayer mediaPlayer = this.owner.player;
            // The player field may be null, and a drag is then ignored.
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(progress);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar view) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar view) {
    }
}
