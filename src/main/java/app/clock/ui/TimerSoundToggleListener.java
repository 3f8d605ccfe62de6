/*
 * Toggles a preview of the timer's alarm sound from the timer settings screen. When a preview is
 * playing, a click stops it, restores the play icon and puts the alarm stream volume back to the
 * level saved at start. Otherwise the click saves the current alarm volume, raises the stream to
 * its maximum, shows the pause icon, replaces the MediaPlayer and starts the source chosen by
 * AlarmSlots.menuItemGroup. Playback state lives on the ActivityTimerSettings instance, so the
 * stop branch depends on fields written by an earlier start.
 */
package app.clock.ui;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.R;

import java.io.IOException;

import app.util.StringHelper;

public final class TimerSoundToggleListener implements View.OnClickListener {
    /**
     * Holds the state shared across clicks: isPlaying, the player, the audio manager and the two
     * saved volume levels.
     */
    private final ActivityTimerSettings settings;
    @Override
    public final void onClick(View view) {
        // This is the stop branch; it uses audioManager and durationIndex as set by an earlier
        // start click.
        if (settings.isPlaying) {
            settings.stopPreviewPlayer();
            // The play icon variant follows the selected theme, just as the pause icon does in the
            // start branch.
            if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
                settings.playIcon.setImageResource(R.drawable.play_icon_real_white);
            } else {
                settings.playIcon.setImageResource(R.drawable.play_icon_white);
            }
            settings.isPlaying = false;
            // Puts the alarm stream back to the level saved when playback began; flag 0 shows no
            // system volume UI.
            settings.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, settings.durationIndex, 0);
            return;
        }
        // The audio manager is looked up on every start and kept on the activity for the stop
        // branch.
        settings.audioManager = (AudioManager) settings.getSystemService(Context.AUDIO_SERVICE);
        settings.pendingIndex = settings.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // The current level is saved before the stream is raised to its maximum; for example,
        // level 4 of 7 plays at 7 and returns to 4 on stop.
        settings.durationIndex = settings.audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        settings.audioManager.setStreamVolume(AudioManager.STREAM_ALARM, settings.pendingIndex, 0);
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            settings.playIcon.setImageResource(R.drawable.pause_icon_real_white);
        } else {
            settings.playIcon.setImageResource(R.drawable.pause_icon_white);
        }
        // This is set before any source is loaded, so the next click takes the stop branch
        // whatever happens below.
        settings.isPlaying = true;
        // Any earlier player is stopped and released first; exceptions, such as those from a null
        // or never-started player, are ignored.
        try {
            settings.alarmPlayer.stop();
            settings.alarmPlayer.release();
        } catch (Exception ignored) {
        }
        settings.audioManager.setMode(AudioManager.MODE_NORMAL);
        // A new player is created per start, so each case below begins from the idle state, where
        // setAudioAttributes and setDataSource are allowed.
        settings.alarmPlayer = new MediaPlayer();
        // Logarithmic volume curve from the stored level
        float volume =  ((float) (1.0d - (Math.log(10000 - ((int) (AlarmSlots.timerDurationSeconds * 100 * ((1.0f))))) / Math.log(10000.0d)))) * 2.0f;
        settings.alarmPlayer.setVolume(volume, volume);
        // menuItemGroup picks the sound source: groups 1 to 3 read a URI string from AlarmSlots,
        // groups 4 to 6 pick a bundled raw resource by index, and any other value matches no case,
        // so nothing plays.
        switch (AlarmSlots.menuItemGroup) {
            case 1:
                // Group 1 plays the URI in menuSubtitle; on any failure it returns without a
                // fallback sound.
                try {
                    Uri uri = Uri.parse(AlarmSlots.menuSubtitle);
                    // MediaPlayer applies audio attributes only if they are set before prepare.
                    settings.alarmPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                    settings.alarmPlayer.setDataSource(settings.getApplicationContext(), uri);
                    // prepare is synchronous, so the click handler waits until the source is
                    // loaded.
                    settings.alarmPlayer.prepare();
                    // Looping keeps the preview sounding until the next click stops it.
                    settings.alarmPlayer.setLooping(true);
                    // AudioFocusRequest exists from API 26; older versions use the stream-based
                    // request. Transient focus asks other audio to pause while the preview plays.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build());
                    } else {
                        settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    // Start is reached only after prepare and the focus request in the same try,
                    // so any failure before this point skips playback.
                    settings.alarmPlayer.start();
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                try {
                    // Group 2 plays the URI in overrideLabel; if that fails, a bundled tone plays
                    // instead.
                    Uri uri = Uri.parse(AlarmSlots.overrideLabel);
                    settings.alarmPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                    settings.alarmPlayer.setDataSource(settings.getApplicationContext(), uri);
                    settings.alarmPlayer.prepare();
                    settings.alarmPlayer.setLooping(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build());
                    } else {
                        settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    }
                    settings.alarmPlayer.start();
                    return;
                } catch (Exception e) {
                    // reset returns the failed player to the idle state so a new source can be set
                    // on it.
                    settings.alarmPlayer.reset();
                    // Attributes are applied again through StringHelper, with music content and
                    // alarm usage, before the fallback source is set.
                    StringHelper.applyAudioAttributes(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.USAGE_ALARM, settings.alarmPlayer);
                    try {
                        // A launchCount of 2 selects the dawn tone; any other value selects
                        // default_alarm.
                        if (AlarmSlots.launchCount == 2) {
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.dawn));
                        } else {
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.default_alarm));
                        }
                        settings.alarmPlayer.prepare();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // The fallback loops like the main source.
                    settings.alarmPlayer.setLooping(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build());
                    } else {
                        settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    settings.alarmPlayer.start();
                    return;
                }
            case 3:
                // Group 3 plays the URI string in ringtoneTitle, falling back to the same bundled
                // tones as group 2.
                String ringtoneUri = AlarmSlots.ringtoneTitle;
                try {
                    settings.alarmPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                    settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse(ringtoneUri));
                    settings.alarmPlayer.prepare();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build());
                    } else {
                        settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    settings.alarmPlayer.start();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // This follows the same recovery as group 2: reset, reapply attributes, then
                    // load a bundled tone.
                    settings.alarmPlayer.reset();
                    StringHelper.applyAudioAttributes(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.USAGE_ALARM, settings.alarmPlayer);
                    try {
                        // The same launchCount rule as in group 2 applies here.
                        if (AlarmSlots.launchCount == 2) {
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.dawn));
                        } else {
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.default_alarm));
                        }
                        settings.alarmPlayer.prepare();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    settings.alarmPlayer.setLooping(true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        settings.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build());
                    } else {
                        settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

                    }
                    settings.alarmPlayer.start();
                    return;
                }
            case 4:
                // For group 4, attributes are set through StringHelper, and then snoozeMinutes
                // picks one of five bundled sounds.
                StringHelper.applyAudioAttributes(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.USAGE_ALARM, settings.alarmPlayer);
                int soundIndex = AlarmSlots.snoozeMinutes;
                try {
                    // Indexes 0 to 4 map to mons_meg_1 to mons_meg_5; for example, 2 loads
                    // mons_meg_3. Any other value sets no source.
                    if (soundIndex == 0) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_1));
                        settings.alarmPlayer.prepare();
                    } else if (soundIndex == 1) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_2));
                        settings.alarmPlayer.prepare();
                    } else if (soundIndex == 2) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_3));
                        settings.alarmPlayer.prepare();
                    } else if (soundIndex == 3) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_4));
                        settings.alarmPlayer.prepare();
                    } else if (soundIndex == 4) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_5));
                        settings.alarmPlayer.prepare();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                settings.alarmPlayer.setLooping(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    settings.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build());
                } else {
                    settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                settings.alarmPlayer.start();
                return;
            case 5:
                // For group 5, attributes are set through StringHelper, and fadeInSeconds then
                // picks the tone.
                StringHelper.applyAudioAttributes(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.USAGE_ALARM, settings.alarmPlayer);
                int toneIndex = AlarmSlots.fadeInSeconds;
                try {
                    // 0 loads flamingo, 1 loads zircon and 2 loads callisto; any other value sets
                    // no source.
                    if (toneIndex == 0) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                        settings.alarmPlayer.prepare();
                    } else if (toneIndex == 1) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.zircon));
                        settings.alarmPlayer.prepare();
                    } else if (toneIndex == 2) {
                        settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.callisto));
                        settings.alarmPlayer.prepare();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                settings.alarmPlayer.setLooping(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    settings.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()).build());
                } else {
                    settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                settings.alarmPlayer.start();
                return;
            case 6:
                // For group 6, attributes are set through StringHelper, and menuMarginEnd picks
                // among ten bundled tones.
                StringHelper.applyAudioAttributes(AudioAttributes.CONTENT_TYPE_MUSIC, AudioAttributes.USAGE_ALARM, settings.alarmPlayer);
                try {
                    switch (AlarmSlots.menuMarginEnd) {
                        // 0 keeps the launchCount choice between dawn and default_alarm, 1 to 9
                        // load the r1 to r9 resources in order, and the default case sets no
                        // source.
                        case 0:
                            if (AlarmSlots.launchCount == 2) {
                                settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.dawn));
                            } else {
                                settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.default_alarm));
                            }
                            break;
                        case 1:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r1musicboxdancer));
                            break;
                        case 2:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r2rainbowforest));
                            break;
                        case 3:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r3tistheseason));
                            break;
                        case 4:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r4floortangoringtone));
                            break;
                        case 5:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r5runaway));
                            break;
                        case 6:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r6kissthesky));
                            break;
                        case 7:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r7nicemelody));
                            break;
                        case 8:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r8amazement));
                            break;
                        case 9:
                            settings.alarmPlayer.setDataSource(settings.getApplicationContext(), Uri.parse("android.resource://" + settings.getApplicationContext().getPackageName() + "/" + R.raw.r9thefirstnoel));
                            break;
                        default:
                            break;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                settings.alarmPlayer.setLooping(true);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Focus is requested through StringHelper with alarm usage and music content.
                    StringHelper.requestAudioFocus(AudioAttributes.USAGE_ALARM, AudioAttributes.CONTENT_TYPE_MUSIC, new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT), settings.audioManager);
                } else {
                    settings.audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                // In this group, prepare runs once after the switch and the focus request instead
                // of inside each case, and its IOException is only logged.
                try {
                    settings.alarmPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                settings.alarmPlayer.start();
                return;
        }
    }

    public TimerSoundToggleListener(ActivityTimerSettings activityTimerSettings) {
        this.settings = activityTimerSettings;
    }
}
