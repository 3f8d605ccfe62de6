/*
 * Toggles the ExoPlayer held by a SwipeController and swaps the icon to match. A playing player is
 * paused and shows the play icon; any other state starts playback and shows the pause icon.
 * Because both branches set the icon, it always names the action of the next tap.
 */
package app.bedtime.ui;

import kotlin.jvm.internal.Intrinsics;
import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.google.android.exoplayer2.Player;

import app.ui.binding.SoundItemBinding;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final SwipeController owner;
    public final SoundItemBinding binding;

    @Override
    public final void onClick(View view)
    {
        SwipeController fragment = this.owner;
        SoundItemBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$this_apply");

        // The field is read again before each call. A null player at any of these reads throws
        // UninitializedPropertyAccessException naming exoPlayer, not a NullPointerException.
        Player exoPlayer = fragment.exoPlayer;
        if (exoPlayer != null) {
            if (exoPlayer.isPlaying()) {
                exoPlayer = fragment.exoPlayer;
                if (exoPlayer != null) {
                    exoPlayer.pause();
                    binding.imgPlay.setImageResource(R.drawable.ic_play);
                    return;
                }

                Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
                throw null;
            }

            exoPlayer = fragment.exoPlayer;
            if (exoPlayer != null) {
                exoPlayer.play();
                binding.imgPlay.setImageResource(R.drawable.ic_pause);
                return;
            }

            Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
            throw null;
        }

        Intrinsics.throwUninitializedPropertyAccessException("exoPlayer");
        throw null;
    }

    public PlayPauseClickListener(SwipeController owner, SoundItemBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }
}
