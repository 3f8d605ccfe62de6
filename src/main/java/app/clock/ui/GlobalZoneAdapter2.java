/*
 * Binds a list of time zones to rows, each showing a display name, the current weekday and time in
 * that zone, and an offset description from AppState. Each entry is a StringPair: its first part
 * is a comma-separated name and its second part is a zone id, which is also kept in a hidden view
 * of the row. The 12- or 24-hour format follows AlarmSlots.showAmPm, read again on each bind.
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

/** GlobalZoneAdapter2 – RecyclerView adapter that lists time zones as ZoneViewHolder rows
 *  with their current local time. */
public class GlobalZoneAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Replaced by the constructor's list; getItemCount and onBindViewHolder both read this one
     * list, so it must not change size without the adapter being told.
     */
    public List<StringPair> zones = Collections.emptyList();

    public Context context;

    /**
     * Inner class so each holder can reach its adapter; the row's click listener receives the
     * holder itself.
     */
    public class ZoneViewHolder extends RecyclerView.ViewHolder {
        public final GlobalZoneAdapter2 adapter = GlobalZoneAdapter2.this;

        public TextView cityName;
        public TextView timeText;
        public TextView regionText;

        public TextView hiddenText;

        public ZoneViewHolder(View itemView) {
            super(itemView);

            cityName = itemView.findViewById(R.id.textCityName);
            timeText = itemView.findViewById(R.id.textTime);
            regionText = itemView.findViewById(R.id.textRegionName);

            //hidden field containing the zone id
            hiddenText = itemView.findViewById(R.id.textInvisible);

            //set click listener for views
            itemView.setOnClickListener(new DigitalWidgetConfirmListener(this));
        }
    }

    public LayoutInflater inflater;

    public GlobalZoneAdapter2(Context context, List<StringPair> zones){
        this.context = context;

        this.inflater = LayoutInflater.from(context);

        this.zones = zones;
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ZoneViewHolder(inflater.inflate(R.layout.global_zone_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ZoneViewHolder zoneHolder = (ZoneViewHolder)holder;

        StringPair zone = zones.get(position);

        // The name needs at least one comma, since spl[1] is read in every case, and the merged
        // form also reads spl[2]. Example: "Tokyo, Tokyo, Japan" splits into "Tokyo", " Tokyo" and
        // " Japan"; dropping the first character of the second part gives "Tokyo", a match, so the
        // row shows "Tokyo, Japan".
        String[] spl = zone.first.split(",");

        //in some instances the region name and the city name are the same
        if(spl[0].equals(spl[1].substring(1, spl[1].length()))){
            zoneHolder.cityName.setText(spl[0] + "," + spl[2]);
        }else {
            zoneHolder.cityName.setText(zone.first);
        }

        // The zone id is stored in the row but set to GONE, so it takes no layout space.
        zoneHolder.hiddenText.setText(zone.second);

        zoneHolder.hiddenText.setVisibility(View.GONE);

        // The Calendar's own zone does not matter: the formatter's zone decides which fields are
        // shown for this instant.
        Calendar c = Calendar.getInstance();

        SimpleDateFormat formatter;

        // showAmPm selects the 12-hour pattern with AM/PM; otherwise the 24-hour
        // pattern is used. Both show the abbreviated weekday.
        if(AlarmSlots.showAmPm){
            formatter = new SimpleDateFormat("EEE, hh:mm a");

            // Two ids are mapped to other zones: America/Sao_Paulo, when AppState reports a UTC
            // offset of -2, is formatted as America/Argentina/Buenos_Aires, and
            // America/Campo_Grande at -3 as America/Caracas; any other id is used as given.
            if(zone.second.equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2){
                formatter.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
            }else if(zone.second.equals("America/Campo_Grande") && AppState.getUtcOffsetHours("America/Campo_Grande") == -3){
                formatter.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
            }else {
                //set the timezone according to zoneId
                formatter.setTimeZone(TimeZone.getTimeZone(zone.second));
            }
        }else{
            formatter = new SimpleDateFormat("EEE, HH:mm");

            // Same substitution as in the 12-hour branch; a change to one branch has to be copied
            // to the other.
            if(zone.second.equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2){
                formatter.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
            }else if(zone.second.equals("America/Campo_Grande") && AppState.getUtcOffsetHours("America/Campo_Grande") == -3){
                formatter.setTimeZone(TimeZone.getTimeZone("America/Caracas"));
            }else {
                //set the timezone according to zoneId
                formatter.setTimeZone(TimeZone.getTimeZone(zone.second));
            }
        }

        // The time is computed only at bind time, so a row keeps showing the time from when it was
        // last bound.
        zoneHolder.timeText.setText(formatter.format(c.getTime()));

        // The offset text is built from the real zone id, not from any substituted zone.
        zoneHolder.regionText.setText(AppState.describeRelativeOffset(context, zone.second));

    }
}
