/*
 * Toggles playback from the play/pause button. While isPlaying is set, it pauses through the
 * remote's player API, shows the play icon and clears the flag. Otherwise it leaves starting
 * playback, and any icon or flag change, to startPlayback.
 */
package app.clock.ui;

import android.view.View;

import app.remote.impl.PlayerApi;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.SpotifyActivity;

public final class SpotifyPlayClickListener implements View.OnClickListener {
    public final SpotifyActivity activity;

    @Override
    public final void onClick(View view) {
        SpotifyActivity spotifyActivity = this.activity;
        if (spotifyActivity.isPlaying) {
            ((PlayerApi) spotifyActivity.spotifyAppRemote.playerApi).pause();
            spotifyActivity.playPauseImage.setImageResource(R.drawable.play_icon_white);
            spotifyActivity.isPlaying = false;
            return;
        }
        spotifyActivity.startPlayback();
    }

    public SpotifyPlayClickListener(SpotifyActivity spotifyActivity) {
        this.activity = spotifyActivity;
    }
}
