/*
 * ConnectionCallback that only keeps a reference to the RemoteClient it is given.
 */
package app.remote.impl;

import app.protocol.client.RemoteClient;
import app.remote.connect.ConnectionCallback;

public class ConnectionHolderImpl implements ConnectionCallback {
    public final RemoteClient connector;

    public ConnectionHolderImpl(RemoteClient connector) {
        super();
        this.connector = connector;
    }
}
