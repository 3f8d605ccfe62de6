/*
 * Aborts a connection attempt: clears the connected flag, stops the dispatcher, disconnects the
 * transport and reports NotConnectedException to the listener.
 */
package app.remote.connect;

import app.remote.connect.error.NotConnectedException;
import app.remote.impl.ServiceConnectionImpl;

public final class ConnectAbortTask {
    public final AppRemoteConnector connection;
    public final ConnectContract.ConnectListener listener;

    public ConnectAbortTask(AppRemoteConnector connection, ConnectContract.ConnectListener listener) {
        this.connection = connection;
        this.listener = listener;
    }

    public final void cancelConnection() {

        // Unlike disconnect, this does not check the flag first, so it tears down even a
        // connection never marked connected.
        connection.connected = false;
        connection.dispatcher.stop();
        ((ServiceConnectionImpl) connection.transport).disconnect();

        listener.onFailure(new NotConnectedException());
    }
}
