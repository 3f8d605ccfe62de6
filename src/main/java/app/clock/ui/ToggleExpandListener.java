/*
 * Toggles the activity's recent list between 3 and 10 entries. When recentExpanded is true it
 * shows 3 and labels the control with str_More; otherwise it shows 10 with str_Less. It then
 * stores the flipped flag.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.SpotifyActivity;

public final class ToggleExpandListener implements View.OnClickListener {
    public final SpotifyActivity activity;

    @Override
    public final void onClick(View view) {
        // The flag is read before any change, so it describes the current state; false leads to 10
        // entries and sets it to true.
        boolean expand = this.activity.recentExpanded;
        SpotifyActivity spotifyActivity;
        if (expand) {
            spotifyActivity = this.activity;
            spotifyActivity.showRecentlyPlayed(3);
            spotifyActivity.moreRecentText.setText(spotifyActivity.getString(R.string.str_More));
            expand = false;
            spotifyActivity.recentExpanded = expand;
        } else {
            spotifyActivity = this.activity;
            spotifyActivity.showRecentlyPlayed(10);
            spotifyActivity.moreRecentText.setText(spotifyActivity.getString(R.string.str_Less));
            expand = true;
            spotifyActivity.recentExpanded = expand;
        }

    }

    public ToggleExpandListener(SpotifyActivity activity) {
        this.activity = activity;
    }
}
