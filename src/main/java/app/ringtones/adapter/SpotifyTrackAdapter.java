/*
 * Shows a list of Spotify tracks, each with its name, an image loaded by Picasso from the
 * AppState.menuItemAltTickTexts entry at the same index, and a selection circle. Selection and
 * playback state are shared with the other adapters through AppState under the tag 6. The delete
 * icon's slot shows the playing gif on the row that is currently playing. Row taps go to
 * itemClickListener, while the test layout, delete icon and selection circle each get their own
 * listener object built from the holder. menuItemAltTickTexts must have at least as many entries
 * as items.
 */
package app.ringtones.adapter;

import com.bumptech.glide.Glide;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;
import com.squareup.picasso.Picasso;

import app.clock.ui.AppState;
import app.ringtones.adapter.SoundsFragment.SpotifyItem;

import java.io.IOException;
import java.util.List;

public class SpotifyTrackAdapter extends RecyclerView.Adapter {

    public List<SpotifyItem> items;
    public LayoutInflater inflater;
    public TrackClickListener itemClickListener;
    public Context context;

    /**
     * Only the application context is kept, and it is used for inflation, colour lookups and Glide
     * loads.
     */
    public SpotifyTrackAdapter(Context context, List<SpotifyItem> items) {
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.items = items;
        this.context = context.getApplicationContext();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.sound_row9, parent, false);
        return new SpotifyTrackViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SpotifyItem current = items.get(position);
        ((SpotifyTrackViewHolder) holder).titleView.setText(current.name);
        ((SpotifyTrackViewHolder) holder).loadingText.setVisibility(View.GONE);
        // In a dark theme, the delete icon is tinted grey4000 rather than white, while the title
        // is drawn in white.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            ((SpotifyTrackViewHolder) holder).titleView.setTextColor(ContextCompat.getColor(context, R.color.fullWhite));
            ((SpotifyTrackViewHolder) holder).deleteIcon.setColorFilter(ContextCompat.getColor(context, R.color.grey4000), PorterDuff.Mode.SRC_IN);
        }

        // A null or empty entry shows spotify_logo directly. Any other entry is loaded as an image
        // URL by Picasso, which falls back to spotify_logo if the load fails. The log line records
        // the position together with the URL.
        if (AppState.menuItemAltTickTexts[position] != null)
        {
            if(!AppState.menuItemAltTickTexts[position].equals("")) {
                Picasso.get().load(AppState.menuItemAltTickTexts[position]).error(R.drawable.spotify_logo).into(((SpotifyTrackViewHolder) holder).playIcon);
                Log.d("spotify","Image URL:" +position + " :" + AppState.menuItemAltTickTexts[position]);
            }
            else {
                ((SpotifyTrackViewHolder) holder).playIcon.setImageResource(R.drawable.spotify_logo);
            }
        }
        else
        {
            ((SpotifyTrackViewHolder) holder).playIcon.setImageResource(R.drawable.spotify_logo);
        }


        // The checkmark needs both the list tag 6 and a matching editedSoundListItem index.
        if (AppState.editedSoundType == 6 && position == AppState.editedSoundListItem) {
            ((SpotifyTrackViewHolder) holder).selectionCircle.setImageResource(R.drawable.checkmark3);
        } else {
            ((SpotifyTrackViewHolder) holder).selectionCircle.setImageResource(R.drawable.circle_empty);
        }
        // Glide loads one drawable into the delete icon. For example, with row tag 6, column 2,
        // hidden true and dirty false, row 2 shows playinggif and every other row shows
        // delete_black. If dirty is true, every row shows delete_black.
        Glide.with(context).load(AppState.menuItemAltTickRow == 6 &&
                position == AppState.menuItemAltTickColumn
                && AppState.isMenuItemAltTickHidden && !AppState.isMenuItemAltTickDirty
                ? R.drawable.playinggif : R.drawable.delete_black)
                .into(((SpotifyTrackViewHolder) holder).deleteIcon);

        if (!AppState.isMenuItemAltTickDirty || position != AppState.menuItemAltTickColumn) {
            ((SpotifyTrackViewHolder) holder).loadingText.setVisibility(View.GONE);
        }
    }

    public class SpotifyTrackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * This field gives code that holds only the holder a direct reference to the enclosing
         * adapter.
         */
        public final SpotifyTrackAdapter adapter = SpotifyTrackAdapter.this;
        public TextView titleView;
        public ImageView selectionCircle;
        public ImageView playIcon;
        public ImageView deleteIcon;
        public TextView loadingText;
        public LinearLayout testLayout;

        public SpotifyTrackViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.mainTitle);
            selectionCircle = itemView.findViewById(R.id.selectionCircle);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            playIcon = itemView.findViewById(R.id.playIcon);
            loadingText = itemView.findViewById(R.id.textLoading);
            testLayout = itemView.findViewById(R.id.testLayout);
            itemView.setOnClickListener(this);
            // Each of these three listeners is built with this holder, while taps elsewhere on the
            // row reach onClick below.
            testLayout.setOnClickListener(new SelectSoundClickListener(this));
            deleteIcon.setOnClickListener(new DeleteSpotifyClickListener(this));
            selectionCircle.setOnClickListener(new SelectSoundDuplicateListener(this));
        }

        @Override
        public void onClick(View view) {
            // Row clicks go to the TrackClickListener (SoundSelectListener).
            if (itemClickListener != null) try {
                // The click passes the adapter position and an id of 0 to the listener. An
                // IOException from the listener is caught and printed.
                itemClickListener.onItemClick(view, getAdapterPosition(), 0);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Implementers may throw IOException, and the holder catches it.
     */
    public interface TrackClickListener {
        void onItemClick(View view, int position, int id) throws IOException;
    }

}
