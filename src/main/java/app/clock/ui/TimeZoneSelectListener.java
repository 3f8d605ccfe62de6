/*
 * Adds the clicked zone as a new entry in the AlarmSlots event arrays and saves the alarms. It
 * then closes the open time zone screen and the activity that hosts the zone list.
 */
package app.clock.ui;

import android.app.Activity;
import android.view.View;

import com.valrorix.clock.timer.theme.TimeZonesActivity;

public final class TimeZoneSelectListener implements View.OnClickListener {
    private final ZoneListAdapter.ZoneViewHolder holder;
    @Override
    public final void onClick(View view) {
        holder.getAdapterPosition();
        AlarmSlots.menuPaddingBottom = 1125;
        // eventCount is the next free index, shared by all three event arrays; it rises only after
        // all three are written.
        AlarmSlots.eventColors[AlarmSlots.eventCount] = AlarmSlots.menuPaddingBottom;
        // Keeps the text before the first comma, so "Paris, France" becomes "Paris"; text without
        // a comma stays whole.
        AlarmSlots.eventLabels[AlarmSlots.eventCount] = holder.cityName.getText().toString().split(",")[0];
        AlarmSlots.eventTitles[AlarmSlots.eventCount] = holder.invisibleText.getText().toString(); // the zone id
        AlarmSlots.eventCount++;
        SettingsStore.saveAlarms(view.getContext());
        if (TimeZonesActivity.instance != null) {
            try {
                TimeZonesActivity.instance.finish();
            } catch (Exception ex) {

            }
        }
        ((Activity) holder.adapter.context).finish();
    }

    public TimeZoneSelectListener(ZoneListAdapter.ZoneViewHolder zoneViewHolder) {
        this.holder = zoneViewHolder;
    }
}
