/*
 * Holds a single connect listener, fixed at construction.
 */
package app.remote.connect;

public final class ConnectionHolder {

    public final ConnectContract.ConnectListener listener;

    public ConnectionHolder(ConnectContract.ConnectListener listener) {
        super();
        this.listener = listener;
    }

}
