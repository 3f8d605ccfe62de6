/*
 * Opens ActivitySubAlarm for the tapped alarm row, stores that row in AppState.mode and sets
 * AppState.isMenuItemAltHidden to true.
 */
package app.clock.ui;

import android.content.Intent;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class OpenAlarmClickListener implements View.OnClickListener {

    public final AlarmAdapter.AlarmViewHolder holder;

    public OpenAlarmClickListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlarmAdapter.AlarmViewHolder h = this.holder;
        int adapterPosition = h.getAdapterPosition();
        // getAdapterPosition() returns -1 when the holder is not bound; that case falls back to
        // row 0.
        if (adapterPosition < 0) {
            adapterPosition = 0;
        }
        h.adapter.context.startActivity(new Intent(h.adapter.context, ActivitySubAlarm.class));
        AppState.isMenuItemAltHidden = true;
        AppState.mode = adapterPosition;
    }
}
