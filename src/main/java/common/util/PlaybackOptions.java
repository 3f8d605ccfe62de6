/*
 * Maps int play options to names; 0 and any unknown value end in a NullPointerException rather
 * than a default.
 */
package common.util;

/**
 * Play options passed as ints (1 = ALARM, the only stream type; 0 = none).
 */
public final class PlaybackOptions {

    /**
     * Only 0 is refused; every other value passes.
     */
    public static void checkNotNull(int option, String message) {
        if (option == 0) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Name of the option as sent to the Spotify app.
     */
    public static String name(int option) {
        if (option == 1) {
            return "ALARM";
        }
        throw new NullPointerException("Unknown option " + option);
    }
}
