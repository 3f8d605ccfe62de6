/*
 * Toggles the playlist section between 3 and 20 entries on each tap, changing the More/Less label
 * and playlistsExpanded together.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.SpotifyActivity;

/** ToggleMoreLessClickListener – toggles the Spotify playlist list between 3 and 20 entries,
 *  updating the More/Less label. */
public final class ToggleMoreLessClickListener implements View.OnClickListener {
    public final SpotifyActivity activity;

    @Override
    public final void onClick(View v) {
        SpotifyActivity owner = activity;
        boolean expanded;
        // Expanded switches to 3 entries and offers More; collapsed switches to 20 entries and
        // offers Less.
        if (owner.playlistsExpanded) {
            owner.showUserPlaylists(3);
            owner.morePlaylistsText.setText(R.string.str_More);
            expanded = false;
        } else {
            owner.showUserPlaylists(20);
            owner.morePlaylistsText.setText(R.string.str_Less);
            expanded = true;
        }
        // The flag is written after the list and label change, so the next tap takes the other
        // branch.
        owner.playlistsExpanded = expanded;
    }
    public ToggleMoreLessClickListener(SpotifyActivity activity) {
        this.activity = activity;
    }
}
