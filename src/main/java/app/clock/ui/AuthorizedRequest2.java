package app.clock.ui;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest2 extends d.a.c.x.h_2 {
    public AuthorizedRequest2(ApiClient apiClient, int method, String url, JSONObject jsonBody, d.a.c.q.b_2 listener, d.a.c.q.a errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * The header map is built on each call, so the current AppState.menuItemSeparator is sent as
     * the bearer token.
     */
    @Override
    public Map<String, String> g() {
        HashMap hashMap = new HashMap<>();
        hashMap.put("Authorization", "Bearer " + AppState.menuItemSeparator);
        return hashMap;
    }
}
