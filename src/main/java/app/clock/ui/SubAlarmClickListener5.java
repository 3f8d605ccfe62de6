/*
 * Click handler that forwards every click to handlePrimaryClick on the ActivitySubAlarm it was
 * built with; the clicked view is not used.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmClickListener5 implements View.OnClickListener {
    public final /* synthetic */ ActivitySubAlarm activity;

    public /* synthetic */ SubAlarmClickListener5(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.handlePrimaryClick();
    }
}
