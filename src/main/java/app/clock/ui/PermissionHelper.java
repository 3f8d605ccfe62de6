/*
 * Both methods forward unchanged to AppUtils, so the scheduler's permission check matches the
 * alarm list's exactly.
 */
package app.clock.ui;

import android.content.Context;

/** Exact-alarm permission as AlarmScheduler asks for it. */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean canScheduleAlarms(Context context) {
        return AppUtils.canScheduleExactAlarms(context);
    }

    public static void requestAlarmPermission(Context context) {
        AppUtils.requestExactAlarmPermission(context);
    }
}
