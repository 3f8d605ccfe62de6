/*
 * Two-call lifecycle: connect opens the link, and disconnect closes it.
 */
package app.protocol.client;

/**
 * A link to the Spotify app that can be opened and closed.
 */
public interface Connectable {
    void connect();

    void disconnect();
}
