/*
 * Both fields start null and are shared statically. RemoteClient.call writes to errorLogger
 * whenever a call throws, so errorLogger has to be set before the first call.
 */
package app.protocol.client;

/**
 * The loggers used by the App Remote client; AppRemoteConnector sets both.
 */
public final class Logging {
    public static DebugLogger debugLogger;
    public static ErrorLogger errorLogger;

    public interface DebugLogger {
        void debug(String format, Object... args);

        void trace(boolean dbg, String tag);
    }

    public interface ErrorLogger {
        void error(String format, Object... args);

        void warn(Throwable throwable, String format, Object... args);

        void logError(Throwable throwable, String format, Object... args);
    }
}
