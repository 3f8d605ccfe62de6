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

    /** Books the alarms again. */
    public static void refreshAlarms(Context context) {
        AlarmScheduler.scheduleAlarms(context);
    }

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
        SettingsStore.saveUsageAndBuy(context);
    }
}
