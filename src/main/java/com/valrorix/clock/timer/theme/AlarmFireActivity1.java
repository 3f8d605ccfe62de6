/*
 * Runs the screen of a ringing alarm. onCreate loads the stored settings, turns the launch request
 * code into an alarm slot held in AppState.adSessionCount, wires the snooze and dismiss controls
 * and, unless the receiver already rings, calls startRinging. startRinging picks a sound source
 * (soundUri and playUri, or playSpotify with playFallback when that fails), sets the ramp length
 * that FireVolumeTask reads, and starts the silence-after countdown that ends in timeOut. Every
 * exit goes through stopRinging, which cancels timers, vibration and players, both this screen's
 * and MyAlarmReceiver's static ones, then restores the saved volume. After that, endAlarm books
 * the alarms again and closes the screen, while snoozeFor re-arms the slot and swaps to a
 * countdown layout.
 */
package com.valrorix.clock.timer.theme;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.InputType;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.spotify.android.appremote.api.ConnectionParams;
import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

import app.clock.ui.AlarmDialogClickListener;
import app.clock.ui.AlarmDismissListener;
import app.clock.ui.AlarmFireCallbackImpl;
import app.clock.ui.AlarmScheduler;
import app.clock.ui.AlarmSnoozeLongClickListener;
import app.clock.ui.AlarmStopClickListener;
import app.clock.ui.AppState;
import app.clock.ui.CloseAlarmClickListener;
import app.clock.ui.DismissStyleLongClickListener;
import app.clock.ui.FireAlarmClickListener;
import app.clock.ui.NoOpDialogClickListener;
import app.clock.ui.SettingsStore;
import app.remote.connect.AppRemoteConnector;
import app.remote.connect.ConnectContract;
import app.remote.impl.PlayerApi;
import app.ringtones.adapter.SoundPlayer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.Timer;

/**
 * Full-screen screen shown when an alarm rings (MyAlarmReceiver, its notification, or the nap
 * widget). Unless the receiver already rings it (alarmComingFromNotification), it plays the
 * alarm's sound with its volume, crescendo and vibration and silences it after the chosen delay.
 * The user snoozes, or dismisses by tap, long press or swipe (DismissStyle), answering a math
 * question first when the alarm asks for one. The slot that rings is AppState.adSessionCount.
 */
public class AlarmFireActivity1 extends AppCompatActivity {
    /**
     * Static so the dialog listeners and the stop paths reach it. Null while Spotify plays.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Counts down to the next ring after a snooze; static, so it outlives the screen.
     */
    public static CountDownTimer snoozeTimer;
    /**
     * Refreshes the shown time once a second.
     */
    public static CountDownTimer sppuTimer;
    /**
     * Silence-after countdown; it snoozes or stops the alarm when it ends.
     */
    public static CountDownTimer stimerForOld;

    /**
     * Fetched in onCreate and used for the alarm stream volume, the ringer mode and audio focus
     * requests.
     */
    public AudioManager audioManager;
    /**
     * Alarm stream level before ringing; static so a recreated screen still restores it.
     */
    public static int savedVolume;
    /**
     * Runs FireVolumeTask once a second while the volume ramps up (crescendo).
     */
    public Timer fireTimer;
    public float volumeLevel;
    /**
     * Turns true in playFallback once the bundled sound replaces the Spotify track.
     */
    public boolean fallbackPlaying = false;
    /**
     * True when the receiver already rings the alarm; then this screen starts no sound and
     * restoreVolume leaves the stream alone, but stopRinging still stops the receiver's sound.
     */
    public boolean fromNotification;
    /**
     * Set once the connected Spotify app has been asked to play the slot's URI.
     */
    public boolean spotifyTrackReceived = false;
    /**
     * Kept from onConnected so stopRinging can pause playback; it stays null until a connection
     * succeeds.
     */
    public AppRemoteConnector spotifyConnector;
    public TextView spotifyStatusText;
    public TextView timeText;
    /**
     * Snooze length picked in the long-press dialog (index into 5..30 min, 1..3 h).
     */
    public int unlockStage;
    /**
     * Nap widget id (extra NapWidgetId), used when slot 39 rings.
     */
    public int widgetId;
    /**
     * True from startRinging until stopRinging. Late callbacks (stream error, Spotify connect or
     * failure) check it so no sound starts after the alarm ended, and onDestroy uses it to stop
     * what is still playing.
     */
    public boolean isRinging = false;
    /**
     * Length of the playing sound, for silence-after "sound length".
     */
    public long trackMillis = 45000;
    /**
     * Acquired with no timeout in onCreate and released only in onDestroy, so the device stays
     * awake for the whole life of the screen.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Registered in onResume and unregistered in onPause, so the finish broadcast only closes a
     * screen that is in the foreground.
     */
    public BroadcastReceiver finishReceiver;

