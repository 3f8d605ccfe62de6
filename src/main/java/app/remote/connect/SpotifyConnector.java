/*
 * Connection strategy that pairs the ServiceLocator used to find the app's package with a
 * ConnectionResolver; AppRemoteConnector.connect reads its locator directly.
 */
package app.remote.connect;

import app.remote.impl.ConnectionResolver;
import app.remote.impl.ServiceLocator;

public final class SpotifyConnector implements ConnectContract {
    public final ServiceLocator locator;
    public final ConnectionResolver resolver;

    public SpotifyConnector(ServiceLocator locator, ConnectionResolver resolver) {
        this.locator = locator;
        this.resolver = resolver;
    }
}
