package app.remote.connect;

/**
 * Holder of the client a connection was built with (see ConnectionHolderImpl).
 */
public interface ConnectionCallback {
}
