package app.bedtime.ui;

import android.os.Handler;
import android.os.Looper;

import app.clock.ui.AppUtils;
import app.ui.binding.SoundItemBinding;

/**
 * Runs on the main thread and reposts itself every second while the sheet has its view. If any
 * step throws, the exception is printed and the loop stops.
 */
public final class ProgressUpdater implements Runnable {
    public final SoundItemBinding binding;

    public final SwipeController owner;

    @Override
    public void run() {
        try {
            // Times are in milliseconds, cast to int.
            this.binding.seekBar.setMax((int) this.owner.exoPlayer.getDuration());
            this.binding.playEndTime.setText(AppUtils.formatTime((int) this.owner.exoPlayer.getDuration()));
            long data = this.owner.exoPlayer.getCurrentPosition();
            this.binding.seekBar.setProgress((int) data);
            this.binding.playStartTime.setText(AppUtils.formatTime((int) data));
            if (this.owner.getView() != null) {
                new Handler(Looper.getMainLooper()).postDelayed(this, 1000L);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public ProgressUpdater(SoundItemBinding binding, SwipeController swipeActivity) {
        this.binding = binding;
        this.owner = swipeActivity;
    }

}
