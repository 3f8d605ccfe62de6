/*
 * Shows one theme preview card for each entry of themeIndices. Each entry is an index into
 * AppState's per-theme arrays, which give the card's background, header image and accent color. A
 * tap maps the card's adapter position through AppState.mapLayout for
 * ActivityThemeSettings.themeCategory and hands the resulting theme index to the activity, which
 * must be the themeListener. Taps do nothing while themeListener is null.
 */
package app.clock.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.ActivityThemeSettings;
import com.valrorix.clock.timer.theme.R;

import java.util.List;

public class ThemeBoxAdapter extends RecyclerView.Adapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Each value indexes darkThemeFlags, menuItemAltColumnIds and menuItemAltSortKeys, so it must
     * be in range for all three.
     */
    public List<Integer> themeIndices;
    public ThemeSelectListener themeListener;
    public class ThemeBoxHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView cardView;
        public ImageView headerImage, checkTopImage, checkBottomImage, accentCircleImage;
        public TextView priceTagText;
        public ThemeBoxHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.themeBox);
            headerImage = itemView.findViewById(R.id.boxHeader);
            checkTopImage = itemView.findViewById(R.id.boxCheckTop);
            checkBottomImage = itemView.findViewById(R.id.boxCheckBottom);
            ImageView stuffTopImage = itemView.findViewById(R.id.boxStuffTop);
            ImageView stuffBottomImage = itemView.findViewById(R.id.boxStuffBottom);
            accentCircleImage = itemView.findViewById(R.id.boxAccentCircle);
            priceTagText = itemView.findViewById(R.id.priceTag);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (themeListener != null) {
                int colVal = getAdapterPosition();
                // The cast requires themeListener to be an ActivityThemeSettings; any other
                // implementation throws ClassCastException here.
                ActivityThemeSettings activity = ((ActivityThemeSettings)themeListener);
                Context context = view.getContext();
                // The theme index comes from mapLayout, not from themeIndices, so the two must
                // agree for the tapped card to be the theme shown on it.
                int themeIndex = AppState.mapLayout(ActivityThemeSettings.themeCategory, colVal);
                // Set before the accent and style calls and stored again after them, so the field
                // ends up holding the tapped theme whatever those calls leave in it.
                activity.selectedThemeIndex = themeIndex;
                activity.setAccentColor(context, AppState.menuItemAltSortKeys[themeIndex]);
                activity.applyThemeStyle(context, themeIndex);
                activity.selectedThemeIndex = AppState.mapLayout(ActivityThemeSettings.themeCategory, colVal);
            }
        }
    }
    public ThemeBoxAdapter(Context context, List<Integer> themeIndices) {
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.themeIndices = themeIndices;
    }
    @Override
    public int getItemCount() {
        return themeIndices.size();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.themebox_column,parent,false);
        return new ThemeBoxHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        ThemeBoxHolder holder = (ThemeBoxHolder) viewHolder;
        int index = themeIndices.get(pos);
        // Dark themes preview their own clock color as the card background; light themes use plain
        // white.
        if (AppState.darkThemeFlags[index])
            holder.cardView.setCardBackgroundColor(AppState.getClockColor(index));
        else
            holder.cardView.setCardBackgroundColor(context.getResources().getColor(R.color.fullWhite));
        holder.headerImage.setImageResource(AppState.menuItemAltColumnIds[index]);
        // The theme's sort key picks one accent color, which tints both check backgrounds and the
        // accent circle.
        holder.checkTopImage.getBackground().setColorFilter(AppState.getAccentColor(context, AppState.menuItemAltSortKeys[index]), PorterDuff.Mode.SRC_IN);
        holder.checkBottomImage.getBackground().setColorFilter(AppState.getAccentColor(context, AppState.menuItemAltSortKeys[index]), PorterDuff.Mode.SRC_IN);
        holder.accentCircleImage.setColorFilter(AppState.getAccentColor(context, AppState.menuItemAltSortKeys[index]), PorterDuff.Mode.SRC_IN);
        // The price tag is hidden on every card.
        holder.priceTagText.setVisibility(View.GONE);
    }
    /**
     * Empty marker type; the adapter only null-checks it and casts it.
     */
    public interface ThemeSelectListener {
    }
}
