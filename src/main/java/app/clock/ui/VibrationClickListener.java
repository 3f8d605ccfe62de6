/*
 * Dialog choice listener that records the picked index in AlarmSlots.menuWidth, sets
 * AlarmSlots.isLoaded and previews one of four vibration patterns on the activity's vibrator.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.os.Vibrator;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class VibrationClickListener implements DialogInterface.OnClickListener
{
    public final ActivitySubAlarm.SubAlarmHolder subAlarm;

    public VibrationClickListener(final ActivitySubAlarm.SubAlarmHolder subAlarm) {
        this.subAlarm = subAlarm;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        AlarmSlots.isLoaded = true;
        String.valueOf(n);
        final Vibrator vibrator = (Vibrator) this.subAlarm.activity.getSystemService("vibrator");
        // Each pattern lists wait and vibrate times in milliseconds, starting with a wait; repeat
        // index 0 loops the whole pattern until it is cancelled.
        final long[] array = {0L, 1000L, 0L};
        final long[] array2 = {0L, 500L, 500L};
        final long[] array3 = {0L, 1500L, 500L};
        final long[] array4 = {0L, 300L, 100L, 200L, 400L, 200L, 400L, 300L, 100L};
        AlarmSlots.menuWidth = n;
        // Index 0 and values above 4 are still stored but start no vibration.
        if (n == 1) {
            vibrator.vibrate(array, 0);
        } else if (n == 2) {
            vibrator.vibrate(array2, 0);
        } else if (n == 3) {
            vibrator.vibrate(array3, 0);
        } else if (n == 4) {
            vibrator.vibrate(array4, 0);
        }
    }
}
