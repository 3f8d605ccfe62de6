package app.clock.ui;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthenticatedRequest extends d.a.c.x.h_2 {

    public AuthenticatedRequest(ApiClient apiClient, int method, String url, JSONObject jsonRequest,
                                d.a.c.q.b_2 listener, d.a.c.q.a errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * Builds a new header map on each call with AppState.authToken as a bearer token. The token is
     * read when the headers are built.
     */
    @Override
    public Map<String, String> g() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + AppState.authToken);
        return headers;
    }
}
