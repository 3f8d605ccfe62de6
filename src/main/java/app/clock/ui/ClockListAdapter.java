/*
 * Binds world-clock rows for a RecyclerView and handles drag reordering of them. Row data lives in
 * parallel static arrays on AppState (eventColors, eventLabels, eventTitles, counted by
 * eventCount) and in the clockItems list, whose ValueHolder values refreshClockList copies from
 * eventColors. Binding reads a row's value: 1125 marks an entry formatted from its label and
 * zone-id strings, and any other value is resolved through AppState's city helpers. A move swaps
 * the two positions in all three arrays and in clockItems, then broadcasts the change within the
 * app's own package.
 */
package app.clock.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemStateListener;
import app.touch.ItemTouchListener;
import app.touch.TouchViewHolder;

import com.valrorix.clock.timer.theme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

public class ClockListAdapter extends RecyclerView.Adapter implements ItemTouchListener {
    public LayoutInflater inflater;
    public Context context;
    public final ItemStateListener dragListener;
    /**
     * The constructor replaces this default, and refreshClockList clears and refills the list, so
     * the list passed in must be mutable.
     */
    public List<ValueHolder> clockItems = Collections.emptyList();
    public ClockListAdapter(Context context, List<ValueHolder> clockItems, ItemStateListener dragListener) {
        this.dragListener = dragListener;
        this.context=context;
        this.inflater = LayoutInflater.from(context);
        this.clockItems = clockItems;
    }
    @Override
    public int getItemCount() {
        // The row count comes from AppState.eventCount rather than clockItems.size(), so the two
        // must stay equal for clockItems.get(pos) in onBindViewHolder to stay in bounds.
        return AppState.eventCount;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = inflater.inflate(R.layout.clock_row,parent,false);
        return new ClockViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ClockViewHolder holder = (ClockViewHolder) viewHolder;
        // A negative position is clamped to 0 before it indexes clockItems and the AppState
        // arrays.
        int pos = Math.max(position, 0);
        ValueHolder valueHolder = clockItems.get(pos);
        // 1125 marks an entry whose display text and zone come from eventLabels and eventTitles at
        // the same index; eventTitles holds a zone id such as the America/Sao_Paulo compared
        // below.
        if (valueHolder.value == 1125) {
            holder.cityText.setText(AppState.eventLabels[pos]);
            // The country line is cleared in both branches.
            holder.countryText.setText("");
            holder.gmtText.setText(AppState.formatTimeForZoneId(AppState.eventTitles[pos]));
            // Rows with no relative-offset text collapse that view with GONE, so it takes no
            // space.
            if (AppState.describeRelativeOffset(context, AppState.eventTitles[position]).equals(""))
                holder.behindAheadText.setVisibility(View.GONE);
            else {
                holder.behindAheadText.setVisibility(View.VISIBLE);
                holder.behindAheadText.setText(AppState.describeRelativeOffset(context, AppState.eventTitles[pos]));
            }
            // cal stays in the device default zone and calForEventLabel gets the row's zone, so
            // their DAY_OF_MONTH fields can be compared for nearly the same moment.
            Calendar cal = Calendar.getInstance();
            Calendar calForEventLabel = Calendar.getInstance();

            // When the row's zone is America/Sao_Paulo and AppState.getUtcOffsetHours reports -2
            // for it, America/Argentina/Buenos_Aires is used instead; each formatter below repeats
            // the same choice, so every field of the row agrees.
            TimeZone timeZone = AppState.eventTitles[pos].equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                TimeZone.getTimeZone(AppState.eventTitles[pos]);
            calForEventLabel.setTimeZone(timeZone);

            // Reset to GONE on each bind because a recycled holder may still show a weekday from
            // an earlier row.
            holder.dayDiffText.setVisibility(View.GONE);
            // Only the day of month is compared, so a zone one calendar day ahead of the device
            // and one a day behind both show the row zone's weekday. Example: device at 23:30 on
            // the 5th and a zone 3 hours ahead at 02:30 on the 6th give days 5 and 6, so the
            // weekday of the 6th is shown.
            if(cal.get(Calendar.DAY_OF_MONTH) != calForEventLabel.get(Calendar.DAY_OF_MONTH)) {
                holder.dayDiffText.setVisibility(View.VISIBLE);
                // EEE in the default locale yields the short weekday name, such as Mon.
                SimpleDateFormat sdf = new SimpleDateFormat("EEE");

                TimeZone timeZone2 = AppState.eventTitles[pos].equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                    TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                    TimeZone.getTimeZone(AppState.eventTitles[pos]);
                sdf.setTimeZone(timeZone2);
                holder.dayDiffText.setText(sdf.format(calForEventLabel.getTime()));
            }
            // With showAmPm false the row shows 24-hour HH:mm and hides the marker; otherwise h:mm
            // goes to timeText and the marker to ampmText, so 14:05 in the row's zone shows as
            // 2:05 with PM in an English locale.
            if (AppState.showAmPm == false){
                holder.ampmText.setVisibility(View.GONE);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                TimeZone timeZone3 = AppState.eventTitles[pos].equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                    TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                    TimeZone.getTimeZone(AppState.eventTitles[pos]);
                sdf.setTimeZone(timeZone3);
                // Formats cal, the device-zone calendar, through a formatter set to the row's
                // zone, so the text is the row zone's local time.
                holder.timeText.setText(sdf.format(cal.getTime()));
            } else {
                holder.ampmText.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
                SimpleDateFormat amsdf = new SimpleDateFormat("a");
                TimeZone timeZone4 = AppState.eventTitles[pos].equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                    TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                    TimeZone.getTimeZone(AppState.eventTitles[pos]);

                sdf.setTimeZone(timeZone4);
                amsdf.setTimeZone(timeZone4);

                String isoTime = sdf.format(cal.getTime());
                String isoAmPm = amsdf.format(cal.getTime());
                holder.timeText.setText(isoTime);
                holder.ampmText.setText(isoAmPm);
            }
        } else {
            // Any other value is a key that AppState turns into a city name, zone id and offset
            // text; the rest of this branch mirrors the 1125 branch, using getZoneId(value) in
            // place of eventTitles[pos].
            holder.cityText.setText(AppState.getCityName(context, valueHolder.value));
            holder.countryText.setText("");
            holder.gmtText.setText(AppState.formatTimeForZone(valueHolder.value));
            if (AppState.describeOffset(context, valueHolder.value).equals(""))
                holder.behindAheadText.setVisibility(View.GONE);
            else {
                holder.behindAheadText.setVisibility(View.VISIBLE);
                holder.behindAheadText.setText(AppState.describeOffset(context, valueHolder.value));
            }
            Calendar cal = Calendar.getInstance();
            Calendar calForCity = Calendar.getInstance();

            TimeZone timeZone = AppState.getZoneId(valueHolder.value).equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                TimeZone.getTimeZone(AppState.getZoneId(valueHolder.value));
            calForCity.setTimeZone(timeZone);

            holder.dayDiffText.setVisibility(View.GONE);
            if(cal.get(Calendar.DAY_OF_MONTH) != calForCity.get(Calendar.DAY_OF_MONTH)) {
                holder.dayDiffText.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("EEE");
                TimeZone timeZone2 = AppState.getZoneId(valueHolder.value).equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                    TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                    TimeZone.getTimeZone(AppState.getZoneId(valueHolder.value));
                sdf.setTimeZone(timeZone2);
                holder.dayDiffText.setText(sdf.format(calForCity.getTime()));
            }
            if (AppState.showAmPm == false){
                holder.ampmText.setVisibility(View.GONE);
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                TimeZone timeZone3 = AppState.getZoneId(valueHolder.value).equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                    TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                    TimeZone.getTimeZone(AppState.getZoneId(valueHolder.value));
                sdf.setTimeZone(timeZone3);
                holder.timeText.setText(sdf.format(cal.getTime()));
            } else {
                holder.ampmText.setVisibility(View.VISIBLE);
                SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
                SimpleDateFormat amsdf = new SimpleDateFormat("a");
                TimeZone timeZone4 = AppState.getZoneId(valueHolder.value).equals("America/Sao_Paulo") && AppState.getUtcOffsetHours("America/Sao_Paulo") == -2 ?
                    TimeZone.getTimeZone("America/Argentina/Buenos_Aires") :
                    TimeZone.getTimeZone(AppState.getZoneId(valueHolder.value));
                sdf.setTimeZone(timeZone4);
                amsdf.setTimeZone(timeZone4);
                String isoTime = sdf.format(cal.getTime());
                String isoAmPm = amsdf.format(cal.getTime());
                holder.timeText.setText(isoTime);
                holder.ampmText.setText(isoAmPm);
            }
        }
        // accentIndex 0 to 6 picks the offset text color; any other value leaves whatever color
        // the recycled view last had.
        switch (AppState.accentIndex) {
            case 0:
                holder.behindAheadText.setTextColor(ContextCompat.getColor(context,R.color.accentColor0));
                break;
            case 1:
                holder.behindAheadText.setTextColor(ContextCompat.getColor(context,R.color.accentColor1));
                break;
            case 2:
                holder.behindAheadText.setTextColor(ContextCompat.getColor(context,R.color.accentColor2));
                break;
            case 3:
                holder.behindAheadText.setTextColor(ContextCompat.getColor(context,R.color.accentColor3));
                break;
            case 4:
                holder.behindAheadText.setTextColor(ContextCompat.getColor(context,R.color.accentColor4));
                break;
            case 5:
                holder.behindAheadText.setTextColor(ContextCompat.getColor(context,R.color.accentColor5));
                break;
            case 6:
                holder.behindAheadText.setTextColor(ContextCompat.getColor(context,R.color.accentColor6));
                break;
            default:
                break;
        }
        // darkThemeFlags is indexed by the selected theme. Dark themes get light text and a light
        // delete icon, and light themes get black text with StandardTextColor on the icon.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.acikgri));
            holder.gmtText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            holder.cityText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
            holder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
            holder.dayDiffText.setTextColor(ContextCompat.getColor(context, R.color.kremRengi));
            holder.deleteIcon.setColorFilter(ContextCompat.getColor(context, R.color.kremRengi), android.graphics.PorterDuff.Mode.SRC_IN);
        } else {
            holder.timeText.setTextColor(ContextCompat.getColor(context,R.color.textFullBlack));
            holder.gmtText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            holder.cityText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            holder.deleteIcon.setColorFilter(ContextCompat.getColor(context, R.color.StandardTextColor), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.ampmText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
            holder.dayDiffText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
        }
        holder.deleteIcon.setImageResource(R.drawable.ic_clear_item);
        // A new long-click listener is attached on every bind, replacing the one from the holder's
        // previous row.
        holder.itemView.setOnLongClickListener(new ItemLongClickListener(this, holder));
    }
    /**
     * Holds one row's views, keeps a reference to the outer adapter, and wires the delete icon
     * once, when it is created.
     */
    public class ClockViewHolder extends RecyclerView.ViewHolder implements TouchViewHolder {
        public final ClockListAdapter adapter = ClockListAdapter.this;
        public TextView timeText, cityText, countryText, gmtText, behindAheadText, ampmText, dayDiffText;
        public ImageView deleteIcon;
        public ClockViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.tvClockTimeTitle);
            cityText = itemView.findViewById(R.id.tvTimeZoneCity);
            countryText = itemView.findViewById(R.id.textCountry);
            gmtText =itemView.findViewById(R.id.textGMT);
            behindAheadText = itemView.findViewById(R.id.tvTimeZoneBehindAhead);
            deleteIcon = itemView.findViewById(R.id.deleteIcon);
            ampmText = itemView.findViewById(R.id.tvClockTimeAMPM);
            dayDiffText = itemView.findViewById(R.id.tvClockTimeDiffDay);
            // Attached once per holder rather than per bind, so it stays with the holder as the
            // holder is recycled across rows.
            deleteIcon.setOnClickListener(new RemoveItemClickListener(this));
        }
        @Override
        public void onItemSelected() {
            // A light gray background marks the row while it is selected; onItemClear restores 0,
            // a fully transparent color.
            itemView.setBackgroundColor(Color.LTGRAY);
        }
        @Override
        public void onItemClear() {
            itemView.setBackgroundColor(0);
        }
    }
    @Override
    public void onItemSwiped(int position) {
    }
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // refreshClockList rebuilds clockItems from eventColors before the swap, so the list
        // matches the arrays at both indices when Collections.swap below repeats the same
        // exchange.
        refreshClockList();
        // This is a swap, not a shift: moving 1 to 2 with labels [A, B, C] gives [A, C, B], and
        // moving 0 to 2 gives [C, B, A], with the middle entry left in place.
        int tempColor = AppState.eventColors[toPosition];
        String tempLabel = AppState.eventLabels[toPosition];
        String tempTitle = AppState.eventTitles[toPosition];
        AppState.eventColors[toPosition] = AppState.eventColors[fromPosition];
        AppState.eventLabels[toPosition] = AppState.eventLabels[fromPosition];
        AppState.eventTitles[toPosition] = AppState.eventTitles[fromPosition];
        AppState.eventColors[fromPosition] = tempColor;
        AppState.eventLabels[fromPosition] = tempLabel;
        AppState.eventTitles[fromPosition] = tempTitle;
        Collections.swap(clockItems, fromPosition, toPosition);
        // setPackage limits delivery of ClockRV_Broadcast to receivers in this app; the extras
        // carry the refresh flag and both indices.
        Intent intent = new Intent("ClockRV_Broadcast");
        intent.putExtra("refresh", true);
        intent.putExtra("from", fromPosition);
        intent.putExtra("to", toPosition);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        // Returning true reports the move as accepted.
        return true;
    }
    public void refreshClockList(){
        // Clears first, so the list ends with exactly eventCount entries, the i-th taking
        // eventColors[i] as its value; for example, three colors give three new ValueHolders in
        // that order.
        clockItems.clear();
        for (int i = 0; i < AppState.eventCount; i++){
            ValueHolder currentItem = new ValueHolder();
            currentItem.value = AppState.eventColors[i];
            clockItems.add(currentItem);
        }
    }
}
