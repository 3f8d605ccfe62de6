package app.bedtime.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.model.Sound;

import app.ui.binding.MediaPlayerBinding;

import java.util.ArrayList;

/**
 * Play/pause button for SoundFragment's MediaPlayer. A null player makes the click do nothing.
 */
public final class MediaPlayerClickListener implements View.OnClickListener {
    public final SoundFragment owner;
    public final MediaPlayerBinding binding;


    @Override
    public final void onClick(View view)
    {
        SoundFragment fragment = this.owner;
        MediaPlayerBinding binding = this.binding;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(binding, "$this_apply");

        MediaPlayer player = fragment.player;
        if (player != null) {
            // The loading tap shows the progress bar, sets the source to sounds[position] and
            // prepares asynchronously. PreviewPreparedListener handles the prepared player.
            boolean preparing = false;
            // Only a tap with nothing loaded yet, neither playing nor paused, loads the sound; later
            // taps pause or resume it.
            if (!player.isPlaying() && !fragment.wasPlaying) {
                try {
                    View contentLoadingBar = binding.progressBar;
                    Intrinsics.checkNotNullExpressionValue(contentLoadingBar, "contentLoadingBar");
                    contentLoadingBar.setVisibility(0);
                    ArrayList<Sound> sounds = fragment.sounds;
                    if (sounds == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("sounds");
                        throw null;
                    }

                    // sounds must be assigned and position must be within it.
                    player.setDataSource(sounds.get(fragment.position).getFilePath());
                    player.setOnPreparedListener(new PreviewPreparedListener(binding, fragment));

                    player.prepareAsync();
                    preparing = true;
                } catch (Exception e) {
                    // failures while preparing playback are ignored
                }
            }

            Activity activity = fragment.getActivity();
            if (activity != null) {
                // Skipped when the fragment has no activity.
                activity.runOnUiThread(new PlaybackProgressUpdater(fragment, binding, player));
            }

            // wasPlaying becomes true after a pause and false after a start. The icon shows the
            // action the next tap will take.
            if (player.isPlaying()) {
                player.pause();
                fragment.wasPlaying = true;
                binding.nextButton.setImageResource(R.drawable.ic_play);
            } else {
                if (!preparing) {
                    player.start();
                }
                fragment.wasPlaying = false;
                binding.nextButton.setImageResource(R.drawable.ic_pause);
            }


        }

    }

    public MediaPlayerClickListener(SoundFragment owner, MediaPlayerBinding binding) {
        this.owner = owner;
        this.binding = binding;
    }

}
