/*
 * Responds to the bedtime switch. It stores isChecked as the fragment's hasPendingChange and
 * replaces the fragment's timer with a Timer2 copy built with isChecked. When checked, the bedtime
 * alarm is cancelled and then scheduled again from the new copy; when unchecked, it is only
 * cancelled. The updated timer is then saved through the view model. A null timer throws the
 * Kotlin uninitialized-property exception for "timer".
 */
package app.clock.ui;

import android.widget.CompoundButton;

import app.bedtime.ui.Timer2;

import kotlin.jvm.internal.Intrinsics;

public final class TimerCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final BedtimeFragment timerScreen;

    public TimerCheckedListener(BedtimeFragment timerScreen) {
        super();
        this.timerScreen = timerScreen;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        BedtimeFragment fragment = this.timerScreen;
        int companion = BedtimeFragment.INITIAL_INDEX;
        fragment.hasPendingChange = isChecked;
        Timer2 currentTimer = fragment.timer;
        if (isChecked) {
            if (currentTimer != null) {
                fragment.timer = Timer2.copy(currentTimer, 0, 0, null, true, 7);
                // Cancel runs before schedule, and scheduling reads fragment.timer after it
                // already holds the new copy.
                fragment.cancelBedtimeAlarm();
                fragment.scheduleBedtimeAlarm();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("timer");
                throw null;
            }
        } else if (currentTimer != null) {
            fragment.timer = Timer2.copy(currentTimer, 0, 0, null, false, 7);
            fragment.cancelBedtimeAlarm();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        // Both branches assign fragment.timer before this point, so the saved value is the copy
        // with the new checked state.
        BedTimeViewModel bedViewModel = fragment.getViewModel();
        Timer2 updatedTimer = fragment.timer;
        if (updatedTimer != null) {
            bedViewModel.saveTimer(updatedTimer);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
    }
}
