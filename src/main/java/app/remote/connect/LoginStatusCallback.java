/*
 * Turns the user status event into the final connect outcome: a logged-in user completes the
 * connection, and any other user gets a failure.
 */
package app.remote.connect;

import app.protocol.client.Logging;
import app.protocol.client.Subscription;
import app.remote.connect.error.UserNotLoggedInException;

import com.spotify.protocol.types.UserStatus;

public final class LoginStatusCallback implements Subscription.EventCallback {
    public final ConnectContract.ConnectListener listener;
    public final AppRemoteConnector connection;

    public LoginStatusCallback(ConnectContract.ConnectListener listener, AppRemoteConnector connection) {
        this.listener = listener;
        this.connection = connection;
    }

    @Override
    public final void onResult(Object result) {
        ConnectContract.ConnectListener listener = this.listener;
        AppRemoteConnector connection = this.connection;
        // The result must be a UserStatus; any other type throws ClassCastException here before
        // the listener is called.
        boolean logStatus = ((UserStatus) result).isLoggedIn();
        Object[] objArr = new Object[1];
        objArr[0] = Boolean.valueOf(logStatus);
        Logging.debugLogger.debug("LoggedIn:%s", objArr);

        if (logStatus) {
            listener.onConnected(connection);
        } else {
            String str = "The user must go to the Spotify and log-in";
            // The cause is a plain Throwable carrying the same message, so the exception's cause
            // chain ends there.
            UserNotLoggedInException exc = new UserNotLoggedInException(str, new Throwable(str));
            listener.onFailure(exc);
        }
    }
}
