/*
 * Shows a list of tracks in a RecyclerView and starts playback of the one that is tapped. Artwork
 * and text come from parallel AppState arrays indexed by adapter position. menuItemValues gives
 * the image, menuItemHints and menuItemKeys the two text lines, and menuItemTags the track URI.
 * Because items only sets the row count, those arrays must be at least as long as items. A tap
 * copies the row into the hosting activity's player bar and calls startPlayback.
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

public class SpotifyTrackAdapter extends RecyclerView.Adapter<SpotifyTrackAdapter.SpotifyViewHolder> {

    public List<Integer> items;
    public LayoutInflater inflater;
    /**
     * Must be set to the hosting activity before taps do anything; taps are ignored while it is
     * null.
     */
    public ItemClickListener itemClickListener;

    public SpotifyTrackAdapter(Context context, List<Integer> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public SpotifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.spotify_row1, parent, false);
        return new SpotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpotifyViewHolder holder, int position) {
        int animal = items.get(position);

        // Picasso loads the image asynchronously and sets it into the row's view when it is ready.
        Picasso.get().load(AppState.menuItemValues[position]).into(holder.albumImage);
        holder.trackName.setText(AppState.menuItemHints[position]);
        holder.artistName.setText(AppState.menuItemKeys[position]);
    }

    @Override
    public int getItemCount() {
        // The row count follows items, not the length of the AppState arrays.
        return items.size();
    }

    public class SpotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView albumImage;
        public TextView trackName;
        public TextView artistName;

        public SpotifyViewHolder(View itemView) {
            super(itemView);
            albumImage = itemView.findViewById(R.id.albumImage);
            trackName = itemView.findViewById(R.id.textTrackName);
            artistName = itemView.findViewById(R.id.textArtistName);
            // The holder is its own click listener, so each tap is resolved against the row's
            // current position.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                // NO_POSITION (-1) occurs while a row is being removed or is not yet laid out, and
                // the tap is then dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // This works only when itemClickListener is the activity itself; any other
                // implementation throws ClassCastException here.
                SpotifyActivity context = ((SpotifyActivity) itemClickListener);

                Log.d("Spotify", "onItemClick1 ITEM CLICKED (1): " + position);

                Picasso.get().load(AppState.menuItemValues[position]).into(context.albumImage);
                // The image source is kept on the activity as well as shown, so the activity can
                // use it after this tap.
                context.albumArtUrl = AppState.menuItemValues[position];
                context.trackNameText.setText(AppState.menuItemHints[position]);
                context.artistNameText.setText(AppState.menuItemKeys[position]);
                // Reveals the bottom player bar once it has been filled with the chosen track.
                context.bottomLayout.setVisibility(View.VISIBLE);
                context.currentTrackUri = AppState.menuItemTags[position];
                // This list hides the shuffle box, whereas SpotifyTrackAdapterAlt shows it.
                context.shuffleCheckBox.setVisibility(View.GONE);

                context.startPlayback();
            }
        }
    }

    /**
     * A marker interface with no methods; the adapter only checks it for null and casts it.
     */
    public interface ItemClickListener {
    }
}
