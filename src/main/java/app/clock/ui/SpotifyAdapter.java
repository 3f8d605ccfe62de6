/*
 * RecyclerView adapter whose row count comes from items, while each row's image URL and two text
 * lines come from the parallel AppState arrays menuItemPrefixes, menuItemSuffixes and
 * menuItemSlots at the row's position. A row click, when listener is set, casts it to
 * SpotifyActivity, copies that row's entries and its menuItemUris value into the activity's bottom
 * panel, and calls startPlayback. The AppState arrays must therefore be at least as long as items.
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

public class SpotifyAdapter extends RecyclerView.Adapter {

    /**
     * Null unless assigned from outside; row clicks do nothing while it is null.
     */
    public OnItemClickListener listener;
    public LayoutInflater inflater;
    /**
     * Sets the row count only; row contents come from AppState arrays indexed by position.
     */
    public List<Integer> items;

    /**
     * Empty marker type; the click handler casts whatever implements it to SpotifyActivity.
     */
    public interface OnItemClickListener {
    }

    public SpotifyAdapter(Context context, List<Integer> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.spotify_row1, parent, false);
        return new SpotifyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpotifyViewHolder viewHolder = (SpotifyViewHolder) holder;
        final int item = items.get(position);
        // Picasso loads the image asynchronously and cancels any earlier request on the same
        // ImageView, which keeps recycled rows from showing stale images.
        Picasso.get().load(AppState.menuItemPrefixes[position]).into(viewHolder.albumImage);
        viewHolder.trackName.setText(AppState.menuItemSuffixes[position]);
        viewHolder.artistName.setText(AppState.menuItemSlots[position]);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SpotifyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView albumImage;
        public TextView trackName;
        public TextView artistName;

        public SpotifyViewHolder(View view) {
            super(view);
            this.albumImage = (ImageView) view.findViewById(R.id.albumImage);
            this.trackName = (TextView) view.findViewById(R.id.textTrackName);
            this.artistName = (TextView) view.findViewById(R.id.textArtistName);
            // Each holder is its own click listener, set once when its view is created.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            OnItemClickListener itemClickListener = SpotifyAdapter.this.listener;
            if (itemClickListener != null) {
                // NO_POSITION means the row is no longer tied to an adapter position, so the click
                // is dropped rather than indexing with -1.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // The listener is always the hosting SpotifyActivity
                SpotifyActivity activity = (SpotifyActivity) itemClickListener;
                Log.d("Spotify", "onItemClick0 ITEM CLICKED (1): " + adapterPosition);
                // One position indexes all four AppState arrays, so they must stay aligned; the
                // image URL is also stored on the activity.
                Picasso.get().load(AppState.menuItemPrefixes[adapterPosition]).into(activity.albumImage);
                activity.albumArtUrl = AppState.menuItemPrefixes[adapterPosition];
                activity.trackNameText.setText(AppState.menuItemSuffixes[adapterPosition]);
                activity.artistNameText.setText(AppState.menuItemSlots[adapterPosition]);
                // The selected track panel replaces the list before startPlayback runs.
                activity.bottomLayout.setVisibility(View.VISIBLE);
                activity.currentTrackUri = AppState.menuItemUris[adapterPosition];
                // currentTrackUri is assigned before startPlayback is called.
                activity.shuffleCheckBox.setVisibility(View.GONE);
                activity.startPlayback();
            }
        }
    }
}
