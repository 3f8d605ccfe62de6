package app.protocol.types;

/**
 * Request ids of calls to the Spotify app.
 */
public final class RequestIds {
    /** Id of calls whose result carries no value. */
    public static final int DEFAULT = -1;
}
