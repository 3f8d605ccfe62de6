/*
 * Timber tree that sends app logs to Crashlytics. A call with a throwable is recorded as a
 * non-fatal report whose exception holds the tag and message and keeps the original as its cause;
 * any other call becomes a breadcrumb line in the crash log.
 */
package app.logging;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import timber.log.Timber;

public final class CrashlyticsLogTree extends Timber.Tree {
    public final FirebaseCrashlytics crashlytics;

    public CrashlyticsLogTree(FirebaseCrashlytics firebaseCrashlytics) {
        super();
        this.crashlytics = firebaseCrashlytics;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {
        if (t != null) {
            this.crashlytics.recordException(new LoggedException(tag + " : " + message, t));
        } else {
            // Priority is Android's numeric log level, so a debug line reads like 3/tag: message.
            crashlytics.log(priority + "/" + tag + ": " + message);
        }
    }

    public static final class LoggedException extends RuntimeException {
        public LoggedException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
