/*
 * RecyclerView adapter for the searchable list of time-zone cities. It keeps the full list in
 * allCities and the shown list in filteredCities; CityFilter replaces the shown list and tells the
 * adapter to redraw. Each row uses the item's count as the key passed to AppState for the city
 * name, the formatted time and the country name. Text colours come from the accent index and the
 * theme, and each row gets a WidgetZoneClickListener.
 */
package app.clock.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import java.util.List;

public class TimeZoneAdapter2 extends RecyclerView.Adapter implements Filterable {
    /**
     * Source list for filtering; it is never modified here.
     */
    public List<ItemInfo> allCities;
    /**
     * The list that positions, binding and getItemCount refer to; it starts as the same instance
     * as allCities.
     */
    public List<ItemInfo> filteredCities;
    public LayoutInflater inflater;
    public Context context;

    public TimeZoneAdapter2(Context context, List<ItemInfo> allCities) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.allCities = allCities;
        this.filteredCities = allCities;
    }

    @Override
    public Filter getFilter() {
        // A fresh CityFilter is returned on each call; its only state is this adapter.
        return new CityFilter(this);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(inflater.inflate(R.layout.time_zones_row, parent, false));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RowHolder rowHolder = (RowHolder) holder;
        // Positions index filteredCities, matching getItemCount, so they change whenever a filter
        // result is published.
        ItemInfo item = filteredCities.get(position);
        // item.count is the lookup key for all three texts, not a count of anything shown.
        rowHolder.cityView.setText(AppState.getCityName(context, item.count));
        rowHolder.gmtView.setText(AppState.formatTimeForZone(item.count));
        rowHolder.countryView.setText(AppState.getCountryName(context, item.count));
        // Accent indexes 0 to 6 each map to one colour; any other value leaves the colour from the
        // holder's previous binding, because holders are recycled.
        switch (AppState.accentIndex) {
            case 0:
                rowHolder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
                break;
            case 1:
                rowHolder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
                break;
            case 2:
                rowHolder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
                break;
            case 3:
                rowHolder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
                break;
            case 4:
                rowHolder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
                break;
            case 5:
                rowHolder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
                break;
            case 6:
                rowHolder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
                break;
        }
        // The dark theme returns early with its own colours; the country text colour depends only
        // on the accent.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            rowHolder.cityView.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            rowHolder.gmtView.setTextColor(ContextCompat.getColor(context, R.color.grey400));
            return;
        }
        rowHolder.cityView.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        rowHolder.gmtView.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return filteredCities.size();
    }

    public class RowHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the outer adapter instance so that the click listener can reach it through the
         * holder.
         */
        public final TimeZoneAdapter2 adapter = TimeZoneAdapter2.this;
        public TextView cityView;
        public TextView gmtView;
        public TextView countryView;

        public RowHolder(View itemView) {
            super(itemView);
            cityView = (TextView) itemView.findViewById(R.id.tzCity);
            gmtView = (TextView) itemView.findViewById(R.id.tzGMT);
            countryView = (TextView) itemView.findViewById(R.id.tzCountry);
            // The listener is attached once per holder when it is created, not on every bind, and
            // receives the holder itself.
            itemView.setOnClickListener(new WidgetZoneClickListener(this));
        }
    }
}
