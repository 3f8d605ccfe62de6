/*
 * Steps a SwipeController's ExoPlayer back one media item and tells the fragment which index is
 * now current. When the player reports no previous item, the click does nothing.
 */
package app.bedtime.ui;

import android.view.View;

import com.google.android.exoplayer2.Player;

public final class PreviousTrackClickListener implements View.OnClickListener {
    
    public final SwipeController fragment;

    public PreviousTrackClickListener(SwipeController fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        SwipeController fragment = this.fragment;
        Player player = fragment.exoPlayer;
        if (player.hasPreviousMediaItem()) {
            Player player2 = fragment.exoPlayer;
            // The index is read before seeking, because after the seek the "previous" index would
            // point one item further back. Example: from index 3 this gives 2, and updateItemUi
            // then receives 2.
            int previous = player2.getPreviousMediaItemIndex();
            Player player3 = fragment.exoPlayer;
            player3.seekToPreviousMediaItem();
            fragment.updateItemUi(previous);
        }
    }
}
