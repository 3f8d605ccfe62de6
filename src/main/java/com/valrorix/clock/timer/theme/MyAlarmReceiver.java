/*
 * Fires one configured alarm from a broadcast. It reloads the stored alarm slots, maps the
 * incoming requestCode to a slot index, and then does one of three things: skips the alarm, opens
 * the full-screen alarm activity, or posts a high-priority notification and sounds the alarm
 * itself. startMusic picks the sound source (a ringtone, a media URI, a bundled sound or a Spotify
 * track) from the slot's sound type, and startVibration runs a looping pattern. Static fields hold
 * the shared MediaPlayer, AudioManager, timers and Spotify connection, so stopMusic and
 * stopVibration act on whatever the latest firing started. Two CountDownTimers then fade the
 * volume in and, after the configured timeout, stop the alarm and either snooze it or retire it.
 */
package com.valrorix.clock.timer.theme;

import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.spotify.android.appremote.api.ConnectionParams;


import app.clock.ui.SettingsStore;
import app.clock.ui.AppUtils;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AlarmScheduler;
import app.remote.connect.AppRemoteConnector;
import app.remote.connect.ConnectContract;
import app.remote.impl.PlayerApi;
import app.ringtones.adapter.SoundPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Serves as both the broadcast receiver for alarm intents and a MediaPlayer completion listener.
 * Values for a single firing live in instance fields, which onReceive resets at its start.
 * Playback state is static so the static helpers can reach it without an instance.
 */
public class MyAlarmReceiver extends BroadcastReceiver implements MediaPlayer.OnCompletionListener
{
    /**
     * Slot index resolved from requestCode through requestAlarmIndexes. Both timer callbacks read
     * this field instead of a local, so it must stay set for as long as those timers run.
     */
    public int alarmIndex;

    /**
     * Single shared player. Each startMusic or playFallbackSound call points this reference at a
     * new player, and stopMusic stops and releases whichever player it holds at that moment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Set when the bundled default sound plays in place of Spotify. While it is set, the ramp
     * adjusts the player volume instead of the stream index, and the slot-39 stop path uses it to
     * decide whether stopMusic is needed.
     */
    public static boolean fallbackPlaying = false;
    /**
     * Alarm stream index recorded by startMusic before it changes the stream volume; stopMusic
     * writes it back. playFallbackSound does not record it, so a fallback keeps the value from the
     * startMusic call that came before it.
     */
    public static int savedVolume = 0;
    /**
     * Assigned only in startMusic. playSpotifyTrack and playFallbackSound use it without fetching
     * their own, so startMusic must have run first in the process.
     */
    public static AudioManager audioManager;

    /**
     * Refreshed on each firing from the keyguard and display state. onReceive starts sound and
     * timers itself only when both this and screenOn are true.
     */
    public boolean deviceUnlocked = false;
    public boolean screenOn = false;

    /**
     * Timeout timer that ends the ringing after the silence-after delay. Because it is static,
     * each firing overwrites the previous reference.
     */
    public static CountDownTimer alarmTimer;
    /**
     * Fade-in timer. alarmTimer's onFinish cancels it so that a ramp longer than the timeout stops
     * adjusting the volume once the alarm ends.
     */
    public static CountDownTimer volumeRampTimer;

    /**
     * Counts the one-second ticks of alarmTimer. It is reset to 0 in onReceive and again at the
     * end of onFinish.
     */
    public int silentTickCount = 0;

    /**
     * Set by playSpotifyTrack when a track is requested. The Spotify branch of the ramp advances
     * eventEndIndex only while this is true, so the fade does not begin before the connection is
     * up.
     */
    public static boolean spotifyPlaying = false;

// Spotify

    private static final String CLIENT_ID = "YOUR_SPOTIFY_CLIENT_ID";
    private static final String REDIRECT_URI = "alarme-app-login://callback";
    /**
     * Current App Remote connection. A successful connect replaces it, and connectSpotify
     * disconnects the old one first.
     */
    public static AppRemoteConnector spotifyAppRemote;

