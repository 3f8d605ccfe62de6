/*
 * Forwards each click to the activity's handleButtonClick without passing the view, so every view
 * it is attached to triggers the same action.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Click listener for a button in [ActivitySubAlarm].
 */
public final class SubAlarmButtonListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public SubAlarmButtonListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.handleButtonClick();
    }
}
