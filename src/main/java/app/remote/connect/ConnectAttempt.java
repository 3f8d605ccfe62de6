/*
 * Pairs the service connection with the caller's listener and is handed to
 * ServiceConnectionImpl.ConnectTask as its Transport callback.
 */
package app.remote.connect;

import app.protocol.client.Transport;
import app.remote.impl.ServiceConnectionImpl;

public class ConnectAttempt implements Transport.Callback {

    public final ServiceConnectionImpl connection;
    public final ConnectContract.ConnectListener listener;

    public ConnectAttempt(SpotifyConnector connector, ServiceConnectionImpl connection, ConnectContract.ConnectListener listener) {
        super();
        this.connection = connection;
        this.listener = listener;
    }
}