    /**
     * Opens a fresh App Remote connection. Once connected, it starts the slot's track, or the
     * bundled fallback sound if there is no network. The connection is asynchronous, so this
     * returns before any sound starts. requestCode here is the slot index that is passed on to
     * playSpotifyTrack. onFailure logs the error and starts no playback.
     */
    public static void connectSpotify(final Context context, final int requestCode)
    {
        Log.d("spotify", "Trying to connect...");
        try
        {
            // Drops any earlier connection before a new one is requested, so that only the
            // connection made here is stored afterwards.
            AppRemoteConnector.disconnect(spotifyAppRemote);
            ConnectionParams connectionParams =  new ConnectionParams.Builder(CLIENT_ID)
                    .setRedirectUri(REDIRECT_URI)
                    .showAuthView(true)
                    .build();
            // The listener runs later on connection or failure. Exceptions thrown while building
            // or requesting the connection are caught below and printed.
            AppRemoteConnector.connect(context, connectionParams,
                    new ConnectContract.ConnectListener()
                    {
                        @Override
                        public void onConnected(AppRemoteConnector appRemote)
                        {
                            spotifyAppRemote = appRemote;
                            Log.d("spotify", "Connected! Yay!");
                            // Connectivity is checked again in the callback, because the network
                            // may have changed while the connection was being set up.
                            if (isNetworkAvailable(context))
                            {
                                playSpotifyTrack(requestCode);
                            }
                            else
                            {
                                playFallbackSound(context);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable)
                        {
                            Log.e("spotify", throwable.getMessage(), throwable);

                            Log.d("spotify", "SPOTIFY HAS A PROBLEM");
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Reads the duration tag of the source at uriForSong and returns it in milliseconds. If the
     * source has no duration tag, extractMetadata returns null and Long.parseLong throws
     * NumberFormatException; an unreadable source makes setDataSource throw. startMusic stores the
     * result in overrideStamp, which becomes the alarm timeout when alarmSilenceAfter is 17.
     */
    public static long getTrackDurationMs(final Context context, Uri uriForSong)
    {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, uriForSong);
        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        return Long.parseLong(time);
    }

    /**
     * Sets the alarm stream volume from the slot settings, then asks the connected remote to play
     * the slot's alarmMediaUris entry. It needs audioManager from startMusic and spotifyAppRemote
     * from a successful connect. requestCode is a slot index here, not the broadcast request code.
     * spotifyPlaying is set first so the ramp timer in onReceive can start advancing.
     */
    public static void playSpotifyTrack(int requestCode)
    {
        spotifyPlaying = true;
        // Set the alarm stream volume, then play the stored URI
        if (AlarmSlots.alarmCrescendos[requestCode] == 0)
        {
            // Scales alarmVolumeLevels as a percentage onto stream steps 0-7: 50 gives 3.5, truncated to 3,
            // and 100 gives 7. With a ramp configured the stream starts at 1, and the ramp in
            // onReceive raises it.
            int scaledVol = (int)(AlarmSlots.alarmVolumeLevels[requestCode] / 100F * 7F);
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, scaledVol, 0);
        }
        else
        {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
        }
        ((PlayerApi) spotifyAppRemote.playerApi).playUri(AlarmSlots.alarmMediaUris[requestCode], 1);
    }

// Misc

    public final boolean isSnoozeDisabled(int i)
    {
        // Snooze is off when the global isFocused flag is set, when alarmSnoozeIndexes is 19 (the snooze
        // ladder in onReceive stops at 18), or when the slot's stateCodes has reached 0.
        return (AlarmSlots.isFocused || (AlarmSlots.alarmSnoozeIndexes[i] == 19) || (AlarmSlots.stateCodes[i] == 0));
    }

    /**
     * Converts an alarmSilenceAfter code into a timeout in seconds. Codes 1-10 are whole minutes,
     * so 4 gives 240. Codes 11-16 are short timeouts of 5 to 45 seconds. Code 0 gives 10000, and
     * 17 or any unknown code gives 10001. onReceive multiplies the result by 1000, so code 3
     * becomes a 180000 ms timer. That caller replaces code 17 with the track length and never
     * starts the timer for code 0.
     */
    public final int getDelaySeconds(int loli)
    {
        switch(loli)
            {
                case 1 : loli = 60;             break;  // 1 Min
                case 2 : loli = 120;            break;
                case 3 : loli = 180;            break;
                case 4 : loli = 240;            break;
                case 5 : loli = 300;            break;
                case 6 : loli = 360;            break;
                case 7 : loli = 420;            break;  // 7 Min
                case 8 : loli = 480;            break;
                case 9 : loli = 540;            break;
                case 10 : loli = 600;           break;
                // Code 11 is also the play-once code in startMusic, where it leaves looping off.
                // With this code the sound plays a single time and the timeout fires after 5
                // seconds.
                case 11 : loli = 5;             break;
                case 12 : loli = 10;            break;
                case 13 : loli = 15;            break;
                case 14 : loli = 20;            break;
                case 15 : loli = 30;            break;
                case 16 : loli = 45;            break;
                case 17 : loli = 10001;         break;
                case 0 : loli = 10000;          break;
                default : loli = 10001;         break;
            }
            return loli;
    }

    /**
     * Releases the player that finished. A looping player never reports completion, so this
     * applies only to a non-looping player that has this receiver as its completion listener.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        mp.release();
    }

    /**
     * Reports whether the screen is on. Below API 20 it asks PowerManager. From API 20 it scans
     * every display and counts any state other than STATE_OFF, so a dozing display counts as on.
     * It returns false only when every listed display is off.
     */
    public static boolean isScreenOn2(Context context)
    {
        if (Build.VERSION.SDK_INT < 20)
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager.isScreenOn();
        }
        boolean screenOn = false;
        DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // One display that is not off is enough. The loop keeps going, but the result can only
        // stay true once it is set.
        for (Display diplay : displayManager.getDisplays())
        {
            if (diplay.getState() != Display.STATE_OFF)
            {
                screenOn = true;
            }
        }
        return screenOn;
    }

    /**
     * Returns true when there is an active network that is connected or connecting, and false when
     * no network is active. The Spotify paths use it to choose between streaming and the bundled
     * default sound.
     */
    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    /**
     * Points the shared player at a new player that loops the bundled default alarm on the alarm
     * stream, with the stream at index 7. It runs from the Spotify connect callback when the
     * network has dropped. It sets fallbackPlaying so the ramp and the stop paths treat the
     * player, not Spotify, as the sound.
     */
    public static void playFallbackSound(Context context)
    {
        fallbackPlaying = true;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.reset();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_ALARM)
                .build());
        // Index 7 is fixed here, unlike startMusic, which reads the stream's maximum before
        // setting the level.
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 7, 0);

        try
        {
            // The android.resource scheme with the package name and a raw resource id addresses a
            // sound bundled in the app.
            Uri myUri2 = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm);
            mediaPlayer.setDataSource(context, myUri2);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        mediaPlayer.setLooping(true);

        // AudioFocusRequest exists from API 26 on; older versions use the stream-based
        // requestAudioFocus. Transient gain asks other audio to pause while the alarm sounds.
        if (Build.VERSION.SDK_INT >= 26) {
            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build())
                    .build()
            );
        } else {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }

        try
        {
            // prepare must finish before start. Its IOException is printed and execution continues
            // to the start call.
            mediaPlayer.prepare();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * Plays the sound configured for slot i on the alarm stream, with the source chosen by
     * alarmSoundTypes. First it records the current stream volume in savedVolume, sets the stream
     * level and creates a new muted player. Each source then sets its data source, records the
     * track length in overrideStamp, applies looping, requests transient audio focus and starts.
     * Sources 1-3 and 7-9 switch to a bundled sound if their setup throws. Source 6 can return
     * before any sound plays, because Spotify connects asynchronously.
     */
    public static void startMusic(final Context context, int i)
    {
        int sdkInt;
        final String s;
        // Stored in the static field here so that playSpotifyTrack, playFallbackSound and
        // stopMusic can reuse it.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // In silent or vibrate ringer mode nothing plays unless the slot's alarmInSilentModeFlags entry
        // is set. Vibration is started separately and does not depend on this check.
        if ((audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE) || AlarmSlots.alarmInSilentModeFlags[i])
        {
            Log.d("MUSIC", "Start proc");
            int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            // Recorded before any change so that stopMusic can put the stream back to where the
            // user had it.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
            if (AlarmSlots.alarmSoundTypes[i] != 6)
            {
                // Every source except Spotify sets the stream one step below its maximum: with a
                // maximum of 7, the index becomes 6. The real loudness is then controlled by the
                // player's setVolume.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVol - 1, 0);
            }
            else
            {
                // Spotify audio does not go through this player, so its level is set only on the
                // alarm stream. It uses the same 0-7 scaling as playSpotifyTrack.
                if (AlarmSlots.alarmCrescendos[i] == 0)
                {
                    int scaledVol = (int)(AlarmSlots.alarmVolumeLevels[i] / 100F * 7F);
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, scaledVol, 0);
                }
                else
                {
                    audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 1, 0);
                }
            }
            // A new player for each call. The static reference now points to it, so a later
            // stopMusic acts on this one.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .build());
            if (mediaPlayer != null)
            {
                // The player starts muted. Only the fixed-level branch below changes its volume
                // here. When a ramp is configured, the player stays at 0 until the fade-in timer
                // in onReceive raises it tick by tick.
                mediaPlayer.setVolume(0.0f, 0.0f);
            }

            if (AlarmSlots.alarmCrescendos[i] == 0)
            {
                // Fixed level without a ramp: x = alarmVolumeLevels * 50, and volume = 2 * (1 - ln(10000 -
                // x) / ln(10000)). For example, alarmVolumeLevels 100 gives x = 5000 and about 0.151, and
                // alarmVolumeLevels 50 gives x = 2500 and about 0.062.
                float val = AlarmSlots.alarmVolumeLevels[i] * 0.5F * 100;
                float volumex = (float)(1.0 - Math.log(10000 - (int)(val * 1)) / Math.log(10000.0));
                volumex = volumex * 2;
                try
                {
                    mediaPlayer.setVolume(volumex, volumex);
                }
                catch (Exception e)
                {
                    // The player stays muted
                }
            }

            // Source codes: 1 reads alarmRingtones, 2 reads alarmMediaUris, and 3 reads dateLabels.
            // Code 4 plays a bundled sound chosen by timerPausedFlags2, code 5 one chosen by
            // alarmSoundIndexes, and code 6 uses Spotify. Codes 7-9 play the downloaded premium
            // file of menuItemAltTickOrders like code 1. Any other code plays nothing. Only
            // source 5 reaches the shared start call after the switch; the others start and return
            // inside their own case.
            switch (AlarmSlots.alarmSoundTypes[i])
            {
                case 7:
                case 8:
                case 9:
                case 1:
                    try {
                        // A missing or unreadable source makes setDataSource, getTrackDurationMs
                        // or prepare throw, and control goes to the catch below.
                        Uri myUri1 = AlarmSlots.alarmSoundTypes[i] == 1 ? Uri.parse(AlarmSlots.alarmRingtones[i]) : SoundPlayer.premiumUri(context, AlarmSlots.alarmSoundTypes[i], AlarmSlots.menuItemAltTickOrders[i]);
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
                        mediaPlayer.setDataSource(context, myUri1);
                        // Recorded before prepare. If prepare then throws, the catch below
                        // overwrites it with the length of the bundled sound.
                        AlarmSlots.overrideStamp = getTrackDurationMs(context, myUri1);
                        mediaPlayer.prepare();

                        // alarmSilenceAfter 11 plays the sound once. Every other code loops, so the
                        // alarm keeps sounding until the timeout set in onReceive.
                        if(AlarmSlots.alarmSilenceAfter[i] != 11)
                        {
                            mediaPlayer.setLooping(true);
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build()
                            );
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }
                        mediaPlayer.start();
                        return;
                    }
                    catch (Exception e)
                    {
                        // reset returns the player to its idle state after the failed setup; a new
                        // data source can only be set from that state. The attributes are applied
                        // again before the new source.
                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
                        try
                        {
                            // With launchCount 2 the fallback is the dawn sound; with any other
                            // value it is the default alarm sound. Both are bundled raw resources.
                            if(AlarmSlots.launchCount == 2)
                            {
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn));
                                AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn));
                            }
                            else
                            {
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                                AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                            }
                            mediaPlayer.prepare();
                        }
                        catch (IOException e1)
                        {
                            e1.printStackTrace();
                        }
                        // Looping follows the same rule as the main path: every alarmSilenceAfter
                        // code except 11 loops.
                        if(AlarmSlots.alarmSilenceAfter[i] != 11)
                        {
                            mediaPlayer.setLooping(true);
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build()
                            );
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }
                        mediaPlayer.start();
                    }
                    return;
                // Plays the URI string stored in alarmMediaUris, with the same steps, looping rule
                // and bundled fallback as source 1. The SDK level is read once into sdkInt for the
                // focus request on the main path.
                case 2:
                    sdkInt = Build.VERSION.SDK_INT;
                    try {
                        Uri myUri1 = Uri.parse(AlarmSlots.alarmMediaUris[i]);
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                   .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                  .setUsage(AudioAttributes.USAGE_ALARM)
                                    .build());
                        mediaPlayer.setDataSource(context, myUri1);

                        AlarmSlots.overrideStamp = getTrackDurationMs(context, myUri1);
                        mediaPlayer.prepare();
                        // A non-looping media file stops at its end, but the notification and the
                        // timeout timer still run until onFinish.
                        if(AlarmSlots.alarmSilenceAfter[i] != 11)
                        {
                            mediaPlayer.setLooping(true);
                        }

                        if (sdkInt >= 26) {
                            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build()
                            );
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                        return;
                    } catch (Exception e)
                    {
                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
                        try {
                            if(AlarmSlots.launchCount == 2)
                            {
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn));
                                AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn));
                            }
                            else
                            {
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                                AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                            }
                            mediaPlayer.prepare();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        if(AlarmSlots.alarmSilenceAfter[i] != 11)
                        {
                            mediaPlayer.setLooping(true);
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build()
                            );
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }
                        mediaPlayer.start();
                    }
                    return;
                // Source 3 reads its URI from dateLabels and sets a fixed duration of 45000 ms
                // instead of reading one. Its main path never turns looping on, so it plays once
                // whatever alarmSilenceAfter is. Its fallback loops unless the code is 11.
                case 3:
                    s = AlarmSlots.dateLabels[i];
                    try
                    {
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                   .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                  .setUsage(AudioAttributes.USAGE_ALARM)
                                    .build());

                        mediaPlayer.setDataSource(context, Uri.parse(s));
                        // A fixed 45000 ms means an alarmSilenceAfter of 17 gives a 45 second
                        // timeout for this source.
                        AlarmSlots.overrideStamp = 45000;
                        mediaPlayer.prepare();

                        if (Build.VERSION.SDK_INT >= 26) {
                            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build()
                            );
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                        return;
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build());
                        try {
                            if(AlarmSlots.launchCount == 2)
                            {
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn));
                                AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn));
                            }
                            else
                            {
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                                AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                            }
                            mediaPlayer.prepare();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        if(AlarmSlots.alarmSilenceAfter[i] != 11)
                        {
                            mediaPlayer.setLooping(true);
                        }
                        if (Build.VERSION.SDK_INT >= 26) {
                            int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build()
                            );
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                    }
                    return;
                case 4:
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build());
                    // alarmFadeSeconds values 0-4 pick one of five bundled sounds. Any other value
                    // sets no data source and no duration. This branch catches only IOException
                    // and has no bundled fallback.
                    int loli = AlarmSlots.alarmFadeSeconds[i];
                    try
                    {
                        if(loli == 0)
                        {
                            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_1));
                            AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_1));
                            mediaPlayer.prepare();
                        }
                        else if(loli == 1)
                        {
                            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_2));
                            AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_2));
                            mediaPlayer.prepare();
                        }
                        else if(loli == 2)
                        {
                            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_3));
                            AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_3));
                            mediaPlayer.prepare();
                        }
                        else if(loli == 3)
                        {
                            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_4));
                            AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_4));
                            mediaPlayer.prepare();
                        }
                        else if(loli == 4)
                        {
                            mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_5));
                            AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.mons_meg_5));
                            mediaPlayer.prepare();
                        }
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    // Looping is set even when no branch above matched, so it follows the same
                    // alarmSilenceAfter 11 rule as the other sources.
                    if(AlarmSlots.alarmSilenceAfter[i] != 11)
                    {
                        mediaPlayer.setLooping(true);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                .setAudioAttributes(new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ALARM)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build())
                                .build()
                        );
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }

                    mediaPlayer.start();
                    return;
                // Picks a bundled sound by alarmSoundIndexes. Index 0 follows the launchCount rule
                // used by the fallbacks, and 1-9 select nine fixed jingles. Unlike the other
                // sources, this branch prepares after the focus request and then breaks to the
                // shared start call after the switch.
                case 5:
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_ALARM)
                            .build());
                    try
                    {
                        Uri soundURI = null;
                        switch (AlarmSlots.alarmSoundIndexes[i])
                        {
                            case 0:
                                if(AlarmSlots.launchCount == 2)
                                {
                                    mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn));
                                    soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.dawn);
                                }
                                else
                                {
                                    mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                                    soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm);
                                }
                                break;
                            case 1:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_horn));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_horn);
                                break;
                            case 2:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_turn_back));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_turn_back);
                                break;
                            case 3:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_block));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_block);
                                break;
                            case 4:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_flamingo));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_flamingo);
                                break;
                            case 5:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_declaration));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_declaration);
                                break;
                            case 6:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_man));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_man);
                                break;
                            case 7:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_whistle));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_whistle);
                                break;
                            case 8:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_presto));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_presto);
                                break;
                            case 9:
                                mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_music_box));
                                soundURI = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.jingle_music_box);
                                break;
                            default:
                                break;
                        }
                        // An unknown sound index leaves the source unset and the duration unchanged
                        if (soundURI != null)
                        {
                            AlarmSlots.overrideStamp = getTrackDurationMs(context, soundURI);
                        }
                    }
                    catch (IOException e2)
                    {
                        e2.printStackTrace();
                    }
                    if(AlarmSlots.alarmSilenceAfter[i] != 11)
                    {
                        mediaPlayer.setLooping(true);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        int focusGain = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT;
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(focusGain)
                                .setAudioAttributes(new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ALARM)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build())
                                .build()
                        );
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }

                    try
                    {
                        // Whether or not prepare succeeds, control breaks out of the switch to the
                        // common start call.
                        mediaPlayer.prepare();
                        break;
                    } catch (IOException e3)
                    {
                        e3.printStackTrace();
                        break;
                    }
                // With a network, startMusic calls connectSpotify and returns at once, and the
                // track starts later from onConnected. Without a network, the bundled default
                // sound plays on the player created above, keeping the volume the earlier branch
                // gave it, and fallbackPlaying is set so the ramp and stop paths use the player.
                case 6:
                    Log.d("spotify", "Should start now");
                    try
                    {
                        if (isNetworkAvailable(context))
                        {
                            connectSpotify(context, i);
                            return;
                        }
                        // Set before setup so that the ramp's player branch drives this sound even
                        // while prepare is still running.
                        fallbackPlaying = true;
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM)
                                .build()
                        );
                        mediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                        AlarmSlots.overrideStamp = getTrackDurationMs(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.default_alarm));
                        if (AlarmSlots.alarmSilenceAfter[i] != 11)
                        {
                            mediaPlayer.setLooping(true);
                        }
                        if (Build.VERSION.SDK_INT >= 26)
                        {
                            audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build()
                            );
                        }
                        else
                        {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                    return;
                // An unknown source code leaves the new player muted, without a source and not
                // started.
                default:
                    return;
            }
            mediaPlayer.start();
        }
    }

    /**
     * Starts a repeating vibration for slot i from alarmVibrationModes. Modes 1-4 each have a
     * waveform with amplitudes for API 26 and later and a plain pattern for older versions; any
     * other mode does not vibrate. The Vibrator is stored in AlarmSlots.alarmVibrator so
     * stopVibration can cancel it. It runs separately from the ringer-mode check in startMusic.
     */
    public static void startVibration(final Context context, int i)
    {
        AlarmSlots.alarmVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Plain patterns alternate off and on durations in ms, starting with a wait. PATTERN_1 is
        // a 0 ms wait, 1000 ms on and 0 ms off, so with repeat index 0 it buzzes without a gap.
        long[] PATTERN_1 = {0,1000,0};
        long[] PATTERN_2 = {0,500,500};
        long[] PATTERN_3 = {0,1500,500};
        long[] PATTERN_4 = {0,300,100,200,400,200,400,300,100};
        long[] PATTERN_5 = {0,500,500,500,500,500,500};
        // Each amplitude array pairs entry by entry with its timing array, where 0 is off and 255
        // is full strength. AMPLITUDE_5 with PATTERN_5 gives three 500 ms pulses separated by 500
        // ms pauses, then repeats from index 0.
        int[] AMPLITUDE_5 = {  0,255,  0,255,  0,255,  0 };
        long[] PATTERN_6 = {0,1500,500,1500,500,1500,500};
        int[] AMPLITUDE_6 = {  0,255,  0,255,  0,255,  0 };
        long[] PATTERN_7 = {0,300,100,200,400,200,400,300,100};
        int[] AMPLITUDE_7 = {  0,255,  0,255,  0,255,  0,255, 0};
        // Mode 1 on API 26 and later uses this single 5000 ms full-strength segment, looped, so it
        // also buzzes without a gap.
        long[] PATTERN_15 = {0,5000};
        int[] AMPLITUDE_15 = {  0,255 };
        switch (AlarmSlots.alarmVibrationModes[i])
        {
            case 1:
                if (Build.VERSION.SDK_INT < 26)
                {
                    // Repeat index 0 restarts the pattern from its beginning until cancel is
                    // called.
                    AlarmSlots.alarmVibrator.vibrate(PATTERN_1,0);
                }
                else { AlarmSlots.alarmVibrator.vibrate(VibrationEffect.createWaveform(PATTERN_15,AMPLITUDE_15,0), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build());
                }
                break;
            case 2:
                if (Build.VERSION.SDK_INT < 26)
                {
                    AlarmSlots.alarmVibrator.vibrate(PATTERN_2,0);
                }
                else { AlarmSlots.alarmVibrator.vibrate(VibrationEffect.createWaveform(PATTERN_5,AMPLITUDE_5,0), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build());
                }
                break;
            case 3:
                if (Build.VERSION.SDK_INT < 26)
                {
                    AlarmSlots.alarmVibrator.vibrate(PATTERN_3,0);
                }
                else { AlarmSlots.alarmVibrator.vibrate(VibrationEffect.createWaveform(PATTERN_6,AMPLITUDE_6,0), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build());
                }
                break;
            case 4:
                if (Build.VERSION.SDK_INT < 26)
                {
                    AlarmSlots.alarmVibrator.vibrate(PATTERN_4,0);
                }
                else { AlarmSlots.alarmVibrator.vibrate(VibrationEffect.createWaveform(PATTERN_7,AMPLITUDE_7,0), new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .build());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops and releases the shared player, then restores the alarm stream to savedVolume. Any
     * exception, such as an IllegalStateException from a player in the wrong state, is printed and
     * ends the method.
     */
    public static void stopMusic()
    {
        try
        {
            if (mediaPlayer != null)
            {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            if (audioManager != null)
            {
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
            }
        }
        catch (Exception loli)
        {
            loli.printStackTrace();
        }
    }

    /**
     * Cancels the vibration started by startVibration. It does nothing when no vibrator has been
     * stored.
     */
    public static void stopVibration()
    {
        try
        {
            if (AlarmSlots.alarmVibrator != null)
            {
                AlarmSlots.alarmVibrator.cancel();
            }
        }
        catch (Exception loli)
        {
            loli.printStackTrace();
        }
    }

    /**
     * Handles one alarm firing. It reloads every slot from storage and resolves requestCode to a
     * slot. Then, in order: it handles a pending skip, ignores requestCode 329, opens the alarm
     * activity directly when canShowFullScreen allows, and otherwise posts notification 1003 with
     * a full-screen intent. Sound, vibration, the fade-in and the timeout start here only when the
     * screen is on and the device is unlocked.
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        Log.d("receiver", getClass() + " onReceive");
        intent.getBundleExtra("MyReminderBundle");
        // Clears the skip flags of slots 0-19 before the stored alarms are loaded. The skip check
        // below reads alarmSkipNextFlags after the reload.
        for (int i = 0; i < 20; i++)
        {
            AlarmSlots.alarmSkipNextFlags[i] = false;
        }

        // Preferences
        SettingsStore.loadAlarms(context);
        // All four loads must run before any slot array is read below, because every decision
        // after this point uses the reloaded values.
        SettingsStore.loadFreeRingtones(context);
        SettingsStore.loadTimerPrefs(context);
        SettingsStore.loadClockFormat(context);

        // Static flags carry over from any earlier firing in the same process, so they are cleared
        // before this one starts.
        screenOn = false;
        deviceUnlocked = false;
        silentTickCount = 0;

        fallbackPlaying = false;
        spotifyPlaying = false;

        // requestCode is the index sent with the broadcast. requestAlarmIndexes maps it to the slot
        // whose settings are used below.
        int requestCode = intent.getExtras().getInt("requestCode");
        // requestCode must be a valid index into requestAlarmIndexes. code and alarmIndex hold the
        // same slot index.
        int code = AlarmSlots.requestAlarmIndexes[requestCode];
        alarmIndex = AlarmSlots.requestAlarmIndexes[requestCode];

        int layoutCode = AlarmSlots.stateCodes[code];
        // A skip flag, as loaded from storage, uses up this firing. The flag is cleared, the next
        // occurrence is computed and scheduled, the change is saved and the alarm widget is
        // refreshed, all without sound or notification.
        if (AlarmSlots.alarmSkipNextFlags[code])
        {
            Toast.makeText(context, "Alarm Skipped", Toast.LENGTH_LONG).show();
            AlarmSlots.alarmSkipNextFlags[code] = false;
            AlarmScheduler.updateNextDate(code);
            AlarmScheduler.scheduleAlarms(context);
            SettingsStore.saveAlarms(context);
            // The widget is refreshed with the ids of every placed WidgetAlarm instance so that it
            // shows the new next date.
            new WidgetAlarm().onUpdate(context, AppWidgetManager.getInstance(context), AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAlarm.class)));
            return;
        }
        // requestCode 329 returns here, after the skip check and before any notification or sound.
        if (requestCode == 329)
        {
            return;
        }

        // When canShowFullScreen returns true, the activity handles the alarm and receives
        // requestCode under SetAlarm. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a
        // receiver's context.
        if (AppUtils.canShowFullScreen(context))
        {
            final Intent startActivity = new Intent();
            startActivity.putExtra("SetAlarm", requestCode);

            startActivity.setClassName("com.valrorix.clock.timer.theme","com.valrorix.clock.timer.theme.AlarmFireActivity1");
            startActivity.setClass(context, AlarmFireActivity1.class);
            startActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(startActivity);
            return;
        }

        Log.d("MUSIC", "userlevel=" + AlarmSlots.launchCount);

        String strNotifications = (context.getString(R.string.strNotifications));
        CharSequence name = strNotifications + ": " + context.getString(R.string.critical_alarm_service);

        final NotificationManager notificationManager3 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
        {
            // Importance 4 is NotificationManager.IMPORTANCE_HIGH, which allows heads-up display.
            // The channel has no sound because the audio comes from startMusic. Creating a channel
            // whose id already exists keeps the user's settings for it.
            final NotificationChannel notificationChannel = new NotificationChannel("Android Q Alarm Notification", name, 4);
            notificationChannel.setShowBadge(false);
            notificationChannel.setSound(null, null);
            notificationManager3.createNotificationChannel(notificationChannel);
        }

        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // inKeyguardRestrictedInputMode is true while the lock screen is shown, and deviceUnlocked
        // is false in that case.
        if(myKM.inKeyguardRestrictedInputMode())
        {
            deviceUnlocked = false;
        }
        else
        {
            deviceUnlocked = true;
        }
        if (isScreenOn2(context))
        {
            screenOn = true;
        }
        else
        {
            screenOn = false;
        }

        Intent firedActivity = new Intent(context, AlarmFireActivity1.class);
        firedActivity.putExtra("SetAlarm", requestCode);
        // The extra marks a firing that happened with the screen on and the device unlocked; the
        // activity receives it through the full-screen intent.
        if (screenOn && deviceUnlocked)
        {
            firedActivity.putExtra("alarmComingFromNotification", true);
        }

        if (!AppUtils.canShowFullScreen(context))
        {
            // Request code 0 with FLAG_UPDATE_CURRENT means each firing replaces the extras of the
            // earlier PendingIntent for this activity.
            PendingIntent activity = PendingIntent.getActivity(context, 0, firedActivity, (PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            Intent alarmDelete = new Intent(context, MyAlarmActionReceiver.class);
            Intent offIntent = new Intent(context, MyAlarmActionReceiver.class);
            Intent alarmSnooze = new Intent(context, MyAlarmActionReceiver.class);
            // Each action intent carries both the slot index and the original broadcast index.
            int eventID = AlarmSlots.requestAlarmIndexes[requestCode];
            offIntent.setAction("ALARM_STOP");
            alarmSnooze.setAction("ALARM_SNOOZE");
            alarmDelete.setAction("NOTIFICATION_DISMISSED");
            offIntent.putExtra("firingAlarmID", eventID);
            alarmSnooze.putExtra("firingAlarmID", eventID);
            alarmDelete.putExtra("firingAlarmID", eventID);
            offIntent.putExtra("firingAlarmSetID", requestCode);
            alarmSnooze.putExtra("firingAlarmSetID", requestCode);
            alarmDelete.putExtra("firingAlarmSetID", requestCode);


            // All three broadcasts use request code 0. Their different actions keep them as
            // separate PendingIntents, and FLAG_UPDATE_CURRENT replaces the extras of any earlier
            // one that has the same action.
            PendingIntent stopAlarmIntent = PendingIntent.getBroadcast(context, 0, offIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent snoozeIntent = PendingIntent.getBroadcast(context, 0, alarmSnooze, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            PendingIntent alarmDeleteIntent = PendingIntent.getBroadcast(context, 0, alarmDelete, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Notification Content

            SettingsStore.loadClockFormat(context);

            // Current time for the notification text
            Calendar now = Calendar.getInstance();
            // SimpleDateFormat without a Locale uses the device default, so the AM/PM marker
            // follows the device language.
            SimpleDateFormat sdfRealTime24 = new SimpleDateFormat("HH:mm");
            SimpleDateFormat sdfRealTime12 = new SimpleDateFormat("hh:mm a");
            SimpleDateFormat sdfRealTime = new SimpleDateFormat("a");
            String stringRealTime24 = sdfRealTime24.format(now.getTime());
            String stringRealTime = sdfRealTime12.format(now.getTime());

            // showAmPm selects the 12-hour text, for example "07:30 PM" instead of
            // "19:30".
            if (AlarmSlots.showAmPm)
            {
                stringRealTime24 = stringRealTime;
            }
            // An empty label adds no prefix. alarmNames entries must not be null here, because
            // equals is called on them.
            if(!AlarmSlots.alarmNames[AlarmSlots.requestAlarmIndexes[requestCode]].equals(""))
            {
                // Prefix the alarm label when one is set
                stringRealTime24 = AlarmSlots.alarmNames[AlarmSlots.requestAlarmIndexes[requestCode]] + ": " + stringRealTime24;
            }

            NotificationCompat.Builder notificationBuilder3 = new NotificationCompat.Builder(context, "Android Q Alarm Notification");
            notificationBuilder3 = notificationBuilder3.setSmallIcon(R.drawable.ic_alarm_white);
            notificationBuilder3 = notificationBuilder3.setCategory("alarm");
            notificationBuilder3 = notificationBuilder3.setContentTitle(context.getResources().getString(R.string.alarm_clock));
            notificationBuilder3 = notificationBuilder3.setContentText(stringRealTime24 + "  (" + context.getString(R.string.tap_to_see_full_screen) + ")");
            notificationBuilder3 = notificationBuilder3.setColor(context.getResources().getColor(R.color.clockDarkBlue));
            // Neither ongoing nor auto-cancel: the user can swipe it away, which sends the
            // NOTIFICATION_DISMISSED delete intent, but tapping it does not remove it.
            notificationBuilder3 = notificationBuilder3.setOngoing(false);
            notificationBuilder3 = notificationBuilder3.setAutoCancel(false);
            notificationBuilder3 = notificationBuilder3.setDeleteIntent(alarmDeleteIntent);
            notificationBuilder3 = notificationBuilder3.setPriority(NotificationCompat.PRIORITY_HIGH);
            // The full-screen intent opens the alarm activity when the system allows it. The true
            // argument marks it as high priority.
            notificationBuilder3 = notificationBuilder3.setFullScreenIntent(activity, true);

            int codeYO = AlarmSlots.requestAlarmIndexes[requestCode];
            // Dismiss and snooze buttons appear only when this alarmMathDifficulties entry is 0. Snooze
            // also requires isSnoozeDisabled to be false.
            if(AlarmSlots.alarmMathDifficulties[codeYO] == 0)
            {
                // The dismiss action sends ALARM_STOP with the slot and request indexes to
                // MyAlarmActionReceiver.
                notificationBuilder3.addAction(R.drawable.dismiss, context.getResources().getString(R.string.strDismiss), stopAlarmIntent);
                if (!isSnoozeDisabled(AlarmSlots.requestAlarmIndexes[requestCode]))
                {
                    notificationBuilder3.addAction(R.drawable.snooze, context.getResources().getString(R.string.strTitleSnooze), snoozeIntent);
                }
            }

            // Notification id 1003 is the one the timeout cancels in onFinish.
            notificationManager3.notify(1003, notificationBuilder3.build());

            // 45000 ms is the default timeout for alarmSilenceAfter 17. startMusic overwrites it
            // for sources that read a track length. The Spotify source with a network leaves it at
            // 45000.
            AlarmSlots.overrideStamp = 45000;

            Log.d("MUSIC", "Before Start");
            // When the screen is off or the device is locked, nothing plays from here; only the
            // notification and its full-screen intent remain.
            if (screenOn && deviceUnlocked)
            {
                Log.d("MUSIC", "Starts Music");
                startMusic(context, alarmIndex);
                startVibration(context, alarmIndex);
                int realDelay;
                // Reset first so that alarmCrescendos values outside 1-4 leave the ramp length at 0.
                AlarmSlots.gpsLatitude = 0;
                // Ramp length in seconds: 1 gives 30, 2 gives 60, 3 gives 120 and 4 gives 180.
                if(AlarmSlots.alarmCrescendos[alarmIndex] == 1)
                {
                    realDelay = 30;
                    AlarmSlots.gpsLatitude = realDelay;
                }
                else if(AlarmSlots.alarmCrescendos[alarmIndex] == 2)
                {
                    realDelay = 60;
                    AlarmSlots.gpsLatitude = realDelay;
                }
                else if(AlarmSlots.alarmCrescendos[alarmIndex] == 3)
                {
                    realDelay = 2 * 60;
                    AlarmSlots.gpsLatitude = realDelay;
                }
                else if(AlarmSlots.alarmCrescendos[alarmIndex] == 4)
                {
                    realDelay = 3 * 60;
                    AlarmSlots.gpsLatitude = realDelay;
                }
                // eventEndIndex counts ramp ticks and has to start at 0 so the fade begins from
                // silence.
                AlarmSlots.eventEndIndex = 0;
                if(AlarmSlots.alarmSilenceAfter[alarmIndex] == 0)
                {
                    realDelay = (int) AlarmSlots.gpsLatitude;
                }
                else
                {
                    realDelay = AlarmSlots.alarmSilenceAfter[alarmIndex];
                }

                // Runs for gpsLatitude seconds with one tick per second, so eventEndIndex climbs
                // by one per tick and drives the fade-in. alarmCrescendos 1-4 give 30, 60, 120 or
                // 180 seconds.
                volumeRampTimer = new CountDownTimer((int) AlarmSlots.gpsLatitude * 1000, 1000)
                {
                    // Resets the tick count. The volume stays at the level of the last tick.
                    @Override
                    public void onFinish() {
                        AlarmSlots.eventEndIndex = 0;
                    }

                    public void onTick(long millisUntilFinished)
                    {
                        // Spotify audio is not in mediaPlayer, so this branch moves the alarm
                        // stream index. Once fallbackPlaying is set, the bundled sound is in
                        // mediaPlayer and the player branch handles the fade instead.
                        if (AlarmSlots.alarmSoundTypes[alarmIndex] == 6 && !fallbackPlaying)
                        {
                            if (spotifyPlaying)
                            {
                                AlarmSlots.eventEndIndex++;
                            }
                            float scaleVal = AlarmSlots.alarmVolumeLevels[alarmIndex];
                            // Spotify ramp on the alarm stream index. x is the share of alarmVolumeLevels
                            // reached so far, and the +1 keeps the stream audible from the first
                            // tick. With alarmVolumeLevels 100 and a 60 s ramp, tick 30 gives x = 50, then
                            // 50/100*7 = 3.5, truncated to 3, plus 1 = 4; tick 60 gives 8.
                            // eventEndIndex only grows once spotifyPlaying is true, so the level
                            // holds at 1 until the Spotify connection has started.
                            int x = (int)((float) AlarmSlots.eventEndIndex / (float) AlarmSlots.gpsLatitude * scaleVal);
                            int scaledVol = (int)(x / 100F * 7F) + 1;
                            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, scaledVol, 0);
                            Log.d("volume", "Receiver Fire Volume::" + scaledVol);
                            Log.d("volume", "Receiver MAX Fire Volume::" + AlarmSlots.alarmVolumeLevels[alarmIndex]);
                        }
                        else
                        {
                            // The player branch counts every tick, because the player is already
                            // playing when the ramp starts.
                            AlarmSlots.eventEndIndex++;
                            Log.d("theclock", "Cres Alarm No Spotify: " + AlarmSlots.eventEndIndex);
                            // Logarithmic fade-in of the player volume
                            float val = AlarmSlots.alarmVolumeLevels[alarmIndex] * 100;
                            // x runs from 0 to alarmVolumeLevels * 100 over the ramp. Volume = 1 - ln(10000
                            // - x) / ln(10000), doubled when applied. With alarmVolumeLevels 50 and a 60 s
                            // ramp, tick 30 gives x = 2500, ln 7500 / ln 10000 of about 0.969, so
                            // 0.031, applied as 0.062. Tick 60 gives x = 5000, about 0.075,
                            // applied as 0.151. At x = 0 the result is 0, which is silence.
                            float volumex = (float)(1.0 - Math.log(10000 - (int)((float)AlarmSlots.eventEndIndex / (float)AlarmSlots.gpsLatitude * val)) / Math.log(10000.0));

                            try
                            {
                                // The doubled value is the one applied. If the player rejects
                                // setVolume, the exception is only printed and the next tick tries
                                // again.
                                mediaPlayer.setVolume(volumex*2, volumex*2);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                // The ramp runs only when alarmCrescendos is non-zero. This matches startMusic,
                // which leaves the player at volume 0 in that case.
                if (AlarmSlots.alarmCrescendos[alarmIndex] != 0)
                {
                    volumeRampTimer.start();
                }

                long alarmDelay;
                // Timeout in ms. Codes other than 17 go through getDelaySeconds, so code 5 gives
                // 300000 ms. Code 17 uses overrideStamp, which is the sound's length or the 45000
                // default.
                if(AlarmSlots.alarmSilenceAfter[alarmIndex] != 17)
                {
                    alarmDelay = getDelaySeconds(AlarmSlots.alarmSilenceAfter[alarmIndex]) * 1000;
                }
                else
                {
                    alarmDelay = AlarmSlots.overrideStamp ;
                }

                final Context context2 = context;
                // Ticks once a second only to count silentTickCount; all the work happens in
                // onFinish.
                alarmTimer = new CountDownTimer(alarmDelay, 1000)
                {
                    // Ends the ringing: it stops sound and vibration, cancels the ramp and
                    // notifications 1003 and 1004, and then either snoozes or retires the alarm
                    // depending on isSnoozeDisabled. Finally it sends finish_activity_alarm.
                    // Example: alarmSilenceAfter 12 with alarmCrescendos 4 ends after 10 s, well
                    // inside the 180 s ramp.
                    public void onFinish()
                    {
                        stopMusic();
                        stopVibration();
                        if(volumeRampTimer != null)
                        {
                            volumeRampTimer.cancel();
                        }
                        ((NotificationManager) context2.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1004);
                        ((NotificationManager) context2.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1003);

                        // Snoozes automatically when the timeout passes and snoozing is still
                        // allowed for the slot.
                        if (!isSnoozeDisabled(alarmIndex))
                        {
                            final Context context = context2;
                            final int indexAlarmCalc = alarmIndex;
                            // Id 0 is used both as the notification id cancelled next and as the
                            // suffix of the WidgetNapTimer preference keys.
                            final int ALARM_STOP_ID = 0;
                            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(ALARM_STOP_ID);
                            // Slot 39 is tied to the WidgetNapTimer preferences. Instead of
                            // rescheduling through AlarmFireActivity1, it writes the widget state
                            // under key suffix 0. The due time is now plus alarmSnoozeIndexes + 1 minutes
                            // plus 10000 ms; for example, alarmSnoozeIndexes 4 gives now + 5 min + 10 s.
                            // This path always uses alarmSnoozeIndexes + 1, even for values of 12 and up.
                            if (indexAlarmCalc == 39)
                            {
                                SharedPreferences prefs = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", Context.MODE_PRIVATE);
                                SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
                                sharedPreferencesEditor.putBoolean("SnoozeStatus_" + String.valueOf(ALARM_STOP_ID), true);
                                Calendar c = Calendar.getInstance();
                                c.add(Calendar.MINUTE, AlarmSlots.alarmSnoozeIndexes[indexAlarmCalc] + 1); // This gets current time + snooze duration
                                // The extra 10000 ms lands the due time 10 seconds after the whole
                                // snooze minutes.
                                long timeWhenDone = c.getTimeInMillis() + 10000;
                                sharedPreferencesEditor.putBoolean("timerStatus_" + String.valueOf(ALARM_STOP_ID), true);
                                sharedPreferencesEditor.putBoolean("timerPaused_" + String.valueOf(ALARM_STOP_ID), false);
                                sharedPreferencesEditor.putLong("timerDue_" + String.valueOf(ALARM_STOP_ID), timeWhenDone);
                                // Stores the snooze length in whole minutes next to the due time,
                                // using the same alarmSnoozeIndexes + 1 value.
                                sharedPreferencesEditor.putInt("timerNewMinute_" + String.valueOf(ALARM_STOP_ID), AlarmSlots.alarmSnoozeIndexes[indexAlarmCalc] + 1);
                                sharedPreferencesEditor.apply();
                                WidgetNapTimer widget = new WidgetNapTimer();
                                // Refreshes every placed WidgetNapTimer so that it reads the state
                                // written just above.
                                widget.onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetNapTimer.class)));
                            }
                            ((NotificationManager)context2.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1003);

                            int snoozeMins;
                            // For ordinary slots the timeout counts as a snooze. The slot is
                            // flagged as snoozed and, unless stateCodes is 6, one is taken from
                            // stateCodes, so a positive count falls by one per timeout until it
                            // reaches 0 and isSnoozeDisabled turns further snoozes off.
                            if(alarmIndex != 39) // Not Snooze MODE
                            {
                                AlarmSlots.alarmSnoozedFlags[alarmIndex] = true;
                                if(AlarmSlots.stateCodes[alarmIndex] != 6)
                                {
                                    AlarmSlots.stateCodes[alarmIndex] -= 1;
                                }

                                // Snooze length comes from alarmSnoozeIndexes. Values 0-11 mean alarmSnoozeIndexes +
                                // 1 minutes (0 gives 1, 11 gives 12). Values 12-18 map to 15, 20,
                                // 25, 30, 60, 120 and 180 minutes. Any other value schedules
                                // nothing. This ladder must stay in step with the one used below
                                // for the shown time.
                                if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] < 12)
                                {
                                    // Example: alarmSnoozeIndexes 4 schedules the alarm again in 5
                                    // minutes.
                                    snoozeMins = AlarmSlots.alarmSnoozeIndexes[alarmIndex] + 1;
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, snoozeMins);
                                }
                                else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 12) // 15 minutes
                                {
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, 15);
                                }
                                else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 13) // 20 minutes
                                {
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, 20);
                                }
                                else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 14) // 25 minutes
                                {
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, 25);
                                }
                                else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 15) // 30 minutes
                                {
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, 30);
                                }
                                else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 16) // 1 Hour
                                {
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, 60);
                                }
                                else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 17) // 2 Hour
                                {
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, 120);
                                }
                                else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 18) // 3 Hour
                                {
                                    AlarmFireActivity1.scheduleAlarm(context2, alarmIndex, 180);
                                }
                                // Saving persists the snoozed flag and the reduced stateCodes.
                                SettingsStore.saveAlarms(context2);
                            }
                            WidgetAlarm widget = new WidgetAlarm();
                            // The alarm widget is refreshed for every slot on this path, slot 39
                            // included.
                            widget.onUpdate(context2.getApplicationContext(), AppWidgetManager.getInstance(context2.getApplicationContext()), AppWidgetManager.getInstance(context2.getApplicationContext()).getAppWidgetIds(new ComponentName(context2.getApplicationContext(), WidgetAlarm.class)));

                            // Recomputes the snooze time from the current time, for display only.
                            // A value above 18 leaves it at the current time. Example:
                            // alarmSnoozeIndexes 13 adds 20 minutes.
                            Calendar c = Calendar.getInstance();

                            if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] < 12)
                            {
                                snoozeMins = AlarmSlots.alarmSnoozeIndexes[alarmIndex] + 1;
                                c.add(Calendar.MINUTE, snoozeMins);
                            }
                            else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 12) // 15 minutes
                            {
                                c.add(Calendar.MINUTE, 15);
                            }
                            else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 13) // 20 minutes
                            {
                                c.add(Calendar.MINUTE, 20);
                            }
                            else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 14) // 25 minutes
                            {
                                c.add(Calendar.MINUTE, 25);
                            }
                            else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 15) // 30 minutes
                            {
                                c.add(Calendar.MINUTE, 30);
                            }
                            else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 16) // 1 Hour
                            {
                                c.add(Calendar.MINUTE, 60);
                            }
                            else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 17) // 2 Hour
                            {
                                c.add(Calendar.MINUTE, 120);
                            }
                            else if(AlarmSlots.alarmSnoozeIndexes[alarmIndex] == 18) // 3 Hour
                            {
                                c.add(Calendar.MINUTE, 180);
                            }

                            // Both forms are built, and showAmPm picks one; for example "Tue,
                            // 07:20 AM" or "Tue, 07:20".
                            SimpleDateFormat sdfSnooze12 = new SimpleDateFormat("EEE, hh:mm a");
                            SimpleDateFormat sdfSnooze24 = new SimpleDateFormat("EEE, HH:mm");
                            String snoozeTime12 = sdfSnooze12.format(c.getTime());
                            String snoozeTime24 = sdfSnooze24.format(c.getTime());
                            // Slot 39 gets no snooze notification; its state is kept in the
                            // WidgetNapTimer preferences written above.
                            if (indexAlarmCalc != 39)
                            {
                                if (AlarmSlots.showAmPm)
                                {
                                    MyAlarmActionReceiver.showSnoozeNotification(context2, alarmIndex, snoozeTime12, 0);
                                }
                                else
                                {
                                    MyAlarmActionReceiver.showSnoozeNotification(context2, alarmIndex, snoozeTime24, 0);
                                }
                            }
                        }
                        else // NO SNOOZE MODE
                        {
                            final Context context = context2;
                            final int indexAlarmCalc = alarmIndex;
                            final int ALARM_STOP_ID = 0;
                            final int MESSAGE_ID = 1003;
                            // A slot other than 39 with no repeat day set is a one-time alarm. It
                            // is disabled, its alarmDayTypes is set to 1, it is removed when
                            // isMenuDirty is set, and the schedule is recomputed and saved.
                            if ((indexAlarmCalc != 39) && !(AlarmSlots.alarmRepeatMonFlags[indexAlarmCalc]) && !(AlarmSlots.alarmRepeatTueFlags[indexAlarmCalc]) && !(AlarmSlots.alarmRepeatWedFlags[indexAlarmCalc]) && !(AlarmSlots.alarmRepeatThuFlags[indexAlarmCalc]) && !(AlarmSlots.alarmRepeatFriFlags[indexAlarmCalc]) && !(AlarmSlots.alarmRepeatSatFlags[indexAlarmCalc]) && !(AlarmSlots.alarmRepeatSunFlags[indexAlarmCalc]))
                            {
                                AlarmSlots.alarmEnabled[indexAlarmCalc] = false;
                                AlarmSlots.alarmDayTypes[indexAlarmCalc] = 1;
                                if (AlarmSlots.isMenuDirty)
                                {
                                    new AlarmSlots().removeAlarm(context, indexAlarmCalc);
                                }
                                AlarmScheduler.updateNextDate(indexAlarmCalc);
                                AlarmScheduler.scheduleAlarms(context);
                                SettingsStore.saveAlarms(context);
                            }

                            // These run for every slot, slot 39 included: the snoozed flag is
                            // cleared, AppState.bumpState is called for the slot, and delayMs is
                            // set to 500.
                            AlarmSlots.alarmSnoozedFlags[indexAlarmCalc] = false;
                            AppState.bumpState(indexAlarmCalc);
                            AlarmSlots.isMenuHighlighted = false;
                            AlarmSlots.delayMs = 500;
                            new MyAlarmReceiver();

                            // Slot 39 only clears the WidgetNapTimer snooze status, refreshes that
                            // widget and cancels notification 99.
                            if(indexAlarmCalc == 39) // SNOOZE TIMER SECTION
                            {
                                SharedPreferences prefs = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", Context.MODE_PRIVATE);
                                SharedPreferences.Editor sharedPreferencesEditor = prefs.edit();
                                boolean timerStatus = false;
                                sharedPreferencesEditor.putBoolean("SnoozeStatus_" + String.valueOf(ALARM_STOP_ID), timerStatus);
                                sharedPreferencesEditor.apply();
                                WidgetNapTimer widget = new WidgetNapTimer();
                                widget.onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetNapTimer.class)));

                                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(99);
                                // Music is stopped unless a Spotify track is playing outside
                                // mediaPlayer. When the fallback sound is playing, mediaPlayer
                                // holds the audio and is stopped.
                                if(AlarmSlots.alarmSoundTypes[indexAlarmCalc] != 6 || fallbackPlaying)
                                {
                                    MyAlarmReceiver.stopMusic();
                                }
                                MyAlarmReceiver.stopVibration();
                            }
                            else
                            {
                                // updateNextDate runs both before and after scheduleAlarms, and
                                // the saved next date is the one computed after scheduling.
                                AlarmScheduler.updateNextDate(indexAlarmCalc);
                                AlarmScheduler.scheduleAlarms(context);
                                AlarmScheduler.updateNextDate(indexAlarmCalc);
                                SettingsStore.saveAlarms(context);

                                WidgetAlarm widget = new WidgetAlarm();
                                widget.onUpdate(context.getApplicationContext(), AppWidgetManager.getInstance(context.getApplicationContext()), AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetIds(new ComponentName(context.getApplicationContext(), WidgetAlarm.class)));
                                // For a Spotify slot mediaPlayer is left alone here, and the track
                                // is paused through the remote below.
                                if(AlarmSlots.alarmSoundTypes[indexAlarmCalc] != 6)
                                {
                                    MyAlarmReceiver.stopMusic();
                                }
                                MyAlarmReceiver.stopVibration();
                                // Spotify audio is outside mediaPlayer, so it is paused through
                                // the App Remote player API. This uses spotifyAppRemote as stored
                                // by the last successful connect.
                                if(AlarmSlots.alarmSoundTypes[indexAlarmCalc] == 6)
                                {
                                    ((PlayerApi) MyAlarmReceiver.spotifyAppRemote.playerApi).pause();
                                }
                            }
                            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(MESSAGE_ID);
                        }

                        try
                        {
                            // finish_activity_alarm is sent only when AlarmSlots.initialized is
                            // set; any exception from sending it is printed.
                            if(AlarmSlots.initialized)
                            {
                                Intent intent = new Intent("finish_activity_alarm");
                                context.sendBroadcast(intent);
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        // Reset so that the tick count of the next firing starts at zero.
                        silentTickCount = 0;
                    }

                    public void onTick(long millisUntilFinished)
                    {
                        Log.d("theclock", "silence after tick alarm: " + MyAlarmReceiver.this.silentTickCount);
                        // One count per second of the timeout. Only the log reads the value.
                        silentTickCount++;
                    }
                };
                // A alarmSilenceAfter of 0 never starts the timeout, so the 10000 entry from
                // getDelaySeconds is not used on this path and this receiver never ends the alarm
                // by itself.
                if (AlarmSlots.alarmSilenceAfter[alarmIndex] > 0)
                {
                    alarmTimer.start();
                }
            }
        }
        else
        {
            // When canShowFullScreen returns true at this point, AlarmFireActivity1 is started
            // directly with requestCode under SetAlarm instead of the notification.
            final Intent activityParams = new Intent();
            activityParams.putExtra("SetAlarm", requestCode);
            activityParams.setClassName("com.valrorix.clock.timer.theme","com.valrorix.clock.timer.theme.AlarmFireActivity1");
            activityParams.setClass(context, AlarmFireActivity1.class);
            activityParams.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityParams);
        }
    }
}
