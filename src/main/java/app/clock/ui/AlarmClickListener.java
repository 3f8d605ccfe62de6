/*
 * Forwards every click on the view it is set on to the sub-alarm activity it was built with,
 * calling that activity's action-button handler.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class AlarmClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm subAlarm = this.activity;

        // The clicked view is ignored, so every view sharing this listener triggers the same
        // action.
        subAlarm.onActionButtonClick();
    }


    public AlarmClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
