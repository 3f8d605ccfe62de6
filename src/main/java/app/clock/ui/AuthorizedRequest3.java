package app.clock.ui;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest3 extends d.a.c.x.h_2 {

    public AuthorizedRequest3(CacheProxyHolder apiClient, int method, String url, JSONObject body, d.a.c.q.b_2 listener, d.a.c.q.a errorListener) {
        // apiClient and body are not forwarded; the superclass always receives null as the body.
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> g() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppState.accessToken);
        return headers;
    }
}
