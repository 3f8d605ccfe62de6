/*
 * Runs as a started service that polls saved countdown timers once a second and rings each one it
 * finds due. onCreate loads settings into AppState, posts status notification 1 and posts a
 * Runnable on a Handler. Each pass of that Runnable reloads every timer's paused flag, due time
 * and name from the MainTimerPrefs preferences, keeps the smallest remaining time for the
 * notification text, and marks a timer fired once it is within 300 ms of its due time. A fired
 * timer either opens TimerFireActivity directly or, on API 29 and up when the app's activity is
 * not in front on an unlocked lit screen, posts notification 1004 and may start sound through
 * startAlarm, vibration, a volume ramp and a silence timer. The silence timer's finish calls
 * stopAlarm and cancelVibration and can stop the service, and onDestroy ends the polling and
 * cancels or rewrites notification 1. The player, audio manager, handler and both CountDownTimers
 * are static, so every instance shares them.
 */
package com.valrorix.clock.timer.theme;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;

import androidx.core.app.NotificationCompat;

import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;

import java.io.IOException;
import java.util.Calendar;

/**
 * Keeps its working state in public fields and in the shared AppState statics. Instance fields
 * belong to whichever object runs the tick loop or calls startAlarm, while the static fields are
 * shared between the running service and any object that calls startAlarm(Context).
 */
public class MainTimerService extends Service {

    /**
     * Milliseconds until the nearest unfired timer in the current pass. Each pass first resets it
     * to 216000000 ms, which is 60 hours, so any timer due sooner than that replaces it. It goes
     * negative when a timer is overdue.
     */
    public long timeRemaining;

    /**
     * Length in ms of the clip chosen by startAlarm, read from the clip's metadata, or a fixed
     * 45000 for the ringtone source; onCreate sets it to 3. The tick loop uses it as the
     * silence-timer length when AppState.dayOfWeekMask is 9.
     */
    public long mediaDuration;
    /**
     * Builder for notification 1, reused by onCreate, by every tick update and by onDestroy, so
     * the icon, colour and tap target set once in onCreate carry over to each later notify call.
     */
    public NotificationCompat.Builder notificationBuilder;
    public Context context;
    public NotificationManager notificationManager;
    /**
     * Sampled when a timer fires: whether any display was on, and whether the keyguard was not
     * restricting input.
     */
    public boolean screenOn, keyguardUnlocked;
    /**
     * Drives the one-second tick loop; onCreate replaces it with a new Handler and onDestroy
     * clears all of its callbacks.
     */
    public static Handler handler;
    /**
     * Counts tick passes since onCreate.
     */
    public int startCount;
    /**
     * Counts silence-timer ticks for the log; it is reset to 0 when a ramp is set up.
     */
    public int silenceTicks;
    /**
     * Silence-after lengths in seconds, indexed by AppState.dayOfWeekMask; only slots 0 to 9 are
     * filled in onCreate, and the rest stay 0.
     */
    public int[] presetDurations = new int[40];
    public SharedPreferences preferences;
    /**
     * Alarm-stream volume read by startAlarm before it raises the stream, and written back by
     * stopAlarm.
     */
    public static int previousVolume;
    public static AudioManager audioManager;
    /**
     * The alarm sound's player. startAlarm replaces it with a new instance, the ramp timer changes
     * its volume, and stopAlarm stops and releases it.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * The ramp timer raises the player's volume once a second, and the silence timer ends the
     * alarm when it finishes; stopAlarm cancels both.
     */
    public static CountDownTimer volumeRampTimer, silenceTimer;
    /**
     * Ramp length in seconds, chosen from AppState.menuItemAltTickIndex; it keeps its previous
     * value when that index is 0.
     */
    public double rampDuration = 0.0;
    /**
     * Ramp tick count, the numerator of the ramp ratio; reset to 0 before each ramp and again when
     * the ramp finishes.
     */
    public int volumeStep;
    /**
     * Rebuilt on every pass as name:Paused entries separated by spaces, one per paused timer.
     */
    public String pausedTimerNames;


