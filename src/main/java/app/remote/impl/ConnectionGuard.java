/*
 * Holds only the Condition contract: whether the link is up, and the error when it is not.
 */
package app.remote.impl;

/**
 * Checks that a connection is still up before it is used.
 */
public final class ConnectionGuard {

    public interface Condition {
        boolean isConnected();

        Throwable getError();
    }
}
