package app.bedtime.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.google.android.exoplayer2.Player;

import app.ui.binding.SoundItemBinding;

/**
 * Toggles the sheet's player. The button then shows the action the next tap will take.
 */
public final class PlayPauseClickListener implements View.OnClickListener {
    public final SoundPlayerSheet owner;
    public final SoundItemBinding binding;

    @Override
    public final void onClick(View view)
    {
        SoundPlayerSheet fragment = this.owner;
        SoundItemBinding binding = this.binding;
        h.q.b.j_2.f(fragment, "this$0");
        h.q.b.j_2.f(binding, "$this_apply");

        // A null exoPlayer throws, so the player must be assigned before this button can be
        // tapped.
        Player exoPlayer = fragment.exoPlayer;
        if (exoPlayer != null) {
            // If playing, pause and show the play icon. Otherwise play and show the pause icon.
            if (exoPlayer.isPlaying()) {
                exoPlayer = fragment.exoPlayer;
                if (exoPlayer != null) {
                    exoPlayer.pause();
                    binding.playPauseButton.setImageResource(R.drawable.ic_play);
                    return;
                }

                h.q.b.j_2.m("exoPlayer");
                throw null;
            }

            exoPlayer = fragment.exoPlayer;
            if (exoPlayer != null) {
                exoPlayer.play();
                binding.playPauseButton.setImageResource(R.drawable.ic_pause);
                return;
            }

            h.q.b.j_2.m("exoPlayer");
            throw null;
        }

        h.q.b.j_2.m("exoPlayer");
        throw null;
    }

    public PlayPauseClickListener(SoundPlayerSheet owner, SoundItemBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }
}
