/*
 * Click handler for the zone list. It takes the tapped zone's count, keeps it in
 * AppState.selectedZone, appends it to AppState.eventColors and closes the screen.
 */
package app.clock.ui;

import android.app.Activity;
import android.view.View;

public final class ZoneSelectListener implements View.OnClickListener {

    public final TimeZoneAdapter.ZoneHolder holder;

    @Override
    public final void onClick(View view) {
        TimeZoneAdapter.ZoneHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        // A negative position, for an unbound row, falls back to the first visible zone.
        int index = position < 0 ? 0 : position;
        AppState.selectedZone = holder.adapter.visibleItems.get(index).count;
        // append the chosen zone to the world clock list
        AppState.eventColors[AppState.eventCount] = AppState.selectedZone;
        AppState.eventCount++;
        ((Activity) holder.adapter.context).finish();
    }

    public ZoneSelectListener(TimeZoneAdapter.ZoneHolder holder) {
        this.holder = holder;
    }
}
