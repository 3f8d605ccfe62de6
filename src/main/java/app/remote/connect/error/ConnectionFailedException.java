/*
 * Connection failure error carrying a message and an underlying cause.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class ConnectionFailedException extends AppRemoteException {

    public ConnectionFailedException(String message, Throwable cause) {
        super(message, cause);
    }
}
