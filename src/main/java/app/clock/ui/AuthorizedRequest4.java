package app.clock.ui;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest4 extends d.a.c.x.h_2 {
    public AuthorizedRequest4(ApiClient apiClient, int method, String url, JSONObject body, d.a.c.q.b_2 listener, d.a.c.q.a errorListener) {
        super(method, url, (String)null, listener, errorListener);
    }

    @Override
    public Map<String, String> g() {
        HashMap headers = new HashMap();
        StringBuilder value = new StringBuilder();
        value.append("Bearer ");
        value.append(AppState.accessToken);
        headers.put("Authorization", value.toString());
        return headers;
    }
}
