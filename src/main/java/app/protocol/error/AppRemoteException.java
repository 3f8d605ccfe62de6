/*
 * Both constructors pass straight to RuntimeException, so subclasses carry no extra state and
 * callers need no throws clauses.
 */
package app.protocol.error;

/**
 * Base of the App Remote errors; unchecked, so they can be reported to listeners as Throwables.
 */
public class AppRemoteException extends RuntimeException {

    public AppRemoteException() {
        super();
    }

    public AppRemoteException(String message, Throwable cause) {
        super(message, cause);
    }
}
