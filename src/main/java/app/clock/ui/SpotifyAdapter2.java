/*
 * Shows rows of tracks taken from AppState parallel arrays, indexed directly by row position:
 * menuItemAltKeys gives the album image URL, menuItemAltValues the track name and menuItemAltTags
 * the artist. The items list only sets the row count, so each array must hold at least
 * items.size() entries. Clicking a row, when listener is set, fills SpotifyActivity's bottom panel
 * with that track, records its image URL and its menuItemAltSlots link, hides the shuffle box and
 * starts playback.
 */
package app.clock.ui;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.SpotifyActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for the list of Spotify tracks in {@link SpotifyActivity}.
 * It mainly listens for clicks on the tracks.
 */
public class SpotifyAdapter2 extends RecyclerView.Adapter {

    /**
     * Interface for handling Spotify track clicks.
     */
    public interface SpotifyTrackListener {
    }

    public List<Integer> items;
    public LayoutInflater inflater;
    /**
     * When not null, this must be a SpotifyActivity, because the click handler casts it. Null
     * turns clicks off.
     */
    public SpotifyTrackListener listener;

    public SpotifyAdapter2(Context context, List<Integer> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.spotify_row1, parent, false);
        SpotifyAdapter2.TrackHolder trackHolder = new TrackHolder(view);

        return trackHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SpotifyAdapter2.TrackHolder trackHolder = (SpotifyAdapter2.TrackHolder) viewHolder;
        int allTracksPosition = items.get(position);

        // Picasso loads the image asynchronously into the holder's view, so the row's text can
        // show before its image.
        Picasso.get().load(AppState.menuItemAltKeys[(position)]).into(trackHolder.albumImage);
        trackHolder.trackName.setText(AppState.menuItemAltValues[(position)]);
        trackHolder.artistName.setText(AppState.menuItemAltTags[(position)]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TrackHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView albumImage;
        public TextView trackName;
        public TextView artistName;

        public TrackHolder(View itemView) {
            super(itemView);
            albumImage = (ImageView) itemView.findViewById(R.id.albumImage);
            trackName = (TextView) itemView.findViewById(R.id.textTrackName);
            artistName = (TextView) itemView.findViewById(R.id.textArtistName);

            // The whole row is the click target, not just the image or the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // This is -1 while the row is being removed, so the click is ignored then.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                SpotifyActivity activity = (SpotifyActivity) listener;
                Log.d("Spotify", "ITEM CLICKED (1): " + position);
                // The click uses the same arrays and index as binding, so the panel shows exactly
                // the row that was tapped.
                Picasso.get().load(AppState.menuItemAltKeys[position]).into(activity.albumImage);
                activity.albumArtUrl = AppState.menuItemAltKeys[position];
                activity.trackNameText.setText(AppState.menuItemAltValues[position]);
                activity.artistNameText.setText(AppState.menuItemAltTags[position]);
                // The bottom panel is made visible on the first track click and stays visible for
                // later clicks.
                activity.bottomLayout.setVisibility(View.VISIBLE);
                // currentTrackUri is set before startPlayback runs, so the callback sees the
                // clicked track's link.
                activity.currentTrackUri = AppState.menuItemAltSlots[position];
                // The shuffle box is hidden whenever a single track is picked from this list.
                activity.shuffleCheckBox.setVisibility(View.GONE);
                activity.startPlayback();
            }
        }
    }

}
