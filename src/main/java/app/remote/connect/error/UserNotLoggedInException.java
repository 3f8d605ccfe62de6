/*
 * Reported by LoginStatusCallback when the status says the user is not logged in.
 */
package app.remote.connect.error;

import app.protocol.error.AppRemoteException;

public class UserNotLoggedInException extends AppRemoteException {

    public UserNotLoggedInException(String message, Throwable cause) {
        super(message, cause);
    }
}
