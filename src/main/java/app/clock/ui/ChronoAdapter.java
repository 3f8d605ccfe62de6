/*
 * Feeds a RecyclerView with one row per entry of the list given to the constructor, inflating
 * chron_row for each. Each bound row shows its 1-based position and two strings taken from the
 * shared AlarmSlots arrays at the same position. Text color is chosen on every bind from the
 * dark-theme flag of the currently selected theme.
 */
package app.clock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChronoAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    public List<Placeholder> items= Collections.emptyList();



    /**
     * Looks up the three TextViews once per inflated row, so each bind only sets text and color.
     */
    public class ChronoViewHolder extends RecyclerView.ViewHolder{
        public TextView tourIndexView;
        public TextView tourTimeView;
        public TextView totalTourTimeView;

        public ChronoViewHolder(View itemView) {
            super(itemView);
            this.tourIndexView = itemView.findViewById(R.id.tvTourIndex);
            this.tourTimeView = itemView.findViewById(R.id.tvTourTime);
            this.totalTourTimeView = itemView.findViewById(R.id.tvTotalTourTime);

        }
    }


    public ChronoAdapter(Context context, List<Placeholder> items){
        this.context=context;
        inflater= LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the list size, so the AlarmSlots text arrays read in
        // onBindViewHolder need at least this many entries, or binding throws
        // ArrayIndexOutOfBoundsException.
        return this.items.size();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // attachToRoot is false because the RecyclerView attaches the row itself; parent still
        // supplies the layout params.
        return new ChronoViewHolder(this.inflater.inflate(R.layout.chron_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // The cast holds because onCreateViewHolder creates only ChronoViewHolder.
        ChronoAdapter.ChronoViewHolder chronoViewHolder = (ChronoAdapter.ChronoViewHolder) h;
        Placeholder lap = items.get(position);
        // Position 0 shows "1" and position 4 shows "5".
        chronoViewHolder.tourIndexView.setText(String.format(Locale.getDefault(), "%d", position + 1));
        chronoViewHolder.tourTimeView.setText(AlarmSlots.menuItemAltTickHints[position]);
        chronoViewHolder.totalTourTimeView.setText(AlarmSlots.menuItemAltTickLabels[position]);
        // Dark themes use the acikgri color for all three texts and others use textFullBlack; this
        // is set on every bind because recycled rows keep their previous color.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            chronoViewHolder.tourIndexView.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            chronoViewHolder.tourTimeView.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            chronoViewHolder.totalTourTimeView.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
        } else {
            chronoViewHolder.tourIndexView.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            chronoViewHolder.tourTimeView.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            chronoViewHolder.totalTourTimeView.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        }};


}
