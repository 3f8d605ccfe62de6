/*
 * Counts taps on the sub-alarm screen. Starting from a count of 0, every fifth tap sets
 * AppState.isMenuItemAltChecked, shows a toast and resets the count.
 */
package app.clock.ui;

import android.view.View;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SnoozeClickListener implements View.OnClickListener {

    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View view) {
        int tempCount = activity.snoozeCount;
        // For example, counts 0 to 3 step up to 4, and the next tap, made at 4, takes the else
        // branch.
        if (tempCount < 4) {
            activity.snoozeCount = tempCount + 1;
        }
        else {
            AppState.isMenuItemAltChecked = true;
            Toast.makeText(view.getContext(), "Do not disturb override activated", Toast.LENGTH_LONG).show();
            activity.snoozeCount = 0;
        }
    }

    public SnoozeClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
