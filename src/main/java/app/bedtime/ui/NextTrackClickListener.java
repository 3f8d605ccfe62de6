/*
 * Moves the sheet's player to the next media item and refreshes the sheet's item display for that
 * index. When the player has no next item, the click does nothing.
 */
package app.bedtime.ui;

import android.view.View;

import com.google.android.exoplayer2.Player;

public final class NextTrackClickListener implements View.OnClickListener {

    public final SwipeController sheet;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        SwipeController sheet = this.sheet;
        Player player = sheet.exoPlayer;
        if (player.hasNextMediaItem()) {
            // The index is read before seeking, because afterwards it would point at the item
            // after the new one.
            int nextMediaItemIndex = player.getNextMediaItemIndex();
            player.seekToNextMediaItem();
            sheet.updateItemUi(nextMediaItemIndex);
        }
    }

    public NextTrackClickListener(SwipeController sheet) {
        this.sheet = sheet;
    }
}
