/*
 * Filter behind TimeZoneAdapter2's search. It matches the query, ignoring case, as a substring of
 * each city's title or subtitle. It then hands the matching list back to the adapter to display.
 */
package app.clock.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

public class CityFilter extends Filter {
    private final TimeZoneAdapter2 adapter;

    public CityFilter(TimeZoneAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        String query = charSequence.toString();
        List<ItemInfo> filtered;
        // An empty query returns the adapter's full list itself rather than a copy, so both
        // adapter fields then refer to the same list.
        if (query.isEmpty()) {
            filtered = adapter.allCities;
        } else {
            filtered = new ArrayList<>();
            for (ItemInfo item : adapter.allCities) {
                if (item.title.toLowerCase().contains(query.toLowerCase()) ||
                        item.subtitle.toLowerCase().contains(query.toLowerCase())) {
                    filtered.add(item);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = filtered;
        return results;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The Android Filter calls this on the UI thread after performFiltering has run on a
        // worker thread; the whole list is replaced and every row is rebound.
        adapter.filteredCities = (ArrayList<ItemInfo>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
