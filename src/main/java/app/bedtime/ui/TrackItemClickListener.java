/*
 * When a track row is tapped, asks the BedtimeListTabFragment's view model to fetch sounds for the
 * fragment's categoryId at the row's position.
 */
package app.bedtime.ui;

import android.view.View;

public final class TrackItemClickListener implements View.OnClickListener {
    
    public final BedtimeListTabFragment host;
    public final int position;

    public TrackItemClickListener(BedtimeListTabFragment host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BedtimeListTabFragment fragment = host;
        int index = position;
        BedtimeListTabFragment.Factory companion = BedtimeListTabFragment.factory;
        // categoryId is read at click time, while the index was fixed when the listener was built.
        fragment.getViewModel().fetchSounds(fragment.categoryId, index);
    }
}