    /**
     * Re-arms alarm slot alarmIndex to ring again in the given minutes: stores its snooze time
     * (SnoozeMillis_) and books all alarms again, which books a snoozed alarm at that time.
     */
    public static void scheduleAlarm(Context context, int alarmIndex, int minutes) {
        // Marking the slot as snoozed makes scheduleAlarms use the stored time instead of the
        // alarm's normal time.
        AppState.alarmSnoozedFlags[alarmIndex] = true;
        // Example: minutes 10 at 12:00:00 stores the epoch millis of 12:10:00. The 60000L literal
        // makes the product a long before it is added to the clock.
        AppState.menuItemIds[alarmIndex] = System.currentTimeMillis() + minutes * 60000L;
        AlarmScheduler.scheduleAlarms(context);
    }

    /**
     * Snooze length in minutes of a slot (AlarmSnooze_): 0-11 give 1-12, 12-18 give 15, 20, 25,
     * 30, 60, 120, 180; anything else (19) means no snooze and gives 0.
     */
    public static int snoozeLength(int slot) {
        int[] longer = {15, 20, 25, 30, 60, 120, 180};
        int code = AppState.alarmSnoozeIndexes[slot];
        if (code < 12) {
            return code + 1;
        }
        // Example: code 14 is past 11, so it returns longer[14 - 12], which is 25 minutes; code 5
        // returns 6; code 19 fails the <= 18 test and returns 0.
        return code <= 18 ? longer[code - 12] : 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Turns the display on and shows over the lock screen, as TimerFireActivity does.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes the acquire switch the screen on at once, instead of only
        // keeping an already lit screen on.
        wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "My Wake Log");
        wakeLock.acquire();
        // The screen may open in a fresh process, so the settings are read before the theme.
        SettingsStore.loadTimerPrefs(getApplicationContext());
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadClockFormat(getApplicationContext());
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        // The theme and accent are applied first so the views inflated here take their style.
        setContentView(R.layout.activity_alarm_fire);

        Bundle extras = getIntent().getExtras();
        // When there are no extras, every value is 0, so the slot comes from
        // requestAlarmIndexes[0].
        int setAlarm = extras != null ? extras.getInt("SetAlarm", 0) : 0;
        fromNotification = extras != null && extras.getBoolean("alarmComingFromNotification", false);
        widgetId = extras != null ? extras.getInt("NapWidgetId", 0) : 0;
        // SetAlarm is the booking's request code, mapped to its slot by SetAlarmListMap_; the nap
        // widget sends 229, its slot is 39.
        AppState.adSessionCount = setAlarm == 229 ? 39 : AppState.requestAlarmIndexes[setAlarm];
        // Captured as final so the anonymous snooze listener can use it.
        final int slot = AppState.adSessionCount;
        // Cleared again by endAlarm and snoozeFor when this ringing ends.
        AppState.initialized2 = true;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        timeText = (TextView) findViewById(R.id.textAlarmTime);
        TextView labelText = (TextView) findViewById(R.id.textAlarmLabel);
        spotifyStatusText = (TextView) findViewById(R.id.textSpotifyStatus);
        Button snoozeButton = (Button) findViewById(R.id.buttonSnooze);
        Button stopButton = (Button) findViewById(R.id.buttonStop);
        SlideButton slideButton = (SlideButton) findViewById(R.id.slideButton);
        Button closeButton = (Button) findViewById(R.id.buttonCloseAlarm);
        // An empty or missing name leaves the label the layout gives it.
        if (AppState.alarmNames[slot] != null && !AppState.alarmNames[slot].equals("")) {
            labelText.setText(AppState.alarmNames[slot]);
        }
        // Sound type 6 is the Spotify source (see startRinging), so only then is its status line
        // shown.
        if (AppState.alarmSoundTypes[slot] == 6) {
            spotifyStatusText.setVisibility(View.VISIBLE);
        }
        showTime();
        // The clock timer is static, so a previous screen's timer would otherwise keep ticking
        // against its old TextView.
        if (sppuTimer != null) {
            sppuTimer.cancel();
        }
        // 24 hours of one-second ticks; the remaining time is ignored and each tick only redraws
        // the clock.
        sppuTimer = new CountDownTimer(24 * 3600 * 1000L, 1000) {
            public void onTick(long millisUntilFinished) {
                showTime();
            }

            public void onFinish() {
            }
        };
        sppuTimer.start();

