/*
 * Runnable that FireVolumeTask runs repeatedly to raise the volume of a firing alarm step by step.
 * Each run increases AppState.eventEndIndex, which counts steps toward AppState.gpsLatitude. When
 * the count reaches that limit, the owner's fireTimer is cancelled. Sound type 6, when no fallback
 * is playing, sets the system stream volume; every other case sets the volume of the shared
 * MediaPlayer on a logarithmic curve.
 */
package app.clock.ui;

import android.media.MediaPlayer;
import android.util.Log;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;
import com.valrorix.clock.timer.theme.FireVolumeTask;

import java.util.Objects;

public final class AlarmVolumeTask implements Runnable {
    public final /* synthetic */ FireVolumeTask task;

    public /* synthetic */ AlarmVolumeTask(FireVolumeTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        FireVolumeTask task = this.task;
        Objects.requireNonNull(task);
        AlarmFireActivity1 alarmFireActivity1;
        // AppState.adSessionCount is used as the index of the alarm that is firing, in both the
        // sound-type and volume-level arrays.
        if (AppState.alarmSoundTypes[AppState.adSessionCount] == 6 && !(alarmFireActivity1 = task.owner).fallbackPlaying) {
            // In this branch the step counter only advances once spotifyTrackReceived is true, so
            // the ramp and the cancel check stall until then.
            if (alarmFireActivity1.spotifyTrackReceived) {
                AppState.eventEndIndex++;
            }
            float volumePercent = AppState.alarmVolumeLevels[AppState.adSessionCount];
            // scale the configured percentage onto the stream's 7 volume steps
            int streamVolume = ((int) (((int) ((float) AppState.eventEndIndex / (float) AppState.gpsLatitude * volumePercent)) / 100.0f * 7.0f)) + 1;
            // Stream 4 is AudioManager.STREAM_ALARM; the flags value 0 shows no volume UI.
            alarmFireActivity1.audioManager.setStreamVolume(4, streamVolume, 0);
            StringHelper.appendAndLog(new StringBuilder().append("Fire Volume::"), streamVolume, "volume");
            if (AppState.eventEndIndex < AppState.gpsLatitude) {
                return;
            }
        } else {
            AppState.eventEndIndex++;
            StringBuilder sb = StringHelper.newBuilder("ALARM FIRE1 CRES:");
            sb.append(String.valueOf(AppState.eventEndIndex));
            Log.d("ALARM", sb.toString());
            float volumeScale = AppState.alarmVolumeLevels[AppState.adSessionCount] * 100;
            // logarithmic volume ramp
            task.owner.volumeLevel = (float) (1.0d - (Math.log(10000 - ((int) ((float) AppState.eventEndIndex / (float) AppState.gpsLatitude * volumeScale))) / Math.log(10000.0d)));
            try {
                MediaPlayer mediaPlayer = AlarmFireActivity1.mediaPlayer;
                float f = task.owner.volumeLevel * 2.0f;
                // Any exception from the static player is swallowed, so the run still reaches the
                // cancel check below.
                mediaPlayer.setVolume(f, f);
            } catch (Exception unused) {
            }
            if (AppState.eventEndIndex < AppState.gpsLatitude) {
                return;
            }
        }
        task.owner.fireTimer.cancel();
    }
}
