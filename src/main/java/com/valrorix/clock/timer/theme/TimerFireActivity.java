/*
 * Shows a full-screen ring screen when a countdown timer ends: it wakes and unlocks the display,
 * plays the chosen sound with optional vibration and volume fade, and closes on stop, back, Home,
 * a finish_activity broadcast or a silence countdown. onCreate reads the launch extras; unless the
 * screen came from a notification, it raises the alarm stream, calls playAlarmSound, schedules
 * TimerTickTask or sets a fixed volume, starts a vibration pattern and builds a CountDownTimer
 * whose length comes from a preset or from the durationMillis that playAlarmSound measured.
 * timerPass splits two kinds of timer: values below 40 are list timers that reopen MainActivity
 * when dismissed, and values of 40 and above are widget timers whose TimerService is stopped once
 * no other widget timer runs. Settings come from static AppState fields, and stopTimerAlarm undoes
 * sound, vibration and volume, either for this screen's own player or, on the notification path,
 * through MainTimerService.
 */
package com.valrorix.clock.timer.theme;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.clock.ui.AppState;
import app.clock.ui.AppUtils;
import app.clock.ui.SettingsStore;
import app.clock.ui.TimePickerClickListener;
import app.clock.ui.TimerFireAddListener;
import app.clock.ui.TimerFireWidgetListener;
import app.clock.ui.VolumeFadeTask;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TimerFireActivity extends AppCompatActivity {
    /**
     * Fields are public, and the listeners and TimerTickTask receive this activity itself.
     * extendButton and restartButton are static, so they hold the buttons of whichever fire screen
     * ran onCreate last, and that is the button setExtendLabel relabels.
     */
    public static Button extendButton;
    public static Button restartButton;
    public ImageButton setTimeButton;
    public TextView timerNameText;
    public TextView hourText;
    public TextView minuteText;
    public TextView secondText;
    /**
     * Ends the ring after the chosen silence time. onCreate assigns it only on the path that plays
     * its own sound, and stopTimerAlarm cancels it only in that same branch, so the notification
     * path never touches the null value; onDestroy checks for null itself.
     */
    public CountDownTimer countDownTimer;
    public TextView hourSignText;
    public TextView minuteSignText;
    public TextView secondSignText;
    /**
     * Each fire screen keeps its own player, so stopping one screen leaves another's sound alone.
     */
    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;
    /**
     * savedVolume is the alarm stream level read before onCreate raises the stream to one below
     * its maximum, and restoreVolume writes it back. On the notification path neither value is
     * read, so both stay 0 there and restoreVolume is not called.
     */
    public int maxVolume, savedVolume;
    /**
     * Read from the launch intent. True means the sound and vibration were started elsewhere and
     * are stopped through timerService; false means this screen starts its own player, vibration,
     * fade task and silence countdown in onCreate.
     */
    public boolean comingFromNotification;
    /**
     * Built with new in onCreate, so it is a plain object rather than a service the system
     * started; it is only used to call stopAlarm and cancelVibration when the screen came from a
     * notification.
     */
    public MainTimerService timerService;
    /**
     * Widget id from the NapWidgetId extra, default 0. It is the id left out when looking for
     * other running widget timers, and also the id of the notification cancelled when TimerService
     * is stopped.
     */
    public int napWidgetId = 0;
    /**
     * Acquired in onCreate with no timeout and released by onUserLeaveHint, onBackPressed and
     * onStop. Each release is guarded by isHeld and wrapped in a catch, because releasing a lock
     * that is not held throws.
     */
    public PowerManager.WakeLock wakeLock;
    /**
     * Guards the cleanup in onUserLeaveHint and onBackPressed; onCreate sets it to false, so those
     * methods run the full stop unless it has been set true.
     */
    public boolean isFinished;
    /**
     * Reset to 0 just before the once-a-second TimerTickTask starts.
     */
    public int pulseIndex;
    /**
     * True only when the ringer is in vibrate or silent mode and AppState.soundEnabledFlag is off;
     * the player is then muted, and neither the fade task nor the fixed volume is applied.
     */
    public boolean ringerSilent = false;
    /**
     * Runs TimerTickTask when a fade option is chosen; otherwise it stays null, so stopTimerAlarm
     * checks it before cancelling.
     */
    public Timer timer;
    /**
     * Shown as the title for widget timers; list timers take their title from
     * AppState.menuItemAltNamesList instead.
     */
    public String timerName = "";
    /**
     * Values below 40 index the list timers in AppState.menuItemAltNamesList and lead back to
     * MainActivity on dismissal. Values of 40 and above are widget timers, where timerPass minus
     * 40 is the key suffix, so 42 reads the preference timerName_2.
     */
    public int timerPass;
    /**
     * Registered in onResume and unregistered in onPause, so a finish_activity broadcast closes
     * the screen only while it is in the foreground.
     */
    public BroadcastReceiver finishReceiver;
    /**
     * Counts silence-countdown ticks for the log line only; onCreate and onResume reset it.
     */
    public int tickCount;
    /**
     * Length of the chosen sound in milliseconds, used as the silence time for option 9. It starts
     * at 10000, and playAlarmSound overwrites it before the countdown is built. A 12.6 second
     * sound rounds to 13 and stores 13000, a ringtone URI stores a fixed 45000, and a successful
     * custom sound from AppState.overrideLabel leaves 10000.
     */
    public int durationMillis;
    /**
     * Silence-after presets in seconds, indexed by AppState.dayOfWeekMask; onCreate fills only
     * slots 0 to 9.
     */
    public int[] presetSeconds = new int[40];
    /**
     * Set to 30, 60, 120 or 180 for fade options 1 to 4; any other option leaves it at 0.
     */
    public double intervalSeconds = 0;


    /**
     * Called when the user leaves the screen by their own action, such as pressing Home. The ring
     * is then dismissed the same way the stop button dismisses it, and list timers reopen
     * MainActivity.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Undoes the true that onCreate stored; every exit path here clears this flag and persists
        // it through SettingsStore.
        AppState.isListEmpty = false;
        SettingsStore.saveTimerMusicStatus(getApplicationContext());
        try {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            // ignore
        }

        if (!isFinished) {
            // Sound, volume and vibration are undone before finish, and cancelServiceIfIdle runs
            // afterwards; for list timers it does nothing.
            stopTimerAlarm();
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
            finish();

            cancelServiceIfIdle();

            // The relaunch is skipped while AppState.isLocaleChanged is set, and for widget
            // timers. FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            if (!AppState.isLocaleChanged) {
                if (timerPass < 40) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("fragmentID", 2);
                    mIntent.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.MainActivity");
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(mIntent);
                }
            }
        }
    }

    /**
     * Sets up the window and reads the launch extras and settings. When this screen owns the ring,
     * it then starts sound, volume, vibration and the silence countdown, and only after that wires
     * up the buttons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These flags let the screen wake the display, appear above the lock screen and stay on
        // while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire time, in
        // addition to the window flags above.
        wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "My Wake Log");
        wakeLock.acquire();
        // Theme calls run before setContentView, so the layout is inflated after them. A light
        // theme also asks for dark status-bar icons through SYSTEM_UI_FLAG_LIGHT_STATUS_BAR; both
        // branches draw behind the status bar, which is made transparent below.
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        if (AppState.whiteThemeFlags[AppState.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.activity_timer_fire);
        SettingsStore.loadInAppPurchases(getApplicationContext());
        // Per-screen state is reset here. durationMillis gets its 10000 fallback, which
        // playAlarmSound may replace.
        isFinished = false;
        tickCount = 0;
        durationMillis = 10000;

        NotificationManager systemService = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        systemService.cancel(1004);
        // Marks a fire screen as open and persists that; onPause, onStop and each dismissal set it
        // back to false.
        AppState.isListEmpty = true;
        SettingsStore.saveTimerMusicStatus(getApplicationContext());

        timerService = new MainTimerService();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        Vibrator vibs = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        Bundle extras = getIntent().getExtras();
        // A launch with no extras behaves as list timer 0 that plays its own sound: widget id 0,
        // timerPass 0, not from a notification.
        napWidgetId = extras != null ? extras.getInt("NapWidgetId", 0) : 0;
        timerPass = extras != null ? extras.getInt("timerPass", 0) : 0;
        comingFromNotification = extras != null ? extras.getBoolean("comingFromNotification", false) : false;
        Log.d("NOTIF", "timer coming from notification:" + comingFromNotification);
        // Widget timer titles come from the WidgetTimer preference file, falling back to the
        // countdown_timer string when none is stored.
        if (timerPass >= 40) {
            SharedPreferences nameStorage = getApplicationContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", 0);
            timerName = nameStorage.getString("timerName_" + String.valueOf(timerPass - 40), getString(R.string.countdown_timer));
        }
        SettingsStore.loadTimerPrefs(getApplicationContext());
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadMainTimers(getApplicationContext());
        timerNameText = (TextView) findViewById(R.id.textTimerName);
        hourText = (TextView) findViewById(R.id.tvNumpadHour);
        minuteText = (TextView) findViewById(R.id.tvNumpadMinute);
        secondText = (TextView) findViewById(R.id.tvNumpadSecond);
        hourSignText = (TextView) findViewById(R.id.tvNumpadHourSign);
        minuteSignText = (TextView) findViewById(R.id.tvNumpadMinSign);
        secondSignText = (TextView) findViewById(R.id.tvNumpadSecSign);
        setTimeButton = (ImageButton) findViewById(R.id.buttonSetTime);
        extendButton = (Button) findViewById(R.id.buttonExtend);
        restartButton = (Button) findViewById(R.id.buttonRestart);
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            timerNameText.setTextColor(getResources().getColor(R.color.acikgri));
            hourText.setTextColor(getResources().getColor(R.color.acikgri));
            minuteText.setTextColor(getResources().getColor(R.color.acikgri));
            secondText.setTextColor(getResources().getColor(R.color.acikgri));
            hourSignText.setTextColor(getResources().getColor(R.color.kremRengi));
            minuteSignText.setTextColor(getResources().getColor(R.color.kremRengi));
            secondSignText.setTextColor(getResources().getColor(R.color.kremRengi));
        } else {
            timerNameText.setTextColor(getResources().getColor(R.color.textFullBlack));
            hourText.setTextColor(getResources().getColor(R.color.textFullBlack));
            minuteText.setTextColor(getResources().getColor(R.color.textFullBlack));
            secondText.setTextColor(getResources().getColor(R.color.textFullBlack));
            hourSignText.setTextColor(getResources().getColor(R.color.StandardTextColor));
            minuteSignText.setTextColor(getResources().getColor(R.color.StandardTextColor));
            secondSignText.setTextColor(getResources().getColor(R.color.StandardTextColor));
        }
        SettingsStore.loadTimePicker(getApplicationContext());
        // setExtendLabel writes to the static extendButton, so it must run after that button is
        // looked up above.
        setExtendLabel(getApplicationContext());


        // Only a screen not opened from a notification plays its own sound. The notification path
        // leaves audio to MainTimerService and only shows the buttons.
        if (!comingFromNotification) {
            // Stream 4 is AudioManager.STREAM_ALARM. The current level is saved, and the stream is
            // set one below its maximum with no volume UI; with a maximum of 7 and a level of 3 it
            // rings at 6, and restoreVolume puts back 3.
            this.maxVolume = audioManager.getStreamMaxVolume(4);
            this.savedVolume = audioManager.getStreamVolume(4);
            audioManager.setStreamVolume(4, maxVolume - 1, 0);
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The new player is muted first. After that, the ringer check mutes it again, or the
            // fixed-level branch sets its volume, or, with a fade option, it stays muted here and
            // any change is left to the VolumeFadeTask steps.
            mediaPlayer = new MediaPlayer();

            try {
                mediaPlayer.setVolume(0, 0);
                // A fresh player is never playing, so playAlarmSound always runs here. A runtime
                // exception from it, such as one from getDurationSeconds in the built-in cases, is
                // caught so that vibration and the countdown are still set up.
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    playAlarmSound();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ringerSilent = false;
            // With soundEnabledFlag on, the sound plays even in vibrate or silent mode; the player
            // is muted only when the flag is off.
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE || audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                if (!AppState.soundEnabledFlag) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(0, 0);
                    }
                    ringerSilent = true;
                }
            }

            if (!ringerSilent) {
                // Fade options 1 to 4 pick the interval. Any nonzero option schedules
                // TimerTickTask with no delay and a 1000 ms period, so the first step runs at
                // once.
                if (AppState.menuItemAltTickIndex != 0) {
                    timer = new Timer();
                    switch (AppState.menuItemAltTickIndex) {
                        case 1:
                            intervalSeconds = 30;
                            break;
                        case 2:
                            intervalSeconds = 60;
                            break;
                        case 3:
                            intervalSeconds = 120;
                            break;
                        case 4:
                            intervalSeconds = 180;
                            break;
                    }
                    pulseIndex = 0;
                    timer.scheduleAtFixedRate(new TimerTickTask(this), 0, 1000);

                } else {
                    // Logarithmic volume curve from the configured level
                    float log = (float) (1 - Math.log(10000 - (int) ((float) (AppState.timerDurationSeconds * 100) * 1.0)) / Math.log(10000));
                    // The fixed level comes from the formula above with
                    // AppState.timerDurationSeconds as input. 50 gives 1 minus
                    // log(5000)/log(10000), about 0.075, doubled to 0.15; 99 gives 1 minus 0.5,
                    // doubled to 1.0; 0 gives 0. A failure here is ignored, so the ring goes on.
                    try {
                        mediaPlayer.setVolume(log * 2, log * 2);
                    } catch (Exception ignored) { }
                }
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Vibration option 0, or an unknown value, adds none. Before API 26 the long array is
            // delay, on, off and so on, with repeat index 0 looping from the start. From 26 the
            // waveform pairs each timing with an amplitude, 0 off and 255 full, also repeating
            // from index 0. Every pattern keeps going until a Vibrator.cancel call.
            switch (AppState.menuItemAltTickCount) {
                case 0:
                    break;
                case 1:
                    if (Build.VERSION.SDK_INT < 26) {
                        // {0, 1000, 0} repeated gives unbroken vibration, as does the 5000 ms
                        // full-strength step on newer devices.
                        vibs.vibrate(new long[]{0, 1000, 0}, 0);
                    } else {
                        VibrationEffect vibe = VibrationEffect.createWaveform(new long[]{0, 5000}, new int[]{0, 255}, 0);
                        vibs.vibrate(vibe);
                    }
                    break;
                case 2:
                    if (Build.VERSION.SDK_INT < 26) {
                        // Option 2 alternates 500 ms on and 500 ms off; option 3 below uses 1500
                        // ms on and 500 ms off.
                        vibs.vibrate(new long[]{0, 500, 500}, 0);
                    } else {
                        VibrationEffect vibe = VibrationEffect.createWaveform(new long[]{0, 500, 500, 500, 500, 500, 500}, new int[]{0, 255, 0, 255, 0, 255, 0}, 0);
                        vibs.vibrate(vibe);
                    }
                    break;
                case 3:
                    if (Build.VERSION.SDK_INT < 26) {
                        vibs.vibrate(new long[]{0, 1500, 500}, 0);
                    } else {
                        VibrationEffect vibe = VibrationEffect.createWaveform(new long[]{0, 1500, 500, 1500, 500, 1500, 500}, new int[]{0, 255, 0, 255, 0, 255, 0}, 0);
                        vibs.vibrate(vibe);
                    }
                    break;
                case 4:
                    if (Build.VERSION.SDK_INT < 26) {
                        // Option 4 uses the same irregular timings on both API paths.
                        vibs.vibrate(new long[]{0, 300, 100, 200, 400, 200, 400, 300, 100}, 0);
                    } else {
                        VibrationEffect vibe = VibrationEffect.createWaveform(new long[]{0, 300, 100, 200, 400, 200, 400, 300, 100}, new int[]{0, 255, 0, 255, 0, 255, 0, 255, 0}, 0);
                        vibs.vibrate(vibe);
                    }
                    break;
            }
            // Slots 0 and 9 hold 10000 seconds, but the slot 0 countdown is never started and slot
            // 9 is replaced by durationMillis. For option 4 the countdown runs 30 × 1000 = 30000
            // ms; values from 10 to 39 read unfilled slots, which are 0.
            presetSeconds[0] = 10000;
            presetSeconds[1] = 5;
            presetSeconds[2] = 10;
            presetSeconds[3] = 15;
            presetSeconds[4] = 30;
            presetSeconds[5] = 60;
            presetSeconds[6] = 120;
            presetSeconds[7] = 180;
            presetSeconds[8] = 300;
            presetSeconds[9] = 10000;
            int i = AppState.dayOfWeekMask;
            int silenceAfterMillis = 0;
            // Option 9 silences after the sound's own duration
            if (i != 9) {
                // Option 9 pairs with playAlarmSound, which turns looping off for it, so the
                // screen closes when one play of the sound ends.
                silenceAfterMillis = presetSeconds[i] * 1000;
            } else {
                silenceAfterMillis = durationMillis;
            }
            // Ticks every second only to log and count. onFinish closes the screen the way the
            // stop button does, but without clearing the open-screen flag or reopening
            // MainActivity.
            countDownTimer = new CountDownTimer(silenceAfterMillis, 1000) {
                public void onTick(long millisUntilFinished) {
                    Log.d("theclock", "timer silence after tick fire: " + tickCount);
                    tickCount++;
                }

                public void onFinish() {
                    stopTimerAlarm();
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
                    finish();

                    cancelServiceIfIdle();
                }
            };
            // Option 0 builds the countdown but never starts it, so the ring lasts until the user
            // dismisses it.
            if (AppState.dayOfWeekMask > 0) {
                countDownTimer.start();
            }
        }

        // Restart runs the timer again for its full length; extend (labelled by setExtendLabel) for
        // the extend time.
        restartButton.setOnClickListener(new TimerFireAddListener(this));
        // The listener classes receive this activity, so they work through its public fields. The
        // buttons are wired on both paths, including the notification path.
        extendButton.setOnClickListener(new TimerFireWidgetListener(this));
        setTimeButton.setOnClickListener(new TimePickerClickListener(this));

        // List timers take their title from AppState.menuItemAltNamesList at index timerPass;
        // widget timers use the name read earlier in onCreate.
        if (timerPass < 40) {
            timerNameText.setText(AppState.menuItemAltNamesList[timerPass]);
        } else {
            timerNameText.setText(timerName);
        }
        // The time fields start at zero, shown through AppState.formatTwoDigits.
        hourText.setText(AppState.formatTwoDigits(0));
        minuteText.setText(AppState.formatTwoDigits(0));
        secondText.setText(AppState.formatTwoDigits(0));
        Button buttonStop = (Button) findViewById(R.id.buttonStop);

        // Stop is the full dismissal. It stops sound and vibration, clears and stores the
        // open-screen flag, finishes, stops an idle widget service, then reopens MainActivity for
        // list timers.
        buttonStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimerAlarm();
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
                AppState.isListEmpty = false;
                SettingsStore.saveTimerMusicStatus(v.getContext());
                finish();

                cancelServiceIfIdle();

                if (!AppState.isLocaleChanged) {
                    if (timerPass < 40) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("fragmentID", 2);
                        mIntent.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.MainActivity");
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplicationContext().startActivity(mIntent);
                    }
                }
            }
        });
        // Stays true while the screen is shown; onPause and onStop reset it.
        AppState.isEditing = true;
    }

    // Stops the widget timer service when no other widget timer is running
    public final void cancelServiceIfIdle() {
        // Only widget timers, timerPass 40 and above, do anything here. The timerStatus_
        // preference of each WidgetTimer widget is checked, skipping this screen's own id. With
        // widgets 5 and 8, this screen for 5, and timerStatus_8 true, the service keeps running.
        // With no other running widget, or no widgets at all, TimerService is stopped if
        // isServiceRunning finds it, and the notification whose id equals the widget id is
        // cancelled.
        if (timerPass >= 40) {
            Context context = getApplicationContext();
            int widgetId = napWidgetId;
            SharedPreferences preferences = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", Context.MODE_PRIVATE);
            Boolean isOtherTimerRunning = false;
            int[] widgetIds = (AppWidgetManager.getInstance(context)).getAppWidgetIds(new ComponentName(context, WidgetTimer.class));
            int i = widgetIds.length;
            for (int j = 0; j < i; j++) {
                Boolean status = preferences.getBoolean("timerStatus_" + String.valueOf(widgetIds[j]), false);
                if ((status) && (widgetIds[j] != widgetId)) {
                    isOtherTimerRunning = true;
                }
            }
            if (!isOtherTimerRunning) {
                if (isServiceRunning(TimerService.class, getApplicationContext())) {
                    Intent myService = new Intent(getApplicationContext(), TimerService.class);
                    getApplicationContext().stopService(myService);
                    ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(widgetId);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed closes the screen; the cleanup below still runs.
        super.onBackPressed();
        // Same cleanup as onUserLeaveHint, except that vibration is cancelled before the sound is
        // stopped.
        AppState.isListEmpty = false;
        SettingsStore.saveTimerMusicStatus(getApplicationContext());
        try {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            // ignore
        }

        if (!isFinished) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
            stopTimerAlarm();
            finish();

            cancelServiceIfIdle();

            if (!AppState.isLocaleChanged) {
                if (timerPass < 40) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("fragmentID", 2);
                    mIntent.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.MainActivity");
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().startActivity(mIntent);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen closed before its stop, as when the next fire screen clears the task, ends its
        // own silence countdown and sound.
        if (countDownTimer != null) {
            // Cancelling a countdown that has already ended, or was never started, has no effect.
            countDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears both flags and stores them each time the screen leaves the foreground.
        AppState.isListEmpty = false;
        AppState.isEditing = false;
        SettingsStore.saveTimerMusicStatus(getApplicationContext());
        // The null check covers a pause before any onResume, since finishReceiver is only created
        // there.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new receiver, and the matching onPause unregisters it, so only one
        // is registered at a time.
        tickCount = 0;
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // finish alone stops nothing; on this path the countdown and player are ended by
                // onDestroy.
                if (intent.getAction().equals("finish_activity")) {
                    finish();
                }
            }
        };
        registerReceiver(finishReceiver, new IntentFilter("finish_activity"));
    }

    // Plays the selected timer sound
    public final void playAlarmSound() {
        Uri sound;
        // AppState.menuItemGroup picks the source. Groups 6, 5 and 4 are built-in raw sounds
        // chosen by a second AppState index. Groups 3, 2 and 1 parse a URI from a string in
        // AppState and fall back to the raw flamingo sound on any exception. Any other value sets
        // nothing, so the player stays idle, and stopTimerAlarm leaves the player alone when the
        // group is 0.
        switch (AppState.menuItemGroup) {
            case 6:
                // Audio attributes are set before setDataSource and prepare, since they only take
                // effect when set before preparing.
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                try {
                    switch (AppState.hourOfDay) {
                        case 0:
                            // hourOfDay picks one of ten jingles; for 0, AppState.launchCount
                            // equal to 2 picks dawn instead of default_alarm.
                            if (AppState.launchCount == 2) {
                                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.dawn));
                                // Each built-in case reads the sound's length through
                                // getDurationSeconds and stores it in milliseconds, for the option
                                // 9 countdown in onCreate.
                                this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.dawn)) * 1000;
                            } else {
                                mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.default_alarm));
                                this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.default_alarm)) * 1000;
                            }
                            // prepare runs synchronously, so the player is ready before start
                            // below.
                            mediaPlayer.prepare();
                            break;
                        case 1:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_horn));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_horn)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 2:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_turn_back));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_turn_back)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 3:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_block));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_block)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 4:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_flamingo));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_flamingo)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 5:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_declaration));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_declaration)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 6:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_man));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_man)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 7:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_whistle));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_whistle)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 8:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_presto));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_presto)) * 1000;
                            mediaPlayer.prepare();
                            break;
                        case 9:
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_music_box));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.jingle_music_box)) * 1000;
                            mediaPlayer.prepare();
                            break;
                    }
                } catch (IOException e) {
                    // Only IOException is caught here; a runtime exception escapes playAlarmSound
                    // to the catch in onCreate.
                    e.printStackTrace();
                }
                // Looping is turned on for every silence option except 9, where the countdown
                // length equals a single play.
                if (AppState.dayOfWeekMask != 9) {
                    mediaPlayer.setLooping(true);
                }
                // Transient focus is requested with alarm attributes: from API 26 through an
                // AudioFocusRequest, and before that through the older call with no listener.
                if (Build.VERSION.SDK_INT >= 26) {
                    audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(
                                    new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                            .build());
                } else {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                mediaPlayer.start();
                break;
            case 5:
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                // fadeInSeconds picks one of three tones; each case catches its own IOException,
                // so looping, focus and start still run.
                switch (AppState.fadeInSeconds) {
                    case 0:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.zircon));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.zircon)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.callisto));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.callisto)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                if (AppState.dayOfWeekMask != 9) {
                    mediaPlayer.setLooping(true);
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(
                                    new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                            .build());
                } else {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                mediaPlayer.start();
                break;
            case 4:
                mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                // snoozeMinutes picks one of five tones, with the same per-case catch.
                switch (AppState.snoozeMinutes) {
                    case 0:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_1));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_1)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 1:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_2));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_2)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_3));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_3)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 3:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_4));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_4)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4:
                        try {
                            mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_5));
                            this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.mons_meg_5)) * 1000;
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                if (AppState.dayOfWeekMask != 9) {
                    mediaPlayer.setLooping(true);
                }
                if (Build.VERSION.SDK_INT >= 26) {
                    audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                            .setAudioAttributes(
                                    new AudioAttributes.Builder()
                                            .setUsage(AudioAttributes.USAGE_ALARM)
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .build())
                            .build());
                } else {
                    audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
                mediaPlayer.start();
                break;
            case 3:
                // ringtoneTitle is parsed as a URI. This case sets a fixed 45000 ms instead of
                // reading the sound's length, and on success it makes no setLooping call. Any
                // exception resets the player and falls back to the looping flamingo sound.
                String ringtoneUri = AppState.ringtoneTitle;
                try {
                    mediaPlayer.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setUsage(AudioAttributes.USAGE_ALARM)
                                    .build());
                    mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(ringtoneUri));
                    this.durationMillis = 45000;
                    mediaPlayer.prepare();
                    if (Build.VERSION.SDK_INT >= 26) {
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setUsage(AudioAttributes.USAGE_ALARM)
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build())
                                .build());
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    // reset returns the player to its idle state, the only state in which a new
                    // data source can be set after a failed one.
                    mediaPlayer.reset();
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                    try {
                        mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                        this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo)) * 1000;
                        mediaPlayer.prepare();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setUsage(AudioAttributes.USAGE_ALARM)
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build())
                                .build());
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mediaPlayer.start();
                }
                break;
            case 2:
                try {
                    // overrideLabel is parsed as a URI. On success, durationMillis is not set here
                    // and keeps its 10000 default, while the fallback stores the flamingo length.
                    sound = Uri.parse(AppState.overrideLabel);
                    mediaPlayer.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                    .setUsage(AudioAttributes.USAGE_ALARM)
                                    .build());
                    mediaPlayer.setDataSource(getApplicationContext(), sound);
                    mediaPlayer.prepare();
                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setUsage(AudioAttributes.USAGE_ALARM)
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build())
                                .build());
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
                    try {
                        mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                        this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo)) * 1000;
                        mediaPlayer.prepare();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setUsage(AudioAttributes.USAGE_ALARM)
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build())
                                .build());
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mediaPlayer.start();
                }
                break;
            case 1:
                try {
                    // menuSubtitle is parsed as a URI, and its own length is read. If the metadata
                    // has no duration, Long.parseLong throws and the catch switches to flamingo.
                    // This case tags the player as sonification while the focus request still says
                    // music.
                    sound = Uri.parse(AppState.menuSubtitle);
                    mediaPlayer.setAudioAttributes(
                            new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_ALARM)
                                    .build());
                    mediaPlayer.setDataSource(getApplicationContext(), sound);
                    this.durationMillis = getDurationSeconds(getApplicationContext(), sound) * 1000;
                    mediaPlayer.prepare();
                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setUsage(AudioAttributes.USAGE_ALARM)
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build())
                                .build());
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mediaPlayer.start();
                } catch (Exception e) {
                    mediaPlayer.reset();
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build());
                    try {
                        mediaPlayer.setDataSource(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo));
                        this.durationMillis = getDurationSeconds(getApplicationContext(), Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + R.raw.flamingo)) * 1000;
                        mediaPlayer.prepare();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    if (AppState.dayOfWeekMask != 9) {
                        mediaPlayer.setLooping(true);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        audioManager.requestAudioFocus(new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(
                                        new AudioAttributes.Builder()
                                                .setUsage(AudioAttributes.USAGE_ALARM)
                                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                                .build())
                                .build());
                    } else {
                        audioManager.requestAudioFocus(null, AudioManager.STREAM_ALARM, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                    }
                    mediaPlayer.start();
                }
                break;
        }
    }

    /**
     * Writes back the level saved in onCreate; it is called only from stopTimerAlarm, on the path
     * that raised the volume.
     */
    public final void restoreVolume() {
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
    }

    /**
     * Undoes what the ring started. On this screen's own path it cancels the fade timer, countdown
     * and vibration, and stops and releases the local player unless the sound group is 0. It also
     * stops the player held statically by MainTimerService, clears the list-timer notification and
     * restores the volume. Each player block has its own catch, so the volume is still restored
     * after a failure there; a second call reaches released players, and those exceptions are
     * caught the same way.
     */
    public final void stopTimerAlarm() {
        if (!comingFromNotification) {
            if (timer != null) {
                timer.cancel();
            }
            countDownTimer.cancel();
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
            try {
                if (AppState.menuItemGroup != 0) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                ((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (MainTimerService.mediaPlayer != null) {
                    if (MainTimerService.mediaPlayer.isPlaying()) {
                        MainTimerService.mediaPlayer.stop();
                    }
                    MainTimerService.mediaPlayer.reset();
                    MainTimerService.mediaPlayer.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only list timers clear their notification here; widget notifications are cancelled
            // along with TimerService.
            if (timerPass < 40) {
                AppUtils.clearTimerNotification(getApplicationContext());
            }
            restoreVolume();
        } else {
            // On the notification path the local player and countdown were never created, so only
            // MainTimerService is told to stop. For widget timers, WidgetTimer's two static
            // countdowns are cancelled too, and TimerService is stopped, along with its
            // notification, when WidgetTimer reports no other running timer.
            if (timerPass < 40) {
                timerService.stopAlarm(getApplicationContext());
                timerService.cancelVibration(getApplicationContext());
            } else {
                // The widget's ring was started by MainTimerService.startAlarm.
                timerService.stopAlarm(getApplicationContext());
                timerService.cancelVibration(getApplicationContext());
                if (WidgetTimer.musicCountDown != null) {
                    WidgetTimer.musicCountDown.cancel();
                }
                if (WidgetTimer.ringCountDown != null) {
                    WidgetTimer.ringCountDown.cancel();
                }
                if (!WidgetTimer.isOtherTimerRunning(getApplicationContext(), napWidgetId)) {
                    if (WidgetTimer.isServiceRunning(TimerService.class, getApplicationContext())) {
                        Intent myService = new Intent(getApplicationContext(), TimerService.class);
                        getApplicationContext().stopService(myService);
                        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(napWidgetId);
                    }
                }
            }
        }
    }

    /**
     * Runs each time the screen leaves view, so the wake lock is given up and both flags are
     * cleared even when no dismissal path ran.
     */
    @Override
    public void onStop() {
        super.onStop();
        AppState.isEditing = false;
        AppState.isListEmpty = false;
        SettingsStore.saveTimerMusicStatus(getApplicationContext());
        try {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Builds the extend button's text from three AppState values, which the code treats as hours
     * in weekdayStartIndex, minutes in sortOrder and seconds in colorIndex. When only one value is
     * nonzero, the text is that number with a singular or plural unit, so 0, 0, 1 gives
     * formatNumber(1) and the singular second. All zero lands in the first branch as
     * formatNumber(0) with the plural seconds. Mixed values give hours, colon, minutes unpadded,
     * colon, then formatTwoDigits of the seconds. extendButton must already be set by onCreate.
     */
    public static void setExtendLabel(Context context) {
        StringBuilder str;
        String labelText;
        if (AppState.weekdayStartIndex == 0 && AppState.sortOrder == 0) {
            if (AppState.colorIndex == 1) {
                labelText = AppState.formatNumber(AppState.colorIndex) + " " + context.getResources().getString(R.string.second_singular_lower);
            } else {
                labelText = AppState.formatNumber(AppState.colorIndex) + " " + context.getResources().getString(R.string.seconds_plural_lower);
            }
        } else if (AppState.weekdayStartIndex == 0 && AppState.colorIndex == 0) {
            if (AppState.sortOrder == 1) {
                labelText = AppState.formatNumber(AppState.sortOrder) + " " + context.getResources().getString(R.string.minute_singular_lower);
            } else {
                labelText = AppState.formatNumber(AppState.sortOrder) + " " + context.getResources().getString(R.string.minutes_plural_lower);
            }
        } else if (AppState.sortOrder == 0 && AppState.colorIndex == 0) {
            if (AppState.weekdayStartIndex == 1) {
                labelText = AppState.formatNumber(AppState.weekdayStartIndex) + " " + context.getResources().getString(R.string.hour_singular_lower);
            } else {
                labelText = AppState.formatNumber(AppState.weekdayStartIndex) + " " + context.getResources().getString(R.string.hours_plural_lower);
            }
        } else {
            str = new StringBuilder();
            str.append(AppState.weekdayStartIndex).append(":");
            str.append(AppState.sortOrder).append(":");
            str.append(AppState.formatTwoDigits(AppState.colorIndex));
            labelText = str.toString();
        }
        extendButton.setText(labelText);
    }

    /**
     * Reads the duration metadata in milliseconds and rounds it to whole seconds with Math.round:
     * 2499 ms gives 2, and 2500 ms gives 3. A source without a duration makes Long.parseLong throw
     * NumberFormatException on the null string, and setDataSource throws on a source the retriever
     * cannot open. Callers multiply the result by 1000.
     */
    public int getDurationSeconds(Context context, Uri uri) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(context, uri);
        String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        float millis = Long.parseLong(durationStr);
        return Math.round(millis / 1000f);
    }

    /**
     * Compares the given class name with each running service. From API level 26,
     * getRunningServices lists only the calling app's own services, which still includes
     * TimerService.
     */
    public final boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager =
                ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Posts one step of the volume fade (VolumeFadeTask) to the UI thread, once a second.
     */
    public static class TimerTickTask extends TimerTask {
        /**
         * VolumeFadeTask receives the task itself, and this public field links it to the screen.
         */
        public final TimerFireActivity activity;

        public TimerTickTask(TimerFireActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // run executes on the Timer's own background thread, so each fade step is posted to
            // the UI thread, where view calls must run. It repeats every second until
            // stopTimerAlarm cancels the Timer.
            activity.runOnUiThread(new VolumeFadeTask(this));
        }
    }
}
