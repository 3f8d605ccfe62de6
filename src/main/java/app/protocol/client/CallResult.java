/*
 * RemoteClient.call creates it with the next request id and fills in either result or error; both
 * stay null when the answer had another type.
 */
package app.protocol.client;

/**
 * Outcome of one call to the Spotify app: the answer, or the error when the call failed.
 */
public class CallResult<T> {
    public final int requestId;
    public T result;
    public Throwable error;

    public CallResult(int requestId) {
        this.requestId = requestId;
    }
}
