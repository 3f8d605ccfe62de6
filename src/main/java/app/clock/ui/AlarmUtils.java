/*
 * Thin static forwards. The permission check and request go to AppUtils, so their answers always
 * match AppUtils.canScheduleExactAlarms. The two helpers wrap Firebase Analytics and Collections.
 */
package app.clock.ui;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Collections;
import java.util.List;

/** Exact-alarm permission checks for the alarm list, plus two small helpers. */
public final class AlarmUtils {

    private AlarmUtils() {
    }

    /** Whether exact alarms may be booked (see AppUtils.canScheduleExactAlarms). */
    public static boolean hasPermission(Context context) {
        return AppUtils.canScheduleExactAlarms(context);
    }

    /**
     * Same check as hasPermission.
     */
    public static boolean isPermissionGranted(Context context) {
        return AppUtils.canScheduleExactAlarms(context);
    }

    /** Opens the system screen that grants exact alarms. */
    public static void requestPermission(Context context) {
        AppUtils.requestExactAlarmPermission(context);
    }

    /** Logs the analytics event name with its type. */
    public static void logEvent(Context context, int type, String event) {
        Bundle params = new Bundle();
        // The event always carries exactly one int parameter named type.
        params.putInt("type", type);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }

    public static <T> List<T> singletonList(T item) {
        // The returned list is immutable: add, remove or set on it throws
        // UnsupportedOperationException.
        return Collections.singletonList(item);
    }
}
