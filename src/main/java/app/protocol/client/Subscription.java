/*
 * Only a callback type, which reports one event object of any kind.
 */
package app.protocol.client;

/**
 * Events the Spotify app reports to the client.
 */
public final class Subscription {

    public interface EventCallback {
        void onResult(Object result);
    }
}
