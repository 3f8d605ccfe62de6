/*
 * Repeating UI task that mirrors a SoundFragment's MediaPlayer into its player binding: the seek
 * bar's range and position, the elapsed and total time text, and the loading bar. Each run reposts
 * itself on the main looper after one second. Once started, it keeps running until the fragment's
 * destroyed flag is set or a call throws.
 */
package app.bedtime.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.clock.ui.AppUtils;
import app.ui.binding.MediaPlayerBinding;

public final class PlaybackProgressUpdater implements Runnable {
    public final SoundFragment fragment;
    public final MediaPlayerBinding binding;
    public final MediaPlayer mediaPlayer;

    public PlaybackProgressUpdater(final SoundFragment fragment, final MediaPlayerBinding binding, final MediaPlayer mediaPlayer) {
        this.fragment = fragment;
        this.binding = binding;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void run() {
        // Returning here skips the repost, so the first run after destruction ends the loop.
        if (this.fragment.destroyed) {
            return;
        }
        // An exception thrown anywhere in this block also ends the loop, because the postDelayed
        // call is the last step of the try.
        try {
            // The seek bar's max is reset on every tick to the duration in milliseconds, the same
            // unit as the position set below.
            this.binding.seekBar.setMax(this.mediaPlayer.getDuration());
            this.binding.durationText.setText(AppUtils.formatDuration(this.mediaPlayer.getDuration()));
            final MediaPlayer player = this.fragment.player;
            // With no fragment player, only the duration is refreshed, and the loop still reposts.
            if (player != null) {
                final int position = player.getCurrentPosition();
                this.binding.seekBar.setProgress(position);
                this.binding.elapsedText.setText(AppUtils.formatDuration(position));
                final View contentLoadingBar = this.binding.progressBar;
                // The loading bar shows while the track is neither playing nor paused
                contentLoadingBar.setVisibility(!this.mediaPlayer.isPlaying() && !this.fragment.wasPlaying ? View.VISIBLE : View.GONE);
            }
            // Refresh the progress once a second
            new Handler(Looper.getMainLooper()).postDelayed(this, 1000L);
        } catch (Exception e) {
            // Progress updates stop on any player error
        }
    }
}
