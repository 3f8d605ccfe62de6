/*
 * Prepared-listener for a SoundFragment's preview. Once the MediaPlayer is ready, it hides the
 * loading bar, starts looping playback and only then attaches the seek bar listener, so seeking is
 * wired up only for a prepared player.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;
import android.view.View;

import app.ui.binding.MediaPlayerBinding;

public final class PreviewPreparedListener implements MediaPlayer.OnPreparedListener {
    public final MediaPlayerBinding binding;
    public final SoundFragment fragment;

    public PreviewPreparedListener(final MediaPlayerBinding mediaPlayerBinding, final SoundFragment soundFragment) {
        this.binding = mediaPlayerBinding;
        this.fragment = soundFragment;
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        final MediaPlayerBinding binding = this.binding;
        final SoundFragment fragment = this.fragment;
        final View contentLoadingBar = binding.progressBar;
        contentLoadingBar.setVisibility(View.GONE);
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
        final MediaPlayerBinding fragmentBinding = fragment.binding;
        // A new SoundSeekBarListener is created on every prepare and replaces any earlier listener
        // on that seek bar.
        fragmentBinding.seekBar.setOnSeekBarChangeListener(new SoundSeekBarListener(fragment));
    }
}
