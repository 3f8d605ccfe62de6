/*
 * Timber.e hands the throwable and message to every planted tree, and does nothing when no tree is
 * planted.
 */
package app.logging;

import timber.log.Timber;

/**
 * Static error log; goes through Timber, so the planted CrashlyticsLogTree reports it as a non-fatal.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    public static void logError(Throwable throwable, String message) {
        Timber.e(throwable, message);
    }
}
