/*
 * Decides whether a transport HTTP request is resent after a response. Given the request and its
 * response, it returns the request rebuilt with withUrl for the response's redirect URL, or null
 * when the response has none.
 */
package app.transport.redirect;

import com.google.android.datatransport.cct.CctTransportBackend;
import com.google.android.datatransport.runtime.logging.Logging;
import com.google.android.datatransport.runtime.retries.RetryStrategy;

import java.net.URL;

public final class RedirectRetryStrategy implements RetryStrategy {
    public static final RedirectRetryStrategy INSTANCE = new RedirectRetryStrategy();

    // Retries against the redirect target, if the response has one
    @Override
    public final Object shouldRetry(Object input, Object result) {
        // The casts assume the caller passes an HttpRequest and an HttpResponse; any other types
        // throw ClassCastException.
        CctTransportBackend.HttpRequest request = (CctTransportBackend.HttpRequest) input;
        CctTransportBackend.HttpResponse response = (CctTransportBackend.HttpResponse) result;
        URL redirectUrl = response.redirectUrl;
        if (redirectUrl != null) {
            Logging.d("CctTransportBackend", "Following redirect to: %s", redirectUrl);
            return request.withUrl(response.redirectUrl);
        }
        return null;
    }
}
