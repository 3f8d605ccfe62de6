/*
 * Feeds a RecyclerView of background tiles from a list of integer ids and draws each tile from
 * what its id means. Ids 0 to 6 map to built-in drawables. Ids above 6 and below
 * AppState.cacheSlotIndex map to user image URIs stored in AppState.cacheKeys, and the id equal to
 * cacheSlotIndex is the add tile. Row taps go through BackgroundViewHolder to the listener, which
 * must be an ActivityBackgroundSelect, and then every row is rebound so the selection mark, read
 * from ActivityBackgroundSelect.selectedBackgroundIndex, is redrawn.
 */
package app.clock.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.ActivityBackgroundSelect;
import com.valrorix.clock.timer.theme.R;

import app.util.StringHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    /**
     * Receives row taps; onClick casts it to ActivityBackgroundSelect, so any other implementation
     * fails with ClassCastException.
     */
    public BackgroundClickListener listener;
    public LayoutInflater inflater;
    public Context context;
    /**
     * The value at each position, not the position itself, chooses how that tile is drawn.
     */
    public List<Integer> backgroundIds;

    public class BackgroundViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Outer adapter kept as a field so code that holds only the holder can reach the adapter.
         */
        public final BackgroundAdapter adapter = BackgroundAdapter.this;

        public CardView cardView;
        public TextView addText;
        public ImageView addImage;
        public ImageView thumbnail;
        public ImageView selectedMark;
        public ImageView deleteImage;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.themeBox);
            thumbnail = itemView.findViewById(R.id.boxBackground);
            addText = itemView.findViewById(R.id.textAdd);
            addImage = itemView.findViewById(R.id.imageAdd);
            selectedMark = itemView.findViewById(R.id.selectedMark);
            deleteImage = itemView.findViewById(R.id.deleteImage);

            itemView.setOnClickListener(this);
            // Delete taps go to their own listener built with this holder, and the child view
            // consumes them, so they do not also trigger onClick.
            deleteImage.setOnClickListener(new BackgroundDeleteClickListener(this));
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Can be RecyclerView.NO_POSITION (-1) while the row is being removed; it is
                // passed on unchanged, and the third argument is always 0.
                int position = getAdapterPosition();
                ActivityBackgroundSelect activity = (ActivityBackgroundSelect)listener;
                activity.onBackgroundItemClick(v, position, 0);

            }
            // Runs even without a listener; every row rebinds so its selected mark matches the
            // current selection index.
            notifyDataSetChanged();
        }
    }

    public BackgroundAdapter(Context context, List<Integer> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.backgroundIds = data;
    }

    @Override
    public BackgroundViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.background_select_column, parent, false);
        BackgroundViewHolder holder = new BackgroundViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BackgroundViewHolder holder, int position) {

        // For example, backgroundIds [6, 0] shows the white tile at position 0 and the default
        // black tile at position 1.
        int backgroundId = backgroundIds.get(position);

        // Holders are recycled, so every view this method may change is reset first; without this
        // a tile could keep another row's label, mark, delete icon or tint.
        holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.acikgri));
        holder.addText.setVisibility(View.GONE);
        holder.addImage.setVisibility(View.GONE);
        holder.selectedMark.setVisibility(View.GONE);
        holder.deleteImage.setVisibility(View.GONE);
        holder.thumbnail.clearColorFilter();


        // Id 0 shows the default fire-screen drawable with the Black label in white text.
        if (backgroundId == 0) {
            holder.thumbnail.setImageResource(R.drawable.firescreen_new_default);
            holder.addText.setText(context.getString(R.string.strBlack));
            holder.addText.setVisibility(View.VISIBLE);
            StringHelper.applyTextColor(context, R.color.fullWhite, holder.addText);
        }

        if (backgroundId == 1) {
            holder.thumbnail.setImageResource(R.drawable.firescreen_new_1);
        }

        if (backgroundId == 2) {
            holder.thumbnail.setImageResource(R.drawable.firescreen_new_2);
        }

        if (backgroundId == 3) {
            holder.thumbnail.setImageResource(R.drawable.firescreen_new_3);
        }

        if (backgroundId == 4) {
            holder.thumbnail.setImageResource(R.drawable.firescreen_new_4);
        }

        if (backgroundId == 5) {
            holder.thumbnail.setImageResource(R.drawable.firescreen_new_5);
        }

        // Id 6 tints the drawable fully white with SRC_IN and labels it White in black text; the
        // clearColorFilter call above stops this tint from carrying into reused rows.
        if (backgroundId == 6) {
            holder.thumbnail.setImageResource(R.drawable.firescreen6);
            holder.thumbnail.setColorFilter(ContextCompat.getColor(context, R.color.fullWhite), PorterDuff.Mode.SRC_IN);
            holder.addText.setVisibility(View.VISIBLE);
            StringHelper.applyTextColor(context, R.color.textFullBlack, holder.addText);
            holder.addText.setText(context.getString(R.string.strWhite));
        }

        // The range checks run first, so cacheKeys is indexed only for ids 7 to cacheSlotIndex -
        // 1, and slots holding null are skipped. With cacheSlotIndex 9, ids 7 and 8 are user slots
        // and 9 is the add tile.
        if (backgroundId > 6 && backgroundId < AppState.cacheSlotIndex && AppState.cacheKeys[backgroundId] != null) {

            boolean openInputStream = true;
            InputStream stream = null;

            try {
                // Any exception while opening, such as a deleted or unreadable URI, falls through
                // to the not-found tile below.
                stream = context.getContentResolver().openInputStream(Uri.parse(AppState.cacheKeys[backgroundId]));
            } catch (Exception e) {
                openInputStream = false;
            }

            // The stream is only opened to check that the image still exists
            if (stream == null) {
                // A null stream is handled the same way as a failed open.
                openInputStream = false;
            } else {
                try {
                    // Close errors are ignored because only the successful open matters.
                    stream.close();
                } catch (IOException ignored) {
                }
            }

            if (openInputStream) {
                holder.thumbnail.setImageURI(Uri.parse(AppState.cacheKeys[backgroundId]));
            } else {
                holder.addText.setVisibility(View.VISIBLE);
                holder.addText.setText(R.string.image_not_found);
                StringHelper.applyTextColor(context, R.color.fullWhite, holder.addText);
                holder.thumbnail.setImageResource(R.drawable.firescreen_new_default);
            }

            // The delete icon shows for every user slot, whether its image loaded or not.
            holder.deleteImage.setVisibility(View.VISIBLE);
        }

        // Applies to any tile, built-in or user, whose id equals the current selection.
        if (backgroundId == ActivityBackgroundSelect.selectedBackgroundIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        }

        // Checked last, so the add tile's image, black text and Add label override anything set
        // earlier in this method.
        if (backgroundId == AppState.cacheSlotIndex) {
            StringHelper.applyTextColor(context, R.color.textFullBlack, holder.addText);
            holder.thumbnail.setImageResource(R.drawable.firescreen6);
            holder.addText.setVisibility(View.VISIBLE);
            holder.addText.setText(context.getString(R.string.strAdd));
            holder.addImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return backgroundIds.size();
    }

    /**
     * BackgroundViewHolder.onClick always passes 0 as backgroundIndex.
     */
    public interface BackgroundClickListener {
        void onBackgroundItemClick(View view, int position, int backgroundIndex);
    }

}
