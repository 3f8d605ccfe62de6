/*
 * A shared Runnable whose run does nothing.
 */
package app.transport.jobs;

public final class AlarmReceiverTask implements Runnable {
    public static final AlarmReceiverTask INSTANCE = new AlarmReceiverTask();

    @Override
    public final void run() {
        // Nothing to do
    }
}
