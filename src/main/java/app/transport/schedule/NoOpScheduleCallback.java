/*
 * A shared TransportScheduleCallback that ignores the scheduling result, including any exception
 * passed in.
 */
package app.transport.schedule;

import com.google.android.datatransport.TransportScheduleCallback;

public final class NoOpScheduleCallback implements TransportScheduleCallback {
    public static final NoOpScheduleCallback INSTANCE = new NoOpScheduleCallback();

    @Override
    public final void onSchedule(Exception exception) {
        // Nothing to do
    }
}
