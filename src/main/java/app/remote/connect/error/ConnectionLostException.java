/*
 * Error returned by ConnectedStateCallback once the connected flag is false.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class ConnectionLostException extends AppRemoteException {
}
