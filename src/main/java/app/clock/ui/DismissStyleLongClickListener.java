/*
 * Long-click handler that logs the event and asks the AlarmFireActivity1 it holds to dismiss the
 * alarm, using the clicked view's context.
 */
package app.clock.ui;

import android.util.Log;
import android.view.View;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public final class DismissStyleLongClickListener implements View.OnLongClickListener {
    public final AlarmFireActivity1 activity;

    @Override
    public final boolean onLongClick(View v) {
        AlarmFireActivity1 target = this.activity;
        Log.d(AlarmFireActivity1.class.getSimpleName(), "dismissStyle 1 onLongClick");
        target.dismissAlarm(v.getContext());
        // Returning false tells Android the long press was not consumed.
        return false;
    }

    public DismissStyleLongClickListener(AlarmFireActivity1 activity) {
        this.activity = activity;
    }
}