        // Snooze: a tap snoozes for the alarm's own length, a long press picks another length.
        if (new MyAlarmReceiver().isSnoozeDisabled(slot) || snoozeLength(slot) == 0) {
            // The button is hidden in the same two cases in which timeOut ends the alarm instead
            // of snoozing it.
            snoozeButton.setVisibility(View.GONE);
        } else {
            snoozeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snoozeFor(snoozeLength(slot));
                }
            });
            // The long press lets AlarmSnoozeLongClickListener pick a different length, stored as
            // unlockStage.
            snoozeButton.setOnLongClickListener(new AlarmSnoozeLongClickListener(this));
        }
        // DismissStyle: 0 tap the button, 1 long-press it, 2 swipe the slider past 70.
        switch (AppState.themeBlend) {
            // Any value other than 0 and 2, including 1, falls to the default branch and needs a
            // long press.
            case 0:
                stopButton.setOnClickListener(new FireAlarmClickListener(this));
                break;
            case 2:
                stopButton.setVisibility(View.GONE);
                slideButton.setVisibility(View.VISIBLE);
                slideButton.setSlideButtonListener(new AlarmFireCallbackImpl(this));
                break;
            default:
                stopButton.setOnLongClickListener(new DismissStyleLongClickListener(this));
                break;
        }
        // The close button has its own listener, whatever the dismiss style is.
        closeButton.setOnClickListener(new CloseAlarmClickListener(this));

        // Opened from the notification, the receiver already rings the alarm and times it out. A
        // screen recreated (e.g. rotated) keeps the ringing it had.
        if (!fromNotification && savedInstanceState == null) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1003);
            // A fresh launch from MyAlarmReceiver or the widget rings here, after its pending
            // notification is removed.
            startRinging();
        }
    }

    public final void showTime() {
        // Example: at 19:05 the 12-hour pattern shows 07:05 PM and the 24-hour one shows 19:05.
        SimpleDateFormat format = new SimpleDateFormat(AppState.showAmPm ? "hh:mm a" : "HH:mm");
        timeText.setText(format.format(new Date()));
    }

    /**
     * Starts sound, vibration, the volume ramp and the silence-after countdown of the slot.
     */
    public final void startRinging() {
        final int slot = AppState.adSessionCount;
        isRinging = true;
        // Read before the stream is raised below, so restoreVolume can put back the user's own
        // level.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
        // Vibration starts even when the ringer mode or sound type leaves the alarm silent.
        MyAlarmReceiver.startVibration(this, slot);
        // Crescendo (AlarmVolumeCres_) 1-4 ramps over 30, 60, 120 or 180 s; AlarmVolumeTask counts
        // eventEndIndex up to gpsLatitude.
        int[] rampSeconds = {0, 30, 60, 120, 180};
        int cres = AppState.alarmCrescendos[slot];
        // Example: crescendo 2 gives 60 seconds. 0 or a value out of range gives 0, and then
        // startPlayer starts at the alarm's level with no ramp.
        AppState.gpsLatitude = cres > 0 && cres < 5 ? rampSeconds[cres] : 0;
        // Resets the ramp counter so a new ringing ramps up from the start.
        AppState.eventEndIndex = 0;
        // In silent or vibrate ringer mode only alarms set to ring in silent mode play.
        int ringerMode = audioManager.getRingerMode();
        // Example: in vibrate mode, playSound is true only if the slot's in-silent-mode flag is
        // set; in normal mode it is always true.
        boolean playSound = (ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE) || AppState.alarmInSilentModeFlags[slot];
        // Cleared first, so stopRinging finds null when this ringing creates no player.
        mediaPlayer = null;
        // Sound type 0 plays nothing; vibration and the silence-after countdown still run.
        if (playSound && AppState.alarmSoundTypes[slot] != 0) {
            if (AppState.alarmSoundTypes[slot] == 6) {
                playSpotify();
            } else {
                // The stream goes one step below its maximum; the player volume sets the level.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) - 1, 0);
                // soundUri returns null for codes it does not map, and then no player is made.
                Uri uri = soundUri(slot);
                if (uri != null) {
                    // Only source 3, the radio URL, is prepared as a stream.
                    playUri(uri, AppState.alarmSoundTypes[slot] == 3);
                }
            }
            // The ramp timer starts only when sound was requested, and fires once right away and
            // then every second.
            if (AppState.gpsLatitude > 0) {
                fireTimer = new Timer();
                fireTimer.scheduleAtFixedRate(new FireVolumeTask(this), 0, 1000);
            }
        }
        // Silence after (SilenceAfter_): codes as MyAlarmReceiver.getDelaySeconds, 17 is the
        // sound's length, 0 rings until dismissed.
        int code = AppState.alarmSilenceAfter[slot];
        if (code > 0) {
            // For code 17, trackMillis already holds the real length of a local file, because
            // playUri prepared and started it just above. A stream or Spotify source has not
            // reported a length by this point, so it gets 45000 ms.
            long delay = code != 17 ? new MyAlarmReceiver().getDelaySeconds(code) * 1000L : trackMillis;
            stimerForOld = new CountDownTimer(delay, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    // Runs on the main thread when the countdown ends, and either snoozes or ends
                    // the alarm.
                    timeOut();
                }
            };
            stimerForOld.start();
        }
    }

    /**
     * The sound of sources 1-5 and 7-9: ringtone, own file, radio URL, loud tone, bundled sound,
     * downloaded premium music, ringtone or loud tone.
     */
    public final Uri soundUri(int slot) {
        switch (AppState.alarmSoundTypes[slot]) {
            case 1:
                return Uri.parse(AppState.alarmRingtones[slot]);
            case 2:
                return Uri.parse(AppState.alarmMediaUris[slot]);
            case 3:
                return Uri.parse(AppState.dateLabels[slot]);
            case 4:
                // Loud tones 0-4 are R.raw.mons_meg_1 to mons_meg_5, in id order.
                int tone = AppState.alarmFadeSeconds[slot];
                // Example: tone 2 gives R.raw.mons_meg_1 + 2, the third loud tone.
                return tone >= 0 && tone <= 4 ? rawUri(R.raw.mons_meg_1 + tone) : fallbackUri();
            case 5:
                // Bundled sounds: 0 is the default, 1-9 are R.raw.jingle_horn to jingle_music_box, in id order.
                int sound = AppState.alarmSoundIndexes[slot];
                // Index 0, the default, takes fallbackUri, as does any index out of range.
                return sound >= 1 && sound <= 9 ? rawUri(R.raw.default_alarm + sound) : fallbackUri();
            case 7:
            case 8:
            case 9:
                // Premium sources are resolved by SoundPlayer from the source type and the slot's
                // menuItemAltTickOrders value.
                return SoundPlayer.premiumUri(this, AppState.alarmSoundTypes[slot], AppState.menuItemAltTickOrders[slot]);
            default:
                return null;
        }
    }

    public final Uri rawUri(int id) {
        // Builds an android.resource URI from the package name and the numeric resource id, a form
        // MediaPlayer.setDataSource accepts.
        return Uri.parse("android.resource://" + getPackageName() + "/" + id);
    }

    /**
     * The bundled default sound, chosen by user level as in MyAlarmReceiver.
     */
    public final Uri fallbackUri() {
        // launchCount 2 picks dawn; any other value picks default_alarm.
        return rawUri(AppState.launchCount == 2 ? R.raw.dawn : R.raw.default_alarm);
    }

    /**
     * Plays uri on a new mediaPlayer; a source that can't be read plays the bundled sound.
     * Streams (radio) are prepared in the background.
     */
    public final void playUri(Uri uri, boolean stream) {
        final int slot = AppState.adSessionCount;
        // Replaces the static player on every call; the stream error path below calls playUri
        // again with a new one.
        mediaPlayer = new MediaPlayer();
        // Alarm usage routes the sound through the alarm stream that startRinging raised; the
        // attributes are set before the player is prepared.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
        // AUDIOFOCUS_GAIN_TRANSIENT asks other apps to pause or lower their audio while the alarm
        // rings.
        requestAlarmFocus();
        try {
            mediaPlayer.setDataSource(this, uri);
            if (stream) {
                // The prepared callback arrives later on the main thread, and only then does the
                // stream start.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        startPlayer(mp, slot);
                    }
                });
                // The failed player is released; the fallback plays only if the alarm is still
                // ringing. Returning true marks the error handled, so no completion callback
                // follows.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        if (isRinging) {
                            playUri(fallbackUri(), false);
                        }
                        return true;
                    }
                });
                // prepareAsync returns at once; the early return keeps startPlayer from running on
                // a player that is not yet prepared.
                mediaPlayer.prepareAsync();
                return;
            }
            // Local files and resources are prepared synchronously, so startPlayer below runs
            // right away.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // reset puts the player back in its idle state, so the attributes are set again
                // before the fallback source.
                mediaPlayer.reset();
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                mediaPlayer.setDataSource(this, fallbackUri());
                mediaPlayer.prepare();
            } catch (Exception e1) {
                // If the fallback also fails, startPlayer still runs and its own catch absorbs the
                // failed start.
                e1.printStackTrace();
            }
        }
        startPlayer(mediaPlayer, slot);
    }

    /**
     * Starts a prepared player: silent when the volume ramps up, else at the alarm's level; it
     * loops unless silence-after is the sound's length (17).
     */
    public final void startPlayer(MediaPlayer player, int slot) {
        try {
            // A live stream reports no positive duration, which leaves trackMillis as it was.
            if (player.getDuration() > 0) {
                trackMillis = player.getDuration();
            }
            float level = 0;
            // With a ramp, the player starts silent at 0 and FireVolumeTask raises it each second.
            if (AppState.gpsLatitude == 0) {
                // Same curve as MyAlarmReceiver: 2 * (1 - ln(10000 - volume * 50) / ln(10000)).
                level = (float) (1.0 - Math.log(10000 - (int) (AppState.alarmVolumeLevels[slot] * 0.5F * 100)) / Math.log(10000.0)) * 2;
            }
            // Example: volume 100 gives 10000 - 5000 = 5000, and ln 5000 / ln 10000 ≈ 0.925, so
            // the level is about 2 × 0.075 = 0.15; volume 0 gives 0.
            player.setVolume(level, level);
            // With code 17 the track plays once, and the silence-after countdown built from
            // trackMillis ends the ringing at about the track's end.
            player.setLooping(AppState.alarmSilenceAfter[slot] != 17);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void requestAlarmFocus() {
        // From API 26 focus is requested with an AudioFocusRequest; older devices use the stream
        // form.
        if (Build.VERSION.SDK_INT >= 26) {
            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .build());
        } else {
            // The null listener means later focus changes are not reported to this screen.
            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    /**
     * Plays the slot's Spotify URI (AlarmMedia_) through the Spotify app; the stream volume sets
     * the level. Offline or when the connection fails, the bundled sound plays instead.
     */
    public final void playSpotify() {
        final int slot = AppState.adSessionCount;
        // Example: volume 50 sets stream level (int)(0.5 × 7) = 3. With a ramp, the stream starts
        // at 1 and is raised from there.
        if (AppState.gpsLatitude == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, (int) (AppState.alarmVolumeLevels[slot] / 100F * 7F), 0);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        }
        // Without a network the connection is not tried at all, and the bundled sound plays at
        // once.
        if (!MyAlarmReceiver.isNetworkAvailable(this)) {
            playFallback();
            return;
        }
        try {
            // showAuthView(true) lets the Spotify app show its authorization view when it is
            // needed.
            ConnectionParams connectionParams = new ConnectionParams.Builder("YOUR_SPOTIFY_CLIENT_ID")
                    .setRedirectUri("alarme-app-login://callback")
                    .showAuthView(true)
                    .build();
            AppRemoteConnector.connect(this, connectionParams, new ConnectContract.ConnectListener() {
                @Override
                public void onConnected(AppRemoteConnector connection) {
                    // The connection is kept even when the alarm has already ended, so stopRinging
                    // can still pause it, but nothing is played then.
                    spotifyConnector = connection;
                    if (!isRinging) {
                        return;
                    }
                    ((PlayerApi) connection.playerApi).playUri(AppState.alarmMediaUris[slot], 1);
                    spotifyTrackReceived = true;
                }

                @Override
                public void onFailure(Throwable throwable) {
                    Log.e("spotify", String.valueOf(throwable.getMessage()), throwable);
                    // The fallback is posted to the main thread, where the player is built and
                    // isRinging is checked.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRinging) {
                                playFallback();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            // A connect call that throws straight away also falls back to the bundled sound.
            e.printStackTrace();
            playFallback();
        }
    }

    /**
     * Bundled sound at stream level 7 in place of Spotify; AlarmVolumeTask then ramps the player.
     */
    public final void playFallback() {
        fallbackPlaying = true;
        // Sets an absolute stream index of 7, which FireVolumeTask then ramps as described above.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 7, 0);
        // Uses default_alarm directly rather than fallbackUri, so launchCount does not change this
        // sound.
        playUri(rawUri(R.raw.default_alarm), false);
    }

    /**
     * savedVolume is taken only when this screen rings the alarm itself.
     */
    public final void restoreVolume() {
        if (!fromNotification && audioManager != null) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
        }
    }

    /**
     * Ends sound, vibration, Spotify and the timers of this ringing, also when the receiver rings.
     */
    public final void stopRinging() {
        int slot = AppState.adSessionCount;
        // Cleared first, so stream, Spotify and fallback callbacks that arrive later see the alarm
        // as ended.
        isRinging = false;
        if (fireTimer != null) {
            fireTimer.cancel();
        }
        if (stimerForOld != null) {
            stimerForOld.cancel();
        }
        // The receiver's ramp and timeout timers are cancelled too, which covers an alarm the
        // receiver rings.
        if (MyAlarmReceiver.volumeRampTimer != null) {
            MyAlarmReceiver.volumeRampTimer.cancel();
        }
        if (MyAlarmReceiver.alarmTimer != null) {
            MyAlarmReceiver.alarmTimer.cancel();
        }
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
        MyAlarmReceiver.stopVibration();
        try {
            if (mediaPlayer != null) {
                // stop, reset, release in that order. A player still preparing a stream can throw
                // here, and the catch lets the rest of the shutdown run.
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set to null so a second stopRinging call, such as from onDestroy, skips the player.
        mediaPlayer = null;
        try {
            if (spotifyConnector != null) {
                ((PlayerApi) spotifyConnector.playerApi).pause();
            }
            // For a receiver-rung alarm, any non-Spotify sound or a Spotify fallback goes through
            // stopMusic; a real Spotify track is paused.
            if (fromNotification) {
                if (AppState.alarmSoundTypes[slot] != 6 || MyAlarmReceiver.fallbackPlaying) {
                    MyAlarmReceiver.stopMusic();
                } else if (MyAlarmReceiver.spotifyAppRemote != null) {
                    ((PlayerApi) MyAlarmReceiver.spotifyAppRemote.playerApi).pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last, after every sound source has stopped.
        restoreVolume();
    }

    /**
     * Dismiss gesture (long press or swipe, see DismissStyle).
     */
    public void dismissAlarm(Context context) {
        manualStop(context);
    }

    /**
     * Stops the alarm and opens the Today panel. An alarm with a math level (AlarmMath_) asks its
     * question first; AlarmStopClickListener then stops it.
     */
    public void manualStop(Context context) {
        // With a math level set, the alarm keeps ringing until AlarmStopClickListener accepts the
        // answer.
        if (AppState.alarmMathDifficulties[AppState.adSessionCount] != 0) {
            showMathDialog();
            return;
        }
        endAlarm(context);
        Log.d("finish", "finish manual");
        // JalreRexActivity opens only on this manual path; a timeOut that ends the alarm does not
        // open it.
        startActivity(new Intent(this, JalreRexActivity.class));
    }

    /**
     * Math question of the slot's level (1 easy, 2 medium, 3 hard); the answer is kept in
     * AppState.adRequestCount for AlarmStopClickListener.
     */
    public final void showMathDialog() {
        Random random = new Random();
        int a;
        int b;
        String question;
        switch (AppState.alarmMathDifficulties[AppState.adSessionCount]) {
            case 1:
                // Easy: two numbers from 1 to 9, so the sum is 2 to 18.
                a = 1 + random.nextInt(9);
                b = 1 + random.nextInt(9);
                AppState.adRequestCount = a + b;
                question = a + " + " + b + " = ?";
                break;
            case 2:
                // Medium: two numbers from 10 to 99, so the sum is 20 to 198.
                a = 10 + random.nextInt(90);
                b = 10 + random.nextInt(90);
                AppState.adRequestCount = a + b;
                question = a + " + " + b + " = ?";
                break;
            default:
                // Hard (3 and any other level): a and b from 2 to 12 and c from 10 to 99; for
                // example 7 × 8 + 25 gives 81.
                a = 2 + random.nextInt(11);
                b = 2 + random.nextInt(11);
                int c = 10 + random.nextInt(90);
                AppState.adRequestCount = a * b + c;
                question = a + " × " + b + " + " + c + " = ?";
                break;
        }
        AlertDialog.Builder builder;
        // firingIds value 6 selects the light dialog style; any other value uses the screen's own
        // theme.
        if (AppState.firingIds[AppState.adSessionCount] == 6) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogThemeLight));
        } else {
            builder = new AlertDialog.Builder(this);
        }
        // Built from the builder's context so the field matches the dialog's theme; the number
        // class allows no minus sign, and every answer is positive.
        EditText editText = new EditText(builder.getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        builder.setTitle(R.string.solveMathtoStop);
        builder.setMessage(question);
        builder.setView(editText);
        // Placeholder listeners make both buttons exist so getButton can find them after show.
        builder.setPositiveButton(getString(R.string.strOK), NoOpDialogClickListener.instance);
        builder.setNegativeButton(getString(R.string.strCancel), AlarmDialogClickListener.instance);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show so a wrong answer keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new AlarmStopClickListener(this, editText, dialog));
        // The cancel button also gets its listener after show, through AlarmDismissListener.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new AlarmDismissListener(dialog));
    }

    /**
     * Stops the ringing and updates the slot as MyAlarmActionReceiver's ALARM_STOP does: a
     * one-time alarm is switched off, the snooze flag cleared and the alarms booked again.
     */
    public final void endAlarm(Context context) {
        int slot = AppState.adSessionCount;
        // The sound stops before any alarm state changes, so a slow save cannot keep it ringing.
        stopRinging();
        if (slot == 39) {
            // Slot 39 is the nap widget: its snooze flag is cleared in the widget's own prefs, its
            // notification (id widgetId) is cancelled and all nap widgets are redrawn.
            SharedPreferences.Editor edit = getSharedPreferences(WidgetNapTimer.class.getName(), 0).edit();
            edit.putBoolean("SnoozeStatus_" + widgetId, false);
            edit.apply();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(widgetId);
            new WidgetNapTimer().onUpdate(this, AppWidgetManager.getInstance(this), AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetNapTimer.class)));
        } else {
            // No repeat day set means a one-time alarm, which is switched off after it rings.
            if (!AppState.alarmRepeatMonFlags[slot] && !AppState.alarmRepeatTueFlags[slot] && !AppState.alarmRepeatWedFlags[slot] && !AppState.alarmRepeatThuFlags[slot] && !AppState.alarmRepeatFriFlags[slot] && !AppState.alarmRepeatSatFlags[slot] && !AppState.alarmRepeatSunFlags[slot]) {
                AppState.alarmEnabled[slot] = false;
                AppState.alarmDayTypes[slot] = 1;
                if (AppState.isMenuDirty) {
                    new AppState().removeAlarm(context, slot);
                }
            }
            AppState.alarmSnoozedFlags[slot] = false;
            AppState.bumpState(slot);
            AppState.isMenuHighlighted = false;
            AppState.delayMs = 500;
            AlarmScheduler.updateNextDate(slot);
            AlarmScheduler.scheduleAlarms(context);
            AlarmScheduler.updateNextDate(slot);
            // Saved last, so the stored alarms include the cleared snooze flag and any one-time
            // alarm that was switched off.
            SettingsStore.saveAlarms(context);
        }
        // Alarm widgets are redrawn on both paths to show the next alarm.
        new WidgetAlarm().onUpdate(this, AppWidgetManager.getInstance(this), AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetAlarm.class)));
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1003);
        AppState.initialized2 = false;
        // Also removes the task from the recent apps list, so the ended alarm cannot be reopened
        // from there.
        finishAndRemoveTask();
    }

    /**
     * Silence-after ended: the alarm snoozes while it still may, otherwise it stops.
     */
    public final void timeOut() {
        int slot = AppState.adSessionCount;
        // Uses the same test that hides the snooze button; for example, snooze code 19 gives
        // length 0, so the alarm ends.
        if (!new MyAlarmReceiver().isSnoozeDisabled(slot) && snoozeLength(slot) > 0) {
            snoozeFor(snoozeLength(slot));
        } else {
            endAlarm(this);
        }
    }

    /**
     * Snoozes for the given minutes: stops the ringing, re-arms the alarm (or the nap widget) and
     * shows the countdown to the next ring until the screen is closed.
     */
    public void snoozeFor(int minutes) {
        int slot = AppState.adSessionCount;
        // The sound stops before the snooze is booked, as in endAlarm.
        stopRinging();
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1003);
        if (slot == 39) {
            // The nap widget keeps its snooze in its own prefs, due 10 s late as in MyAlarmReceiver.
            SharedPreferences.Editor edit = getSharedPreferences(WidgetNapTimer.class.getName(), 0).edit();
            edit.putBoolean("SnoozeStatus_" + widgetId, true);
            edit.putBoolean("timerStatus_" + widgetId, true);
            edit.putBoolean("timerPaused_" + widgetId, false);
            // Example: minutes 10 gives a due time of now + 600000 + 10000 ms.
            edit.putLong("timerDue_" + widgetId, System.currentTimeMillis() + minutes * 60000L + 10000);
            edit.putInt("timerNewMinute_" + widgetId, minutes);
            edit.apply();
            new WidgetNapTimer().onUpdate(this, AppWidgetManager.getInstance(this), AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetNapTimer.class)));
        } else {
            AppState.alarmSnoozedFlags[slot] = true;
            // Each snooze uses one of the remaining ones, unless unlimited (6).
            if (AppState.stateCodes[slot] != 6) {
                // The count of snoozes left drops by one on each snooze.
                AppState.stateCodes[slot]--;
            }
            // The slot's snooze time is stored and the alarms are booked again, then saved so the
            // snooze survives a restart.
            scheduleAlarm(this, slot, minutes);
            SettingsStore.saveAlarms(this);
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MINUTE, minutes);
            // Example: at 07:05 on a Monday with 10 minutes, the 24-hour pattern gives "Mon,
            // 07:15".
            String snoozeTime = new SimpleDateFormat(AppState.showAmPm ? "EEE, hh:mm a" : "EEE, HH:mm").format(c.getTime());
            MyAlarmActionReceiver.showSnoozeNotification(this, slot, snoozeTime, widgetId);
        }
        new WidgetAlarm().onUpdate(this, AppWidgetManager.getInstance(this), AppWidgetManager.getInstance(this).getAppWidgetIds(new ComponentName(this, WidgetAlarm.class)));
        // Cleared here as in endAlarm, because this ringing is over even though the screen stays
        // open.
        AppState.initialized2 = false;

        // The ringing controls are hidden and the snooze countdown layout is shown in their place.
        findViewById(R.id.layoutRinging).setVisibility(View.GONE);
        findViewById(R.id.layoutSnoozed).setVisibility(View.VISIBLE);
        final TextView snoozeText = (TextView) findViewById(R.id.textSnoozeCountdown);
        // The snooze timer is static, so one from an earlier screen is cancelled before a new one
        // starts.
        if (snoozeTimer != null) {
            snoozeTimer.cancel();
        }
        snoozeTimer = new CountDownTimer(minutes * 60000L, 1000) {
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // Example: 125 seconds left shows the minutes 2 and the seconds 5, passed through
                // AppState.formatTwoDigits.
                snoozeText.setText(getString(R.string.alarm_snoozed) + " " + (seconds / 60) + ":" + AppState.formatTwoDigits((int) (seconds % 60)));
            }

            public void onFinish() {
                // Only closes the screen; the next ring comes from the booked alarm, not from this
                // timer.
                finish();
            }
        };
        snoozeTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Back only closes the snooze countdown; a ringing alarm ends through snooze or dismiss.
        if (findViewById(R.id.layoutSnoozed).getVisibility() == View.VISIBLE) {
            // super is not called, so while the alarm rings the back key does nothing.
            if (snoozeTimer != null) {
                snoozeTimer.cancel();
            }
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set while the screen is in the foreground and cleared in onPause.
        AppState.initialized = true;
        // MyAlarmReceiver closes the screen when its own timeout ends the alarm.
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("finish_activity_alarm".equals(intent.getAction())) {
                    finish();
                }
            }
        };
        // From API 33 a receiver flag can be given; RECEIVER_NOT_EXPORTED accepts only broadcasts
        // sent by this app.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(finishReceiver, new IntentFilter("finish_activity_alarm"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(finishReceiver, new IntentFilter("finish_activity_alarm"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppState.initialized = false;
        // The null check and reset keep a second onPause from unregistering a receiver that is no
        // longer registered, which would throw.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The static clock timer is stopped so it does not keep updating a destroyed view.
        if (sppuTimer != null) {
            sppuTimer.cancel();
        }
        // A screen closed while ringing takes its sound with it.
        if (isRinging && !isChangingConfigurations()) {
            stopRinging();
        }
        try {
            // Releasing a wake lock that is not held throws, hence the isHeld check.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            // ignore
        }
    }
}
