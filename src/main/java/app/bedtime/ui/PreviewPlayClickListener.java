/*
 * Click handler for a SoundFragment's play button. It hides the button, points the fragment's
 * MediaPlayer at the file path of the sound at the fragment's current position, and starts
 * preparing it in the background.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;
import android.view.View;

import app.ui.binding.MediaPlayerBinding;

import com.valrorix.clock.timer.theme.model.Sound;

import java.util.ArrayList;

public final class PreviewPlayClickListener implements View.OnClickListener {
    public final MediaPlayerBinding binding;
    public final SoundFragment fragment;

    public PreviewPlayClickListener(final MediaPlayerBinding mediaPlayerBinding, final SoundFragment soundFragment) {
        this.binding = mediaPlayerBinding;
        this.fragment = soundFragment;
    }

    @Override
    public final void onClick(final View view) {
        final MediaPlayerBinding binding = this.binding;
        final SoundFragment fragment = this.fragment;
        // The button is hidden before the try, so it stays hidden even if setting up playback
        // fails.
        binding.playButton.setVisibility(View.GONE);
        try {
            // When fragment.player is null, nothing is set up, yet the play button is already
            // gone.
            final MediaPlayer mediaPlayer = fragment.player;
            if (mediaPlayer != null) {
                final ArrayList<Sound> sounds = fragment.sounds;
                // position must be a valid index into sounds. An out-of-range index is
                // swallowed by the catch below.
                mediaPlayer.setDataSource(sounds.get(fragment.position).getFilePath());
                mediaPlayer.setOnPreparedListener(NoOpPreparedListener.INSTANCE);
                // prepareAsync returns at once. Readiness is reported later to the prepared
                // listener set just above, not to this method. MediaPlayer also requires the data
                // source to be set while the player is idle, or it throws into the catch.
                mediaPlayer.prepareAsync();
            }
        } catch (Exception e) {
            // Playback failures are ignored
        }
    }
}
