/*
 * Player error built from a message and the cause behind it.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class PlayerException extends AppRemoteException {
    public PlayerException(String message, Throwable cause) {
        super(message, cause);
    }
}
