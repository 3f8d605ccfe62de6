/*
 * Click listener that forwards any click to the ActivitySubAlarm's confirm method, whichever view
 * was clicked.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmButtonListener2 implements View.OnClickListener {
    public final ActivitySubAlarm activity;
    public SubAlarmButtonListener2(ActivitySubAlarm activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(View view) {
        ActivitySubAlarm this_ = this.activity;
        this_.confirm();
    }
}
