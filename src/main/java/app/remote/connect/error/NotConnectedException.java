/*
 * Error reported by ConnectAbortTask when a connection attempt is aborted.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class NotConnectedException extends AppRemoteException {
}
