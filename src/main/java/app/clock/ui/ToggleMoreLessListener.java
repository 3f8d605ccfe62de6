/*
 * Switches the top tracks list between 3 and 10 entries on each tap, and updates the More/Less
 * label and topTracksExpanded to match.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.SpotifyActivity;

/**
 * Toggles between the collapsed (3 items) and expanded (10 items) lists.
 */
public final class ToggleMoreLessListener implements View.OnClickListener {
    public final SpotifyActivity activity;

    public ToggleMoreLessListener(SpotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        SpotifyActivity activity = this.activity;
        if (activity.topTracksExpanded) {
            activity.showUserTopTracks(3);
            activity.moreTopTracksText.setText(R.string.str_More);
            activity.topTracksExpanded = false;
            // Returning here stops the expand branch from running straight after the collapse.
            return;
        }
        activity.showUserTopTracks(10);
        activity.moreTopTracksText.setText(R.string.str_Less);
        activity.topTracksExpanded = true;
    }
}
