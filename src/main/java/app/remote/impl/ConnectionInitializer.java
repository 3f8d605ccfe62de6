/*
 * Keeps the RemoteClient it is constructed with and does nothing more.
 */
package app.remote.impl;

import app.protocol.client.RemoteClient;

public class ConnectionInitializer {
    public final RemoteClient connector;

    public ConnectionInitializer(RemoteClient connector) {
        this.connector = connector;
    }
}
