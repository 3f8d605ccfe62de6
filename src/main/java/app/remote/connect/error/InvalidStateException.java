/*
 * Error for an invalid state, built with a message and cause.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class InvalidStateException extends AppRemoteException {
    public InvalidStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
