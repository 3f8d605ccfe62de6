/*
 * Signals that the Spotify app's package could not be located.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class ServiceNotFoundException extends AppRemoteException {
}
