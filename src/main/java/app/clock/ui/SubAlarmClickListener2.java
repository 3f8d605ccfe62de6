/*
 * Passes each click on the view it is set on to the activity's handleSubAlarmClick; the clicked
 * view itself is not used.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmClickListener2 implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public SubAlarmClickListener2(ActivitySubAlarm activitySubAlarm) {
        this.activity = activitySubAlarm;
    }

    @Override
    public final void onClick(View view) {
        this.activity.handleSubAlarmClick();
    }
}
