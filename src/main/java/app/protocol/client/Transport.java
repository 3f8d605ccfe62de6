package app.protocol.client;

/**
 * Carries calls to the Spotify app and brings back its answer.
 */
public interface Transport {

    /**
     * Sends one call (method uri and its parameters); returns the app's answer.
     */
    Object call(String uri, Object params);

    /**
     * Told the outcome of a connect.
     */
    interface Callback {
    }
}
