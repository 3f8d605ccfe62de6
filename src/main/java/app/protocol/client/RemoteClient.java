/*
 * Every call gets the next request id, even a rejected one, and call never throws. A stopped
 * client answers with NotConnectedException, a RuntimeException from the transport is logged and
 * stored, and an answer of the wrong type leaves both fields empty.
 */
package app.protocol.client;

import app.remote.connect.error.NotConnectedException;

/**
 * Sends calls to the Spotify app through a transport and wraps each answer in a CallResult.
 */
public class RemoteClient {
    public final Transport transport;
    /**
     * Volatile, so a stop made from another thread is seen by the next call.
     */
    public volatile boolean stopped;
    public int nextRequestId;

    public RemoteClient(Transport transport) {
        this.transport = transport;
    }

    public <T> CallResult<T> call(String uri, Object params, Class<T> type) {
        CallResult<T> callResult = new CallResult<>(nextRequestId++);
        if (stopped) {
            callResult.error = new NotConnectedException();
            return callResult;
        }
        try {
            Object answer = transport.call(uri, params);
            if (type.isInstance(answer)) {
                callResult.result = type.cast(answer);
            }
        } catch (RuntimeException e) {
            callResult.error = e;
            Logging.errorLogger.logError(e, "Call %s failed", uri);
        }
        return callResult;
    }

    /**
     * Later calls are not sent; they end with NotConnectedException.
     */
    public void stop() {
        stopped = true;
    }
}
