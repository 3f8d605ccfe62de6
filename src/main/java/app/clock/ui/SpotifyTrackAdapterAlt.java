/*
 * Second track list, built the same way as SpotifyTrackAdapter but fed from other parallel
 * AppState arrays. menuItemExtras gives the image, menuItemAltTitles and menuItemAltIcons the two
 * text lines, and menuItemAltHints the track URI. Each array is indexed by adapter position and
 * must cover every row in items. A tap fills the activity's player bar, shows the shuffle box set
 * to the activity's shuffleEnabled, and calls startPlayback.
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

public class SpotifyTrackAdapterAlt extends RecyclerView.Adapter<SpotifyTrackAdapterAlt.SpotifyViewHolderAlt> {

    public List<Integer> items;
    public LayoutInflater inflater;
    /**
     * Ignored while null; when set, it must be the hosting activity, because onClick casts it to
     * that type.
     */
    public ItemClickListener itemClickListener;

    public SpotifyTrackAdapterAlt(Context context, List<Integer> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public SpotifyViewHolderAlt onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.spotify_row1, parent, false);
        return new SpotifyViewHolderAlt(view);
    }

    @Override
    public void onBindViewHolder(SpotifyViewHolderAlt holder, int position) {
        int animal = items.get(position);

        // The image request runs asynchronously and fills the row's ImageView once it has loaded.
        Picasso.get().load(AppState.menuItemExtras[position]).into(holder.albumImage);
        holder.trackName.setText(AppState.menuItemAltTitles[position]);
        holder.artistName.setText(AppState.menuItemAltIcons[position]);
    }

    @Override
    public int getItemCount() {
        // Only items decides how many rows exist; the AppState arrays are simply read at each
        // position.
        return items.size();
    }

    public class SpotifyViewHolderAlt extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView albumImage;
        public TextView trackName;
        public TextView artistName;

        public SpotifyViewHolderAlt(View itemView) {
            super(itemView);
            albumImage = itemView.findViewById(R.id.albumImage);
            trackName = itemView.findViewById(R.id.textTrackName);
            artistName = itemView.findViewById(R.id.textArtistName);
            // Registering the holder as the listener lets a tap look up the position the row has
            // at that moment.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                int position = getAdapterPosition();
                // A row without a position, such as one being animated out, is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Throws ClassCastException if itemClickListener is anything other than that
                // activity.
                SpotifyActivity context = ((SpotifyActivity) itemClickListener);

                Log.d("Spotify", "onItemClick2 ITEM CLICKED (1): " + position);

                Picasso.get().load(AppState.menuItemExtras[position]).into(context.albumImage);
                // The image source is also stored on the activity, next to the track URI set
                // below.
                context.albumArtUrl = AppState.menuItemExtras[position];
                context.trackNameText.setText(AppState.menuItemAltTitles[position]);
                context.artistNameText.setText(AppState.menuItemAltIcons[position]);
                context.bottomLayout.setVisibility(View.VISIBLE);
                context.currentTrackUri = AppState.menuItemAltHints[position];
                // Unlike the first list, this one offers shuffle and restores the box to the
                // activity's current setting before playback starts.
                context.shuffleCheckBox.setVisibility(View.VISIBLE);
                context.shuffleCheckBox.setChecked(context.shuffleEnabled);

                context.startPlayback();
            }
        }
    }

    /**
     * Has no methods; the adapter only uses it for a null check and a cast.
     */
    public interface ItemClickListener {
    }
}
