/*
 * Protocol error built from a message and the cause behind it.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class ProtocolException extends AppRemoteException {
    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }
}
