/*
 * Counts down a SwipeController's sleep time in 1 s ticks and shows the remaining time on each
 * tick. When it ends, it pauses playback and resets the sheet's play icon, timer text,
 * keep-screen-on flag and timerRunning.
 */
package app.bedtime.ui;

import android.os.CountDownTimer;

import com.valrorix.clock.timer.theme.R;

import app.clock.ui.AppUtils;

public final class SleepTimer extends CountDownTimer {
    public final SwipeController owner;

    @Override
    public void onFinish() {
        owner.exoPlayer.pause();
        owner.binding.imgPlay.setImageResource(R.drawable.ic_play);
        owner.binding.setTime.setText("");
        owner.setKeepScreenOn(false);
        owner.timerRunning = false;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        owner.binding.setTime.setText(AppUtils.formatCountdown(millisUntilFinished));
        owner.timerRunning = true;
    }

    public SleepTimer(long millisInFuture, SwipeController swipeActivity) {
        super(millisInFuture, 1000L);
        this.owner = swipeActivity;
    }
}
