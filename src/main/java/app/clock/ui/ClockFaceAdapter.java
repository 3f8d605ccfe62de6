/*
 * Fills a RecyclerView grid of clock faces. Each row shows a tinted card, a face image, hour and
 * minute hand images and a free or premium label, all looked up in AppState arrays through
 * mapThemeIndex(position). Clicking a row, when listener is set, casts the listener to
 * ActivityClockFaceSettings, stores the mapped index as its selectedFace and asks it to redraw the
 * preview. The items list only decides how many rows there are.
 */
package app.clock.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.ActivityClockFaceSettings;
import com.valrorix.clock.timer.theme.R;

import java.util.List;

/**
 * Adapter for the grid of clock faces in the settings screen.
 * This is a simple adapter that just displays clock face images and prices.
 */
public class ClockFaceAdapter extends RecyclerView.Adapter {

    /**
     * Interface for handling clock face clicks.
     */
    public interface ClockFaceListener {
    }

    /**
     * Its size is the row count; the values themselves do not choose what a row shows.
     */
    public List<Integer> items;
    public LayoutInflater inflater;
    /**
     * When not null, this must be an ActivityClockFaceSettings, because onClick casts it. Null
     * makes row clicks do nothing.
     */
    public ClockFaceListener listener;
    /**
     * Used to resolve the card colours and the label strings while binding.
     */
    public Context context;

    public ClockFaceAdapter(final Context context, final List<Integer> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.clockfaces_column, parent, false);
        ClockFaceHolder holder = new ClockFaceHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClockFaceHolder holder = (ClockFaceHolder) viewHolder;
        int allClockFacesPosition = items.get(position);

        // SRC_IN keeps the background's shape and replaces its colour, so the card takes the dark
        // or light tint chosen by the flag at selectedTheme.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            holder.curvedLayout.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
        } else {
            holder.curvedLayout.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.acikgri), PorterDuff.Mode.SRC_IN);
        }

        // Holders are reused between rows, so any colour filter left on these images is removed
        // before the new images are set.
        holder.clockFaceImage.clearColorFilter();
        holder.hourHandImage.clearColorFilter();
        holder.minuteHandImage.clearColorFilter();
        // The face image is the gridCellHeights entry at the mapped index, not at the raw
        // position.
        holder.clockFaceImage.setImageResource(AppState.gridCellHeights[(AppState.mapThemeIndex(position))]);

        // A mapped index of 27 hides both hands. Every other index shows them and picks their
        // images through a second mapping, mapDayCode.
        if (AppState.mapThemeIndex(position) == 27) {
            holder.hourHandImage.setVisibility(View.GONE);
            holder.minuteHandImage.setVisibility(View.GONE);
        } else {
            // Visibility is reset here because a reused holder may still be hidden from an
            // index-27 row.
            holder.hourHandImage.setVisibility(View.VISIBLE);
            holder.minuteHandImage.setVisibility(View.VISIBLE);

            // Both hand images use the same mapDayCode(mapThemeIndex(position)) index, so the two
            // hands always come from one slot.
            holder.hourHandImage.setImageResource(AppState.gridCellStates[AppState.mapDayCode(AppState.mapThemeIndex(position))]);
            holder.minuteHandImage.setImageResource(AppState.gridCellSpans[AppState.mapDayCode(AppState.mapThemeIndex(position))]);
        }

        holder.priceLabel.setText(context.getString(R.string.strFree));
        // Only alarmCheckedFlags at the mapped index decides the label. True shows strFree and
        // false shows strPremium.
        boolean isFree = AppState.alarmCheckedFlags[AppState.mapThemeIndex(position)];

        if (isFree) {
            holder.priceLabel.setText(context.getString(R.string.strFree));
        } else {
            holder.priceLabel.setText(context.getString(R.string.strPremium));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the five child views once per inflated row and makes the whole row clickable.
     */
    public class ClockFaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView clockFaceImage;
        public ImageView hourHandImage;
        public ImageView minuteHandImage;
        public TextView priceLabel;
        public ConstraintLayout curvedLayout;

        public ClockFaceHolder(View itemView) {
            super(itemView);
            clockFaceImage = (ImageView) itemView.findViewById(R.id.boxClockFace);
            hourHandImage = (ImageView) itemView.findViewById(R.id.boxHourHand);
            minuteHandImage = (ImageView) itemView.findViewById(R.id.boxMinuteHand);
            priceLabel = (TextView) itemView.findViewById(R.id.priceTag);
            curvedLayout = (ConstraintLayout) itemView.findViewById(R.id.curvedLayout);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                int position = getAdapterPosition();
                ActivityClockFaceSettings settings = (ActivityClockFaceSettings) listener;
                // The mapped index is stored rather than the row position, so selectedFace points
                // at the same slots that onBindViewHolder used for this row.
                settings.selectedFace = AppState.mapThemeIndex(position);
                settings.getApplicationContext();
                // The preview is redrawn from the index just stored on the activity.
                settings.updatePreview(settings.selectedFace);
            }
        }
    }

}
