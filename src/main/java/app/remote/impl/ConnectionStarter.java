/*
 * Keeps the RemoteClient it is constructed with and does nothing more.
 */
package app.remote.impl;

import app.protocol.client.RemoteClient;

public class ConnectionStarter {
    public final RemoteClient connector;

    public ConnectionStarter(RemoteClient connector) {
        this.connector = connector;
    }
}
