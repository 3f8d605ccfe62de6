package app.clock.ui;

import android.view.View;
import android.widget.Toast;

import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * Click listener on the timer fragment. Does nothing while
 * {@code AppState.savedTimerCount} is 0; below 40 it calls
 * {@link TimerFragment#setViewMode(int)}, otherwise a toast shows the maximum.
 */
public final class TimerStartClickListener implements View.OnClickListener {

    public final TimerFragment timerView;

    public TimerStartClickListener(TimerFragment timerView) {
        this.timerView = timerView;
    }

    @Override
    public final void onClick(View view) {
        TimerFragment timerView = this.timerView;
        // Throws if the listener was created without a fragment.
        Objects.requireNonNull(timerView);

        if (AppState.savedTimerCount != 0) {
            // 40 is the exclusive limit here and also the maximum shown in the toast. setViewMode
            // is always passed 0.
            if (AppState.savedTimerCount < 40) {
                timerView.setViewMode(0);
                int mode = AppState.spinnerPosition;
            } else {
                Toast.makeText(
                        timerView.getContext(),
                        "Max " + timerView.getString(R.string.tabTextTimer) + " =" + AppState.formatTwoDigits(40),
                        Toast.LENGTH_LONG
                ).show();
            }
        }
    }
}
