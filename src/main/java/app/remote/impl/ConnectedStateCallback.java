/*
 * Guard condition backed by AppRemoteConnector's volatile connected flag; while the flag is false,
 * the guard's error is a fresh ConnectionLostException.
 */
package app.remote.impl;

import app.remote.connect.AppRemoteConnector;
import app.remote.connect.Connection;
import app.remote.connect.error.ConnectionLostException;

public class ConnectedStateCallback implements ConnectionGuard.Condition {

    public final Connection connection;

    public ConnectedStateCallback(Connection connection) {
        super();
        this.connection = connection;
    }

    @Override
    public boolean isConnected() {
        // The held connection must be an AppRemoteConnector, or this cast throws.
        return ((AppRemoteConnector) connection).connected;
    }

    @Override
    public Throwable getError() {
        return new ConnectionLostException();
    }
}
