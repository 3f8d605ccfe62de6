/*
 * Runs the app's main screen: five pages (clock, alarm, timer, stopwatch, bedtime) in a ViewPager
 * with a TabLayout, a navigation drawer and an options menu. Nearly all state lives in static
 * AlarmSlots fields, which onCreate loads through SettingsStore and, on first run, seeds through
 * initAppState; onPause, onStop, onDestroy and onBackPressed write it back and refresh the
 * home-screen widgets. onCreate also sets up the theme, tab icons, banner and interstitial ads,
 * the billing client, in-app update checks and two scheduled broadcasts. Persisted usage counters,
 * the day of the month and the hour decide when updateStatsAndShowDialogs shows rating, share or
 * feedback dialogs and when onResume opens purchase offers.
 */
package com.valrorix.clock.timer.theme;

import android.app.AlarmManager;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBarDrawerToggle;

import com.android.billingclient.api.Purchase;
import com.valrorix.clock.timer.theme.ui.premium.PremiumActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.clock.ui.SettingsStore;
import app.clock.ui.AppUtils;
import app.clock.ui.ShareDialogFragment;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AlarmListFragment;
import app.clock.ui.BedtimeFragment;
import app.clock.ui.StopwatchFragment;
import app.clock.ui.ClockFragment;
import app.clock.ui.PermissionDialogListener;
import app.clock.ui.TimerFragment;
import app.clock.ui.EmptyDialogClickListener;
import app.clock.ui.OverlayPermissionListener;
import app.clock.ui.BillingSetupListener;
import app.clock.ui.AppUpdateStateListener;
import app.clock.ui.MainActivityCallback;
import app.clock.ui.ExitDialogListener;
import app.clock.ui.UpdateClickListener;
import app.clock.ui.UpdateSuccessListener;
import app.clock.ui.FeedbackDialogFragment;
import app.clock.ui.RatingDialog;
import app.clock.ui.AlarmScheduler;
import app.ads.InterstitialAdManager;
import app.ads.PreferenceStore;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Receives navigation-drawer selections and billing purchase updates. Most state it reads and
 * writes is in static AlarmSlots fields, so it outlives any one instance of this activity within
 * the process, and its tab code depends on the page order in tabPageOrder.
 */
