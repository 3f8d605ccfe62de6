/*
 * Runnable that advances the timer screen's pulse counter, sets the media player volume from it,
 * and cancels the timer once the counter reaches intervalSeconds.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.TimerFireActivity;
import com.valrorix.clock.timer.theme.TimerFireActivity.TimerTickTask;

public final class VolumeFadeTask implements Runnable {
    public final TimerTickTask task;

    @Override
    public final void run() {
        TimerTickTask task = this.task;
        TimerFireActivity activity = task.activity;
        activity.pulseIndex =activity.pulseIndex+1;

        try {
            float fadeAmount = AppState.timerDurationSeconds * 100;
            float adjustedPulseIndex = (float) activity.pulseIndex;
            float maxDuration = (float) activity.intervalSeconds;

            float ratio = adjustedPulseIndex / maxDuration;
            // Example: timerDurationSeconds 10, intervalSeconds 20, pulseIndex 5 gives ratio 0.25,
            // fadeAmount 1000 and volumeLevel 10000 - 250 = 9750.
            int volumeLevel = 10000 - (int) (ratio * fadeAmount);

            // Gain is 2 * (1 - log(volumeLevel)/log(10000)), so 10000 gives 0; exceptions are
            // caught and the cancel check still runs.
            float logarithmicFade = (float) (1.0 - (Math.log(volumeLevel) / Math.log(10000.0))) * 2.0F;

            activity.mediaPlayer.setVolume(logarithmicFade, logarithmicFade);
        } catch (Exception e) {
        }


        if (activity.pulseIndex >= activity.intervalSeconds) {
            activity.timer.cancel();
        }
    }

    public VolumeFadeTask(TimerTickTask task) {
        this.task = task;
    }
}
