/*
 * Switches SpotifyActivity's search results between a short and a long list, flipping
 * searchExpanded on each click.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.SpotifyActivity;

public final class ToggleMoreClickListener implements View.OnClickListener {
    public final SpotifyActivity activity;

    public ToggleMoreClickListener(SpotifyActivity activity) {
        this.activity = activity;
    }

    /**
     * Toggles between showing 10 and 20 search results
     */
    @Override
    public final void onClick(View view) {
        SpotifyActivity activity = this.activity;

        // The label names what the next click will do: More after collapsing to 10, Less after
        // expanding to 20.
        if (activity.searchExpanded) {
            activity.showSearchResults(10);
            activity.moreSearchText.setText(activity.getString(R.string.str_More));
        } else {
            activity.showSearchResults(20);
            activity.moreSearchText.setText(activity.getString(R.string.str_Less));
        }

        // Flipped last, so the branch above acts on the state from before this click.
        activity.searchExpanded = !activity.searchExpanded;
    }
}
