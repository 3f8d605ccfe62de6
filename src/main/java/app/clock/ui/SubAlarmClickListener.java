/*
 * Forwards a view click to the sub-alarm activity's onActionButtonClick, so a button can be wired
 * to it with one small listener object.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    public SubAlarmClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.onActionButtonClick();
    }
}
