/*
 * Toggles ringtone preview playback in ActivitySubAlarm based on its isPlaying flag. Stopping sets
 * the alarm stream back to restoreVolume, and starting sets it to playVolume before playback
 * begins. The icon switches between play and pause, using the "real white" drawables when the
 * selected theme's darkThemeFlags entry is true.
 */
package app.clock.ui;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

public final class PlayPauseListener implements View.OnClickListener {
    public PlayPauseListener(ActivitySubAlarm activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.isPlaying) {
            activity.stopPlayback();
            if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                activity.playIcon.setImageResource(R.drawable.play_icon_real_white);
            } else {
                activity.playIcon.setImageResource(R.drawable.play_icon_white);
            }

            activity.isPlaying = false;

            // The stop branch reuses activity.audioManager, which this listener assigns only in
            // the start branch. A flag value of 0 sets the volume without showing the system
            // volume UI.
            activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, activity.restoreVolume, 0);
        } else {
            activity.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
            // The volume is raised before startPlayback below, so the preview starts at
            // playVolume.
            activity.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, activity.playVolume, 0);

            if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                activity.playIcon.setImageResource(R.drawable.pause_icon_real_white);
            } else {
                activity.playIcon.setImageResource(R.drawable.pause_icon_white);
            }

            activity.isPlaying = true;
            activity.startPlayback();
        }
    }

    public final ActivitySubAlarm activity;
}
