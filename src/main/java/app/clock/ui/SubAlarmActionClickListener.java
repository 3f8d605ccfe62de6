package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Click listener forwarding to the sub alarm screen's action handler
 */
public final class SubAlarmActionClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public SubAlarmActionClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    // from class: android.view.View.OnClickListener
    @Override
    public final void onClick(View view) {
        // The clicked view is ignored, and a null activity throws here.
        activity.onActionClick();
    }
}
