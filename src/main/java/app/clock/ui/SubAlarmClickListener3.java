/*
 * Passes every click to the held ActivitySubAlarm's handleButtonClick, whatever view was clicked.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmClickListener3 implements View.OnClickListener {
    public final ActivitySubAlarm activity;

    @Override
    public void onClick(View view) {
        this.activity.handleButtonClick();
    }

    public SubAlarmClickListener3(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