public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener, PurchasesUpdatedListener {

    /**
     * Built in onCreate with this activity as its purchase listener; BillingSetupListener receives
     * the result of the asynchronous connection attempt.
     */
    public BillingClient billingClient;
    /**
     * Default locale string, set in onCreate before updateStatsAndShowDialogs runs. That method
     * and onResume compare its first two characters, so they expect it to hold at least two.
     */
    public String localeTag;
    /**
     * Purchase-offer requests. onCreate clears both and initAppState clears them again; onResume
     * sets them on qualifying days and hours and then opens the purchase screen.
     */
    public boolean mustShowOfferOne, mustShowOfferTwo;
    public ViewPager viewPager;
    public static final int FIRST_TAB_INDEX = 0;
    /**
     * Tab positions of the alarm, timer, stopwatch and bedtime pages. onCreate sets them to 1
     * through 4, then recomputes them from tabPageOrder once the saved order is loaded.
     */
    public int alarmTabPosition;
    public int timerTabPosition;
    public int chronTabPosition;
    /**
     * Gates all purchase-offer logic in onResume. initAppState leaves it true on later runs and
     * sets it false on first run, so no offer opens while that first instance is alive.
     */
    public boolean deviceInitialized;
    public int bedTabPosition;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * True when the system UI mode is night. onCreate sets it before calling initAppState, which
     * uses it to choose the default theme on first run.
     */
    public boolean isNightMode;
    /**
     * AlarmManager and PendingIntent for the broadcast to CustomReceiver that onCreate schedules
     * about a minute ahead.
     */
    public AlarmManager cacheRefreshAlarm;
    public PendingIntent syncPendingIntent;
    /**
     * AlarmManager and PendingIntent for the bed-clock auto-start broadcast, scheduled only when
     * isFullScreen is set.
     */
    public AlarmManager bedClockAlarm;
    public PendingIntent bedClockIntent;
    public ConstraintLayout bottomLayout;
    public TabPagerAdapter pagerAdapter;
    public AdView adView;
    public TabLayout tabLayout;
    /**
     * Registered in the constructor because AndroidX requires result launchers to be registered
     * before the activity reaches the STARTED state; results go to MainActivityCallback.INSTANCE.
     */
    public ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Captured in onPrepareOptionsMenu. It is still null if onResume runs before the menu has been
     * prepared, hence the null check there.
     */
    public MenuItem premiumMenuItem;

    public MainActivity() {
        super();
        this.activityResultLauncher = this.
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                        MainActivityCallback.INSTANCE);
        this.premiumMenuItem = null;
    }

    /**
     * Counts a launch and may show rating, share and feedback dialogs. Each call adds one to
     * lapCount, buyRuns and shareRuns; dialogs are considered only when buyRuns is a multiple of
     * 5, the day is not 2, 8, 15, 21 or 26, and the hour is outside 4 through 10. The counters are
     * saved at the end whether or not a dialog opened.
     */
    public final void updateStatsAndShowDialogs() {
        AlarmSlots.lapCount++;
        AlarmSlots.buyRuns++;
        AlarmSlots.shareRuns++;

        // Each counter wraps from 5001 back to 0, which keeps the modulo and threshold checks
        // below within small values.
        if (AlarmSlots.lapCount > 5000) {
            AlarmSlots.lapCount = 0;
        }
        if (AlarmSlots.buyRuns > 5000) {
            AlarmSlots.buyRuns = 0;
        }

        if (AlarmSlots.shareRuns > 5000) {
            AlarmSlots.shareRuns = 0;
        }

        // Example: saved buyRuns 9 becomes 10 here, 10 % 5 is 0, so on the 3rd of the month at
        // hour 20 the dialog checks proceed; at buyRuns 11 they are skipped.
        if (AlarmSlots.buyRuns % 5 == 0) {
            Calendar calendar = Calendar.getInstance();
            // Calendar field 5 is DAY_OF_MONTH and 11 is HOUR_OF_DAY (0 to 23).
            int day = calendar.get(5);
            int hour = calendar.get(11);
            if (day != 2 && day != 8 && day != 15 && day != 21 && day != 26 && (hour < 4 || hour > 10)) {
                // Both flags are computed before the resets below change the counters. Example:
                // usageDialogShown 1 gives a threshold of (1 + 1) * 3 = 6, so lapCount 4 makes
                // usageFeedback true and lapCount 6 makes it false.
                boolean usageFeedback = AlarmSlots.lapCount < (AlarmSlots.usageDialogShown + 1) * 3;
                // With shareDialogShown 0 the threshold is 9; each share dialog raises it by 9, so
                // shareRuns 8 passes and 9 does not.
                boolean share = AlarmSlots.shareRuns < (AlarmSlots.shareDialogShown + 1) * 9;
                // onCreate loads isBordered from the AvoidRateScreen key and isShadowed from
                // AvoidShareScreen. When rating is not avoided lapCount restarts at 0, and when
                // sharing is avoided shareRuns restarts at 0.
                if (!AlarmSlots.isBordered) {
                    AlarmSlots.lapCount = 0;
                }
                if (AlarmSlots.isShadowed) {
                    AlarmSlots.shareRuns = 0;
                }

                // isNightAutoBrightness is loaded from EvaluateScreenShown and set true once the
                // rating dialog opens, so this dialog opens at most once while that stored value
                // stays true.
                if (!AlarmSlots.isNightAutoBrightness) {
                    if (usageFeedback) {
                        // For Japanese and German locales the dialog also requires isTutorialShown
                        // and isWidgetPinned to be false; for any other locale only usageFeedback
                        // matters.
                        if (!localeTag.startsWith("ja") || (!AlarmSlots.isTutorialShown && !AlarmSlots.isWidgetPinned)) {
                            if (!localeTag.startsWith("de") || (!AlarmSlots.isTutorialShown && !AlarmSlots.isWidgetPinned)) {
                                // Uses the platform android.app.DialogFragment and
                                // getFragmentManager, not the AndroidX manager that holds the tab
                                // pages; the "dialog" tag is shared by every dialog this class
                                // opens.
                                DialogFragment dialog = new RatingDialog();
                                dialog.show(getFragmentManager(), "dialog");
                                AlarmSlots.isNightAutoBrightness = true;
                            }
                        }
                    }
                }

                // Showing the share dialog resets shareRuns and increments shareDialogShown, which
                // raises the next share threshold by 9.
                if (!AlarmSlots.isShadowed) {
                    if (share) {
                        AlarmSlots.shareRuns = 0;
                        AlarmSlots.shareDialogShown++;
                        // Removing any fragment tagged "dialog" in the same transaction before
                        // showing the new one leaves at most one fragment under that tag from this
                        // transaction; addToBackStack lets Back pop the dialog.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        ft.addToBackStack(null);
                        DialogFragment dialogFragment = new ShareDialogFragment();
                        dialogFragment.show(ft, "dialog");
                    }
                }

                // This block depends only on isBordered and the locale, not on usageFeedback, and
                // it resets lapCount and counts one more feedback dialog, raising the rating
                // threshold above by 3.
                if (!AlarmSlots.isBordered) {
                    if (!localeTag.startsWith("ja") || (!AlarmSlots.isTutorialShown && !AlarmSlots.isWidgetPinned)) {
                        // Compares the first two characters with substring, which needs localeTag
                        // to have at least two characters.
                        if (!localeTag.substring(0, 2).equals("de") || (!AlarmSlots.isTutorialShown && !AlarmSlots.isWidgetPinned)) {
                            AlarmSlots.lapCount = 0;
                            AlarmSlots.usageDialogShown++;
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                            if (prev != null) {
                                ft.remove(prev);
                            }
                            ft.addToBackStack(null);
                            DialogFragment dialogFragment = new FeedbackDialogFragment();
                            dialogFragment.show(ft, "dialog");
                        }
                    }
                }
            }
        }
        // onCreate reads these counters back from the UsageAndBuyPrefs preferences on the next
        // launch.
        SettingsStore.saveUsageAndBuy(getApplicationContext());
    }

    /**
     * Consumes both volume keys so they do not reach the default handling while this activity has
     * focus; every other key goes to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Volume keys are consumed here and forwarded as a local broadcast
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The broadcast is sent only on ACTION_DOWN, so one press gives one broadcast; the
            // matching ACTION_UP still returns true so it is swallowed too.
            if (action == KeyEvent.ACTION_DOWN) {
                // A local broadcast stays inside this process; receivers must register with
                // LocalBroadcastManager for the "activity-says-hi" action to see it.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("activity-says-hi"));
            }
            return true;
        }
        // The volume-down path below mirrors the volume-up path above.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.dispatchKeyEvent(event);
        }
        if (action == KeyEvent.ACTION_DOWN) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("activity-says-hi"));
        }
        return true;
    }

    /**
     * Chooses between a returning-user path and a first-run path by isSnoozeOverride. The
     * first-run path seeds display, theme, tab-order and four sample alarms, saves parts of them,
     * sets isSnoozeOverride so later calls in this process take the other path, and opens the
     * splash screen. onCreate calls it after loading settings, detecting night mode and filling
     * menuItemAltNames, all of which it relies on.
     */
    public final void initAppState() {
        if (AlarmSlots.isSnoozeOverride) {
            this.mustShowOfferOne = false;
            this.mustShowOfferTwo = false;
            this.deviceInitialized = true;
            // The intro screen is launched once for as long as isRestorePending stays true; the
            // first-run path also sets it, so a fresh install sees the splash screen rather than
            // the intro.
            if (!AlarmSlots.isRestorePending) {
                AlarmSlots.isRestorePending = true;
                AlarmSlots.isMenuItemAltBold = true;
                AlarmSlots.isMenuItemDisabled = true;
                Intent intent = new Intent();
                // The target is named by class-name string, so it must match an activity declared
                // in this package. FLAG_ACTIVITY_NEW_TASK is needed because the start goes through
                // the application context rather than the activity.
                intent.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.ActivityIntro");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        } else {
            // False here keeps onResume from opening purchase offers during the first-run
            // instance.
            this.deviceInitialized = false;
            // Takes the language part of the default locale; only English sets isRingtonePicked.
            String lang = Locale.getDefault().toString().substring(0, 2);
            if (lang.substring(0, 2).equals("en")) {
                AlarmSlots.isRingtonePicked = true;
            }
            AlarmSlots.displayMode = 1;
            AlarmSlots.dateIndex = 0;
            AlarmSlots.spinnerPosition = 2;
            AlarmSlots.alarmMode = 1;
            AlarmSlots.timerStyle = 3;
            AlarmSlots.isAlarmScheduled = false;
            AlarmSlots.isAlarmDirty = true;
            AlarmSlots.snoozeMinutes = 5;
            AlarmSlots.snoozeRepeat = 2;
            AlarmSlots.isNightAutoBrightness = false;
            AlarmSlots.defaultOptions[0] = true;
            AlarmSlots.isMenuPinned = true;
            AlarmSlots.isCompactView = true;
            AlarmSlots.viewportOffset = 100;
            AlarmSlots.accentColorIndex = 0;
            AlarmSlots.direction = 0;
            AlarmSlots.nightAccentIndex = 5;
            AlarmSlots.launchCount = 6;
            // Mode 0 is MODE_PRIVATE. Values are read from AlarmSlots at this point, so fields
            // assigned later in this method, such as scaleFactor, are not reflected in what is
            // stored here.
            SharedPreferences alwaysOnPrefs = getApplicationContext().getSharedPreferences("AlwaysOnPrefs", 0);
            SharedPreferences.Editor alwaysOnEditor = alwaysOnPrefs.edit();
            alwaysOnEditor.putBoolean("AlwaysOnShowMissedCallIcon", AlarmSlots.isShowSeconds);
            alwaysOnEditor.putBoolean("AlwaysOnShowUnreadMessageIcon", AlarmSlots.isShowDate);
            alwaysOnEditor.putBoolean("AlwaysOnShowBatteryLevel", AlarmSlots.isCompactView);
            alwaysOnEditor.putFloat("AlwaysOnAlpha", AlarmSlots.scaleFactor);
            alwaysOnEditor.putInt("AlwaysOnStyle", AlarmSlots.viewportOffset);
            alwaysOnEditor.putInt("AlwaysOnColor", AlarmSlots.displayMode);
            alwaysOnEditor.putInt("AlwaysOnFont", AlarmSlots.displayIndex);
            alwaysOnEditor.putBoolean("AlwaysOnSelected", AlarmSlots.isFullScreen);
            alwaysOnEditor.putBoolean("ShowNotificationsAlwaysOn", AlarmSlots.isMenuTouchable);
            alwaysOnEditor.putBoolean("UsesProximity", AlarmSlots.isWakeLockHeld);
            alwaysOnEditor.apply();
            alwaysOnEditor.commit();
            // Saves the dream-mode settings just seeded.
            SettingsStore.saveDream(getApplicationContext());
            AlarmSlots.isPreviewing = true;
            // Identity order: position i shows page i, so the clock is first and bedtime last.
            AlarmSlots.tabPageOrder[0] = 0;
            AlarmSlots.tabPageOrder[1] = 1;
            AlarmSlots.tabPageOrder[2] = 2;
            AlarmSlots.tabPageOrder[3] = 3;
            AlarmSlots.tabPageOrder[4] = 4;
            // On API 28 and below isPremium is set to true; onCreate's warning dialog that checks
            // isPremium runs only above API 28.
            if (Build.VERSION.SDK_INT <= 28) {
                AlarmSlots.isPremium = true;
            }
            // Builds a comma-separated list of page names in tab order. With the identity order
            // above it is the names of pages 0 to 4, each joined with ", ". It reads
            // menuItemAltNames, which onCreate fills before calling this method.
            AlarmSlots.menuItemAltLabel = AlarmSlots.menuItemAltNames[AlarmSlots.tabPageOrder[0]];
            for (int i = 1; i < 5; i++) {
                AlarmSlots.menuItemAltLabel = AlarmSlots.menuItemAltLabel + ", " + AlarmSlots.menuItemAltNames[AlarmSlots.tabPageOrder[i]];
            }
            // The assignments after this call override any values it sets for the same fields.
            AppUtils.applyDefaultSettings();
            AlarmSlots.scaleFactor = 0.6f;
            AlarmSlots.menuItemAltTickTotal = 5;
            AlarmSlots.isMenuPinned = true;
            // selectedTheme serves as the theme index into whiteThemeFlags, darkThemeFlags and
            // menuItemAltColumnIds, and it drives isLightBackgroundTheme. The night default 63 is
            // not in the light list, but the day default 6 is.
            if (this.isNightMode) {
                AlarmSlots.selectedTheme = 63;
            } else {
                AlarmSlots.selectedTheme = 6;
            }
            AlarmSlots.accentIndex = 0;
            AlarmSlots.overrideUri = "";
            // savedAlarmCount acts as the count of used alarm slots. onCreate updates slots 0
            // through savedAlarmCount - 1, so 4 covers the seeded slots 0 to 3.
            AlarmSlots.savedAlarmCount = 4;
            // Type 4 is RingtoneManager.TYPE_ALARM, the system default alarm sound; its string
            // form is stored as the ringtone of every seeded slot.
            Uri alarmUri = RingtoneManager.getDefaultUri(4);
            // Sample slot 2: disabled, 14:45 with the PM flag, named from the appointment string,
            // no repeat days.
            AlarmSlots.alarmEnabled[2] = false;
            AlarmSlots.alarmTimeHours[2] = 14;
            AlarmSlots.alarmTimeMinutes[2] = 45;
            AlarmSlots.alarmPmFlags[2] = true;
            AlarmSlots.alarmNames[2] = getString(R.string.appointment);
            AlarmSlots.alarmSoundTypes[2] = 5;
            AlarmSlots.firingIds[2] = 1;
            AlarmSlots.alarmRingtones[2] = alarmUri.toString();
            AlarmSlots.alarmMediaUris[2] = null;
            AlarmSlots.alarmSnoozeIndexes[2] = 8;
            AlarmSlots.alarmVolumeLevels[2] = 85;
            AlarmSlots.alarmCrescendos[2] = 1;
            AlarmSlots.alarmVibrationModes[2] = 0;
            AlarmSlots.alarmMathDifficulties[2] = 0;
            AlarmSlots.alarmRepeatMonFlags[2] = false;
            AlarmSlots.alarmRepeatTueFlags[2] = false;
            AlarmSlots.alarmRepeatWedFlags[2] = false;
            AlarmSlots.alarmRepeatThuFlags[2] = false;
            AlarmSlots.alarmRepeatFriFlags[2] = false;
            AlarmSlots.alarmRepeatSatFlags[2] = false;
            AlarmSlots.alarmRepeatSunFlags[2] = false;
            AlarmSlots.alarmInSilentModeFlags[2] = true;
            AlarmSlots.labels[2] = "";
            AlarmSlots.dateLabels[2] = "";
            AlarmSlots.alarmSnoozedFlags[2] = false;

            // Sample slot 3: disabled, 16:00 with the PM flag, named from the shopping string,
            // repeating on Saturday only.
            AlarmSlots.alarmEnabled[3] = false;
            AlarmSlots.alarmTimeHours[3] = 16;
            AlarmSlots.alarmTimeMinutes[3] = 0;
            AlarmSlots.alarmPmFlags[3] = true;
            AlarmSlots.alarmNames[3] = getString(R.string.shopping);
            AlarmSlots.alarmSoundTypes[3] = 5;
            AlarmSlots.firingIds[3] = 1;
            AlarmSlots.alarmRingtones[3] = alarmUri.toString();
            AlarmSlots.alarmMediaUris[3] = null;
            AlarmSlots.alarmSnoozeIndexes[3] = 8;
            AlarmSlots.alarmVolumeLevels[3] = 85;
            AlarmSlots.alarmCrescendos[3] = 1;
            AlarmSlots.alarmVibrationModes[3] = 0;
            AlarmSlots.alarmMathDifficulties[3] = 0;
            AlarmSlots.alarmRepeatMonFlags[3] = false;
            AlarmSlots.alarmRepeatTueFlags[3] = false;
            AlarmSlots.alarmRepeatWedFlags[3] = false;
            AlarmSlots.alarmRepeatThuFlags[3] = false;
            AlarmSlots.alarmRepeatFriFlags[3] = false;
            AlarmSlots.alarmRepeatSatFlags[3] = true;
            AlarmSlots.alarmRepeatSunFlags[3] = false;
            AlarmSlots.alarmInSilentModeFlags[3] = true;
            AlarmSlots.labels[3] = "";
            AlarmSlots.dateLabels[3] = "";
            AlarmSlots.alarmSnoozedFlags[3] = false;

            // Slot 0 (work, 06:30, Monday to Friday, disabled) is set here, interleaved with slot
            // 1 values, slot 39 values and timer defaults; slot 39 gets its own sound type 1,
            // volume 70, crescendo 2 and 30 minutes.
            AlarmSlots.alarmTimeHours[0] = 6;
            AlarmSlots.alarmTimeMinutes[0] = 30;
            AlarmSlots.alarmNames[0] = getApplicationContext().getResources().getString(R.string.strWork);
            AlarmSlots.alarmSoundTypes[0] = 5;
            // Index 39 is the last of the 40 slots that the reset loops in this class cover, so
            // every per-slot array here needs at least 40 entries.
            AlarmSlots.alarmSoundTypes[39] = 1;
            AlarmSlots.firingIds[0] = 1;
            AlarmSlots.firingIds[1] = 2;
            AlarmSlots.alarmRingtones[0] = alarmUri.toString();
            AlarmSlots.alarmMediaUris[0] = null;
            AlarmSlots.alarmSnoozeIndexes[0] = 8;
            AlarmSlots.alarmSnoozeIndexes[39] = 8;
            AlarmSlots.alarmVolumeLevels[0] = 85;
            AlarmSlots.timerDurationSeconds = 50;
            AlarmSlots.alarmVolumeLevels[39] = 70;
            AlarmSlots.alarmCrescendos[0] = 1;
            AlarmSlots.menuItemAltTickIndex = 0;
            AlarmSlots.soundEnabledFlag = true;
            AlarmSlots.alarmCrescendos[39] = 2;
            AlarmSlots.alarmVibrationModes[0] = 0;
            AlarmSlots.alarmMathDifficulties[0] = 0;
            AlarmSlots.alarmRepeatMonFlags[0] = true;
            AlarmSlots.alarmRepeatTueFlags[0] = true;
            AlarmSlots.alarmRepeatWedFlags[0] = true;
            AlarmSlots.alarmRepeatThuFlags[0] = true;
            AlarmSlots.alarmRepeatFriFlags[0] = true;
            AlarmSlots.alarmRepeatSatFlags[0] = false;
            AlarmSlots.alarmRepeatSunFlags[0] = false;
            AlarmSlots.alarmInSilentModeFlags[0] = true;
            AlarmSlots.alarmInSilentModeFlags[39] = true;
            AlarmSlots.alarmEnabled[0] = false;
            AlarmSlots.labels[0] = "";
            AlarmSlots.dateLabels[0] = "";
            AlarmSlots.alarmSnoozedFlags[0] = false;
            AlarmSlots.alarmSnoozedFlags[1] = false;
            AlarmSlots.alarmSnoozedFlags[39] = false;
            // Sample slot 1: disabled, 09:00, named from the late-start string, repeating on
            // Saturday and Sunday.
            AlarmSlots.alarmTimeHours[1] = 9;
            AlarmSlots.alarmTimeMinutes[1] = 0;
            AlarmSlots.alarmNames[1] = getString(R.string.late_start);
            AlarmSlots.alarmSoundTypes[1] = 5;
            AlarmSlots.alarmRingtones[1] = alarmUri.toString();
            AlarmSlots.alarmRingtones[39] = alarmUri.toString();
            AlarmSlots.timeZoneId = alarmUri.toString();
            AlarmSlots.alarmTimeMinutes[39] = 30;
            AlarmSlots.alarmMediaUris[1] = null;
            AlarmSlots.alarmSnoozeIndexes[1] = 8;
            AlarmSlots.alarmVolumeLevels[1] = 85;
            AlarmSlots.alarmCrescendos[1] = 2;
            AlarmSlots.alarmVibrationModes[1] = 0;
            AlarmSlots.alarmMathDifficulties[1] = 0;
            AlarmSlots.alarmRepeatMonFlags[1] = false;
            AlarmSlots.alarmRepeatTueFlags[1] = false;
            AlarmSlots.alarmRepeatWedFlags[1] = false;
            AlarmSlots.alarmRepeatThuFlags[1] = false;
            AlarmSlots.alarmRepeatFriFlags[1] = false;
            AlarmSlots.alarmRepeatSatFlags[1] = true;
            AlarmSlots.alarmRepeatSunFlags[1] = true;
            AlarmSlots.alarmInSilentModeFlags[1] = true;
            AlarmSlots.alarmEnabled[1] = false;
            AlarmSlots.labels[1] = "";
            AlarmSlots.dateLabels[1] = "";
            int spinnerValue = AlarmSlots.spinnerPosition;
            AlarmSlots.isMenuEnabled = true;
            // On first run the AM/PM display follows the system 24-hour setting; saveClockFormat
            // stores the choice.
            AlarmSlots.showAmPm = !DateFormat.is24HourFormat(getApplicationContext());
            SettingsStore.saveClockFormat(getApplicationContext());
            // isSnoozeOverride set true switches later calls in this process to the returning-user
            // branch.
            AlarmSlots.isSnoozeOverride = true;
            // isAlarmOverride drives FLAG_KEEP_SCREEN_ON. onCreate checks it before calling this
            // method, so on first run the flag is added when onResume runs.
            AlarmSlots.isAlarmOverride = true;
            AlarmSlots.isMenuItemAltTickOn = true;
            AlarmSlots.gridRowSelected[0] = true;
            AlarmSlots.gridRowSelected[1] = true;
            AlarmSlots.gridRowSelected[2] = true;
            // Clears the skip-next flag for all 40 slots.
            for (int i = 0; i < 40; i++) {
                AlarmSlots.alarmSkipNextFlags[i] = false;
            }
            // Setting isRestorePending here keeps the returning-user branch from also launching
            // the intro screen.
            AlarmSlots.isRestorePending = true;
            AlarmSlots.isMenuItemAltBold = true;
            Intent splashIntent = new Intent();
            splashIntent.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.ActivitySplash");
            splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(splashIntent);
            // mustShowOfferTwo is not touched here; onCreate has already cleared it before this
            // call.
            this.mustShowOfferOne = false;
        }
    }

    /**
     * True for SCREENLAYOUT_SIZE_LARGE and XLARGE screens, the size values at or above LARGE;
     * onCreate locks smaller devices to portrait.
     */
    public static boolean isTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Tab listener that logs an analytics event and swaps between selected and unselected icons.
     * It reads the outer activity's firebaseAnalytics and theme state, and onCreate adds it only
     * after the first icons and starting page are set.
     */
    class TabSelectionListener implements TabLayout.OnTabSelectedListener {
        TabSelectionListener() {
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // screen_name and screen_class parameters go with whichever event name is chosen next.
            Bundle params = new Bundle();
            params.putString("screen_name", tab.getText().toString());
            params.putString("screen_class", MainActivity.this.getClass().getSimpleName());
            // The event name is picked by comparing the tab text with the localized alarm,
            // stopwatch, clock and timer titles; no bedtime title is compared, so the bedtime tab
            // logs the generic select-action event. It reads MyApplication.appContext, which must
            // be set by then.
            firebaseAnalytics.logEvent((MyApplication.appContext.getApplicationContext().getString(R.string.tabTextAlarm).equals(tab.getText())) ? "alarme_screen_select_alarm_tab" : (MyApplication.appContext.getApplicationContext().getString(R.string.tabTextChron).equals(tab.getText())) ? "alarme_screen_select_stopwatch_tab" : (MyApplication.appContext.getApplicationContext().getString(R.string.tabTextClock).equals(tab.getText())) ? "alarme_screen_select_worldclock_tab" : (MyApplication.appContext.getApplicationContext().getString(R.string.tabTextTimer).equals(tab.getText())) ? "alarme_screen_select_timer_tab" : "alarme_screen_select_action", params);
            MainActivity mainActivity = MainActivity.this;

            // Icons follow the page at the tab's position in tabPageOrder: 0 clock, 1 alarm,
            // 2 timer, 3 stopwatch, 4 bedtime.
            // Black icons go with themes flagged in whiteThemeFlags or in the light list, and
            // white icons with all others. The value -1 leaves the icon unchanged for any other
            // position.
            int iconId = -1;
            int page = AlarmSlots.tabPageOrder[tab.getPosition()];
            if (!(page == 0)) {
                if (page == 1) {
                    if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                        iconId = R.drawable.ic_tab_alarm_black;
                    } else {
                        iconId = R.drawable.ic_tab0_white_svg;
                    }
                } else if (!(page == 2)) {
                    if (page == 3) {
                        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                            iconId = R.drawable.ic_tab_chron_black;
                        } else {
                            iconId = R.drawable.ic_tab3_white_svg;
                        }
                    } else if (page == 4) {
                        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                            iconId = R.drawable.ic_tab_bedtime_black;
                        } else {
                            iconId = R.drawable.ic_tab_bedtime_white;
                        }
                    }
                } else {
                    if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                        iconId = R.drawable.ic_tab_timer_black;
                    } else {
                        iconId = R.drawable.ic_tab2_white_svg;
                    }
                }
            } else {
                if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                    iconId = R.drawable.ic_tab_clock_black;
                } else {
                    iconId = R.drawable.ic_tab1_white_svg;
                }
            }
            if (iconId > -1) {
                tab.setIcon(iconId);
            }
            // Runs after the icon swap on every selection, passing null as its first argument.
            AppUtils.onTabSwitched(null, MainActivity.this);
        }

        /**
         * Mirrors onTabSelected with the unselected icon variants; unlike selection it logs
         * nothing and does not call AppUtils.onTabSwitched.
         */
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            MainActivity mainActivity = MainActivity.this;

            int iconId = -1;
            // Maps the tab position to its page through tabPageOrder, the same way TabPagerAdapter
            // does.
            int page = AlarmSlots.tabPageOrder[tab.getPosition()];
            if (page == 0) {
                if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                    iconId = R.drawable.ic_tab_clock_black_unselected;
                } else {
                    iconId = R.drawable.ic_tab_clock_white_unselected;
                }
            } else if (page == 1) {
                if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                    iconId = R.drawable.ic_tab_alarm_black_unselected;
                } else {
                    iconId = R.drawable.ic_tab_alarm_white_unselected;
                }
            } else if (page == 2) {
                if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                    iconId = R.drawable.ic_tab_timer_black_unselected;
                } else {
                    iconId = R.drawable.ic_tab_timer_white_unselected;
                }
            } else if (page == 3) {
                if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                    iconId = R.drawable.ic_tab_chron_black_unselected;
                } else {
                    iconId = R.drawable.ic_tab_chron_white_unselected;
                }
            } else if (page == 4) {
                if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || mainActivity.isLightBackgroundTheme()) {
                    iconId = R.drawable.ic_tab_bedtime_black_unselected;
                } else {
                    iconId = R.drawable.ic_tab_bedtime_white_unselected;
                }
            }
            if (iconId > -1) {
                tab.setIcon(iconId);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 21 a non-cancelable dialog is shown with ExitDialogListener on its button;
        // show does not block, so the rest of onCreate still runs.
        if (Build.VERSION.SDK_INT < 21) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.dialog_title);
            builder.setMessage(R.string.dialog_message);
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new ExitDialogListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }

        // The Boolean is unboxed by the negation, so the store must hold a non-null value for this
        // key.
        Boolean isPlanPremium = PreferenceStore.getInstance().get(
                "IS_PREMIUM_PLAN", Boolean.class);

        if (!isPlanPremium) {
            // The interstitial is preloaded only for non-premium users.
            InterstitialAdManager.getInstance(MyApplication.appContext).loadAd();
        }


        this.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AlarmSlots.delayMs = 500;
        AlarmSlots.isMenuHighlighted = Boolean.valueOf(false);
        int spinnerValue = AlarmSlots.spinnerPosition;
        AlarmSlots.isLocaleChanged = true;
        SettingsStore.saveMainActivityStatus(getApplicationContext());
        AlarmSlots.isUnderlined = false;
        AlarmSlots.isTimerRunning = false;
        AlarmSlots.isAlarmRinging = false;
        // Per-slot runtime flags for all 40 slots are reset before loadAlarms runs, so loaded
        // values replace these defaults wherever loadAlarms sets them.
        for (int i = 0; i < 40; i++) {
            AlarmSlots.alarmSkipNextFlags[i] = false;
            AlarmSlots.alarmPmFlags[i] = Boolean.valueOf(false);
        }
        for (int i = 0; i < 40; i++) {
            AlarmSlots.menuItemAltFlags[i] = Boolean.valueOf(false);
        }
        for (int i = 0; i < 40; i++) {
            AlarmSlots.cacheDirty[i] = false;
        }
        AlarmSlots.cacheDirty[1] = true;
        // Placeholder positions; they are recomputed from tabPageOrder once the layout is
        // inflated.
        this.alarmTabPosition = 1;
        this.timerTabPosition = 2;
        this.chronTabPosition = 3;
        this.bedTabPosition = 4;
        // Loads saved alarms, timers, clock format, always-on, dream, widget, ringtone, purchase
        // and general settings into AlarmSlots; refreshPurchases runs before the saved purchases
        // are loaded.
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadTimerPrefs(getApplicationContext());
        SettingsStore.loadClockFormat(getApplicationContext());
        SettingsStore.loadAlwaysOn(getApplicationContext());
        SettingsStore.loadDream(getApplicationContext());
        SettingsStore.loadWidgetSettings(getApplicationContext());
        SettingsStore.loadFreeRingtones(getApplicationContext());
        AppUtils.refreshPurchases(getApplicationContext());
        SettingsStore.loadInAppPurchases(getApplicationContext());
        SettingsStore.loadGeneralPrefs(getApplicationContext());
        // Mode 0 is MODE_PRIVATE; the flag defaults to false when it has never been saved.
        AlarmSlots.isMenuModal = getApplicationContext().getSharedPreferences("SettingsWindowOpenPrefs", 0).getBoolean("SettingsWindowOpen", false);
        // Key mapping: UsageRuns to lapCount, AvoidRateScreen to isBordered, AvoidShareScreen to
        // isShadowed, EvaluateScreenShown to isNightAutoBrightness, AvoidBuyScreen to isAnimated;
        // all counters default to 0 and flags to false.
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("UsageAndBuyPrefs", 0);
        AlarmSlots.lapCount = prefs.getInt("UsageRuns", 0);
        AlarmSlots.usageDialogShown = prefs.getInt("UsageDialogShown", 0);
        AlarmSlots.isBordered = prefs.getBoolean("AvoidRateScreen", false);
        AlarmSlots.isShadowed = prefs.getBoolean("AvoidShareScreen", false);
        AlarmSlots.buyRuns = prefs.getInt("BuyRuns", 0);
        AlarmSlots.shareRuns = prefs.getInt("ShareRuns", 0);
        AlarmSlots.buyDialogScreenShown = prefs.getInt("BuyDialogScreenShown", 0);
        AlarmSlots.shareDialogShown = prefs.getInt("ShareDialogShown", 0);
        AlarmSlots.isAnimated = prefs.getBoolean("AvoidBuyScreen", false);
        AlarmSlots.isNightAutoBrightness = prefs.getBoolean("EvaluateScreenShown", false);
        // Manual dream mode is cleared on each create; onOptionsItemSelected sets it before
        // opening DreamActivity, and onResume clears it again on return.
        SettingsStore.saveManualDreamMode(getApplicationContext(), false);
        // The test device id comes from a string resource and is applied to Mobile Ads before the
        // banner request further down.
        List<String> testDeviceIds = Collections.singletonList(getString(R.string.test_device_id));
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);

        // onResume adds FLAG_KEEP_SCREEN_ON again under the same condition, and
        // onStop and onDestroy clear it.
        if (AlarmSlots.isAlarmOverride) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        this.isNightMode = false;
        try {
            // Mask 48 is UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES; any other value, or an
            // exception, means day mode.
            if ((getApplicationContext().getResources().getConfiguration().uiMode & 48) == 32) {
                this.isNightMode = true;
            } else {
                this.isNightMode = false;
            }
        } catch (Exception e3) {
            this.isNightMode = false;
        }
        // One-time shift of stored event color indices on a returning user: values 24 to 85 move
        // up by 1 and 86 to 124 move up by 2, so 30 becomes 31, 90 becomes 92, and 10 or 125 stay.
        // Setting isPreviewing afterwards keeps the shift from repeating; first-run installs
        // already have isPreviewing set by initAppState.
        if (AlarmSlots.isSnoozeOverride && !AlarmSlots.isPreviewing) {
            for (int i = 0; i < AlarmSlots.eventCount; i++) {
                if (AlarmSlots.eventColors[i] >= 24) {
                    if (AlarmSlots.eventColors[i] >= 24 && AlarmSlots.eventColors[i] < 86) {
                        AlarmSlots.eventColors[i] = AlarmSlots.eventColors[i] + 1;
                    } else if (AlarmSlots.eventColors[i] >= 86 && AlarmSlots.eventColors[i] < 125) {
                        AlarmSlots.eventColors[i] = AlarmSlots.eventColors[i] + 2;
                    }
                }
            }
            AlarmSlots.isPreviewing = true;
        }

        AlarmSlots.themeRgb[0] = 0;
        AlarmSlots.themeRgb[1] = 1;
        AlarmSlots.themeRgb[2] = 2;
        AlarmSlots.themeRgb[3] = 3;
        AlarmSlots.themeRgb[4] = 4;
        // Localized names for pages 0 to 4, filled before the label rebuild below and before
        // initAppState reads them.
        AlarmSlots.menuItemAltNames[0] = String.valueOf(getApplicationContext().getString(R.string.tabTextClock));
        AlarmSlots.menuItemAltNames[1] = String.valueOf(getApplicationContext().getString(R.string.tabTextAlarm));
        AlarmSlots.menuItemAltNames[2] = String.valueOf(getApplicationContext().getString(R.string.tabTextTimer));
        AlarmSlots.menuItemAltNames[3] = String.valueOf(getApplicationContext().getString(R.string.tabTextChron));
        AlarmSlots.menuItemAltNames[4] = String.valueOf(getApplicationContext().getString(R.string.tabTextBedTime));
        // An empty label is rebuilt in the current tab order, the same way initAppState builds it.
        if (AlarmSlots.menuItemAltLabel.equals("")) {
            AlarmSlots.menuItemAltLabel = AlarmSlots.menuItemAltNames[AlarmSlots.tabPageOrder[0]];
            for (int i = 1; i < 5; i++) {
                AlarmSlots.menuItemAltLabel = AlarmSlots.menuItemAltLabel + ", " + AlarmSlots.menuItemAltNames[AlarmSlots.tabPageOrder[i]];
            }
        }

        // Theme tables must be loaded before applyAppTheme and the whiteThemeFlags and
        // darkThemeFlags lookups further down.
        AppState.loadThemeTables(getApplicationContext());
        AppState.loadNightThemes(getApplicationContext());
        getApplicationContext();
        AppState.resetFlags();
        Context ctx = getApplicationContext();
        // Theme indices 0 to 14 and 62 to 65 get the localized free label and 15 to 61 a fixed
        // symbol string, so themePriceTags needs at least 66 entries.
        AlarmSlots.themePriceTags[0] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[1] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[2] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[3] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[4] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[5] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[6] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[7] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[8] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[9] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[10] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[11] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[12] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[13] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[14] = ctx.getString(R.string.strFree);
        String[] themeTags = AlarmSlots.themePriceTags;
        themeTags[15] = "\ud83d\udecd\ufe0f";
        themeTags[16] = "\ud83d\udecd\ufe0f";
        themeTags[17] = "\ud83d\udecd\ufe0f";
        themeTags[18] = "\ud83d\udecd\ufe0f";
        themeTags[19] = "\ud83d\udecd\ufe0f";
        themeTags[20] = "\ud83d\udecd\ufe0f";
        themeTags[21] = "\ud83d\udecd\ufe0f";
        themeTags[22] = "\ud83d\udecd\ufe0f";
        themeTags[23] = "\ud83d\udecd\ufe0f";
        themeTags[24] = "\ud83d\udecd\ufe0f";
        themeTags[25] = "\ud83d\udecd\ufe0f";
        themeTags[26] = "\ud83d\udecd\ufe0f";
        themeTags[27] = "\ud83d\udecd\ufe0f";
        themeTags[28] = "\ud83d\udecd\ufe0f";
        themeTags[29] = "\ud83d\udecd\ufe0f";
        themeTags[30] = "\ud83d\udecd\ufe0f";
        themeTags[31] = "\ud83d\udecd\ufe0f";
        themeTags[32] = "\ud83d\udecd\ufe0f";
        themeTags[33] = "\ud83d\udecd\ufe0f";
        themeTags[34] = "\ud83d\udecd\ufe0f";
        themeTags[35] = "\ud83d\udecd\ufe0f";
        themeTags[36] = "\ud83d\udecd\ufe0f";
        themeTags[37] = "\ud83d\udecd\ufe0f";
        themeTags[38] = "\ud83d\udecd\ufe0f";
        themeTags[39] = "\ud83d\udecd\ufe0f";
        themeTags[40] = "\ud83d\udecd\ufe0f";
        themeTags[41] = "\ud83d\udecd\ufe0f";
        themeTags[42] = "\ud83d\udecd\ufe0f";
        themeTags[43] = "\ud83d\udecd\ufe0f";
        themeTags[44] = "\ud83d\udecd\ufe0f";
        themeTags[45] = "\ud83d\udecd\ufe0f";
        themeTags[46] = "\ud83d\udecd\ufe0f";
        themeTags[47] = "\ud83d\udecd\ufe0f";
        themeTags[48] = "\ud83d\udecd\ufe0f";
        themeTags[49] = "\ud83d\udecd\ufe0f";
        themeTags[50] = "\ud83d\udecd\ufe0f";
        themeTags[51] = "\ud83d\udecd\ufe0f";
        themeTags[52] = "\ud83d\udecd\ufe0f";
        themeTags[53] = "\ud83d\udecd\ufe0f";
        themeTags[54] = "\ud83d\udecd\ufe0f";
        themeTags[55] = "\ud83d\udecd\ufe0f";
        themeTags[56] = "\ud83d\udecd\ufe0f";
        themeTags[57] = "\ud83d\udecd\ufe0f";
        themeTags[58] = "\ud83d\udecd\ufe0f";
        themeTags[59] = "\ud83d\udecd\ufe0f";
        themeTags[60] = "\ud83d\udecd\ufe0f";
        themeTags[61] = "\ud83d\udecd\ufe0f";
        themeTags[62] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[63] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[64] = ctx.getString(R.string.strFree);
        AlarmSlots.themePriceTags[65] = ctx.getString(R.string.strFree);
        AlarmSlots.menuItemLabelE = "\ud83d\udecd\ufe0f";
        // Clock faces 0 and 1 get the free label and 2 to 31 the same fixed symbol string, so
        // clockFacePriceTags needs at least 32 entries.
        AlarmSlots.clockFacePriceTags[0] = ctx.getString(R.string.strFree);
        AlarmSlots.clockFacePriceTags[1] = ctx.getString(R.string.strFree);
        String[] faceTags = AlarmSlots.clockFacePriceTags;
        faceTags[2] = "\ud83d\udecd\ufe0f";
        faceTags[3] = "\ud83d\udecd\ufe0f";
        faceTags[4] = "\ud83d\udecd\ufe0f";
        faceTags[5] = "\ud83d\udecd\ufe0f";
        faceTags[6] = "\ud83d\udecd\ufe0f";
        faceTags[7] = "\ud83d\udecd\ufe0f";
        faceTags[8] = "\ud83d\udecd\ufe0f";
        faceTags[9] = "\ud83d\udecd\ufe0f";
        faceTags[10] = "\ud83d\udecd\ufe0f";
        faceTags[11] = "\ud83d\udecd\ufe0f";
        faceTags[12] = "\ud83d\udecd\ufe0f";
        faceTags[13] = "\ud83d\udecd\ufe0f";
        faceTags[14] = "\ud83d\udecd\ufe0f";
        faceTags[15] = "\ud83d\udecd\ufe0f";
        faceTags[16] = "\ud83d\udecd\ufe0f";
        faceTags[17] = "\ud83d\udecd\ufe0f";
        faceTags[18] = "\ud83d\udecd\ufe0f";
        faceTags[19] = "\ud83d\udecd\ufe0f";
        faceTags[20] = "\ud83d\udecd\ufe0f";
        faceTags[21] = "\ud83d\udecd\ufe0f";
        faceTags[22] = "\ud83d\udecd\ufe0f";
        faceTags[23] = "\ud83d\udecd\ufe0f";
        faceTags[24] = "\ud83d\udecd\ufe0f";
        faceTags[25] = "\ud83d\udecd\ufe0f";
        faceTags[26] = "\ud83d\udecd\ufe0f";
        faceTags[27] = "\ud83d\udecd\ufe0f";
        faceTags[28] = "\ud83d\udecd\ufe0f";
        faceTags[29] = "\ud83d\udecd\ufe0f";
        faceTags[30] = "\ud83d\udecd\ufe0f";
        faceTags[31] = "\ud83d\udecd\ufe0f";
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        ctx.getString(R.string.check_price);
        // These fields all start from the check_price string resource.
        AlarmSlots.feedbackBody = ctx.getString(R.string.check_price);
        AlarmSlots.menuItemLabelF = ctx.getString(R.string.check_price);
        AlarmSlots.privacyUrl = ctx.getString(R.string.check_price);
        AlarmSlots.menuItemLabelI = ctx.getString(R.string.check_price);
        AlarmSlots.shareUrl = ctx.getString(R.string.check_price);
        AlarmSlots.menuItemLabelC = ctx.getString(R.string.check_price);

        AlarmSlots.isNightVibrate = true;
        Log.d("device", "is tablet=" + isTablet(getApplicationContext()));
        this.mustShowOfferOne = false;
        this.mustShowOfferTwo = false;
        // Orientation 1 is SCREEN_ORIENTATION_PORTRAIT, so phones stay in portrait while tablets
        // follow the sensor.
        if (!isTablet(getApplicationContext())) {
            setRequestedOrientation(1);
        }
        // Set true before initAppState, which leaves it true for a returning user and sets it
        // false on first run.
        this.deviceInitialized = true;
        // Must follow the settings loads, the night-mode check and the page-name fill, which it
        // depends on.
        initAppState();

        Log.d("BUYRUNS", "BUYRUNS:" + AlarmSlots.buyRuns + " usage:" + AlarmSlots.lapCount);
        AppState.initSettings(getApplicationContext());
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // Calls onUpdate directly on a new WidgetAlarm with every placed WidgetAlarm id, so
        // widgets redraw from the state just loaded; onPause, onStop and onDestroy do the same.
        new WidgetAlarm().onUpdate(getApplicationContext(), appWidgetManager, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetAlarm.class)));
        // Theme and accent are applied before setContentView below, so the inflated views pick
        // them up.
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        // LIGHT_STATUS_BAR gives dark status-bar icons; the other branch leaves it out. Both let the layout draw under the
        // status bar, which the transparent color set below relies on.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(0);
        }
        // Every findViewById below needs this layout to be inflated first.
        setContentView(R.layout.activity_main);


        // From API 29, asks for the draw-over-other-apps permission unless the user chose not to
        // be asked again; the three buttons are handled by OverlayPermissionListener,
        // EmptyDialogClickListener and PermissionDialogListener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Boolean doNotShowAgain = PreferenceStore.getInstance().get("DO_NOT_SHOW_IT_AGAIN_PERMISSION", Boolean.class);
            if (!doNotShowAgain && !Settings.canDrawOverlays(this)) {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.system_alert_window_permission_dialog_title)
                        .setMessage(R.string.system_alert_window_permission_dialog_message)
                        .setPositiveButton(R.string.accept_dialog, new OverlayPermissionListener(this))
                        .setNegativeButton(R.string.cancel_dialog, new EmptyDialogClickListener(this))
                        .setNeutralButton(R.string.do_not_show_it_again_dialog, new PermissionDialogListener(this))
                        .setCancelable(false)
                        .show();
            }
        }

        // From API 31 exact alarms need a user grant; AppUtils.requestExactAlarmPermission is
        // called only when it is missing.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {
                AppUtils.requestExactAlarmPermission(this);
            }
        }
        // enablePendingPurchases is set before build; purchase updates go to onPurchasesUpdated on
        // this activity.
        BillingClient billingClientImpl = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
        billingClient = billingClientImpl;
        billingClientImpl.startConnection(new BillingSetupListener(this));
        // The install-state listener is registered here and unregistered in onStop.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        installStateListener = new AppUpdateStateListener(MainActivity.this);
        appUpdateManager.registerListener(installStateListener);
        // The update check is asynchronous; UpdateSuccessListener receives the AppUpdateInfo, and
        // startUpdateFlow runs a flexible update with RC_UPDATE.
        appUpdateManager
                .getAppUpdateInfo()
                .addOnSuccessListener(new UpdateSuccessListener(MainActivity.this));

        localeTag = Locale.getDefault().toString();
        // fragmentID picks the starting page. 0, or any value other than 2 and 4, keeps position 0.
        int fragmentID2 = getIntent().getIntExtra("fragmentID", 0);
        // The header image follows the current theme through AppState.setThemeIcon.
        AppState.setThemeIcon((ImageView) findViewById(R.id.mainHeader));
        AlarmSlots.isGridAutoFit = false;
        AlarmSlots.isPurchaseVerified = false;
        int tabOrder = AlarmSlots.spinnerPosition;

        // tabPageOrder holds the page at each position (pages 0 clock, 1 alarm, 2 timer,
        // 3 stopwatch, 4 bedtime), as TabPagerAdapter shows them, so each page's position is the
        // index of its entry. Each chain below resolves to the tab at that position.
        int[] tabPositions = new int[5];
        // Inverts the order array: if tabPageOrder is {1, 0, 2, 3, 4}, tabPositions becomes {1, 0,
        // 2, 3, 4}, so the alarm page sits at position 0 and the clock at 1. The array must be a
        // permutation of 0 to 4; a repeated entry leaves some page at the default position 0.
        for (int i = 0; i < 5; i++) {
            tabPositions[AlarmSlots.tabPageOrder[i]] = i;
        }
        this.alarmTabPosition = tabPositions[1];
        this.timerTabPosition = tabPositions[2];
        this.chronTabPosition = tabPositions[3];
        this.bedTabPosition = tabPositions[4];
        // Page fragments use the AndroidX fragment manager, while the dialogs in this class use
        // the platform one.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.viewPager.setAdapter(pagerAdapter);
        this.viewPager.setOffscreenPageLimit(0);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Creates one tab per adapter page with the titles from getPageTitle, so tabs 0 to 4 exist
        // from here on.
        tabLayout.setupWithViewPager(this.viewPager);
        tabLayout.getTabAt(FIRST_TAB_INDEX);
        TabLayout.Tab alarmTab = tabLayout.getTabAt(1);
        TabLayout.Tab stopwatchTab = tabLayout.getTabAt(2);
        TabLayout.Tab worldClockTab = tabLayout.getTabAt(3);
        TabLayout.Tab bedtimeTab = tabLayout.getTabAt(4);

        // The clock page's tab alone gets a selected icon (in the default order it is tab 0,
        // which starts selected). The other tabs get unselected variants.
        TabLayout.Tab newtimerTab = tabLayout.getTabAt(tabPositions[0]);
        TabLayout.Tab newalarmTab;
        if (this.alarmTabPosition == 0) {
            newalarmTab = tabLayout.getTabAt(0);
        } else if (this.alarmTabPosition == 1) {
            newalarmTab = tabLayout.getTabAt(1);
        } else if (this.alarmTabPosition == 2) {
            newalarmTab = tabLayout.getTabAt(2);
        } else if (this.alarmTabPosition == 3) {
            newalarmTab = tabLayout.getTabAt(3);
        } else {
            if (this.alarmTabPosition == 4) {
                newalarmTab = tabLayout.getTabAt(4);
            } else {
                newalarmTab = alarmTab;
            }
        }

        TabLayout.Tab newstopwatchTab;
        if (this.timerTabPosition == 0) {
            newstopwatchTab = tabLayout.getTabAt(0);
        } else if (this.timerTabPosition == 1) {
            newstopwatchTab = tabLayout.getTabAt(1);
        } else if (this.timerTabPosition == 2) {
            newstopwatchTab = tabLayout.getTabAt(2);
        } else if (this.timerTabPosition == 3) {
            newstopwatchTab = tabLayout.getTabAt(3);
        } else {
            if (this.timerTabPosition == 4) {
                newstopwatchTab = tabLayout.getTabAt(4);
            } else {
                newstopwatchTab = stopwatchTab;
            }
        }

        TabLayout.Tab newworldClockTab;
        if (this.chronTabPosition == 0) {
            newworldClockTab = tabLayout.getTabAt(0);
        } else if (this.chronTabPosition == 1) {
            newworldClockTab = tabLayout.getTabAt(1);
        } else if (this.chronTabPosition == 2) {
            newworldClockTab = tabLayout.getTabAt(2);
        } else if (this.chronTabPosition == 3) {
            newworldClockTab = tabLayout.getTabAt(3);
        } else {
            if (this.chronTabPosition == 4) {
                newworldClockTab = tabLayout.getTabAt(4);
            } else {
                newworldClockTab = worldClockTab;
            }
        }

        TabLayout.Tab newbedtimeTab;
        if (this.bedTabPosition == 0) {
            newbedtimeTab = tabLayout.getTabAt(0);
        } else if (this.bedTabPosition == 1) {
            newbedtimeTab = tabLayout.getTabAt(1);
        } else if (this.bedTabPosition == 2) {
            newbedtimeTab = tabLayout.getTabAt(2);
        } else if (this.bedTabPosition == 3) {
            newbedtimeTab = tabLayout.getTabAt(3);
        } else {
            if (this.bedTabPosition == 4) {
                newbedtimeTab = tabLayout.getTabAt(4);
            } else {
                newbedtimeTab = bedtimeTab;
            }
        }
        // Light themes get dark text and black icons; others get light text and white icons.
        // setTabTextColors takes the normal color first and the selected color second.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] || isLightBackgroundTheme()) {

            tabLayout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.tabHeaderColor), ContextCompat.getColor(getApplicationContext(), R.color.textFullBlack));
            newtimerTab.setIcon(R.drawable.ic_tab_clock_black);
            newalarmTab.setIcon(R.drawable.ic_tab_alarm_black_unselected);
            newstopwatchTab.setIcon(R.drawable.ic_tab_timer_black_unselected);
            newworldClockTab.setIcon(R.drawable.ic_tab_chron_black_unselected);
            newbedtimeTab.setIcon(R.drawable.ic_tab_bedtime_black_unselected);
        } else {
            tabLayout.setTabTextColors(ContextCompat.getColor(getApplicationContext(), R.color.kremRengi), ContextCompat.getColor(getApplicationContext(), R.color.fullWhite));
            newtimerTab.setIcon(R.drawable.ic_tab1_white_svg);
            newalarmTab.setIcon(R.drawable.ic_tab_alarm_white_unselected);
            newstopwatchTab.setIcon(R.drawable.ic_tab_timer_white_unselected);
            newworldClockTab.setIcon(R.drawable.ic_tab_chron_white_unselected);
            newbedtimeTab.setIcon(R.drawable.ic_tab_bedtime_white_unselected);
        }
        int ivi;
        // Visibility 8 is GONE. The gradient shadow is hidden on API 21 and later, and for themes
        // flagged in darkThemeFlags.
        if (Build.VERSION.SDK_INT >= 21 || AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            findViewById(R.id.gradientShadow).setVisibility(8);
        }
        // fragmentID 2 opens the position whose order entry is 2 (the timer page), falling back to
        // position 2. fragmentID 4 looks for order entry 3 (the stopwatch page), falling back to
        // position 4. If an entry repeats, the last matching index wins.
        if (fragmentID2 == 2) {
            AlarmSlots.isTimerRunning = true;
            int targetTabIndex = 2;
            for (int i = 0; i < 5; i++) {
                if (AlarmSlots.tabPageOrder[i] == 2) {
                    targetTabIndex = i;
                }
            }
            // Opens the matched tab before the tab listener is added below, so this switch logs no
            // analytics event.
            this.viewPager.setCurrentItem(targetTabIndex);
            ivi = AlarmSlots.spinnerPosition;
        } else if (fragmentID2 == 4) {
            int targetTabIndex2 = 4;
            for (int i2 = 0; i2 < 5; i2++) {
                if (AlarmSlots.tabPageOrder[i2] == 3) {
                    targetTabIndex2 = i2;
                }
            }
            this.viewPager.setCurrentItem(targetTabIndex2);
            ivi = AlarmSlots.spinnerPosition;
        }
        // Layout direction 0 is LAYOUT_DIRECTION_LTR, which keeps the tabs in left-to-right order
        // even in right-to-left locales.
        tabLayout.setLayoutDirection(0);
        // Added after the initial icons and starting page are set, so that setup triggers no
        // analytics or icon swap.
        tabLayout.addOnTabSelectedListener(new TabSelectionListener());
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Only non-white themes force a white title; white themes keep the layout's own title
        // color.
        if (!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.fullWhite));
        }
        setSupportActionBar(toolbar);



        // The banner loads only while appStartCount (saved as AdsInitialPeriodCounter) is above 1. Wrapping from 1001 to 5 instead of 0
        // keeps the counter above that threshold after a wrap.
        AlarmSlots.appStartCount++;
        if (AlarmSlots.appStartCount > 1000) {
            AlarmSlots.appStartCount = 5;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Ads Counter:");
        stringBuilder.append(AlarmSlots.appStartCount);
        Log.i("Counter", stringBuilder.toString());
        // Reset on each create.
        AlarmSlots.isBillingReady = false;
        this.bottomLayout = (ConstraintLayout) findViewById(R.id.bottomTheClockLayout);

        this.adView = (AdView) findViewById(R.id.adView);
        // Visibility 0 is VISIBLE.
        this.bottomLayout.setVisibility(0);


        if (AlarmSlots.appStartCount > 1) {
            // Unboxes the stored Boolean, so it must be non-null; premium users get no banner
            // request.
            if (!PreferenceStore.getInstance().get(
                    "IS_PREMIUM_PLAN", Boolean.class)) {

                AdRequest adRequest = (new AdRequest.Builder()).build();
                adView.loadAd(adRequest);
            }

        }


        Context ctx2 = getApplicationContext();
        // When defaultVibrateFlag is set, the stopwatch-running notification is shown; otherwise
        // any notification posted with id 2 is cancelled.
        if (AlarmSlots.defaultVibrateFlag) {
            AppUtils.showStopwatchNotification(ctx2, ctx2.getString(R.string.stopwatch_running));
        } else {
            ((NotificationManager) ctx2.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
        }
        Boolean[] boolArr = AlarmScheduler.vibrateBackup;
        // Updates alarm slots 0 through savedAlarmCount - 1. With the seeded value 4 that is slots 0
        // to 3.
        for (int i3 = 0; i3 < AlarmSlots.savedAlarmCount; i3++) {
            AlarmScheduler.updateNextDate(i3);
        }

        // Schedules a CustomReceiver broadcast at second 5 of the next minute. Example: at
        // 10:15:42 adding a minute gives 10:16:42, and setting second 5 gives 10:16:05, 23 seconds
        // away; milliseconds keep their current value. Reusing request code 603 with the same
        // intent makes later calls replace this alarm.
        this.cacheRefreshAlarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        this.syncPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 603, new Intent(getApplicationContext(), CustomReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 5);
        // Below API 23 setExact is used; from 23 the inexact set is used, which the system may
        // defer. RTC does not wake the device, so delivery can wait until it is next awake.
        if (Build.VERSION.SDK_INT < 23) {
            this.cacheRefreshAlarm.setExact(AlarmManager.RTC, calendar.getTimeInMillis(), this.syncPendingIntent);
        } else if (Build.VERSION.SDK_INT >= 23) {
            this.cacheRefreshAlarm.set(AlarmManager.RTC, calendar.getTimeInMillis(), this.syncPendingIntent);
        }
        // When isFullScreen is set, BedClockAutoStartReceiver is scheduled with RTC_WAKEUP five
        // seconds from now under request code 501, and the dream settings are saved.
        if (AlarmSlots.isFullScreen) {
            AlarmSlots.isUnderlined = false;
            this.bedClockAlarm = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            this.bedClockIntent = PendingIntent.getBroadcast(getApplicationContext(), 501, new Intent(getApplicationContext(), BedClockAutoStartReceiver.class), PendingIntent.FLAG_IMMUTABLE);
            this.bedClockAlarm.set(AlarmManager.RTC_WAKEUP, Calendar.getInstance().getTimeInMillis() + 5000, this.bedClockIntent);
            SettingsStore.saveDream(getApplicationContext());
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState below draws the indicator
        // to match the current drawer state.
        ActionBarDrawerToggle backgroundDrawable = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.strOpen, R.string.strClose);
        drawer.setDrawerListener(backgroundDrawable);
        // Sync the toggle's indicator with the current drawer state
        backgroundDrawable.syncState();



        // Needs the inflated layout and the loaded theme flags.
        setupNavigationMenu();
        // When isLightTheme is set, DreamActivity is opened in a new task, started from the
        // application context.
        if (AlarmSlots.isLightTheme) {
            Intent intent2 = new Intent();
            intent2.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.DreamActivity");
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent2);
        }
        // Uses lapCount as loaded, before updateStatsAndShowDialogs increments it; isTransparent
        // then keeps this rating dialog from reopening while it stays set.
        if (AlarmSlots.lapCount > 6) {
            if (!AlarmSlots.isTransparent) {
                FragmentTransaction ft2 = getFragmentManager().beginTransaction();
                Fragment prev2 = getFragmentManager().findFragmentByTag("dialog");
                if (prev2 != null) {
                    ft2.remove(prev2);
                }
                ft2.addToBackStack(null);
                DialogFragment dialogFragment2 = new RatingDialog();
                dialogFragment2.show(ft2, "dialog");
                AlarmSlots.isTransparent = true;
            }
        }
        // Reads the notice title, text, link, action label, levels and do-not-show settings,
        // falling back to built-in defaults; onPause writes these fields back under the same keys.
        SharedPreferences emergencyMessagePrefs = getApplicationContext().getSharedPreferences("EmergencyMessageStatus", 0);
        AlarmSlots.defaultThemeName = emergencyMessagePrefs.getString("EmergencyUrlTitle", "Important Notice");
        AlarmSlots.defaultRingtoneTitle = emergencyMessagePrefs.getString("EmergencyUrlString", "Please report problems or suggestions to support@clockapp.example. Our support team is ready to answer your questions.");
        AlarmSlots.defaultRingtoneUri = emergencyMessagePrefs.getString("EmergencyUrl", "http://clockapp.example/");
        AlarmSlots.defaultLabel = emergencyMessagePrefs.getString("EmergencyUrlTakeActionText", "Visit Site");
        AlarmSlots.selectedAlarmIndex = emergencyMessagePrefs.getInt("SavedEmergencyMessageLevel", 0);
        AlarmSlots.displayIndex = emergencyMessagePrefs.getInt("CurrentEmergencyMessageLevel", 0);
        AlarmSlots.defaultSoundFlagBoxed = emergencyMessagePrefs.getBoolean("EmergencyMessageDoNotShowTicked", false);
        AlarmSlots.defaultRepeatMode = emergencyMessagePrefs.getInt("EmergencyMessageDoNotShowCounter", 0);
        AlarmSlots.defaultVolume = emergencyMessagePrefs.getInt("EmergencyIsUpdateReminder", 0);
        AlarmSlots.defaultFadeSeconds = emergencyMessagePrefs.getInt("EmergencyUpdateCode", 0);
        // Shown when isPremium is set on API above 28 and the warning has not been acknowledged;
        // only the OK button sets isMenuAnimating, so dismissing the dialog another way shows it
        // again on the next create.
        if (AlarmSlots.isPremium && !AlarmSlots.isMenuAnimating && Build.VERSION.SDK_INT > 28) {
            new AlertDialog.Builder(this).setIcon(R.drawable.ic_exclamation_red).setTitle(R.string.strWarning).setMessage(R.string.qWarning).setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlarmSlots.isMenuAnimating = true;
                }
            }).show();
        }
        AppUtils.runStartupChecks(getApplicationContext(), this);

        // Runs last, so its dialogs appear over the finished screen and the updated counters are
        // saved.
        updateStatsAndShowDialogs();

    }

    /**
     * Hard-coded list of theme indices with light backgrounds, used with whiteThemeFlags to choose
     * black tab icons and dark tab text. A new light theme needs its index added here; 62 and 65
     * are in the list, 63 and 64 are not.
     */
    public final boolean isLightBackgroundTheme() {
        return AlarmSlots.selectedTheme == 22 || AlarmSlots.selectedTheme == 17 || AlarmSlots.selectedTheme == 23 || AlarmSlots.selectedTheme == 16 || AlarmSlots.selectedTheme == 50 || AlarmSlots.selectedTheme == 51 || AlarmSlots.selectedTheme == 52 || AlarmSlots.selectedTheme == 53 || AlarmSlots.selectedTheme == 46 || AlarmSlots.selectedTheme == 47 || AlarmSlots.selectedTheme == 48 || AlarmSlots.selectedTheme == 54 || AlarmSlots.selectedTheme == 49 || AlarmSlots.selectedTheme == 55 || AlarmSlots.selectedTheme == 58 || AlarmSlots.selectedTheme == 29 || AlarmSlots.selectedTheme == 56 || AlarmSlots.selectedTheme == 65 || AlarmSlots.selectedTheme == 24 || AlarmSlots.selectedTheme == 28 || AlarmSlots.selectedTheme == 35 || AlarmSlots.selectedTheme == 42 || AlarmSlots.selectedTheme == 43 || AlarmSlots.selectedTheme == 44 || AlarmSlots.selectedTheme == 41 || AlarmSlots.selectedTheme == 26 || AlarmSlots.selectedTheme == 27 || AlarmSlots.selectedTheme == 15 || AlarmSlots.selectedTheme == 34 || AlarmSlots.selectedTheme == 36 || AlarmSlots.selectedTheme == 1 || AlarmSlots.selectedTheme == 6 || AlarmSlots.selectedTheme == 5 || AlarmSlots.selectedTheme == 7 || AlarmSlots.selectedTheme == 3 || AlarmSlots.selectedTheme == 4 || AlarmSlots.selectedTheme == 2 || AlarmSlots.selectedTheme == 8 || AlarmSlots.selectedTheme == 62;
    }

    /**
     * Sets the drawer listener and tints drawer icons, titles, background and header to the
     * current theme and purchase state. Every item id it looks up must exist in the drawer menu,
     * since findItem results are used without null checks.
     */
    public final void setupNavigationMenu() {
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        Menu leftMenu = navigationView.getMenu();
        navigationView.setNavigationItemSelectedListener(this);
        Log.d("purchase", "MAIN ACTIVITIY IS SILVER?=" + AlarmSlots.isWidgetPinned);
        // When isWidgetPinned is set, the remove-ads item is retitled as the gold upgrade and
        // tinted yellow; the later gold2 color filter on the same icon replaces that yellow filter
        // in both theme branches.
        if (AlarmSlots.isWidgetPinned) {
            navigationView.getMenu().findItem(R.id.nav_removeads).setTitle(R.string.upgrade_to_premium_gold);
            navigationView.getMenu().findItem(R.id.nav_removeads).getIcon().setColorFilter(getResources().getColor(R.color.clockYellow), PorterDuff.Mode.SRC_IN);
            if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
                tintMenuItemTitle(navigationView.getMenu().findItem(R.id.nav_removeads), R.color.widgetTextColorYellow);
            }
        }
        boolean isDarkLeftPane = AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme];
        // Clearing the tint list lets each icon's own color filter show instead of the
        // NavigationView default tint.
        navigationView.setItemIconTintList(null);
        if (isDarkLeftPane) {
            navigationView.getMenu().findItem(R.id.nav_about).getIcon().setColorFilter(getResources().getColor(R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_appGallery).getIcon().setColorFilter(getResources().getColor(R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_appDayThemes).getIcon().setColorFilter(getResources().getColor(R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_clock_face).getIcon().setColorFilter(getResources().getColor(R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_removeads).getIcon().setColorFilter(getResources().getColor(R.color.gold2), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_share).getIcon().setColorFilter(getResources().getColor(R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_rate).getIcon().setColorFilter(getResources().getColor(R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            tintMenuItemTitle(navigationView.getMenu().findItem(R.id.nav_communicate), R.color.fullWhite);
        } else {
            navigationView.getMenu().findItem(R.id.nav_about).getIcon().setColorFilter(getResources().getColor(R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_appGallery).getIcon().setColorFilter(getResources().getColor(R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_appDayThemes).getIcon().setColorFilter(getResources().getColor(R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);

            navigationView.getMenu().findItem(R.id.nav_clock_face).getIcon().setColorFilter(getResources().getColor(R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_removeads).getIcon().setColorFilter(getResources().getColor(R.color.gold2), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_share).getIcon().setColorFilter(getResources().getColor(R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            navigationView.getMenu().findItem(R.id.nav_rate).getIcon().setColorFilter(getResources().getColor(R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            tintMenuItemTitle(navigationView.getMenu().findItem(R.id.nav_communicate), R.color.textFullBlack);
        }
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            navigationView.setBackgroundColor(AppState.getClockColor(AlarmSlots.selectedTheme));
        }
        // The remove-ads item is hidden when isTutorialShown is set unless showRemoveAdsItem asks
        // to keep it.
        if (AlarmSlots.isTutorialShown && !AlarmSlots.showRemoveAdsItem) {
            leftMenu.findItem(R.id.nav_removeads).setVisible(false);
        }

        View _hv = navigationView.getHeaderView(0);
        TextView textAppName = (TextView) _hv.findViewById(R.id.textAppName);
        TextView textFreeAppName = (TextView) _hv.findViewById(R.id.textEditionName);
        ((ImageView) _hv.findViewById(R.id.navHeaderImage)).setImageResource(AlarmSlots.menuItemAltColumnIds[AlarmSlots.selectedTheme]);
        int headerTextColor;
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            textAppName.setTextColor(getResources().getColor(R.color.textFullBlack));
            headerTextColor = getResources().getColor(R.color.textFullBlack);
        } else {
            textAppName.setTextColor(getResources().getColor(R.color.fullWhite));
            headerTextColor = getResources().getColor(R.color.fullWhite);
        }
        textFreeAppName.setTextColor(headerTextColor);

        // The edition label reads premium or free from AppUtils.isPremiumUser and uses the same
        // color as the app name.
        boolean isPremium = AppUtils.isPremiumUser();

        textFreeAppName.setText(getString(isPremium ? R.string.premium : R.string.free_edition));
    }

    /**
     * An indefinite snackbar stays until it is dismissed or its action is tapped;
     * UpdateClickListener handles the tap.
     */
    public final void showDownloadedSnackbar() {
        String strSnackbarDownloaded = getString(R.string.downloaded_snack_bar);
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content).getRootView(), strSnackbarDownloaded, Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction(
                getString(R.string.action_snack_bar),
                new UpdateClickListener(this));

        snackbar.show();
    }

    /**
     * Rebuilds the title from its plain text with one ForegroundColorSpan over the whole length,
     * so any earlier styling on the title is dropped.
     */
    public final void tintMenuItemTitle(MenuItem menuItem, int colorResId) {
        SpannableString spannableString =
                new SpannableString(menuItem.getTitle().toString());

        int textColor = ContextCompat.getColor
                (this, colorResId);
        spannableString.setSpan(new ForegroundColorSpan(textColor), 0,
                spannableString.length(), 0);

        menuItem.setTitle(spannableString);
    }

    @Override
    public void onPostResume() {
        // Purchases are refreshed on every resume, before the superclass finishes resuming.
        AppUtils.refreshPurchases(getApplicationContext());
        super.onPostResume();
    }

    /**
     * Requests a flexible update whose result arrives in onActivityResult with RC_UPDATE. A
     * SendIntentException is printed and reported to Crashlytics with a log line, and no retry is
     * made.
     */
    public final void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            appUpdateManager.startUpdateFlowForResult(
                    appUpdateInfo,
                    AppUpdateType.FLEXIBLE,
                    this,
                    RC_UPDATE
            );
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            FirebaseCrashlytics.getInstance().log("MainActivity: errors startUpdateFlowForResult");
        }
    }

    public InstallStateUpdatedListener installStateListener;
    public AppUpdateManager appUpdateManager;

    /**
     * Request code shared by startUpdateFlow and onActivityResult.
     */
    private static final int RC_UPDATE = 123;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancel clears isMenuItemAltTickReady; RESULT_OK does nothing; any other result code
        // fetches update info again so UpdateSuccessListener can restart the flow.
        if (requestCode == RC_UPDATE) {
            if (resultCode == RESULT_CANCELED) {
                AlarmSlots.isMenuItemAltTickReady = false;
            } else if (resultCode != RESULT_OK) {
                appUpdateManager
                        .getAppUpdateInfo()
                        .addOnSuccessListener(new UpdateSuccessListener(MainActivity.this));
            }
        }
    }


    @Override
    public void onBackPressed() {
        // An open drawer consumes Back by closing; only a second Back leaves the screen.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
            return;
        }
        // isLocaleChanged is true in onCreate and onResume and false on Back, pause, stop and
        // destroy, so the saved status tracks whether this screen is in the foreground.
        AlarmSlots.isLocaleChanged = false;
        SettingsStore.saveMainActivityStatus(getApplicationContext());
        // Hands Back to the dispatcher, which runs registered callbacks or, with none, the default
        // back handling.
        getOnBackPressedDispatcher().onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int hamburgerId;
        int ivi2;
        // The "_new" menus show while launchCount is at least 1 and isNewMenuSeen is unset. The
        // white or black variant follows whiteThemeFlags for the current theme.
        if (AlarmSlots.launchCount >= 1 && !AlarmSlots.isNewMenuSeen) {
            if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
                hamburgerId = R.menu.main_white_new;
            } else {
                hamburgerId = R.menu.main_black_new;
            }
            ivi2 = hamburgerId;
        } else if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            ivi2 = R.menu.main_white;
        } else {
            ivi2 = R.menu.main_black;
        }
        // All four menu resources must define action_premium, since onPrepareOptionsMenu uses it
        // without a null check when the user is premium.
        getMenuInflater().inflate(ivi2, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        AlarmSlots.isLocaleChanged = false;
        SettingsStore.saveMainActivityStatus(getApplicationContext());
        SettingsStore.saveAlarms(getApplicationContext());
        SettingsStore.saveMainTimers(getApplicationContext());
        SettingsStore.saveChron(getApplicationContext());
        SettingsStore.saveInAppPurchases(getApplicationContext());
        // TimerPrefs hold MainInitialSet and the other first-run flags.
        SettingsStore.saveTimerPrefs(getApplicationContext());
        SettingsStore.saveClockFaces(getApplicationContext());
        SettingsStore.saveWorldClocks(getApplicationContext());
        SettingsStore.saveOnExit(getApplicationContext());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        new WidgetAlarm().onUpdate(getApplicationContext(), appWidgetManager, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetAlarm.class)));
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        Intent intent;
        FragmentTransaction ft;
        DialogFragment dialogFragment;
        int id = item.getItemId();
        if (id == R.id.nav_appGallery) {
            // Opens the Play Store listing for this app's own package through an ACTION_VIEW URL.
            intent = new Intent("android.intent.action.VIEW", Uri.parse(new StringBuilder().append("https://play.google.com/store/apps/details?id=").append(getPackageName()).toString()));
            startActivity(intent);
        } else if (id == R.id.nav_appDayThemes) {
            AlarmSlots.alarmLabel = "something";
            intent = new Intent(this, ActivityThemeSettings.class);
            startActivity(intent);
        } else if (id == R.id.nav_clock_face) {
            intent = new Intent(this, ActivityClockFaceSettings.class);
            startActivity(intent);
        } else if (id != R.id.nav_about) {
            if (id == R.id.nav_removeads) {
                int spinnerValue = AlarmSlots.spinnerPosition;
            } else if (id == R.id.nav_share) {
                // Uses the same remove-then-show pattern as updateStatsAndShowDialogs, so a dialog
                // already tagged "dialog" is replaced.
                ft = getFragmentManager().beginTransaction();
                Fragment prev2 = getFragmentManager().findFragmentByTag("dialog");
                if (prev2 != null) {
                    ft.remove(prev2);
                }
                ft.addToBackStack(null);
                dialogFragment = new ShareDialogFragment();
                dialogFragment.show(ft, "dialog");
            } else if (id == R.id.nav_rate) {
                ft = getFragmentManager().beginTransaction();
                Fragment prev = getFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                dialogFragment = new FeedbackDialogFragment();
                dialogFragment.show(ft, "dialog");
            } else if (id == R.id.nav_premium) {
                startActivity(new Intent(this, PremiumActivity.class));
            }
        } else {
            intent = new Intent(this, AboutActivity.class);
            startActivity(intent);
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            AlarmSlots.themeName = "something";
            startActivity(new Intent(this, ActivityTimerSettings.class));
            return true;
        } else if (id == R.id.action_premium) {
            startActivity(new Intent(this, PremiumActivity.class));
            return true;
        } else if (id != R.id.action_bedclock) {
            return super.onOptionsItemSelected(item);
        } else {
            int spinnerValue = AlarmSlots.spinnerPosition;
            // Manual dream mode is marked before DreamActivity starts; onResume clears it when
            // this screen returns.
            SettingsStore.saveManualDreamMode(this, true);
            startActivity(new Intent(this, DreamActivity.class));
            return true;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Keeps the item for onResume, which hides it once the user becomes premium.
        premiumMenuItem = menu.findItem(R.id.action_premium);
        if (AppUtils.isPremiumUser()) {
            premiumMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onPause() {
        super.onPause();
        AlarmSlots.isLocaleChanged = false;
        SettingsStore.saveMainActivityStatus(getApplicationContext());
        SettingsStore.saveAlarms(getApplicationContext());
        SettingsStore.saveMainTimers(getApplicationContext());
        SettingsStore.saveChron(getApplicationContext());
        SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("EmergencyMessageStatus", 0).edit();
        editor.putString("EmergencyUrlTitle", AlarmSlots.defaultThemeName);
        editor.putString("EmergencyUrlString", AlarmSlots.defaultRingtoneTitle);
        editor.putString("EmergencyUrlTakeActionText", AlarmSlots.defaultLabel);
        editor.putString("EmergencyUrl", AlarmSlots.defaultRingtoneUri);
        editor.putInt("CurrentEmergencyMessageLevel", AlarmSlots.displayIndex);
        editor.putInt("SavedEmergencyMessageLevel", AlarmSlots.selectedAlarmIndex);
        editor.putBoolean("EmergencyMessageDoNotShowTicked", AlarmSlots.defaultSoundFlagBoxed);
        editor.putInt("EmergencyMessageDoNotShowCounter", AlarmSlots.defaultRepeatMode);
        editor.putInt("EmergencyIsUpdateReminder", AlarmSlots.defaultVolume);
        editor.putInt("EmergencyUpdateCode", AlarmSlots.defaultFadeSeconds);
        editor.apply();
        editor.commit();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        new WidgetAlarm().onUpdate(getApplicationContext(), appWidgetManager, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetAlarm.class)));
        new WidgetCombinedClock().onUpdate(getApplicationContext(), appWidgetManager, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetCombinedClock.class)));
        Log.d("BACKUP", "Maninactivity onPause Called");
        if (this.adView != null) {
            this.adView.pause();
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 5, an empty result array (a cancelled request) or a first result other
        // than 0 (PERMISSION_GRANTED) leaves isPermissionGranted false.
        switch (requestCode) {
            case 5:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    AlarmSlots.isPermissionGranted = true;
                } else {
                    AlarmSlots.isPermissionGranted = false;
                    return;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isPremiumUser() && premiumMenuItem != null) {
            premiumMenuItem.setVisible(false);
        }
        if (AlarmSlots.isAlarmOverride) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        SettingsStore.saveManualDreamMode(getApplicationContext(), false);
        AlarmSlots.isLocaleChanged = true;
        SettingsStore.saveMainActivityStatus(getApplicationContext());
        Log.d("resume", "isappgold=" + AlarmSlots.isTutorialShown);
        SharedPreferences raterPrefs = getApplicationContext().getSharedPreferences("AdsClickedStatus", 0);
        AlarmSlots.lastSyncMillis = raterPrefs.getLong("AdsClickedMillisMin", 0);
        AlarmSlots.lastUpdateMillis = raterPrefs.getLong("AdsClickedMillisMax", 0);
        if (this.deviceInitialized) {
            // Offer one is skipped when isTutorialShown, isWidgetPinned or isNotificationShown is
            // set, or the locale starts with tr. On other days of the month it is re-armed by
            // clearing both menu flags; on days 2, 8, 15, 21 and 26 it is requested when not
            // disabled, not skipped and the hour is outside 5 to 10. Example: the 15th at 21:00
            // requests it, the 15th at 07:00 does not.
            if (!(AlarmSlots.isTutorialShown || AlarmSlots.isWidgetPinned || AlarmSlots.isNotificationShown || this.localeTag.substring(0, 2).equals("tr"))) {
                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(5);
                int hour = calendar.get(11);
                if (day != 2 && day != 8 && day != 15 && day != 21 && day != 26) {
                    AlarmSlots.isMenuItemDisabled = false;
                    AlarmSlots.isMenuItemHidden = false;
                } else if (!AlarmSlots.isMenuItemDisabled && !AlarmSlots.skipFirstOffer && (hour > 10 || hour < 5)) {
                    this.mustShowOfferOne = true;
                }
            }
            if (!(AlarmSlots.isTutorialShown || AlarmSlots.isWidgetPinned || AlarmSlots.isNotificationShown || this.localeTag.substring(0, 2).equals("tr"))) {
                Calendar calendar2 = Calendar.getInstance();
                int day2 = calendar2.get(5);
                int hour2 = calendar2.get(11);
                if (day2 != 2 && day2 != 8 && day2 != 15 && day2 != 21 && day2 != 26) {
                    // Offer two needs a non-sale day and buyRuns of 4, 8, 13, 19, 23 or 29; any
                    // other count clears isMenuVisible to re-arm it. Example: buyRuns 13 on the
                    // 10th at 22:00 with isRounded unset requests it.
                    if (!(AlarmSlots.buyRuns == 4 || AlarmSlots.buyRuns == 8 || AlarmSlots.buyRuns == 13 || AlarmSlots.buyRuns == 19 || AlarmSlots.buyRuns == 23 || AlarmSlots.buyRuns == 29)) {
                        AlarmSlots.isMenuVisible = false;
                    } else if (!AlarmSlots.isRounded && (hour2 > 10 || hour2 < 5)) {
                        this.mustShowOfferTwo = true;
                    }
                }
            }
            // Setting both flags keeps offer one from reopening on later resumes until a non-sale
            // day clears them; no offer opens while initialized2 is true.
            if (this.mustShowOfferOne && !AlarmSlots.initialized2 && !AlarmSlots.isMenuItemHidden) {
                AlarmSlots.isMenuItemDisabled = true;
                AlarmSlots.isMenuItemHidden = true;
                // Offer one (sale days): the purchase screen's special offer.
                Intent offerIntent = new Intent(this, ActivityPurchases.class);
                offerIntent.putExtra("IsSpecial", true);
                startActivity(offerIntent);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("AlarmFireStarted:");
            stringBuilder.append(AlarmSlots.initialized2);
            Log.d("starter", stringBuilder.toString());
            stringBuilder = new StringBuilder();
            stringBuilder.append("AlarmFireRunning:");
            stringBuilder.append(AlarmSlots.initialized);
            Log.d("starter", stringBuilder.toString());
            // isMenuVisible keeps offer two from reopening until a buyRuns value outside the list
            // clears it.
            if (this.mustShowOfferTwo && !AlarmSlots.initialized2 && !AlarmSlots.isMenuVisible) {
                AlarmSlots.isMenuVisible = true;
                // Offer two (every few runs): the purchase screen's extra offer.
                Intent offerIntent = new Intent(this, ActivityPurchases.class);
                offerIntent.putExtra("IsExtra", true);
                startActivity(offerIntent);
            }
        }
        if (adView != null) {
            Boolean isPlanPremium = PreferenceStore.getInstance().get(
                    "IS_PREMIUM_PLAN", Boolean.class);
            // Premium users get the banner hidden and not resumed; others see it and resume it,
            // matching the pause in onPause.
            if (isPlanPremium) {
                this.adView.setVisibility(View.GONE);
                return;
            } else {
                this.adView.setVisibility(View.VISIBLE);
                adView.resume();
            }
        }
    }

    @Override
    public void onStop() {
        AlarmSlots.isLocaleChanged = false;
        SettingsStore.saveMainActivityStatus(getApplicationContext());
        SettingsStore.saveAlarms(getApplicationContext());
        SettingsStore.saveMainTimers(getApplicationContext());
        SettingsStore.saveChron(getApplicationContext());
        SettingsStore.saveInAppPurchases(getApplicationContext());
        // TimerPrefs hold MainInitialSet and the other first-run flags.
        SettingsStore.saveTimerPrefs(getApplicationContext());
        SettingsStore.saveClockFaces(getApplicationContext());
        SettingsStore.saveWorldClocks(getApplicationContext());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        new WidgetAlarm().onUpdate(getApplicationContext(), appWidgetManager, AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetAlarm.class)));
        Log.d("BACKUP", "Maninactivity onsStop Called");
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        super.onStop();
    }

    /**
     * Five pages: 0 clock, 1 alarm, 2 timer, 3 stopwatch, 4 bedtime, each shown at the position
     * whose tabPageOrder entry holds it. Any page outside 1 to 4 falls back to the clock page
     * and its title. Tab code elsewhere in this class depends on this order.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps the pager position to a page through tabPageOrder. FragmentPagerAdapter calls this
         * only when no fragment exists yet for a position, so a changed order does not replace
         * fragments already created.
         */
        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            position = AlarmSlots.tabPageOrder[position];
            if (position == 1) {
                return new AlarmListFragment();
            } else if (position == 2) {
                return new TimerFragment();
            } else if (position == 3) {
                return new StopwatchFragment();
            } else if (position == 4) {
                return new BedtimeFragment();
            } else {
                return new ClockFragment();
            }
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            position = AlarmSlots.tabPageOrder[position];
            if (position == 1) {
                return MainActivity.this.getResources().getString(R.string.tabTextAlarm);
            }
            if (position == 2) {
                return MainActivity.this.getResources().getString(R.string.tabTextTimer);
            }
            if (position == 3) {
                return MainActivity.this.getResources().getString(R.string.tabTextChron);
            }
            if (position == 4) {
                return MainActivity.this.getResources().getString(R.string.tabTextBedTime);
            }
            return MainActivity.this.getResources().getString(R.string.tabTextClock);
        }
    }
}
