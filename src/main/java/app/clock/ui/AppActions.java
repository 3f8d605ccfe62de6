/*
 * Each method forwards to one SettingsStore load or save and keeps no state of its own. The loads
 * fill the shared settings that renderers and pickers read, and the saves write them back.
 */
package app.clock.ui;

import android.app.Activity;
import android.content.Context;

/** Loads, saves and rescheduling that screens and renderers trigger. */
public final class AppActions {

    private AppActions() {
    }

    /** Loads the widget colour and transparency the clock renderer reads. */
    public static void init(Context context) {
        SettingsStore.loadWidgetSettings(context);
    }

    /** Loads the timer preferences, including the default timer length the picker shows. */
    public static void prepareActivity(Activity activity) {
        SettingsStore.loadTimerPrefs(activity);
    }

    /** Stores the alarms in AlarmPrefs; callers book them themselves where they need to. */
    public static void refreshAlarms(Context context) {
        SettingsStore.saveAlarms(context);
    }

    /**
     * Each save below is a single SettingsStore write with nothing added.
     */
    public static void saveMainTimers(Context context) {
        SettingsStore.saveMainTimers(context);
    }

    public static void saveTimerStopped(Context context) {
        SettingsStore.saveTimerStopped(context);
    }

    public static void saveUsageAndBuy(Context context) {
        SettingsStore.saveUsageAndBuy(context);
    }

    /** Stores the rating/usage flags (AvoidRateScreen and the other UsageAndBuyPrefs keys). */
    public static void savePreferences(Context context) {
        // Same write as saveUsageAndBuy, so both names store the same keys.
        SettingsStore.saveUsageAndBuy(context);
    }
}
