/*
 * Empty marker interface that AppRemoteConnector implements and ConnectedStateCallback holds.
 */
package app.remote.connect;

public interface Connection {
}
