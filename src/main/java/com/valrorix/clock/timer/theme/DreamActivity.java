/*
 * Runs a full-screen night clock that shows a digital time, an optional analog face with hands,
 * the date, the alarm, the battery level and status icons, all tinted from one palette colour.
 * onCreate loads settings through SettingsStore, binds the views, sets the window flags and
 * applies the theme. onResume registers the battery and minute-tick receivers and the proximity
 * listener, then starts a one-second tick loop and a 30-second idle loop; onPause undoes each of
 * these. The idle loop sets dimmed and hides the views, and touch, proximity readings and resume
 * call showClock to bring them back. Settings and the brightness level are shared through static
 * AppState fields that the gesture handlers, the loops and the receivers all read and write. A
 * "Sender" extra of 1 marks a preview, which uses other settings and closes on any scroll or
 * vertical fling.
 */
package com.valrorix.clock.timer.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.clock.ui.AppState;
import app.clock.ui.ClockBitmapFactory;
import app.clock.ui.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DreamActivity extends AppCompatActivity implements SensorEventListener {
    /**
     * Receives battery broadcasts once onResume registers it. It reads the "level" and "status"
     * extras, and a status of 2 (BatteryManager.BATTERY_STATUS_CHARGING) counts as charging, so
     * full or discharging states hide the charging icon.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        public void onReceive(Context arg0, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            boolean isCharging = intent.getIntExtra("status", -1) == 2;
            // Preview shows the level according to isCompactView, and the live dream according to
            // isMenuPinned (ShowBatteryLevel). A dimmed screen never un-hides the level text, but it
            // is still updated.
            if (DreamActivity.this.isPreview) {
                if (AppState.isCompactView) {
                    if (!DreamActivity.this.dimmed) {
                        // 0 is View.VISIBLE and 8 is View.GONE. While dimmed, only the text is
                        // refreshed and the view stays hidden until showClock runs.
                        DreamActivity.this.batteryText.setVisibility(0);
                    }
                    DreamActivity.this.batteryText.setText(AppState.formatNumber(level) + "%");
                } else {
                    DreamActivity.this.batteryText.setVisibility(8);
                }
                if (!isCharging || DreamActivity.this.dimmed) {
                    DreamActivity.this.chargingIcon.setVisibility(8);
                } else {
                    DreamActivity.this.chargingIcon.setVisibility(0);
                }
            } else if (AppState.isMenuPinned) {
                if (!DreamActivity.this.dimmed) {
                    DreamActivity.this.batteryText.setVisibility(0);
                }
                DreamActivity.this.batteryText.setText(AppState.formatNumber(level) + "%");
            } else {
                DreamActivity.this.batteryText.setVisibility(8);
            }
            // Runs for both preview and live mode and decides the icon on its own: it shows only
            // while charging and not dimmed. For example, a charging device that has gone dim
            // keeps the icon hidden until the next broadcast after waking.
            if (!isCharging || DreamActivity.this.dimmed) {
                DreamActivity.this.chargingIcon.setVisibility(8);
            } else {
                DreamActivity.this.chargingIcon.setVisibility(0);
            }
        }
    };
    /**
     * Set by the idle runnable once its threshold is reached. Cleared by a touch down, a near
     * proximity reading and onResume, each of which calls showClock first if it was set.
     */
    public boolean dimmed;
    public ImageView alarmIcon;
    public TextView alarmText;
    public ImageView backgroundImage;
    public ImageView chargingIcon;
    public ImageView clockView;
    public TextView clockText;
    public TextView dateText;
    public ImageView hourHand;
    public ImageView minuteHand;
    public ImageView secondHand;
    /**
     * Toggles on each ACTION_DOWN. The first down stores lastTouchTime and the next one clears the
     * flag again.
     */
    public boolean tapPending = false;
    public Sensor proximitySensor;
    /**
     * Counts 30-second idle runs since the last wake. It is reset in showClock and when the
     * threshold in timeoutOptions is reached.
     */
    public int idleCounter;
    /**
     * Filled in onResume and indexed by AppState.fontSizeIndex. Each entry is the number of
     * 30-second idle runs before the views are hidden.
     */
    public int[] timeoutOptions = new int[14];
    /**
     * Surface rotation read once in onCreate. 1 and 3 are ROTATION_90 and ROTATION_270 and select
     * the landscape text sizes and GONE alarm views; a later rotation is only picked up when the
     * activity is created again.
     */
    public int displayRotation;

    /**
     * Receives every event that onTouchEvent passes to the detector. Vertical scrolls change the
     * brightness and vertical flings save it, but in preview either gesture closes the activity.
     */
    public final class DreamGestureListener extends GestureDetector.SimpleOnGestureListener {
        public DreamGestureListener() {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            super.onScroll(e1, e2, distanceX, distanceY);
            if (DreamActivity.this.isPreview) {
                DreamActivity.this.finish();
            } else {
                // Marks the gesture as a swipe so the ACTION_UP that ends it does not finish the
                // activity.
                DreamActivity.this.swiping = true;
                // Adds the whole vertical distance from the first down event (e1) to the current
                // event (e2), so dragging up brightens and each scroll callback adds again. For
                // example, a finger 600 px above where it started adds 0.02 on that callback. The
                // result is clamped to 0.2 through 1.0.
                AppState.brightnessLevel += (e1.getY() - e2.getY()) / 30000.0f;
                if (AppState.brightnessLevel < 0.2f) {
                    AppState.brightnessLevel = 0.2f;
                }
                if (AppState.brightnessLevel > 1.0f) {
                    AppState.brightnessLevel = 1.0f;
                }
                DreamActivity.this.applyAlpha(AppState.brightnessLevel);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A horizontal fling of more than 200 px at more than 200 px/s is consumed and does
            // nothing while isNightVibrate is false. When it is true, the same fling falls through
            // to the vertical checks.
            if (e1.getX() - e2.getX() > 200.0f && Math.abs(velocityX) > 200.0f && !AppState.isNightVibrate) {
                return true;
            }
            if (e2.getX() - e1.getX() > 200.0f && Math.abs(velocityX) > 200.0f && !AppState.isNightVibrate) {
                return true;
            }
            // An upward fling of more than 200 px at more than 200 px/s writes the current
            // brightnessLevel to "DreamPrefs" under "ClockAlpha". The downward branch below does
            // the same, so a fling either way saves what the scrolls set.
            if (e1.getY() - e2.getY() > 200.0f && Math.abs(velocityY) > 200.0f) {
                if (DreamActivity.this.isPreview) {
                    DreamActivity.this.finish();
                } else {
                    DreamActivity.this.swiping = true;
                    SharedPreferences.Editor sharedSettingsEditor = DreamActivity.this.getApplicationContext().getSharedPreferences("DreamPrefs", 0).edit();
                    sharedSettingsEditor.putFloat("ClockAlpha", AppState.brightnessLevel);
                    sharedSettingsEditor.apply();
                    sharedSettingsEditor.commit();
                }
                return true;
            } else if (e2.getY() - e1.getY() > 200.0f && Math.abs(velocityY) > 200.0f) {
                if (DreamActivity.this.isPreview) {
                    DreamActivity.this.finish();
                } else {
                    DreamActivity.this.swiping = true;
                    SharedPreferences.Editor sharedSettingsEditor = DreamActivity.this.getApplicationContext().getSharedPreferences("DreamPrefs", 0).edit();
                    sharedSettingsEditor.putFloat("ClockAlpha", AppState.brightnessLevel);
                    sharedSettingsEditor.apply();
                    sharedSettingsEditor.commit();
                }
                return true;
            } else {
                // Returning false tells the detector that no fling was handled.
                return false;
            }
        }
    }

    public static final int ZERO_INDEX = 0;
    /**
     * Set by showClock in live mode so that the ACTION_UP after the waking tap clears the flag
     * instead of finishing the activity.
     */
    public boolean wokenUp;
    public long lastTouchTime;
    /**
     * True only when the launching intent carried Sender 1. Preview mode uses scaleFactor and
     * isCompactView in place of brightnessLevel and isMenuPinned.
     */
    public boolean isPreview;
    /**
     * Set by scroll and fling handling and cleared on the next ACTION_UP, which is then not
     * treated as a tap that exits.
     */
    public boolean swiping;
    public SensorManager sensorManager;
    /**
     * Created in onResume only for live mode with analog or text seconds enabled, so it may be
     * null; onPause checks for that before removing callbacks.
     */
    public Handler tickHandler;
    public Runnable tickRunnable;
    /**
     * Holds the idle-timeout loop. It stays null when fontSizeIndex is 0, and onPause checks for
     * that.
     */
    public Handler refreshHandler;
    public Runnable timeoutRunnable;
    public TextView ampmText;
    public ImageView notificationIcon1;
    public ImageView notificationIcon2;
    public ImageView notificationIcon3;
    public ImageView notificationIcon4;
    public ImageView notificationIconLast;
    public ImageView missedCallIcon;
    public ImageView missedMessageIcon;
    public ImageView settingsIcon;
    /**
     * Handles the system TIME_TICK broadcast, which arrives once a minute. It redraws whatever the
     * one-second loop is not already updating, hides the notification icons and shifts the clock
     * views.
     */
    public BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            int yShift;
            if (intent.getAction().compareTo("android.intent.action.TIME_TICK") == 0) {
                // In preview the tick loop is not started, so the theme and labels are refreshed
                // here each minute.
                if (DreamActivity.this.senderId == 1) {
                    DreamActivity.this.applyTheme();
                    DreamActivity.this.updateTimeLabels();
                } else {
                    // menuItemEnabled[1] means the one-second loop already updates the labels, and
                    // menuItemEnabled[0] means it already redraws the analog clock. Each is
                    // refreshed here only when the loop does not handle it.
                    if (!AppState.menuItemEnabled[1]) {
                        DreamActivity.this.updateTimeLabels();
                    }
                    if (!AppState.menuItemEnabled[0]) {
                        DreamActivity.this.refreshBedClock();
                    }
                }
                // Hides the notification icons each minute. onResume and showClock also hide them.
                DreamActivity.this.notificationIcon1.setVisibility(View.GONE);
                DreamActivity.this.notificationIcon2.setVisibility(View.GONE);
                DreamActivity.this.notificationIcon3.setVisibility(View.GONE);
                DreamActivity.this.notificationIcon4.setVisibility(View.GONE);
                DreamActivity.this.notificationIconLast.setVisibility(View.GONE);
                // Sends a broadcast whose component is this class and whose package is this app's
                // own package.
                Intent dreamIntent = new Intent(context, DreamActivity.class);
                dreamIntent.setPackage(context.getPackageName());
                DreamActivity.this.sendBroadcast(dreamIntent);
                // Moves the clock views by a small amount each minute. gridSpacing steps 0, 5, 10,
                // 15 and then wraps to 0, giving offsets of +5 dp, -5 dp, +10 dp and -10 dp. The shifts
                // add to the views' current Y and cancel out over one cycle.
                if (AppState.isGridEnabled) {
                    // Vertical offset of the clock views, stepped by the current grid position
                    if (AppState.gridSpacing >= 0 && AppState.gridSpacing < 5) {
                        yShift = DreamActivity.dpToPx(DreamActivity.this, 5);
                    } else if (AppState.gridSpacing >= 5 && AppState.gridSpacing < 10) {
                        yShift = -DreamActivity.dpToPx(DreamActivity.this, 5);
                    } else if (AppState.gridSpacing >= 10 && AppState.gridSpacing < 15) {
                        yShift = DreamActivity.dpToPx(DreamActivity.this, 10);
                    } else if (AppState.gridSpacing >= 15 && AppState.gridSpacing < 20) {
                        yShift = -DreamActivity.dpToPx(DreamActivity.this, 10);
                    } else {
                        yShift = 0;
                    }
                    // Only live mode moves the views; gridSpacing still advances in preview, so
                    // the cycle keeps its place.
                    if (DreamActivity.this.senderId != 1) {
                        DreamActivity.this.clockView.setY(DreamActivity.this.clockView.getY() + yShift);
                        DreamActivity.this.hourHand.setY(DreamActivity.this.hourHand.getY() + yShift);
                        DreamActivity.this.minuteHand.setY(DreamActivity.this.minuteHand.getY() + yShift);
                        DreamActivity.this.secondHand.setY(DreamActivity.this.secondHand.getY() + yShift);
                        DreamActivity.this.clockText.setY(DreamActivity.this.clockText.getY() + yShift);
                        DreamActivity.this.dateText.setY(DreamActivity.this.dateText.getY() + yShift);
                        DreamActivity.this.alarmText.setY(DreamActivity.this.alarmText.getY() + yShift);
                        DreamActivity.this.alarmIcon.setY(DreamActivity.this.alarmIcon.getY() + yShift);
                        DreamActivity.this.ampmText.setY(DreamActivity.this.ampmText.getY() + yShift);
                        DreamActivity.this.secondsText.setY(DreamActivity.this.secondsText.getY() + yShift);
                    }
                    // Steps 0, 5, 10, 15 and wraps to 0, so the offset chosen above repeats every
                    // four minutes.
                    AppState.gridSpacing += 5;
                    if (AppState.gridSpacing >= 20) {
                        AppState.gridSpacing = 0;
                    }
                }
            }
        }
    };
    public TextView secondsText;
    public int senderId;

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP. The float result is cast, which drops the fraction: 5
     * dp at density 2.625 gives 13.125 and returns 13, and at density 2.0 gives 10.
     */
    public static int dpToPx(DreamActivity activity, int i) {
        return (int) TypedValue.applyDimension(1, i, activity.getResources().getDisplayMetrics());
    }

    /**
     * Redraws the analog clock for the current style index accentColorIndex, which selects entries
     * in several AppState tables. A locked style hides the hour and minute hands and draws a
     * generated face. Any other style uses a drawable face with three hand bitmaps rotated to the
     * current time, each tinted when its table entry is nonzero. It is called from onResume, the
     * minute tick and the one-second loop.
     */
    public final void refreshBedClock() {
        Log.d("clocks", "BedStyle:" + String.valueOf(AppState.accentColorIndex));
        Log.d("clocks", "nighThemeHands:" + String.valueOf(AppState.gridCellTypes[0]));
        Log.d("clock", "nighthemehourhandsarray:" + String.valueOf(AppState.gridCellStates[0]));
        this.backgroundImage.setImageResource(AppState.gridRowOffsets[AppState.gridColumnHeights[AppState.accentColorIndex]]);
        // Clears earlier tints first, so a style whose table entries are 0 does not keep the
        // colours of the style shown before it.
        this.clockView.clearColorFilter();
        this.hourHand.clearColorFilter();
        this.minuteHand.clearColorFilter();
        this.secondHand.clearColorFilter();
        Bitmap clockHand;
        if (AppState.gridCellLocked[AppState.accentColorIndex]) {
            this.hourHand.setVisibility(View.GONE);
            this.minuteHand.setVisibility(View.GONE);
            // The second hand is still built and set for a locked style; only the hour and minute
            // hands are hidden.
            clockHand = createSecondHandBitmap(AppState.gridCellStyles[AppState.gridCellTypes[AppState.accentColorIndex]]);
            this.secondHand.setImageBitmap(clockHand);
            Calendar cal = Calendar.getInstance();
            // Passes the current hour of day and minute, the style index plus 15 and the palette
            // colour at nightAccentIndex; the other arguments are fixed values. The face is
            // rebuilt on every call, so it moves with the minute tick or the one-second loop.
            this.clockView.setImageBitmap(ClockBitmapFactory.createClockFace(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), 110, 110, 2.8f, AppState.accentColorIndex + 15, true, 5, 15, true, false, 0, AppState.colorPalette[AppState.nightAccentIndex], getApplicationContext()));
        } else {
            this.clockView.setImageResource(AppState.gridCellHeights[AppState.gridCellWidths[AppState.accentColorIndex]]);
            this.hourHand.setImageBitmap(drawHourHand(AppState.gridCellStates[AppState.gridCellTypes[AppState.accentColorIndex]]));
            this.minuteHand.setImageBitmap(drawMinuteHand(AppState.gridCellSpans[AppState.gridCellTypes[AppState.accentColorIndex]]));
            this.secondHand.setImageBitmap(createSecondHandBitmap(AppState.gridCellStyles[AppState.gridCellTypes[AppState.accentColorIndex]]));
            // A nonzero entry selects a colour for the face background drawable, applied with
            // SRC_IN so the drawable's shape is filled with that colour.
            if (AppState.gridColumnOffsets[AppState.accentColorIndex] != 0) {
                this.clockView.setBackgroundResource(R.drawable.clockbackground);
                this.clockView.getBackground().setColorFilter(AppState.pickColor(getApplicationContext(), AppState.gridColumnOffsets[AppState.accentColorIndex], AppState.nightAccentIndex), PorterDuff.Mode.SRC_IN);
            }
            // The hour and minute hands share one colour entry, and the second hand has its own
            // entry below.
            if (AppState.gridCellX[AppState.accentColorIndex] != 0) {
                this.hourHand.setColorFilter(AppState.resolveColor(getApplicationContext(), AppState.gridCellX[AppState.accentColorIndex], AppState.nightAccentIndex), PorterDuff.Mode.SRC_IN);
                this.minuteHand.setColorFilter(AppState.resolveColor(getApplicationContext(), AppState.gridCellX[AppState.accentColorIndex], AppState.nightAccentIndex), PorterDuff.Mode.SRC_IN);
            }
            if (AppState.gridCellY[AppState.accentColorIndex] != 0) {
                this.secondHand.setColorFilter(AppState.resolveTypeColor(getApplicationContext(), AppState.gridCellY[AppState.accentColorIndex]), PorterDuff.Mode.SRC_IN);
            }
            if (AppState.gridCellPadding[AppState.accentColorIndex] != 0) {
                this.clockView.setColorFilter(AppState.pickTextColor(getApplicationContext(), AppState.gridCellPadding[AppState.accentColorIndex], AppState.nightAccentIndex), PorterDuff.Mode.SRC_IN);
            }
        }
        // For a nonzero direction, the second hand shows only while analog seconds are on and the
        // screen is not dimmed. With direction 0 it keeps the visibility applyTheme gave it.
        if (AppState.direction != 0) {
            if (AppState.menuItemEnabled[0] && !this.dimmed) {
                this.secondHand.setVisibility(View.VISIBLE);
            } else {
                this.secondHand.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsStore.loadAlarms(this.getApplicationContext());
        SettingsStore.loadDream(this.getApplicationContext());
        SettingsStore.loadClockFormat(this.getApplicationContext());
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Set to true before the sensor block below, so on this path the proximity sensor is
        // looked up.
        AppState.isWakeLockHeld = true;

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        // Feature 1 is Window.FEATURE_NO_TITLE. requestWindowFeature has to run before
        // setContentView, which is why it comes before the layout is set.
        this.requestWindowFeature(1);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Without extras senderId stays 0, which counts as live mode.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.senderId = extras.getInt("Sender", 0);
            if (this.senderId == 1) {
                this.isPreview = true;
            } else {
                this.isPreview = false;
            }
        }

        // The layout and most views are bound only in live mode; the hands and background are
        // looked up below in both modes.
        if (this.senderId != 1) {
            this.setContentView(R.layout.activity_dream);
            this.clockView = (ImageView)this.findViewById(R.id.clockView);
            this.clockView.setAlpha(AppState.brightnessLevel);
            this.clockText = (TextView)this.findViewById(R.id.clockText);
            this.secondsText = (TextView)this.findViewById(R.id.clockSeconds);
            this.dateText = (TextView)this.findViewById(R.id.dateText);
            this.alarmText = (TextView)this.findViewById(R.id.alarmText);
            this.alarmIcon = (ImageView)this.findViewById(R.id.imageAlarm);
            this.batteryText = (TextView)this.findViewById(R.id.textBatteryLevel);
            this.chargingIcon = (ImageView)this.findViewById(R.id.imageBatteryCharging);
            this.missedCallIcon = (ImageView)this.findViewById(R.id.imageMissedCall);
            this.missedMessageIcon = (ImageView)this.findViewById(R.id.imageMissedMessage);
            this.settingsIcon = (ImageView)this.findViewById(R.id.imageSettingsIcon);
            this.ampmText = (TextView)this.findViewById(R.id.clockAMPM);
            this.notificationIcon1 = (ImageView)this.findViewById(R.id.imageNot1);
            this.notificationIcon2 = (ImageView)this.findViewById(R.id.imageNot2);
            this.notificationIcon3 = (ImageView)this.findViewById(R.id.imageNot3);
            this.notificationIcon4 = (ImageView)this.findViewById(R.id.imageNot4);
            this.notificationIconLast = (ImageView)this.findViewById(R.id.imageNotLast);
        }

        this.hourHand = (ImageView)this.findViewById(R.id.clockHourHand);
        this.minuteHand = (ImageView)this.findViewById(R.id.clockMinuteHand);
        this.secondHand = (ImageView)this.findViewById(R.id.clockSecondHand);
        this.backgroundImage = (ImageView)this.findViewById(R.id.backgroundImage);
        ImageView organicNumerals = (ImageView)this.findViewById(R.id.clockOrganicNumerals);
        WindowManager wm = (WindowManager)this.getSystemService("window");
        // Rotation is read once here and reused by updateTimeLabels, onResume and showClock for
        // the landscape checks.
        this.displayRotation = wm.getDefaultDisplay().getRotation();
        if (this.chargingIcon != null) {
            this.chargingIcon.setVisibility(View.GONE);
        }

        int senderId = this.senderId;

        applyTheme();
        // A stored brightness below 0.2, such as 0 from settings never saved, is reset to full.
        // applyAlpha applies the same floor.
        if (AppState.brightnessLevel < 0.2f) {
            AppState.brightnessLevel = 1.0f;
        }

        if (AppState.scaleFactor < 0.2f) {
            AppState.scaleFactor = 1.0f;
        }

        if (AppState.isWakeLockHeld) {
            this.sensorManager = (SensorManager)this.getSystemService("sensor");
            // Type 8 is Sensor.TYPE_PROXIMITY. The listener is registered in onResume and removed
            // in onPause.
            this.proximitySensor = this.sensorManager.getDefaultSensor(8);
        }

        int version = Build.VERSION.SDK_INT;

        this.missedCallIcon.setVisibility(View.GONE);
        this.missedMessageIcon.setVisibility(View.GONE);
        this.notificationIcon1.setVisibility(View.GONE);
        this.notificationIcon2.setVisibility(View.GONE);
        this.notificationIcon3.setVisibility(View.GONE);
        this.notificationIcon4.setVisibility(View.GONE);
        this.notificationIconLast.setVisibility(View.GONE);
        // On API level 21 and lower two AppState flags are forced on.
        if (version <= 21) {
            AppState.isFirstLaunch = true;
            AppState.isTimeFormatChanged = true;
        }
        if (AppState.direction != 0) {
            if (AppState.menuItemEnabled[0] && !this.dimmed) {
                this.secondHand.setVisibility(View.VISIBLE);
            } else {
                this.secondHand.setVisibility(View.GONE);
            }
        }

        // Both the settings icon and the top-right area open ActivityDreamSettings. Returning from
        // it runs onResume again and reapplies the changed settings.
        settingsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DreamActivity.this, ActivityDreamSettings.class);
                startActivity(intent);
            }
        });

        RelativeLayout relativeLayoutTopRight = (RelativeLayout) findViewById(R.id.rlTopRight);
        relativeLayoutTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DreamActivity.this, ActivityDreamSettings.class);
                startActivity(intent);
            }
        });

        // Sets the first battery text visibility before any broadcast; batteryReceiver and
        // onResume update it later.
        if (AppState.isMenuPinned == true) {
            batteryText.setVisibility(View.VISIBLE);
        } else {
            batteryText.setVisibility(View.GONE);
        }

        applyAlpha(AppState.brightnessLevel);
        // The first time isNightShowClock is false, it is set to true and
        // ActivityNightThemeSettings is opened on top, so this happens once per stored setting.
        if(AppState.isNightShowClock==false) {
            AppState.isNightShowClock = true;
            Intent action = new Intent(this, ActivityNightThemeSettings.class);
            AppState.gridHeaderTitle = "something";
            startActivity(action);
        }

        return;
    }

    public TextView batteryText;
    /**
     * The detector wraps the gesture listener and is fed from onTouchEvent; the listener's flags
     * are set before that method handles the same event.
     */
    public final GestureDetector detector = new GestureDetector(new DreamActivity.DreamGestureListener());

    /**
     * Formats the current time with SimpleDateFormat in the default locale and writes the date,
     * hour and minute, AM/PM marker and seconds. It then picks text sizes from the 12- or 24-hour
     * mode, the rotation, the nightEndHour value 0, 1 or 2 and, for value 2, direction and the
     * locale's language. Other nightEndHour values keep the previous sizes.
     */
    public final void updateTimeLabels() {
        Calendar cal = Calendar.getInstance();
        String formattedDate = AppState.getLocalizedDate();
        String current_locale = Locale.getDefault().toString();

        SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm");
        SimpleDateFormat sdf24Time = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdfAM = new SimpleDateFormat("a");
        SimpleDateFormat sdfSeconds = new SimpleDateFormat("ss");
        // All four strings come from one Calendar read, so the seconds and the minute shown belong
        // to the same instant.
        String time_am = sdfAM.format(cal.getTime());
        String time_seconds = sdfSeconds.format(cal.getTime());
        String time_12 = sdfTime.format(cal.getTime());
        String time_24 = sdf24Time.format(cal.getTime());
        this.dateText.setText(formattedDate);

        if (AppState.showAmPm) {
            this.clockText.setText(time_12);
            if (!this.dimmed) {
                this.ampmText.setVisibility(View.VISIBLE);
            }
            this.ampmText.setText(time_am);
        } else {
            this.clockText.setText(time_24);
            // In 24-hour mode the marker is made INVISIBLE here, and the 24-hour branch below sets
            // it to GONE, so it takes no space.
            this.ampmText.setVisibility(View.INVISIBLE);
        }

        // menuItemEnabled[1] turns on the text seconds; the one-second loop calls this method to
        // keep them current.
        if (AppState.menuItemEnabled[1]) {
            if (!this.dimmed) {
                this.secondsText.setVisibility(View.VISIBLE);
            }
            this.secondsText.setText(time_seconds);
        } else {
            this.secondsText.setVisibility(View.INVISIBLE);
        }

        // The 12-hour branch keeps the AM/PM marker hidden while dimmed. The first branch above
        // follows the same dimmed rule.
        if (AppState.showAmPm) {
            this.clockText.setText(time_12);
            if (!this.dimmed) {
                this.ampmText.setVisibility(View.VISIBLE);
            }

            // In landscape with size value 2, direction 0 gets much larger text (155 against 96
            // here). applyTheme hides the analog views for direction 0, so the text has the screen
            // to itself.
            if (this.displayRotation == 1 || this.displayRotation == 3) {
                if (AppState.nightEndHour == 0) {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, as in every setTextSize call in this
                    // method.
                    this.clockText.setTextSize(1, 70.0F);
                    this.ampmText.setTextSize(1, 22.0F);
                    this.dateText.setTextSize(1, 22.0F);
                    this.alarmText.setTextSize(1, 19.0F);
                } else if (AppState.nightEndHour == 1) {
                    this.clockText.setTextSize(1, 84.0F);
                    this.ampmText.setTextSize(1, 26.0F);
                    this.dateText.setTextSize(1, 26.0F);
                    this.alarmText.setTextSize(1, 22.0F);
                } else if (AppState.nightEndHour == 2) {
                    if (AppState.direction == 0) {
                        this.clockText.setTextSize(1, 155.0F);
                        this.ampmText.setTextSize(1, 42.0F);
                        // The first two characters of the locale string give the language, so
                        // "ja_JP" and "ko_KR" get a smaller date. substring(0, 2) needs a locale
                        // string of at least two characters.
                        if (!current_locale.substring(0, 2).equals("ja") && !current_locale.substring(0, 2).equals("ko")) {
                            this.dateText.setTextSize(1, 32.0F);
                        } else {
                            this.dateText.setTextSize(1, 27.0F);
                        }

                        this.alarmText.setTextSize(1, 37.0F);
                    } else {
                        this.clockText.setTextSize(1, 96.0F);
                        this.ampmText.setTextSize(1, 30.0F);
                        if (!current_locale.substring(0, 2).equals("ja") && !current_locale.substring(0, 2).equals("ko")) {
                            this.dateText.setTextSize(1, 30.0F);
                        } else {
                            this.dateText.setTextSize(1, 27.0F);
                        }
                        this.alarmText.setTextSize(1, 22.0F);
                    }
                }
            } else {
                if (AppState.nightEndHour == 0) {
                    this.clockText.setTextSize(1, 70.0F);
                    this.ampmText.setTextSize(1, 22.0F);
                    this.dateText.setTextSize(1, 22.0F);
                    this.alarmText.setTextSize(1, 19.0F);
                } else if (AppState.nightEndHour == 1) {
                    this.clockText.setTextSize(1, 84.0F);
                    this.ampmText.setTextSize(1, 26.0F);
                    this.dateText.setTextSize(1, 26.0F);
                    this.alarmText.setTextSize(1, 22.0F);
                } else if (AppState.nightEndHour == 2) {
                    this.clockText.setTextSize(1, 92.0F);
                    this.ampmText.setTextSize(1, 26.0F);
                    if (!current_locale.substring(0, 2).equals("ja") && !current_locale.substring(0, 2).equals("ko")) {
                        this.dateText.setTextSize(1, 30.0F);
                    } else {
                        this.dateText.setTextSize(1, 26.0F);
                    }

                    this.alarmText.setTextSize(1, 27.0F);
                }
            }
        } else {
            // 24-hour text has no marker, so the sizes here can be slightly larger than the
            // 12-hour ones, for example 165 against 155 in landscape size 2 with direction 0.
            this.clockText.setText(time_24);
            this.ampmText.setVisibility(View.GONE);
            if (this.displayRotation == 1 || this.displayRotation == 3) {
                if (AppState.nightEndHour == 0) {
                    this.clockText.setTextSize(1, 72.0F);
                    this.ampmText.setTextSize(1, 22.0F);
                    this.dateText.setTextSize(1, 22.0F);
                    this.alarmText.setTextSize(1, 19.0F);
                } else if (AppState.nightEndHour == 1) {
                    this.clockText.setTextSize(1, 84.0F);
                    this.ampmText.setTextSize(1, 26.0F);
                    this.dateText.setTextSize(1, 26.0F);
                    this.alarmText.setTextSize(1, 22.0F);
                } else if (AppState.nightEndHour == 2) {
                    if (AppState.direction == 0) {
                        this.clockText.setTextSize(1, 165.0F);
                        this.ampmText.setTextSize(1, 50.0F);
                        if (!current_locale.substring(0, 2).equals("ja") && !current_locale.substring(0, 2).equals("ko")) {
                            this.dateText.setTextSize(1, 42.0F);
                        } else {
                            this.dateText.setTextSize(1, 27.0F);
                        }

                        this.alarmText.setTextSize(1, 37.0F);
                    } else {
                        this.clockText.setTextSize(1, 92.0F);
                        this.ampmText.setTextSize(1, 34.0F);
                        this.dateText.setTextSize(1, 36.0F);
                        this.alarmText.setTextSize(1, 22.0F);
                    }
                }
            } else {
                if (AppState.nightEndHour == 0) {
                    this.clockText.setTextSize(1, 70.0F);
                    this.ampmText.setTextSize(1, 22.0F);
                    this.dateText.setTextSize(1, 22.0F);
                    this.alarmText.setTextSize(1, 19.0F);
                } else if (AppState.nightEndHour == 1) {
                    this.clockText.setTextSize(1, 84.0F);
                    this.ampmText.setTextSize(1, 26.0F);
                    this.dateText.setTextSize(1, 26.0F);
                    this.alarmText.setTextSize(1, 22.0F);
                } else if (AppState.nightEndHour == 2) {
                    this.clockText.setTextSize(1, 94.0F);
                    this.ampmText.setTextSize(1, 26.0F);
                    if (!current_locale.substring(0, 2).equals("ja") && !current_locale.substring(0, 2).equals("ko")) {
                        this.dateText.setTextSize(1, 32.0F);
                    } else {
                        this.dateText.setTextSize(1, 29.0F);
                    }

                    this.alarmText.setTextSize(1, 27.0F);
                }
            }
        }

    }

    /**
     * Sets one alpha on the text, icons, face and background. An alpha below 0.2 becomes 1.0, so 0
     * gives full opacity and not an invisible clock. The hour, minute and second hand views are
     * not given this alpha.
     */
    public final void applyAlpha(float alpha) {
        if(alpha<0.2F) {
            alpha = 1.0F;
        }

        this.clockView.setAlpha(alpha);
        this.clockText.setAlpha(alpha);
        this.dateText.setAlpha(alpha);
        this.alarmIcon.setAlpha(alpha);
        this.missedCallIcon.setAlpha(alpha);
        this.missedMessageIcon.setAlpha(alpha);
        this.settingsIcon.setAlpha(alpha);
        this.chargingIcon.setAlpha(alpha);
        this.batteryText.setAlpha(alpha);
        this.alarmText.setAlpha(alpha);
        this.ampmText.setAlpha(alpha);
        this.secondsText.setAlpha(alpha);
        this.notificationIcon1.setAlpha(alpha);
        this.notificationIcon2.setAlpha(alpha);
        this.notificationIcon3.setAlpha(alpha);
        this.notificationIcon4.setAlpha(alpha);
        this.notificationIconLast.setAlpha(alpha);
        this.backgroundImage.setAlpha(alpha);
    }

    /**
     * Clears isUnderlined and saves the dream settings, which onPause and onStop also do.
     */
    public void onDestroy() {
        super.onDestroy();

        AppState.isUnderlined = false;
        SettingsStore.saveDream(this.getApplicationContext());
    }

    /**
     * Undoes what onResume set up. Both receivers are registered on every resume, so each must be
     * unregistered here before the next registration. The handler callbacks are removed because
     * the runnables reschedule themselves and would keep running while paused.
     */
    public void onPause() {
        super.onPause();
        if(this.batteryReceiver != null) {
            this.unregisterReceiver(this.batteryReceiver);
        }

        if(this.timeTickReceiver != null) {
            this.unregisterReceiver(this.timeTickReceiver);
        }

        if(AppState.isWakeLockHeld) {
            this.sensorManager.unregisterListener(this);
        }

        if(this.tickHandler!=null) {
            this.tickHandler.removeCallbacks(this.tickRunnable);
        }

        if(this.refreshHandler!=null) {
            this.refreshHandler.removeCallbacks(this.timeoutRunnable);
        }

        AppState.isUnderlined = false;
        SettingsStore.saveDream(this.getApplicationContext());
        SettingsStore.savePhoneState(this.getApplicationContext());
    }

    /**
     * The immersive flags are re-applied on
     * every resume because the system can show the bars again.
     */
    public void onResume() {
        super.onResume();
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cleared so that a tap left over from before the pause does not count as the waking tap.
        this.wokenUp = false;

            // isNightDimmed decides whether the date shows; showClock uses the same rule.
            if (AppState.isNightDimmed) {
                this.dateText.setVisibility(View.VISIBLE);
            } else {
                this.dateText.setVisibility(View.GONE);
            }

            // The alarm line shows only when overrideUri is not empty and isNightSilent is true.
            // Otherwise it is GONE in landscape and INVISIBLE in portrait, where it keeps its
            // space in the layout.
            if (AppState.overrideUri.equals("")) {
                if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
                    alarmText.setVisibility(View.GONE);
                    alarmIcon.setVisibility(View.GONE);
                } else {
                    alarmText.setVisibility(View.INVISIBLE);
                    alarmIcon.setVisibility(View.INVISIBLE);
                }
            }
            else {
                if (AppState.isNightSilent) {
                    alarmText.setVisibility(View.VISIBLE);
                    alarmIcon.setVisibility(View.VISIBLE);
                    alarmText.setText(" " + AppState.overrideUri);
                }
                else {
                    if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
                        alarmText.setVisibility(View.GONE);
                        alarmIcon.setVisibility(View.GONE);
                    } else {
                        alarmText.setVisibility(View.INVISIBLE);
                        alarmIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current battery
            // state right after registering and the battery views are set at once.
            this.registerReceiver(this.batteryReceiver, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            this.registerReceiver(this.timeTickReceiver, new IntentFilter("android.intent.action.TIME_TICK"));

            if (AppState.isWakeLockHeld) {
                // Rate 3 is SensorManager.SENSOR_DELAY_NORMAL.
                this.sensorManager.registerListener(this, this.proximitySensor, 3);
            }

            this.missedCallIcon.setVisibility(View.GONE);
            this.missedMessageIcon.setVisibility(View.GONE);

        // Draws the time and analog clock once now, so nothing waits for the first tick.
        this.updateTimeLabels();
        this.refreshBedClock();
        if(isPreview!=true) {
            // The loop runs only in live mode with analog or text seconds enabled. It redraws what
            // is enabled and reposts itself after 1000 ms until onPause removes it. A new Handler
            // and Runnable are made on each resume.
            if(AppState.menuItemEnabled[0] || AppState.menuItemEnabled[1]) {
                this.tickHandler = new Handler();
                this.tickRunnable = new Runnable() {
                    public void run() {
                        if (AppState.menuItemEnabled[0]) {
                            DreamActivity.this.refreshBedClock();
                            Log.d("timer", "Runnable is ticking....");
                        }

                        if (AppState.menuItemEnabled[1]) {
                            DreamActivity.this.updateTimeLabels();
                            Log.d("timer", "Runnable is ticking....");
                        }

                        DreamActivity.this.tickHandler.postDelayed(this, 1000L);
                    }
                };
                this.tickHandler.postDelayed(this.tickRunnable, 1000L);
            }
        }

        // Wakes the views if the activity was paused while dimmed, because onPause does not
        // restore them.
        if (dimmed) {
            showClock();
        }

        dimmed = false;
        idleCounter = 0;
        // Filled on every resume. With fontSizeIndex 2 the threshold is 2 runs, about 60 seconds,
        // and with 13 it is 120 runs, about an hour. Entry 0 is never used as a threshold, because
        // index 0 skips the idle loop below.
        timeoutOptions[0] = 1000;
        timeoutOptions[1] = 1;
        timeoutOptions[2] = 2;
        timeoutOptions[3] = 4;
        timeoutOptions[4] = 6;
        timeoutOptions[5] = 8;
        timeoutOptions[6] = 10;
        timeoutOptions[7] = 20;
        timeoutOptions[8] = 30;
        timeoutOptions[9] = 40;
        timeoutOptions[10] = 50;
        timeoutOptions[11] = 60;
        timeoutOptions[12] = 90;
        timeoutOptions[13] = 120;

        // A fontSizeIndex of 0 turns off the idle loop, so the views stay visible until the
        // activity ends.
        if (AppState.fontSizeIndex != 0) {
            this.refreshHandler = new Handler();
            this.timeoutRunnable = new Runnable() {
                public void run() {
                    // Each 30-second run adds one. At the threshold, live mode hides every clock
                    // view and dimmed is set, and the counter restarts from 0. showClock also
                    // resets it, so the time counts from the last wake.
                    DreamActivity.this.idleCounter = DreamActivity.this.idleCounter + 1;
                    if (DreamActivity.this.idleCounter >= DreamActivity.this.timeoutOptions[AppState.fontSizeIndex]) {
                        if (!DreamActivity.this.isPreview) {
                            DreamActivity.this.clockView.setVisibility(View.INVISIBLE);
                            DreamActivity.this.clockText.setVisibility(View.INVISIBLE);
                            DreamActivity.this.dateText.setVisibility(View.INVISIBLE);
                            DreamActivity.this.alarmIcon.setVisibility(View.INVISIBLE);
                            DreamActivity.this.settingsIcon.setVisibility(View.INVISIBLE);
                            DreamActivity.this.chargingIcon.setVisibility(View.INVISIBLE);
                            DreamActivity.this.batteryText.setVisibility(View.INVISIBLE);
                            DreamActivity.this.alarmText.setVisibility(View.INVISIBLE);
                            DreamActivity.this.ampmText.setVisibility(View.INVISIBLE);
                            DreamActivity.this.secondsText.setVisibility(View.INVISIBLE);
                            DreamActivity.this.notificationIcon1.setVisibility(View.INVISIBLE);
                            DreamActivity.this.notificationIcon2.setVisibility(View.INVISIBLE);
                            DreamActivity.this.notificationIcon3.setVisibility(View.INVISIBLE);
                            DreamActivity.this.notificationIcon4.setVisibility(View.INVISIBLE);
                            DreamActivity.this.notificationIconLast.setVisibility(View.INVISIBLE);
                            DreamActivity.this.hourHand.setVisibility(View.INVISIBLE);
                            DreamActivity.this.minuteHand.setVisibility(View.INVISIBLE);
                            DreamActivity.this.secondHand.setVisibility(View.INVISIBLE);
                            DreamActivity.this.backgroundImage.setVisibility(View.INVISIBLE);
                        }
                        // Set in preview too, even though no views are hidden there.
                        dimmed = true;
                        DreamActivity.this.idleCounter = 0;
                    }
                    // The loop keeps rescheduling after dimming, so the screen can dim again after
                    // a wake without another resume.
                    DreamActivity.this.refreshHandler.postDelayed(DreamActivity.this.timeoutRunnable, 30000L);
                }
            };
            this.refreshHandler.postDelayed(this.timeoutRunnable, 30000L);
        }

        this.notificationIcon1.setVisibility(View.GONE);
        this.notificationIcon2.setVisibility(View.GONE);
        this.notificationIcon3.setVisibility(View.GONE);
        this.notificationIcon4.setVisibility(View.GONE);
        this.notificationIconLast.setVisibility(View.GONE);
        if (!AppState.isMenuFocusable || this.isPreview) {
            boolean menuTouchable = AppState.isMenuTouchable;
        }
        float alpha;

        // Preview uses scaleFactor as its alpha and isCompactView for the battery text. The live
        // dream uses brightnessLevel and isMenuPinned (ShowBatteryLevel).
        if (this.isPreview) {
            if (AppState.isCompactView) {
                this.batteryText.setVisibility(View.VISIBLE);
            } else {
                this.batteryText.setVisibility(View.GONE);
            }

            this.applyTheme();
            alpha = AppState.scaleFactor;
        } else {
            if (AppState.isMenuPinned) {
                this.batteryText.setVisibility(View.VISIBLE);
            } else {
                this.batteryText.setVisibility(View.GONE);
            }

            this.applyTheme();
            alpha = AppState.brightnessLevel;
        }


        this.applyAlpha(alpha);
        // True while the activity is resumed; onPause, onStop and onDestroy set it back to false.
        // The dream settings are saved right after.
        AppState.isUnderlined = true;
        SettingsStore.saveDream(this.getApplicationContext());
    }

    /**
     * Only runs when a proximity sensor was obtained in onCreate and registered in onResume.
     */
    public void onSensorChanged(SensorEvent event) {
        if (AppState.isWakeLockHeld&&event.sensor.getType() == 8) {

            // values[0] is the distance in centimetres. A reading from -7 to 7 inclusive wakes the
            // clock: 3.0 calls showClock if dimmed, and 10.0 takes the else branch. In preview the
            // else branch reapplies the scaleFactor alpha.
            if (event.values[0] >= -7.0F && event.values[0] <= 7.0F) {
                if (this.dimmed) {
                    showClock();
                }

                this.dimmed = false;
            } else {
                if (this.isPreview) {
                    applyAlpha(AppState.scaleFactor);
                }
            }
        }
    }

    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    public void onStop() {
        super.onStop();
        // The keep-screen-on flag is cleared once the activity is no longer visible; onResume adds
        // it again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppState.isUnderlined = false;
        SettingsStore.saveDream(this);
        SettingsStore.savePhoneState(this);
    }

    /**
     * Passes each event to the gesture detector first, so a scroll or fling has set swiping before
     * this method handles ACTION_UP.
     */
    public boolean onTouchEvent(MotionEvent event) {
        this.detector.onTouchEvent(event);
        int action = event.getAction();
        long timeNow;
        // 255 is MotionEvent.ACTION_MASK, which removes the pointer index bits.
        switch (event.getAction() & 255) {
            case MotionEvent.ACTION_DOWN:
                // Any touch down wakes a dimmed clock. showClock sets wokenUp, and that keeps the
                // matching ACTION_UP from finishing.
                if (dimmed) {
                    showClock();
                }
                dimmed = false;
                if (!tapPending) {
                    tapPending = true;
                    lastTouchTime = System.currentTimeMillis();
                    break;
                }
                // On the second down, the time since the first one is compared with 750 ms and
                // tapPending is cleared, so the next down stores a new time.
                timeNow = System.currentTimeMillis();
                long timePassed = timeNow - lastTouchTime;
                int i = timePassed < 750 ? -1 : timePassed == 750 ? 0 : 1;
                tapPending = false;
                break;
            case MotionEvent.ACTION_UP:
                // A plain tap ends the dream. After a wake or a swipe, the UP only clears the
                // flags. For example, a tap while dimmed sets wokenUp on DOWN and is absorbed on
                // UP, and the next tap then finishes.
                if (dimmed||swiping||wokenUp) {
                    swiping = false;
                    wokenUp = false;
                    break;
                }
                finish();
                Log.d("click", "Dream finished with touch");
                break;
        }
        return true;
    }

    /**
     * Decodes the hand drawable into a new bitmap whose width and height are swapped from the
     * source. It draws the source rotated about (height/2, height/2) by seconds × 6 − 90 degrees,
     * where field 13 is Calendar.SECOND: 15 s gives 0°, 30 s gives 90° and 0 s gives −90°. If
     * decoding or drawing throws, the error is logged and the return value may be null.
     */
    public final Bitmap createSecondHandBitmap(int index) {
        Calendar calndr = Calendar.getInstance();
        Bitmap bitmap2 = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), index);
            bitmap2 = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.textFullBlack));
            Canvas canvas = new Canvas(bitmap2);
            canvas.rotate(((float) (calndr.get(13) * 6)) - 90.0f, (float) (bitmap.getHeight() / 2), (float) (bitmap.getHeight() / 2));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("drawsecondhanderror", "bedclockstyle=" + AppState.accentColorIndex);
        }
        return bitmap2;
    }

    /**
     * Rotates by (hour × 60 + minute) / 2 − 90 degrees, where field 10 is the 12-hour
     * Calendar.HOUR and 12 is Calendar.MINUTE, so the hand moves half a degree per minute. For
     * example, 3:30 gives 210 / 2 − 90 = 15°, and 0:00 or 12:00 gives −90°. Errors are logged and
     * may leave the result null.
     */
    private Bitmap drawHourHand(int i) {
        Calendar calndr = Calendar.getInstance();
        Bitmap bitmap2 = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), i);
            bitmap2 = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.textFullBlack));
            Canvas canvas = new Canvas(bitmap2);
            canvas.rotate((((float) ((calndr.get(10) * 60) + calndr.get(12))) / 2.0f) - 90.0f, (float) (bitmap.getHeight() / 2), (float) (bitmap.getHeight() / 2));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("drawhourhanderror", "bedclockstyle=" + AppState.accentColorIndex);
        }
        return bitmap2;
    }

    /**
     * Rotates by minute × 6 − 90 degrees with field 12, Calendar.MINUTE: 15 gives 0°, 45 gives
     * 180°. The hand jumps once a minute, since seconds are not used. Errors are logged and may
     * leave the result null.
     */
    private Bitmap drawMinuteHand(int i) {
        Calendar calndr = Calendar.getInstance();
        Bitmap bitmap2 = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), i);
            bitmap2 = Bitmap.createBitmap(bitmap.getHeight(), bitmap.getWidth(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(getResources().getColor(R.color.textFullBlack));
            Canvas canvas = new Canvas(bitmap2);
            canvas.rotate(((float) calndr.get(12)) * 6.0f - 90.0f, (float) (bitmap.getHeight() / 2), (float) (bitmap.getHeight() / 2));
            canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("drawminutehanderror", "bedclockstyle=" + AppState.accentColorIndex);
        }
        return bitmap2;
    }

    /**
     * Restores the views the idle loop hid. It does nothing in preview, where the loop hides
     * nothing. The charging icon and battery text are made visible here regardless of charging
     * state, and the battery receiver sets them again on its next delivery.
     */
    public final void showClock() {
        if (!isPreview) {
            wokenUp = true;
            idleCounter = 0;
            this.clockView.setVisibility(View.VISIBLE);
            this.clockText.setVisibility(View.VISIBLE);
            this.settingsIcon.setVisibility(View.VISIBLE);
            this.chargingIcon.setVisibility(View.VISIBLE);
            this.batteryText.setVisibility(View.VISIBLE);
            this.hourHand.setVisibility(View.VISIBLE);
            this.minuteHand.setVisibility(View.VISIBLE);
            this.secondHand.setVisibility(View.VISIBLE);
            this.backgroundImage.setVisibility(View.VISIBLE);
            if (AppState.isNightDimmed) {
                this.dateText.setVisibility(View.VISIBLE);
            } else {
                this.dateText.setVisibility(View.GONE);
            }

            // Uses the same alarm visibility rules as onResume, so a woken screen matches a
            // freshly resumed one.
            if (AppState.overrideUri.equals("")) {
                if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
                    alarmText.setVisibility(View.GONE);
                    alarmIcon.setVisibility(View.GONE);
                } else {
                    alarmText.setVisibility(View.INVISIBLE);
                    alarmIcon.setVisibility(View.INVISIBLE);
                }
            }
            else {
                if (AppState.isNightSilent) {
                    alarmText.setVisibility(View.VISIBLE);
                    alarmIcon.setVisibility(View.VISIBLE);
                    alarmText.setText(" " + AppState.overrideUri);
                }
                else {
                    if (displayRotation == Surface.ROTATION_90 || displayRotation == Surface.ROTATION_270) {
                        alarmText.setVisibility(View.GONE);
                        alarmIcon.setVisibility(View.GONE);
                    } else {
                        alarmText.setVisibility(View.INVISIBLE);
                        alarmIcon.setVisibility(View.INVISIBLE);
                    }
                }
            }

            if(AppState.showAmPm) {
                this.ampmText.setVisibility(View.VISIBLE);
            }

            // Notification icons come back INVISIBLE, not GONE, so they keep their space in the
            // layout.
            this.notificationIcon1.setVisibility(View.INVISIBLE);
            this.notificationIcon2.setVisibility(View.INVISIBLE);
            this.notificationIcon3.setVisibility(View.INVISIBLE);
            this.notificationIcon4.setVisibility(View.INVISIBLE);
            this.notificationIconLast.setVisibility(View.INVISIBLE);
            // Runs last, so that with direction 0 it hides the analog views this method has just
            // made visible.
            this.applyTheme();
        }
    }

    /**
     * Colours every text and icon from colorPalette[nightAccentIndex], then sets the analog views
     * for direction 0 or 1 and the font for nightStartHour. Other direction values leave analog
     * visibility unchanged.
     */
    public final void applyTheme() {

        Calendar calndr = Calendar.getInstance();
        int hour = calndr.get(Calendar.HOUR_OF_DAY);
        int minute = calndr.get(Calendar.MINUTE);

        clockText.setTextColor(AppState.colorPalette[AppState.nightAccentIndex]);
        dateText.setTextColor(AppState.colorPalette[AppState.nightAccentIndex]);
        alarmText.setTextColor(AppState.colorPalette[AppState.nightAccentIndex]);
        batteryText.setTextColor(AppState.colorPalette[AppState.nightAccentIndex]);
        ampmText.setTextColor(AppState.colorPalette[AppState.nightAccentIndex]);
        secondsText.setTextColor(AppState.colorPalette[AppState.nightAccentIndex]);
        alarmIcon.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        chargingIcon.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        missedCallIcon.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        missedMessageIcon.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        settingsIcon.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        notificationIcon1.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        notificationIcon2.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        notificationIcon3.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        notificationIcon4.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);
        notificationIconLast.setColorFilter(AppState.colorPalette[AppState.nightAccentIndex], PorterDuff.Mode.SRC_IN);

        // Direction 0 hides the analog clock. Direction 1 shows the face and the hour and minute
        // hands, and shows the second hand only when analog seconds are on and the screen is not
        // dimmed.
        if (AppState.direction == 0) {
            clockView.setVisibility(View.GONE);
            hourHand.setVisibility(View.GONE);
            minuteHand.setVisibility(View.GONE);
            secondHand.setVisibility(View.GONE);
        }

        if (AppState.direction == 1) {
            clockView.setVisibility(View.VISIBLE);
            hourHand.setVisibility(View.VISIBLE);
            minuteHand.setVisibility(View.VISIBLE);

            if (AppState.menuItemEnabled[0] && !dimmed) {
                secondHand.setVisibility(View.VISIBLE);
            }
        }

        //apply font style
        Typeface systemFont = Typeface.createFromAsset(this.getAssets(),"fonts/0.ttf");
        // All ten typefaces are created from the assets on every call, even though only one of
        // them is used.
        Typeface lcdFont = Typeface.createFromAsset(this.getAssets(),"fonts/1.ttf");
        Typeface lcdhoraFont = Typeface.createFromAsset(this.getAssets(),"fonts/2.ttf");
        Typeface dotmaxFont = Typeface.createFromAsset(this.getAssets(),"fonts/3.ttf");
        Typeface dotlightFont = Typeface.createFromAsset(this.getAssets(),"fonts/4.ttf");
        Typeface digitalFont = Typeface.createFromAsset(this.getAssets(),"fonts/5.ttf");
        Typeface starwarsFont = Typeface.createFromAsset(this.getAssets(),"fonts/6.ttf");
        Typeface pixelFont = Typeface.createFromAsset(this.getAssets(),"fonts/7.ttf");
        Typeface cyberFont = Typeface.createFromAsset(this.getAssets(),"fonts/8.ttf");
        Typeface mistyFont = Typeface.createFromAsset(this.getAssets(),"fonts/9.ttf");

        // nightStartHour 0 through 9 selects one asset font for all six text views. Any other
        // value sets null, which gives the views the default typeface.
        switch (AppState.nightStartHour) {
            case 0:
                clockText.setTypeface(systemFont);
                dateText.setTypeface(systemFont);
                alarmText.setTypeface(systemFont);
                batteryText.setTypeface(systemFont);
                ampmText.setTypeface(systemFont);
                secondsText.setTypeface(systemFont);
                break;
            case 1:
                clockText.setTypeface(lcdFont);
                dateText.setTypeface(lcdFont);
                alarmText.setTypeface(lcdFont);
                batteryText.setTypeface(lcdFont);
                ampmText.setTypeface(lcdFont);
                secondsText.setTypeface(lcdFont);
                break;
            case 2:
                clockText.setTypeface(lcdhoraFont);
                dateText.setTypeface(lcdhoraFont);
                alarmText.setTypeface(lcdhoraFont);
                batteryText.setTypeface(lcdhoraFont);
                ampmText.setTypeface(lcdhoraFont);
                secondsText.setTypeface(lcdhoraFont);
                break;
            case 3:
                clockText.setTypeface(dotmaxFont);
                dateText.setTypeface(dotmaxFont);
                alarmText.setTypeface(dotmaxFont);
                batteryText.setTypeface(dotmaxFont);
                ampmText.setTypeface(dotmaxFont);
                secondsText.setTypeface(dotmaxFont);
                break;
            case 4:
                clockText.setTypeface(dotlightFont);
                dateText.setTypeface(dotlightFont);
                alarmText.setTypeface(dotlightFont);
                batteryText.setTypeface(dotlightFont);
                ampmText.setTypeface(dotlightFont);
                secondsText.setTypeface(dotlightFont);
                break;
            case 5:
                clockText.setTypeface(digitalFont);
                dateText.setTypeface(digitalFont);
                alarmText.setTypeface(digitalFont);
                batteryText.setTypeface(digitalFont);
                ampmText.setTypeface(digitalFont);
                secondsText.setTypeface(digitalFont);
                break;
            case 6:
                clockText.setTypeface(starwarsFont);
                dateText.setTypeface(starwarsFont);
                alarmText.setTypeface(starwarsFont);
                batteryText.setTypeface(starwarsFont);
                ampmText.setTypeface(starwarsFont);
                secondsText.setTypeface(starwarsFont);
                break;
            case 7:
                clockText.setTypeface(pixelFont);
                dateText.setTypeface(pixelFont);
                alarmText.setTypeface(pixelFont);
                batteryText.setTypeface(pixelFont);
                ampmText.setTypeface(pixelFont);
                secondsText.setTypeface(pixelFont);
                break;
            case 8:
                clockText.setTypeface(cyberFont);
                dateText.setTypeface(cyberFont);
                alarmText.setTypeface(cyberFont);
                batteryText.setTypeface(cyberFont);
                ampmText.setTypeface(cyberFont);
                secondsText.setTypeface(cyberFont);
                break;
            case 9:
                clockText.setTypeface(mistyFont);
                dateText.setTypeface(mistyFont);
                alarmText.setTypeface(mistyFont);
                batteryText.setTypeface(mistyFont);
                ampmText.setTypeface(mistyFont);
                secondsText.setTypeface(mistyFont);
                break;
            default:
                clockText.setTypeface(null);
                dateText.setTypeface(null);
                alarmText.setTypeface(null);
                batteryText.setTypeface(null);
                ampmText.setTypeface(null);
                secondsText.setTypeface(null);
                break;
        }
    }
}
