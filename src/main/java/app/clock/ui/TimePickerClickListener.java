/*
 * Opens a TimePickerFragment as a dialog tagged TimePickerDialog over the timer fire activity. It
 * first clears AppState.isGridRefreshing and removes any fragment already holding that tag.
 */
package app.clock.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.valrorix.clock.timer.theme.TimerFireActivity;

import java.util.Objects;

public final class TimePickerClickListener implements View.OnClickListener {
    public final TimerFireActivity activity;

    public TimePickerClickListener(TimerFireActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TimerFireActivity activity = this.activity;
        Objects.requireNonNull(activity);
        AppState.isGridRefreshing = false;
        FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
        // Removing the old tagged fragment in the same transaction keeps at most one picker
        // showing after repeated taps.
        Fragment prev = activity.getFragmentManager().findFragmentByTag(
                "TimePickerDialog"
        );
        if (prev != null) {
            transaction.remove(prev);
        }

        // With a back stack entry, pressing Back reverses the whole transaction, which dismisses
        // the new picker and restores any fragment removed above.
        transaction.addToBackStack(null);
        TimePickerFragment fragment = new TimePickerFragment();
        // show adds the fragment under the tag and commits the transaction.
        fragment.show(transaction, "TimePickerDialog");
    }
}
