/*
 * Click handler that ignores the clicked view and calls cancelEditing on the alarm edit activity
 * it was built with.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SubAlarmButtonListener3 implements View.OnClickListener {

    public final ActivitySubAlarm activity;

    @Override
    public final void onClick(View view) {
        this.activity.cancelEditing();
    }

    public SubAlarmButtonListener3(ActivitySubAlarm activity) {
        this.activity = activity;
    }
}
