/*
 * Two static forwards to SettingsStore. Nothing here books an alarm or keeps state; each method
 * only writes what SettingsStore is asked to store.
 */
package app.clock.ui;

import android.content.Context;

/** Stores what AlarmScheduler.scheduleAlarms booked. */
public final class AlarmStatusHelper {

    private AlarmStatusHelper() {
    }

    /** IsAlarmCountZero in AlarmCountZero: true when no alarm is booked. */
    public static void setEmptyState(Context context, boolean empty) {
        SettingsStore.saveAlarmCountZero(context, empty);
    }

    /** Stores the next alarm (UpcomingAlarmInfo), which the upcoming-alarm receivers load. */
    public static void refresh(Context context) {
        SettingsStore.saveUpcomingAlarm(context);
    }
}
