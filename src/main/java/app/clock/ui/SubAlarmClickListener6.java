/*
 * Click handler that forwards any click on its view to onViewClicked of the ActivitySubAlarm it
 * holds.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmClickListener6 implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View v) {
        activity.onViewClicked();
    }

    public SubAlarmClickListener6(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
