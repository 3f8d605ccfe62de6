/*
 * RecyclerView adapter for a filterable list of time zones, whose rows show a city, a time string
 * and a country looked up from each item's count value. The full list and the visible list begin
 * as the same object, and the filter from getFilter swaps in a new visible list on each query.
 * Country text colour follows AlarmSlots.accentIndex, city and time colours follow the dark flag
 * of the selected theme, and a row tap is handled by WidgetZoneSaveListener.
 */
package app.clock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimeZoneListAdapter extends RecyclerView.Adapter implements Filterable {
   public List<ItemInfo> allItems;
   /**
    * getItemCount and onBindViewHolder read this list, so row positions refer to filtered items,
    * not to allItems.
    */
   public List<ItemInfo> visibleItems;
   public Context context;
   public LayoutInflater inflater;

   public static class TimeZoneListFilter extends Filter {
      public final TimeZoneListAdapter adapter;
      public TimeZoneListFilter(TimeZoneListAdapter adapter) {
         this.adapter = adapter;
      }

      @Override
      public FilterResults performFiltering(CharSequence constraint) {
         // The constraint must not be null, since toString is called on it; pass an empty string
         // to clear the filter.
         String query = constraint.toString();
         FilterResults results = new FilterResults();
         List<ItemInfo> filtered;
         // An empty query publishes allItems itself, so clearing the search restores the complete
         // list without copying it.
         if (query.isEmpty()) {
            filtered = adapter.allItems;
         } else {
            filtered = new ArrayList<>();
            Iterator<ItemInfo> iterator = adapter.allItems.iterator();

            while(iterator.hasNext()) {
               ItemInfo item = iterator.next();
               // Keeps an item when the lower-cased query occurs in its lower-cased title or
               // subtitle; for example, par matches Paris. An item matching both fields is still
               // added only once.
               if (item.title.toLowerCase().contains(query.toLowerCase()) || item.subtitle.toLowerCase().contains(query.toLowerCase())) {
                  filtered.add(item);
               }
            }
         }

         results.values = filtered;
         return results;
      }

      @Override
      public void publishResults(CharSequence constraint, FilterResults results) {
         TimeZoneListAdapter listAdapter = adapter;
         // Assumes results.values is an ArrayList, which holds for the filtered branch and for an
         // empty query only when the list given to the constructor is an ArrayList. This runs on
         // the UI thread, where the refresh is safe to trigger.
         listAdapter.visibleItems = (ArrayList)results.values;
         listAdapter.notifyDataSetChanged();
      }
   }

   public TimeZoneListAdapter(Context context, List<ItemInfo> items) {
      this.context = context;
      inflater = LayoutInflater.from(context);
      allItems = items;
      visibleItems = items;
   }

   @Override
   public Filter getFilter() {
      return new TimeZoneListFilter(this);
   }

   @Override
   public int getItemCount() {
      return visibleItems.size();
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ZoneListHolder holder = (ZoneListHolder) viewHolder;
      ItemInfo item = visibleItems.get(position);
      holder.cityView.setText(AppState.getCityName(context, item.count));
      holder.gmtView.setText(AppState.formatTimeForZone(item.count));
      holder.countryView.setText(AlarmSlots.getCountryName(context, item.count));
      // Decimal string of the accent index, matched first by hashCode and then by equals; 48 to 54
      // are the hash codes of the one-character strings 0 to 6. For example, index 5 gives hash
      // 53, so accentCase is 5 and the colour is accentColor5.
      String accentKey = String.valueOf(AlarmSlots.accentIndex);
      // A value of -1 means no colour case matches, which happens for any index outside 0 to 6,
      // and the country text colour then stays unchanged.
      byte accentCase = -1;

      switch(accentKey.hashCode()) {
      case 48:
         if (accentKey.equals("0")) {
            accentCase = 0;
         }
         break;
      case 49:
         if (accentKey.equals("1")) {
            accentCase = 1;
         }
         break;
      case 50:
         if (accentKey.equals("2")) {
            accentCase = 2;
         }
         break;
      case 51:
         if (accentKey.equals("3")) {
            accentCase = 3;
         }
         break;
      case 52:
         if (accentKey.equals("4")) {
            accentCase = 4;
         }
         break;
      case 53:
         if (accentKey.equals("5")) {
            accentCase = 5;
         }
         break;
      case 54:
         if (accentKey.equals("6")) {
            accentCase = 6;
         }
      }

      switch(accentCase) {
      case 0:
         holder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
         break;
      case 1:
         holder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
         break;
      case 2:
         holder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
         break;
      case 3:
         holder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
         break;
      case 4:
         holder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
         break;
      case 5:
         holder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
         break;
      case 6:
         holder.countryView.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
      }

      // menuItemAltPaddingBottom must be a valid index into darkThemeFlags. True picks the light text
      // colours, false the dark ones.
      if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
         // Every binding sets both colours on either branch, so recycled rows do not keep a
         // previous theme's colours.
         holder.cityView.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
         holder.gmtView.setTextColor(ContextCompat.getColor(context, R.color.grey400));
      } else {
         holder.cityView.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
         holder.gmtView.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Every row uses the single time_zones_row layout, whatever the view type; the view is not
      // attached to parent, because RecyclerView attaches it.
      return new ZoneListHolder(inflater.inflate(R.layout.time_zones_row, parent, false));
   }

   public class ZoneListHolder extends RecyclerView.ViewHolder {
       public final TimeZoneListAdapter adapter = TimeZoneListAdapter.this;
      public TextView cityView;
      public TextView countryView;
      public TextView gmtView;

      public ZoneListHolder(View view) {
         super(view);
         cityView = (TextView)view.findViewById(R.id.tzCity);
         gmtView = (TextView)view.findViewById(R.id.tzGMT);
         countryView = (TextView)view.findViewById(R.id.tzCountry);
         // One WidgetZoneSaveListener is created per holder and reused for whatever item the
         // holder shows later.
         view.setOnClickListener(new WidgetZoneSaveListener(this));
      }
   }
}
