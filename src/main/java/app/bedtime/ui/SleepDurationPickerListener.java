/*
 * Turns the index chosen in a TimerBottomSheet's duration picker into a millisecond value stored
 * in the sheet's timerMillis.
 */
package app.bedtime.ui;

import android.widget.NumberPicker;

public final class SleepDurationPickerListener implements NumberPicker.OnValueChangeListener {
    public final TimerBottomSheet timerBottomSheet;

    public SleepDurationPickerListener(final TimerBottomSheet timerBottomSheet) {
        this.timerBottomSheet = timerBottomSheet;
    }

    @Override
    public final void onValueChange(final NumberPicker numberPicker, final int oldVal, final int newVal) {
        final TimerBottomSheet timerBottomSheet = this.timerBottomSheet;
        // Picker entries: 15, 30, 45, 60 and 120 minutes
        long duration;
        // Example: index 3 fails the first three checks and sets 3600000 ms, which is 60 × 60 ×
        // 1000.
        if (newVal != 0) {
            if (newVal != 1) {
                if (newVal != 2) {
                    if (newVal != 3) {
                        if (newVal != 4) {
                            // Any index past 4 returns early and leaves timerMillis unchanged
                            // instead of resetting it.
                            return;
                        }
                        duration = 7200000L;
                    } else {
                        duration = 3600000L;
                    }
                } else {
                    duration = 2700000L;
                }
            } else {
                duration = 1800000L;
            }
        } else {
            duration = 900000L;
        }
        // The value is only stored here; SelectAndDismissClickListener later passes timerMillis to
        // the sheet's listener.
        timerBottomSheet.timerMillis = duration;
    }
}
