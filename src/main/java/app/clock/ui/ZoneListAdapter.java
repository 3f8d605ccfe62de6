/*
 * Binds a list of zones to rows of global_zone_row, each zone being a StringPair of display name
 * and time-zone ID. Each bind shows the cleaned-up name, the current day and time in that zone,
 * and a relative-offset text from AppState. It also puts the ID in a hidden TextView. Row clicks
 * go to TimeZoneSelectListener, which receives the holder and, through it, the adapter.
 */
package app.clock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class ZoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Starts empty and is replaced by the constructor's list. The adapter keeps that list itself
     * rather than a copy, so callers that change it must notify the adapter.
     */
    public List<StringPair> zones = Collections.emptyList();

    public class ZoneViewHolder extends RecyclerView.ViewHolder {
        /**
         * Exposes the outer adapter to code that holds only the holder, such as its click
         * listener.
         */
        public final ZoneListAdapter adapter = ZoneListAdapter.this;
        public TextView cityName;
        public TextView regionName;
        public TextView time;
        public TextView invisibleText;

        public ZoneViewHolder(View itemView) {
            super(itemView);

            cityName = (TextView) itemView.findViewById(R.id.textCityName);
            time = (TextView) itemView.findViewById(R.id.textTime);
            regionName = (TextView) itemView.findViewById(R.id.textRegionName);
            // This view is hidden on every bind but still carries the zone ID.
            invisibleText = (TextView) itemView.findViewById(R.id.textInvisible);
            itemView.setOnClickListener(new TimeZoneSelectListener(this));

        }
    }

    public ZoneListAdapter(Context context, List<StringPair> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.zones = data;

    }

    @Override
    public int getItemCount() { // number of items in zone list
        return zones.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) { // list items display

        ZoneViewHolder viewHolder = (ZoneViewHolder) holder;
        StringPair current = zones.get(position);

        // first is split on commas. parts[1] must exist, and the repeat is dropped only when parts[2]
        // exists. When the city equals the second part minus its first character, the repeat
        // is dropped. For example, "Paris, Paris, France" is shown as "Paris, France".
        String[] parts = current.first.split(",");
        if (parts.length > 2 && parts[0].equals(parts[1].substring(1, parts[1].length()))) {
            viewHolder.cityName.setText(parts[0] + "," + parts[2]);
        } else {
            viewHolder.cityName.setText(current.first);
        }

        viewHolder.invisibleText.setText(current.second);
        viewHolder.invisibleText.setVisibility(View.GONE);

        // The time shown is the moment of binding, so a row changes only when it is bound again.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf;
        // showAmPm selects the 12-hour pattern with AM/PM; otherwise the 24-hour
        // pattern is used. Both branches choose the zone the same way.
        if (AlarmSlots.showAmPm) {
            // For example, 21:05 on a Monday prints as "Mon, 09:05 PM" here and "Mon, 21:05" in
            // the 24-hour branch, with day and AM/PM text in the default locale.
            sdf = new SimpleDateFormat("EEE, hh:mm a");
            TimeZone tz;
            // America/Sao_Paulo at a UTC offset of -2 hours uses the Buenos_Aires zone, and
            // America/Campo_Grande at -3 uses the Caracas zone. Any other ID is used as given, and
            // TimeZone.getTimeZone falls back to GMT for an ID it does not know.
            if (current.second.equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2) {
                tz = TimeZone.getTimeZone("America/Argentina/Buenos_Aires");
            } else if (current.second.equals("America/Campo_Grande") && AppState.getUtcOffsetHours("America/Campo_Grande") == -3) {
                tz = TimeZone.getTimeZone("America/Caracas");
            } else {
                tz = TimeZone.getTimeZone(current.second);
            }
            sdf.setTimeZone(tz);
        } else { // 24hour format
            sdf = new SimpleDateFormat("EEE, HH:mm");
            TimeZone tz;
            if (current.second.equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2) {
                tz = TimeZone.getTimeZone("America/Argentina/Buenos_Aires");
            } else if (current.second.equals("America/Campo_Grande") && AppState.getUtcOffsetHours("America/Campo_Grande") == -3) {
                tz = TimeZone.getTimeZone("America/Caracas");
            } else {
                tz = TimeZone.getTimeZone(current.second);
            }
            sdf.setTimeZone(tz);
        }
        viewHolder.time.setText(sdf.format(cal.getTime()));
        // The offset text is computed from the raw ID, not from any substituted zone.
        viewHolder.regionName.setText(AppState.describeRelativeOffset(context, current.second));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.global_zone_row, parent, false);
        return new ZoneViewHolder(view);
    }

}