    /**
     * Index of the timer that most recently posted notification 1004. The silence timer reads it
     * when it finishes, to leave that timer out of its search for other running timers.
     */
    public int firingTimerId;
    /**
     * Title of notification 1: plural or singular from TimerCount in onCreate, then the singular
     * form from the first tick update on.
     */
    public String statusText;


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only while started.
        return null;
    }

    /**
     * Loads shared state into AppState, posts the status notification and schedules the one-second
     * polling loop.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // All three loads come first so the AppState fields read further down are filled in before
        // use.
        SettingsStore.loadTimerPrefs(MainTimerService.this.getApplicationContext());
        SettingsStore.loadTimePicker(MainTimerService.this.getApplicationContext());
        SettingsStore.loadAlarms(MainTimerService.this.getApplicationContext());

        //Set Defaults
        timeRemaining = 216000000L;
        // Defaults for the per-instance state. The tick loop resets timeRemaining and
        // pausedTimerNames itself at the start of each pass.
        pausedTimerNames = "";
        screenOn = false;
        keyguardUnlocked = false;
        startCount = 0;
        // Until startAlarm reads a real clip length, this 3 ms is what the silence timer would use
        // with AppState.dayOfWeekMask 9.
        mediaDuration = 3;

        /*Durations in seconds, used for the silence-after timer*/
        presetDurations[0] = 10000;
        // Indexes 1 to 8 run from 5 seconds to 5 minutes. The silence timer is started only for an
        // index above 0, and index 9 uses the clip length instead, so the 10000 in slots 0 and 9
        // never becomes a running silence length.
        presetDurations[1] = 5;
        presetDurations[2] = 10;
        presetDurations[3] = 15;
        presetDurations[4] = 30;
        presetDurations[5] = 60;
        presetDurations[6] = 120;
        presetDurations[7] = 180;
        presetDurations[8] = 300;
        presetDurations[9] = 10000;

        silenceTicks = 0;

        AppState.isOverrideActive = false;

        // Application context used by the tick loop and by startAlarm for system services and
        // preferences; startAlarm(Context) overwrites it.
        context = getApplicationContext();

        //The number of timers decides the notification text
        preferences = getSharedPreferences("MainTimerPrefs", MODE_PRIVATE);
        // TimerCount bounds every per-timer loop. Entries past it in the AppState arrays are ignored.
        AppState.savedTimerCount = preferences.getInt("TimerCount", 0);

        // A count above 1 picks the plural title; 0 and 1 both pick the singular one.
        if (AppState.savedTimerCount > 1) {
            statusText = getString(R.string.timerPlural)
                    + " " + getString(R.string.active);
        } else {
            statusText = getString(R.string.tabTextTimer)
                    + " " + getString(R.string.active);
        }

        /*Begin Foreground Notification Code*/
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        //for latest variants of Android OS
        String channelID = "";
        // The channel is constructed with high importance and then set to low before it is
        // registered, so notification 1 goes out on a low-importance channel that is fully visible
        // on the lock screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = getString(R.string.strNotifications) + ": " + getString(R.string.tabTextTimer);
            int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
            channelID = "Main Timer Service Channel ID";
            NotificationChannel mChannel = new NotificationChannel(channelID, name, importance);
            mChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(mChannel);
        }
        // Below API 26 channelID stays empty, and NotificationCompat ignores the channel ID on
        // those versions.
        notificationBuilder = new NotificationCompat.Builder(this, channelID);

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.putExtra("fragmentID", 2);// fragment ID to process desired fragment
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // clears any existing task of the activity before it opens.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 1, the notification's id, keeps this intent apart from the other
        // MainActivity intents with request code 0, and FLAG_IMMUTABLE keeps its fragmentID extra
        // fixed.
        int pendingID = 1;
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), pendingID, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // On API 26 and up the service always runs in the foreground under id 1. Below that it is
        // not made foreground, and notification 1 is posted only when AppState.gridRowSelected[1] is
        // set. The tick loop and onDestroy use the same condition.
        if (Build.VERSION.SDK_INT >= 26) {
            // Icon, title, colour, empty text, priority and tap target are set once here; later
            // updates change only the title, text, timestamp and priority.
            notificationBuilder.setSmallIcon(R.drawable.ic_timer_white);
            notificationBuilder.setContentTitle(statusText);
            notificationBuilder.setColor(getResources().getColor(R.color.clockDarkBlue));
            // Notification 1 is re-posted on every tick, so only its first post may make a sound
            // or vibrate.
            notificationBuilder.setOnlyAlertOnce(true);
            notificationBuilder.setContentText("");
            // Priority -1 is PRIORITY_LOW, which takes effect below API 26 where there are no
            // channels.
            notificationBuilder.setPriority(-1);
            notificationBuilder.setContentIntent(pendingIntent);
            // startForeground posts notification 1 and keeps the service in the foreground; later
            // notify calls with id 1 update that same notification.
            startForeground(1, notificationBuilder.build());

        } else {
            int id = 1;
            if (AppState.gridRowSelected[1]) {
                // Same content as the API 26 branch, posted with notify and without foreground
                // status.
                notificationBuilder.setSmallIcon(R.drawable.ic_timer_white);
                notificationBuilder.setContentTitle(statusText);
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setContentText("");
                notificationBuilder.setColor(getResources().getColor(R.color.clockDarkBlue));
                notificationBuilder.setPriority(-1);
                notificationBuilder.setContentIntent(pendingIntent);
                notificationManager.notify(id, notificationBuilder.build());
            }
        }


        /*End Foreground Notification Code*/
        Runnable runnable = new Runnable() {
            @Override
            public void run() {


                // Every pass starts from the 60-hour ceiling and an empty paused list, so both
                // reflect only this pass's timers.
                timeRemaining = 216000000L;
                // Keeps counting across passes and is not reset while this instance lives.
                startCount++;
                pausedTimerNames = "";

                // Called at the start of every pass, before any timer is examined; its counterpart
                // saveTimerStopped is called right after a timer is marked fired below.
                SettingsStore.loadTimerStopped(getApplicationContext());

                // The bound is AppState.savedTimerCount, read from TimerCount in onCreate.
                for (int i = 0; i < AppState.savedTimerCount; i++) { //Go thru array of timers
                    // Keys carry the timer index, for example TimerPaused_0, TimerDue_0 and
                    // TimerName_0 for the first timer. Missing keys read as not paused, due at 0
                    // and an empty name.
                    AppState.menuItemAltEnabledFlags[i] = preferences.getBoolean("TimerPaused_" + String.valueOf(i), false); //load timer paused status
                    AppState.menuItemAltStamps[i] = preferences.getLong("TimerDue_" + String.valueOf(i), 0); //load timer end time stamp
                    AppState.menuItemAltNamesList[i] = preferences.getString("TimerName_" + i, "");
                    // The paused flag does not skip the due-time check below. It adds the timer's
                    // name here and keeps the timer out of the notification update at the end of
                    // the pass.
                    if (AppState.menuItemAltEnabledFlags[i]) {
                        pausedTimerNames = pausedTimerNames + AppState.menuItemAltNamesList[i] + ":" +
                                "Paused" + " ";
                    }
                    // Timers already marked in menuItemAltChecks are skipped entirely, so each
                    // timer fires at most once while its mark stays set.
                    if (!AppState.menuItemAltChecks[i]) {
                        // Remaining time is the due stamp minus wall-clock now, in ms. A stamp
                        // 90000 ms ahead gives 90000, an overdue one gives a negative value, and
                        // the smallest result so far is kept in timeRemaining.
                        long timeRemaining1 = (AppState.menuItemAltStamps[i]) - (Calendar.getInstance().getTimeInMillis());
                        if (timeRemaining1 < timeRemaining) {
                            timeRemaining = timeRemaining1;
                        }
                        // Passes are about 1000 ms apart, so a timer fires on the first pass that
                        // finds it 300 ms or less from due: 1200 on one pass becomes about 200 on
                        // the next and fires there. Overdue timers, and a missing due stamp of 0,
                        // also fire on their first pass.
                        if (timeRemaining1 <= 300L) {

                            // Marked before any notification or activity work, so later passes
                            // skip this timer and it fires once.
                            AppState.menuItemAltChecks[i] = true; //mark the timer as fired
                            SettingsStore.saveTimerStopped(getApplicationContext());

                            // A restricted keyguard means the device is locked and an activity
                            // cannot open over it; keyguardUnlocked records the opposite.
                            KeyguardManager myKM = (KeyguardManager) context.getSystemService(KEYGUARD_SERVICE);
                            if (myKM.inKeyguardRestrictedInputMode()) {
                                //it is locked. Cannot open activity
                                keyguardUnlocked = false;
                            } else {
                                keyguardUnlocked = true;
                                //it is unlocked. Can open activity
                            }
                            // Local flag that shadows the field; it is set when the screen looks
                            // on and then copied into the field.
                            boolean screenOn = false;

                            // Below API 20 PowerManager.isScreenOn decides. From API 20 on, any
                            // display whose state is not STATE_OFF counts as on, so dozing or
                            // unknown display states also count.
                            if (Build.VERSION.SDK_INT < 20) {

                                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                                if (pm.isScreenOn()) {
                                    screenOn = true;
                                }
                            } else {
                                DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                                for (Display display : dm.getDisplays()) {
                                    if (display.getState() != Display.STATE_OFF) {
                                        screenOn = true;
                                    }
                                }
                            }
                            if (screenOn) {
                                MainTimerService.this.screenOn = true;
                            } else {
                                MainTimerService.this.screenOn = false;
                            }
                            // Only API 29 and up take the notification path; the platform limits
                            // activity starts from the background there. Below API 29 the final
                            // else branch starts TimerFireActivity directly.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                                //check if activity is running...
                                SharedPreferences preferences = context.getSharedPreferences("MainActivityStatus", Context.MODE_PRIVATE);
                                // AppState.isLocaleChanged holds the main activity's running flag at
                                // this point.
                                AppState.isLocaleChanged = preferences.getBoolean("IsMainActivityRunning", false);

                                // The activity is started directly only when the main activity
                                // reports running and the screen is on and unlocked. If any of the
                                // three is false, notification 1004 is posted instead; for
                                // example, a locked phone with the app open still gets the
                                // notification.
                                if (!(AppState.isLocaleChanged && screenOn && keyguardUnlocked)) {

                                    // Every firing timer uses id 1004, so a second timer firing
                                    // replaces the first one's notification, and the silence timer
                                    // cancels it by the same id.
                                    int id = 1004;
                                    CharSequence channelTitle = context.getString(R.string.strNotifications) + ": " + getString(R.string.criticial_timer_service);
                                    String channelID = "Android Q Timer Notification"; //Channel ID
                                    NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                    // The channel has no sound because this service plays the
                                    // alarm through its own MediaPlayer. Creating a channel that
                                    // already exists again on each firing does not reset the
                                    // importance or sound the user has set for it.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                                        NotificationChannel mChannel = new NotificationChannel(channelID, channelTitle, importance);
                                        mChannel.setShowBadge(false);

                                        mChannel.setSound(null,null);
                                        mNotifyMgr.createNotificationChannel(mChannel);
                                    }

                                    Intent intentFullScreen;
                                    // The full-screen target receives the timer index as
                                    // timerPass.
                                    intentFullScreen = new Intent(context, TimerFireActivity.class);
                                    intentFullScreen.putExtra("timerPass", i);
                                    // comingFromNotification is added only when the screen is on
                                    // and unlocked, which on this branch means the main activity
                                    // was not reported running.
                                    if (screenOn && keyguardUnlocked) {
                                        intentFullScreen.putExtra("comingFromNotification", true);
                                    }
                                    int pendingID = 0;
                                    // Request code 0 with FLAG_UPDATE_CURRENT means each firing
                                    // refreshes the extras of the same pending activity intent
                                    // with the newest timerPass.
                                    PendingIntent pendingIntentFullScreen = PendingIntent.getActivity(context, pendingID, intentFullScreen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    Intent myIntent = new Intent(context, MyTimerActionReceiver.class);
                                    Intent myIntent1 = new Intent(context, MyTimerActionReceiver.class);
                                    Intent myIntent2 = new Intent(context, MyTimerActionReceiver.class);
                                    // All three broadcasts go to the same receiver but carry
                                    // different actions, so they stay three separate
                                    // PendingIntents even though they share request code 0.
                                    myIntent.setAction("TIMER_STOP");
                                    myIntent1.setAction("TIMER_SNOOZE");
                                    myIntent2.setAction("NOTIFICATION_DISMISSED");

                                    firingTimerId = i;

                                    // All three carry the firing index as firingTimerID, and
                                    // FLAG_UPDATE_CURRENT makes a later firing overwrite the index
                                    // held by any earlier pending copies.
                                    myIntent.putExtra("firingTimerID", i);
                                    myIntent1.putExtra("firingTimerID", firingTimerId);
                                    myIntent2.putExtra("firingTimerID", firingTimerId);
                                    int requestCode = 0;
                                    PendingIntent pendingIntentStop = PendingIntent.getBroadcast(context, requestCode, myIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    NotificationCompat.Builder timerNotification = new NotificationCompat.Builder(context, channelID);
                                    timerNotification.setSmallIcon(R.drawable.ic_timer_white);
                                    timerNotification.setCategory(Notification.CATEGORY_ALARM);
                                    timerNotification.setContentTitle(context.getResources().getString(R.string.tabTextTimer));
                                    // Shows the timer's name, or three formatTwoDigits(0) fields
                                    // joined by colons when the name is empty.
                                    timerNotification.setContentText(AppState.menuItemAltNamesList[firingTimerId].equals("") ? AppState.formatTwoDigits(0) + ":" + AppState.formatTwoDigits(0) + ":" + AppState.formatTwoDigits(0) : AppState.menuItemAltNamesList[firingTimerId]);
                                    timerNotification.setColor(context.getResources().getColor(R.color.clockDarkBlue));
                                    // Not ongoing and auto-cancelled, so a tap or a swipe removes
                                    // it; a swipe also sends the NOTIFICATION_DISMISSED broadcast
                                    // through the delete intent.
                                    timerNotification.setOngoing(false);
                                    timerNotification.setAutoCancel(true);
                                    timerNotification.setDeleteIntent(PendingIntent.getBroadcast(context, requestCode,
                                            myIntent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                                    timerNotification.setPriority(1);
                                    timerNotification.addAction(R.drawable.dismiss, context.getResources().getString(R.string.strStopCapitals), pendingIntentStop);
                                    // The snooze button's label is getSnoozeLabel's text with a
                                    // plus sign in front.
                                    timerNotification.addAction(R.drawable.snooze, "+ " + getSnoozeLabel(context), PendingIntent.getBroadcast(context, requestCode,
                                            myIntent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                                    // With a high-priority full-screen intent, the system may
                                    // launch TimerFireActivity at once when the device is locked
                                    // or the screen is off, and shows a heads-up notification
                                    // otherwise.
                                    timerNotification.setFullScreenIntent(pendingIntentFullScreen, true);
                                    // The notification is posted before any sound or vibration
                                    // starts below.
                                    mNotifyMgr.notify(id, timerNotification.build());

                                    // Reuses the local preferences variable for the
                                    // TimerMusicStatus file, whose IsTimerMusicRunning value goes
                                    // into AppState.isListEmpty.
                                    preferences = context.getSharedPreferences("TimerMusicStatus", Context.MODE_PRIVATE);
                                    AppState.isListEmpty = preferences.getBoolean("IsTimerMusicRunning", false);

                                    // Sound, vibration, ramp and silence timer are started here
                                    // only when the screen is on, the device is unlocked and no
                                    // timer music is marked running. With the screen off or
                                    // locked, this pass starts none of them.
                                    if (screenOn && keyguardUnlocked && !AppState.isListEmpty) {
                                        startAlarm();

                                        // AppState.menuItemAltTickCount 1 to 4 picks the
                                        // vibration; any other value leaves the vibrator idle.
                                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

                                        if (vibrator.hasVibrator()) {

                                            // Below API 26 a pattern alternates wait and vibrate
                                            // times in ms, and repeat index 0 loops it from the
                                            // start, so {0, 500, 500} buzzes for 500 ms and rests
                                            // for 500 ms until cancelled. From API 26 the waveform
                                            // pairs each timing with an amplitude, 0 meaning off
                                            // and 255 full strength.
                                            long[] pattern1 = new long[]{0, 1000, 0};
                                            long[] pattern2 = new long[]{0, 500, 500};
                                            long[] pattern3 = new long[]{0, 1500, 500};
                                            long[] pattern4 = new long[]{0, 300, 100, 200, 400, 200, 400, 300, 100};
                                            long[] pattern5 = new long[]{0, 500, 500, 500, 500, 500, 500};
                                            int[] amplitudes5 = new int[]{0, 255, 0, 255, 0, 255, 0};
                                            long[] pattern6 = new long[]{0, 1500, 500, 1500, 500, 1500, 500};
                                            int[] amplitudes6 = new int[]{0, 255, 0, 255, 0, 255, 0};
                                            long[] pattern7 = new long[]{0, 300, 100, 200, 400, 200, 400, 300, 100};
                                            int[] amplitudes7 = new int[]{0, 255, 0, 255, 0, 255, 0, 255, 0};
                                            // {0, 5000} with amplitudes {0, 255} repeats a 5000 ms
                                            // full-strength pulse with no gap, like the gapless
                                            // pre-26 pattern1, whose 0 ms rest also makes it
                                            // continuous.
                                            long[] pattern8 = new long[]{0, 5000};
                                            int[] amplitudes8 = new int[]{0, 255};

                                            switch (AppState.menuItemAltTickCount) {
                                                case 1: if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                                        // The vibration repeats until it is cancelled, which
                                                        // cancelVibration does when the silence timer
                                                        // finishes.
                                                        vibrator.vibrate(pattern1, 0);
                                                    } else {
                                                        VibrationEffect effect1 = VibrationEffect.createWaveform(pattern8, amplitudes8, 0);
                                                        vibrator.vibrate(effect1);
                                                    }
                                                    break;
                                                case 2:
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                                        vibrator.vibrate(pattern2, 0);
                                                    } else {
                                                        VibrationEffect effect2 = VibrationEffect.createWaveform(pattern5, amplitudes5, 0);
                                                        vibrator.vibrate(effect2);
                                                    }
                                                    break;
                                                case 3:
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                                        vibrator.vibrate(pattern3, 0);
                                                    } else {
                                                        VibrationEffect effect3 = VibrationEffect.createWaveform(pattern6, amplitudes6, 0);
                                                        vibrator.vibrate(effect3);
                                                    }
                                                    break;
                                                case 4:
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                                                        vibrator.vibrate(pattern4, 0);
                                                    } else {
                                                        VibrationEffect effect4 = VibrationEffect.createWaveform(pattern7, amplitudes7, 0);
                                                        vibrator.vibrate(effect4);
                                                    }
                                                    break;
                                            }
                                        }

                                        // AppState.menuItemAltTickIndex 1 to 4 selects a ramp of 30,
                                        // 60, 120 or 180 seconds. 0 means no ramp, and startAlarm
                                        // sets one fixed volume instead.
                                        if (AppState.menuItemAltTickIndex != 0) {
                                            switch (AppState.menuItemAltTickIndex) {

                                                case 1:
                                                    rampDuration = 30;
                                                    break;
                                                case 2:
                                                    rampDuration = 60;
                                                    break;
                                                case 3:
                                                    rampDuration = 120;
                                                    break;
                                                case 4:
                                                    rampDuration = 180;
                                                    break;

                                            }

                                            // Both counters start from zero so the ramp curve
                                            // begins at its lowest step.
                                            volumeStep = 0;
                                            silenceTicks = 0;


                                            switch (AppState.spinnerPosition) {

                                                default:
                                                    break;
                                            }
                                        }

                                        // The cast binds before the multiply, so 30.0 seconds
                                        // becomes 30 * 1000 = 30000 ms, with a tick every 1000 ms.
                                        // The timer is built even when there is no ramp, but it is
                                        // started only when AppState.menuItemAltTickIndex is not
                                        // 0.
                                        volumeRampTimer = new CountDownTimer((int) rampDuration * 1000, 1000) {


                                            public void onTick(long millisUntilFinished) {
                                                Log.d("theclock", "Cres timertick main: " + volumeStep);
                                                // Incremented before use, so the first tick already
                                                // uses step 1. On a 30-second ramp with
                                                // timerDurationSeconds 50 that is ratio 1/30, (int)
                                                // 166.6 = 166, and 2 * (1 - log(9834)/log(10000)) ≈
                                                // 0.0036.
                                                volumeStep++;
                                                try {
                                                    // Ramp curve: ratio runs from 0 to 1 over the ramp,
                                                    // and volume = 2 * (1 - ln(10000 - ratio *
                                                    // AppState.timerDurationSeconds * 100) / ln(10000)).
                                                    // With timerDurationSeconds 50, the halfway step
                                                    // gives 2 * (1 - log(7500)/log(10000)) ≈ 0.062 and
                                                    // the last step gives 2 * (1 - log(5000)/log(10000))
                                                    // ≈ 0.151.
                                                    float ratio = (float) volumeStep / (float) rampDuration;
                                                    float log1000 = AppState.timerDurationSeconds * 100;
                                                    float log10003 = (float) (1.0 - (Math.log(10000 - (int) (ratio * log1000)) / Math.log(10000)));
                                                    float value = log10003 * 2;
                                                    // The catch swallows any failure from the player,
                                                    // such as a null player when startAlarm skipped
                                                    // playback because of the ringer mode, so the ramp
                                                    // keeps ticking.
                                                    mediaPlayer.setVolume(value, value);

                                                } catch (Exception e) {

                                                }
                                            }

                                            // Only the step counter is reset when the ramp
                                            // finishes; the last volume set on the player stays in
                                            // place.
                                            public void onFinish() {

                                                volumeStep = 0;
                                            }
                                        };

                                        if (AppState.menuItemAltTickIndex != 0) {
                                            volumeRampTimer.start();
                                        }

                                        // AppState.dayOfWeekMask indexes presetDurations, which are in
                                        // seconds, and the value is turned into ms. For example,
                                        // index 8 gives 300 * 1000 = 300000 ms, and the largest
                                        // entry gives 10000 * 1000 = 10000000, which still fits in
                                        // an int. The value 9 selects mediaDuration instead, which
                                        // is already in ms. This line must run after startAlarm,
                                        // because startAlarm writes mediaDuration.
                                        long duration = AppState.dayOfWeekMask != 9 ? presetDurations[AppState.dayOfWeekMask] * 1000 : mediaDuration;

                                        // Its ticks only count and log; the real work happens in
                                        // onFinish.
                                        silenceTimer = new CountDownTimer(duration, 1000) {

                                            public void onTick(long millisUntilFinished) {
                                                Log.d("theclock", "timer silence after tick main: " + silenceTicks);
                                                silenceTicks++;
                                            }

                                            public void onFinish() {

                                                // Sound, vibration and ramp all stop together when
                                                // the silence length runs out.
                                                stopAlarm(context);
                                                cancelVibration(context);
                                                // Cancelled here as well as inside stopAlarm;
                                                // cancelling a CountDownTimer that is already
                                                // cancelled has no further effect.
                                                if (volumeRampTimer != null) {
                                                    volumeRampTimer.cancel();
                                                }

                                                boolean isStopService = true;
                                                // Reloads each timer's TimerInRun flag from
                                                // MainTimerPrefs into AppState.menuItemAltFlags
                                                // before the check below.
                                                SharedPreferences preferences = context.getSharedPreferences("MainTimerPrefs", MODE_PRIVATE);
                                                for (int count = 0; count < AppState.savedTimerCount; count++) {
                                                    AppState.menuItemAltFlags[count] = preferences.getBoolean("TimerInRun_" + String.valueOf(count), false);
                                                }
                                                boolean gotRunningTimer = false;
                                                // Looks for any other timer still in run, skipping
                                                // firingTimerId, which at this moment holds the
                                                // timer that most recently posted notification 1004.
                                                for (int count = 0; count < AppState.savedTimerCount; count++) {
                                                    if (count != firingTimerId) {
                                                        // The OR keeps the flag true once any other timer in
                                                        // run has been found.
                                                        gotRunningTimer = AppState.menuItemAltFlags[count] || gotRunningTimer;
                                                    }
                                                }
                                                // Stopping the service is considered only when no
                                                // other timer is in run.
                                                if (!gotRunningTimer) {

                                                    ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                                                    // Searches the running services for this class.
                                                    // Finding it sets isStopService to false, and only
                                                    // that case calls stopService, so the service is
                                                    // stopped only when it is listed as running. From
                                                    // API 26 on, getRunningServices lists only the
                                                    // caller's own services.
                                                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                                                        if (MainTimerService.class.getName().equals(service.service.getClassName())) {
                                                            isStopService = false;
                                                            break;
                                                        }
                                                    }
                                                    if (!isStopService) {

                                                        context.stopService(new Intent(context, MainTimerService.class));

                                                    }
                                                }
                                                // Notification 1004 is cancelled whether or not the
                                                // service was stopped.
                                                NotificationManager mNotifyMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                                mNotifyMgr.cancel(1004);

                                                try {
                                                    // The finish_activity broadcast is gated on
                                                    // AppState.isEditing. A failure there is logged and does
                                                    // not undo the cleanup above.
                                                    if (AppState.isEditing) {
                                                        Intent intent = new Intent("finish_activity");
                                                        sendBroadcast(intent);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        };

                                        // With index 0 the silence timer is never started, so no
                                        // silence timer ends this alarm.
                                        if(AppState.dayOfWeekMask > 0){
                                            silenceTimer.start();
                                        }

                                    }


                                } else {
                                    // Direct-start path, used when the main activity is running on
                                    // an unlocked, lit screen. The component is named by package
                                    // string and class name, and the flags match those used for
                                    // the status notification's tap target.
                                    Intent fireIntent = new Intent();
                                    fireIntent.putExtra("timerPass", i);
                                    fireIntent.setClassName("com.valrorix.clock.timer.theme",
                                            TimerFireActivity.class.getName());
                                    fireIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    // Started from the application context, which is why NEW_TASK
                                    // is set.
                                    getApplicationContext().startActivity(fireIntent);
                                }

                            } else {
                                // Below API 29 the activity is started directly with the same
                                // extra and flags as the branch above, and this pass starts no
                                // sound or vibration.
                                Intent fireIntent = new Intent();
                                fireIntent.putExtra("timerPass", i);
                                fireIntent.setClassName("com.valrorix.clock.timer.theme",
                                        TimerFireActivity.class.getName());
                                fireIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                getApplicationContext().startActivity(fireIntent);
                            }


                        }

                        // Updates notification 1 for each timer that is neither paused nor fired,
                        // with the same API 26 or gridRowSelected[1] gate as onCreate and
                        // onDestroy. timeRemaining here is the smallest value found among the
                        // timers examined so far in this pass, paused ones included.
                        if ((!AppState.menuItemAltEnabledFlags[i]) && (Build.VERSION.SDK_INT >= 26 || AppState.gridRowSelected[1])) {


                            // prevLength and staticStringLength locate the time inside the text:
                            // it starts one past the label, after the space, and runs to the end.
                            // A 10-character label and a 7-character time give an 18-character
                            // text with both spans covering 11 to 18.
                            int prevLength = formatDuration(MainTimerService.this, timeRemaining).length();
                            int staticStringLength = getString(R.string.next_timer).length();

                            String next_timer_static_text = getString(R.string.next_timer) + " " + formatDuration(MainTimerService.this, timeRemaining);
                            Spannable spannable = new SpannableString(next_timer_static_text);
                            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.activeButtonColor1)), staticStringLength + 1, staticStringLength + prevLength + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new StyleSpan(Typeface.BOLD), staticStringLength + 1, staticStringLength + prevLength + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            // The title is set to the singular form on every update, replacing the
                            // plural title onCreate may have chosen.
                            statusText = getString(R.string.tabTextTimer)
                                    + " " + getString(R.string.active);

                            notificationBuilder.setContentTitle(statusText);
                            notificationBuilder.setWhen(0L);
                            notificationBuilder.setPriority(-1);
                            notificationBuilder.setContentText(spannable);
                            // Uses the same id 1 as the foreground notification, so this replaces
                            // its text in place.
                            notificationManager.notify(1, notificationBuilder.build());
                        }

                    }

                }

                // Re-posts itself every second until onDestroy removes the handler's callbacks; if
                // a pass throws before reaching this call, no further pass is scheduled.
                handler.postDelayed(this, 1000); //1 sec

            }
        };
        // Created in onCreate, which runs on the main thread, so every pass and each
        // CountDownTimer built during a pass runs on the main looper. The first pass comes one
        // second after onCreate.
        handler = new Handler();
        handler.postDelayed(runnable, 1000);

    }

    public static String formatDuration(MainTimerService mainTimerService, long timeRemaining) {
        // Whole seconds and minutes are taken mod 60, while hours have no cap. 3725000 ms gives s
        // = 5, m = 2 and h = 1, and the 216000000 ceiling gives h = 60, m = 0, s = 0.
        int s = (int) ((timeRemaining / 1000) % 60);
        int m = (int) ((timeRemaining / (1000 * 60)) % 60);
        int h = (int) (timeRemaining / (1000 * 60 * 60));
        // Hours go through formatNumber, while minutes and seconds go through formatTwoDigits.
        String stringDuration = AppState.formatNumber(h) + ":" + AppState.formatTwoDigits(m) + ":" + AppState.formatTwoDigits(s);
        return stringDuration;
    }

    /**
     * AppState.weekdayStartIndex, AppState.sortOrder and AppState.colorIndex are used as hours, minutes and
     * seconds. When only one is non-zero, it is shown with a singular or plural unit, and all
     * three at zero gives the plural seconds label. Otherwise the result is H:M: followed by
     * formatTwoDigits of the seconds, so 1, 30 and 5 give 1:30: and formatTwoDigits(5).
     */
    public static String getSnoozeLabel(Context context) {
        // The branches are tested in order seconds-only, minutes-only and hours-only, so all three
        // at zero match the first and get the plural seconds label.
        if (AppState.weekdayStartIndex == 0 && AppState.sortOrder == 0) {
            if (AppState.colorIndex == 1) {
                return AppState.formatNumber(AppState.colorIndex) + " " + context.getResources().getString(R.string.second_singular_lower);
            } else {
                return AppState.formatNumber(AppState.colorIndex) + " " + context.getResources().getString(R.string.seconds_plural_lower);
            }
        } else if (AppState.weekdayStartIndex == 0 && AppState.colorIndex == 0) {
            if (AppState.sortOrder == 1) {
                return AppState.formatNumber(AppState.sortOrder) + " " + context.getResources().getString(R.string.minute_singular_lower);
            }
            return AppState.formatNumber(AppState.sortOrder) + " " + context.getResources().getString(R.string.minutes_plural_lower);
        } else if (AppState.sortOrder == 0 && AppState.colorIndex == 0) {
            if (AppState.weekdayStartIndex == 1) {
                return AppState.formatNumber(AppState.weekdayStartIndex) + " " + context.getResources().getString(R.string.hour_singular_lower);
            }
            return AppState.formatNumber(AppState.weekdayStartIndex) + " " + context.getResources().getString(R.string.hours_plural_lower);
        }

        // Hours and minutes are appended as plain ints, so 0, 2 and 30 give 0:2: followed by
        // formatTwoDigits(30).
        return new StringBuilder().append(AppState.weekdayStartIndex).append(":").append(AppState.sortOrder).append(":").append(AppState.formatTwoDigits(AppState.colorIndex)).toString(); //Format as 00:00:00
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed. The intent is
        // never read here, so a null intent on restart changes nothing, and onCreate sets
        // everything up again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Removing every callback and message on the shared handler ends the one-second loop.
        handler.removeCallbacksAndMessages(null);
        // gotRunningTimer becomes true when any timer's paused flag, as last loaded by the tick
        // loop, is set.
        boolean gotRunningTimer = false;
        for (int count = 0; count < AppState.savedTimerCount; count++) {
            gotRunningTimer = AppState.menuItemAltEnabledFlags[count] || gotRunningTimer;
        }
        // With no paused timer, notification 1 is cancelled; otherwise it is re-posted with the
        // app name and the timer-paused text, under the same API 26 or gridRowSelected[1] gate.
        if (!gotRunningTimer) {
            notificationManager.cancel(1);
        } else {
            if ((Build.VERSION.SDK_INT >= 26 || AppState.gridRowSelected[1])) {
                notificationBuilder.setContentTitle(getString(R.string.app_name));
                notificationBuilder.setContentText(getString(R.string.timer_paused));
                notificationManager.notify(1, notificationBuilder.build());
            }
        }
        super.onDestroy();
    }

    public long getAudioDuration(Context context, Uri sound) {
        // METADATA_KEY_DURATION gives the length in ms as a string. If it is missing,
        // Long.parseLong throws NumberFormatException, which groups 1 and 2 of startAlarm catch as
        // a failed source and replace with the bundled fallback.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(context, sound);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long duration = Long.parseLong(durationStr);
        return duration;
    }

    /**
     * Rings a widget timer from outside the running service, with the same sound logic as the tab
     * timer; mediaDuration then holds the clip length.
     */
    public void startAlarm(Context context) {
        // attachBaseContext gives an instance that was not created by the system a base context,
        // so getApplicationContext and getString work inside startAlarm. ContextWrapper throws
        // IllegalStateException if a base context is already attached, so this overload suits only
        // such an instance.
        attachBaseContext(context.getApplicationContext());
        this.context = context.getApplicationContext();
        // Delegates to the no-argument form, which reads this.context for system services and
        // preferences.
        startAlarm();
    }

    public void startAlarm() {

        // AppState.isListEmpty is set to true here and to false in stopAlarm, each time followed
        // by saveTimerMusicStatus. The tick loop starts a new alarm only when the
        // IsTimerMusicRunning value it reads into the same field is false.
        AppState.isListEmpty = true;
        SettingsStore.saveTimerMusicStatus(context);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sound plays only when the ringer is in normal mode, or when AppState.soundEnabledFlag
        // overrides silent and vibrate modes.
        if ((audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT && audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE)
                || AppState.soundEnabledFlag) {
            // The current alarm-stream level is saved in previousVolume for stopAlarm to restore.
            // The stream is then raised to one below its maximum, with flag 0 so no volume UI
            // appears.
            int streamNumber = AudioManager.STREAM_ALARM;
            int maxVolume = audioManager.getStreamMaxVolume(streamNumber);
            previousVolume = audioManager.getStreamVolume(streamNumber);
            audioManager.setStreamVolume(streamNumber, maxVolume - 1, 0);

            // A new player is made on every call, and the alarm usage in its attributes sends its
            // output through the alarm stream.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_ALARM).build());

            if (mediaPlayer != null) {
                // Starts silent; with a ramp, the ramp's first tick sets the first audible level.
                mediaPlayer.setVolume(0, 0);
            }

            // Without a ramp the volume is fixed at the ramp curve's halfway value: ratio 0.5
            // gives 10000 - timerDurationSeconds * 50, so a value of 50 gives 2 * (1 -
            // log(7500)/log(10000)) ≈ 0.062.
            if (AppState.menuItemAltTickIndex == 0) {

                try {
                    float log1 = (float) (1.0 - (Math.log(10000 - (int) (AppState.timerDurationSeconds * 0.5F * 100.0F)) / Math.log(10000)));
                    float log2 = log1 * 2;
                    mediaPlayer.setVolume(log2, log2);

                } catch (Exception e) {

                }
            }

            // AppState.menuItemGroup selects the source. Groups 1, 2 and 3 use a stored URI and fall
            // back to a bundled sound on any exception. Groups 4, 5 and 6 pick a bundled resource
            // by another index. Any other value plays nothing.
            switch (AppState.menuItemGroup) {

                case 1:

                    try {

                        // AppState.menuSubtitle is parsed as the sound URI. Any failure from here
                        // through start, including a missing duration in getAudioDuration, falls
                        // to the catch below.
                        Uri soundName = Uri.parse(AppState.menuSubtitle);
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM).build());

                        mediaPlayer.setDataSource(getApplicationContext(), soundName);
                        // mediaDuration comes from the same URI, so with AppState.dayOfWeekMask 9
                        // the silence timer lasts exactly one play of the clip.
                        mediaDuration = getAudioDuration(context, soundName);


                        // prepare loads the clip synchronously, before looping is set and playback
                        // starts.
                        mediaPlayer.prepare();

                        // With AppState.dayOfWeekMask 9 the sound does not loop. It plays once, and
                        // the silence timer, sized to mediaDuration, ends the alarm when the clip
                        // ends.
                        if (AppState.dayOfWeekMask != 9) {
                            mediaPlayer.setLooping(true);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build();
                            // Transient focus gain asks other audio to pause or duck while the
                            // alarm plays. API 26 and up use an AudioFocusRequest, and older
                            // versions use the stream-based call with no listener.
                            audioManager.requestAudioFocus(request);
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                        // Returning skips the break and ends startAlarm once the chosen sound is
                        // playing.
                        return;

                    } catch (Exception e) {

                        // reset returns the player to its idle state, which setDataSource needs
                        // after a partly completed first attempt.
                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM).build());

                        try {

                            mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                    + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                            mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                    + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                            mediaPlayer.prepare();

                        } catch (IOException e1) {
                            // If the fallback fails to load, the catch only logs it, and
                            // setLooping and start below still run on the player.
                            e1.printStackTrace();
                        }
                        if (AppState.dayOfWeekMask != 9) {
                            mediaPlayer.setLooping(true);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build();
                            audioManager.requestAudioFocus(request);
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                    }
                    break;

                case 2:

                    try {

                        // Same flow as group 1, with AppState.overrideLabel as the sound URI.
                        Uri soundName1 = Uri.parse(AppState.overrideLabel);
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM).build());

                        mediaPlayer.setDataSource(getApplicationContext(), soundName1);
                        mediaDuration = getAudioDuration(context, soundName1);


                        mediaPlayer.prepare();

                        if (AppState.dayOfWeekMask != 9) {
                            mediaPlayer.setLooping(true);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build();
                            audioManager.requestAudioFocus(request);
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                        return;

                    } catch (Exception e) {

                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM).build());

                        try {

                            mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                    + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                            mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                    + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                            mediaPlayer.prepare();

                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        if (AppState.dayOfWeekMask != 9) {
                            mediaPlayer.setLooping(true);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build();
                            audioManager.requestAudioFocus(request);
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                    }
                    break;

                case 3:

                    // Group 3 reads AppState.ringtoneTitle as a URI and sets mediaDuration to a
                    // fixed 45000 ms instead of reading the clip's metadata.
                    String soundName = AppState.ringtoneTitle;

                    try {

                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM).build());

                        mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(soundName));
                        mediaDuration = 45000;


                        // This success path sets no looping, so the sound plays once whatever
                        // AppState.dayOfWeekMask is; only the fallback below can loop.
                        mediaPlayer.prepare();

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build();
                            audioManager.requestAudioFocus(request);
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }
                        mediaPlayer.start();
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();

                        mediaPlayer.reset();
                        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_ALARM).build());

                        try {

                            mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                    + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                            mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                    + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                            mediaPlayer.prepare();

                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        if (AppState.dayOfWeekMask != 9) {
                            mediaPlayer.setLooping(true);
                        }

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                    .setAudioAttributes(new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                                    .build();
                            audioManager.requestAudioFocus(request);
                        } else {
                            audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        }

                        mediaPlayer.start();
                    }
                    break;

                case 4:

                    // Groups 4 and 5 prepare inside each inner case, right after setting the
                    // source.
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_ALARM).build());


                    // AppState.snoozeMinutes 0 to 4 selects the bundled sound. Any other value sets no
                    // data source.
                    switch (AppState.snoozeMinutes) {
                        case 0:

                            try {

                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_1));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_1));
                                mediaPlayer.prepare();

                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }

                            break;
                        case 1:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_2));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_2));
                                mediaPlayer.prepare();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_3));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_3));
                                mediaPlayer.prepare();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_4));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_4));
                                mediaPlayer.prepare();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_5));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_5));
                                mediaPlayer.prepare();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            break;
                    }

                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ALARM)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build())
                                .build();
                        audioManager.requestAudioFocus(request);
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }


                    mediaPlayer.start();

                    break;


                case 5:

                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_ALARM).build());

                    // AppState.fadeInSeconds 0 to 2 selects the bundled sound. Any other value sets no
                    // data source.
                    switch (AppState.fadeInSeconds) {
                        // AppState.fadeInSeconds 0, 1 and 2 pick flamingo, zircon and callisto.
                        case 0:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.zircon));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.zircon));
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.callisto));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.callisto));
                                mediaPlayer.prepare();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                    }

                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ALARM)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build())
                                .build();
                        audioManager.requestAudioFocus(request);
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }

                    mediaPlayer.start();
                    break;

                case 6:

                    // Group 6 only sets the source inside the inner switch; prepare runs once,
                    // after the audio focus request.
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .setUsage(AudioAttributes.USAGE_ALARM).build());

                    // AppState.hourOfDay 0 to 9 selects the bundled sound. For 0, AppState.launchCount ==
                    // 2 chooses between two resources.
                    switch (AppState.hourOfDay) {

                        case 0:
                            // With AppState.hourOfDay 0, launchCount 2 picks the dawn sound and
                            // any other value picks the default alarm sound.
                            if (AppState.launchCount == 2) {
                                try {
                                    mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                            + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.dawn));
                                    mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                            + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.dawn));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                            + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.default_alarm));
                                    mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                            + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.default_alarm));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        // Indexes 1 to 9 each name one bundled jingle; any value outside 0 to 9
                        // sets no source.
                        case 1:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_horn));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_horn));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 2:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_turn_back));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_turn_back));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 3:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_block));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_block));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 4:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_flamingo));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_flamingo));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 5:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_declaration));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_declaration));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_man));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_man));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 7:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_whistle));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_whistle));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 8:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_presto));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_presto));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;
                        case 9:
                            try {
                                mediaPlayer.setDataSource(MainTimerService.this.getApplicationContext(), Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_music_box));
                                mediaDuration = getAudioDuration(context, Uri.parse("android.resource://"
                                        + MainTimerService.this.getApplicationContext().getPackageName() + "/" + R.raw.jingle_music_box));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            break;

                    }

                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(new AudioAttributes.Builder()
                                        .setUsage(AudioAttributes.USAGE_ALARM)
                                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                        .build())
                                .build();
                        audioManager.requestAudioFocus(request);
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }


                    try {
                        // Prepared here, after focus is requested, because the inner cases only
                        // set the data source.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    mediaPlayer.start();
                    break;

                default:
                    // Any other group returns without starting playback, although the stream
                    // volume has already been raised and a player created; stopAlarm still
                    // restores the saved volume.
                    return;
            }


        }

    }

    public void stopAlarm(Context context) {

        // Clears AppState.isListEmpty and saves it, undoing startAlarm's first step.
        AppState.isListEmpty = false;
        int spinnerIndex = AppState.spinnerPosition;
        SettingsStore.saveTimerMusicStatus(context);
        try {
            // stop runs only while the player is playing; reset and release then free the player
            // whatever its state.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            if (audioManager != null) {
                // Puts the alarm stream back to the level saved by startAlarm.
                audioManager.setStreamVolume(AudioManager.STREAM_ALARM, previousVolume, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both timers are cancelled so that no further ramp tick changes the volume and no silence
        // finish runs after a manual stop.
        if (volumeRampTimer != null) {
            volumeRampTimer.cancel();
        }

        if (silenceTimer != null) {
            silenceTimer.cancel();
        }

    }

    public void cancelVibration(Context context) {

        // Cancels vibration from this app, including the repeating patterns the tick loop starts.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
    }

}
