/*
 * Shows one row per time zone entry, with a place name, the current time there and a relative
 * offset text. Each StringPair holds a comma-separated place name in first and a time zone ID in
 * second. The ID is also written into a hidden text view on the row. The time is formatted when
 * the row binds, in 12- or 24-hour style according to AppState.showAmPm. Taps on a row go to
 * AnalogWidgetConfirmListener.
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

public class GlobalZoneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Starts empty, but the constructor replaces it with the given list. The adapter keeps that
     * list by reference.
     */
    public List<StringPair> zones = Collections.emptyList();

    // data is passed into the constructor
    public GlobalZoneAdapter(Context context, List<StringPair> zoneList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.zones = zoneList;
    }

    public class ZoneViewHolder extends RecyclerView.ViewHolder {
        public final GlobalZoneAdapter adapter = GlobalZoneAdapter.this;
        public TextView cityNameText;
        public TextView timeText;
        public TextView regionNameText;
        public TextView invisibleText;

        public ZoneViewHolder(View view) {
            super(view);
            this.cityNameText = (TextView) view.findViewById(R.id.textCityName);
            this.timeText = (TextView) view.findViewById(R.id.textTime);
            this.regionNameText = (TextView) view.findViewById(R.id.textRegionName);
            this.invisibleText = (TextView) view.findViewById(R.id.textInvisible);
            view.setOnClickListener(new AnalogWidgetConfirmListener(this));
        }
    }

    @Override
    public int getItemCount() {
        return zones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ZoneViewHolder(inflater.inflate(R.layout.global_zone_row, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TimeZone timeZone;
        ZoneViewHolder zoneViewHolder = (ZoneViewHolder) viewHolder;
        StringPair str = zones.get(i);
        // first needs at least two comma parts, and three when the city repeats. Example: "Paris,
        // Paris, France" splits into "Paris", " Paris" and " France". Dropping the first character
        // of the second part gives "Paris", which equals the first part, so the row shows "Paris,
        // France". Otherwise first is shown whole.
        String[] split = str.first.split(",");
        String substring = split[1].substring(1, split[1].length());
        zoneViewHolder.cityNameText.setText(split[0].equals(substring) ? split[0] + "," + split[2] : str.first);
        // The zone ID is kept in a view that is gone, not displayed.
        zoneViewHolder.invisibleText.setText(str.second);
        zoneViewHolder.invisibleText.setVisibility(View.GONE);
        SimpleDateFormat simpleDateFormat;
        // The time is read once per bind, so the shown time changes only when the row is bound
        // again.
        Calendar calendar = Calendar.getInstance();
        // showAmPm selects the 12-hour format with AM/PM; otherwise the 24-hour format
        // is used.
        if (AppState.showAmPm) {
            simpleDateFormat = new SimpleDateFormat("EEE, hh:mm a");

            // Sao_Paulo is shown in Buenos Aires time while getUtcOffsetHours gives -2 for it.
            // Campo_Grande is shown in Caracas time while its offset is -3. Every other ID is used
            // as given.
            if (!str.second.equals("America/Sao_Paulo") || AppState.getUtcOffsetHours("America/Sao_Paulo") != -2) {
                if (!str.second.equals("America/Campo_Grande") || AppState.getUtcOffsetHours("America/Campo_Grande") != -3) {
                    timeZone = TimeZone.getTimeZone(str.second);
                } else {
                    timeZone = TimeZone.getTimeZone("America/Caracas");
                }
            } else {
                timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires");
            }


        } else {
            // The 24-hour branch repeats the same zone choice as the 12-hour one.
            simpleDateFormat = new SimpleDateFormat("EEE, HH:mm");

            if (!str.second.equals("America/Sao_Paulo") || AppState.getUtcOffsetHours("America/Sao_Paulo") != -2) {
                if (!str.second.equals("America/Campo_Grande") || AppState.getUtcOffsetHours("America/Campo_Grande") != -3) {
                    timeZone = TimeZone.getTimeZone(str.second);
                } else {
                    timeZone = TimeZone.getTimeZone("America/Caracas");
                }
            } else {
                timeZone = TimeZone.getTimeZone("America/Argentina/Buenos_Aires");
            }
        }
        simpleDateFormat.setTimeZone(timeZone);
        zoneViewHolder.timeText.setText(simpleDateFormat.format(calendar.getTime()));
        zoneViewHolder.regionNameText.setText(AppState.describeRelativeOffset(this.context, str.second));
    }
}
