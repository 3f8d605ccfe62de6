/*
 * Click handler that forwards every click to manualStop on the AlarmFireActivity1 it was built
 * with, passing the clicked view's context; requireNonNull makes a null activity fail at click
 * time.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

import java.util.Objects;

public final class FireAlarmClickListener implements View.OnClickListener {
    public final /* synthetic */ AlarmFireActivity1 fireActivity;

    public /* synthetic */ FireAlarmClickListener(AlarmFireActivity1 fireActivity) {
        this.fireActivity = fireActivity;
    }

    @Override
    public final void onClick(View view) {
        AlarmFireActivity1 fireActivity = this.fireActivity;
        Objects.requireNonNull(fireActivity);
        fireActivity.manualStop(view.getContext());
    }
}
