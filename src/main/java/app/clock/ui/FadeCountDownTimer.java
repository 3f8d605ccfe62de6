/*
 * Counts fade-in ticks in WidgetTimer.repeatCount, and on each tick sets
 * MainTimerService.mediaPlayer to a logarithmically rising volume; onFinish resets the counter to
 * 0.
 */
package app.clock.ui;

import android.os.CountDownTimer;
import android.util.Log;

import com.valrorix.clock.timer.theme.WidgetTimer;
import com.valrorix.clock.timer.theme.MainTimerService;

public final class FadeCountDownTimer extends CountDownTimer {

    public FadeCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onFinish() {
        Log.d("theclock", "Cres Timer finished");
        WidgetTimer.repeatCount = 0;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        Log.d("theclock", "Cres timertick: " + WidgetTimer.repeatCount);
        WidgetTimer.repeatCount++;

        // Set volume of mediaplayer while the music fades in
        try {
            // With k = (int)(repeatCount / musicDurationSeconds * timerDurationSeconds * 100), vol
            // = 2 * (1 - ln(10000 - k) / ln(10000)). For example, k = 0 gives 0, and k = 9000
            // gives 2 * (1 - 0.75) = 0.5.
            float vol = (float) (1.0 - Math.log(10000 - (int) (WidgetTimer.repeatCount / (float) WidgetTimer.musicDurationSeconds * ((float) (AppState.timerDurationSeconds * 100)))) / Math.log(10000.0)) * 2.0F;
            // Anything thrown here or in the calculation is swallowed, and the volume is left as
            // it was.
            MainTimerService.mediaPlayer.setVolume(vol, vol);
        } catch (Exception ex) {
        }
    }
}
