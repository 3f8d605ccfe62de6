package app.clock.ui;

import android.app.NotificationManager;
import android.content.Context;

/** The running-stopwatch notification (id 2) from StopwatchFragment. */
public final class StopwatchNotifier {

    private StopwatchNotifier() {
    }

    public static void show(Context context, String title) {
        AppUtils.showStopwatchNotification(context, title);
    }

    public static void cancel(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
    }
}
