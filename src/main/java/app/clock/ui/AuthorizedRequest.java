package app.clock.ui;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest extends d.a.c.x.h_2 {

    // The request body is not passed on; the parent request receives null
    public AuthorizedRequest(ApiClient apiClient, int method, String url, JSONObject requestBody, d.a.c.q.b_2 callback, d.a.c.q.a callbackError) {
        super(method, url, null, callback, callbackError);
    }

    // Adds the bearer token as the Authorization header
    @Override
    public Map<String, String> g() {
        // Returns a new map holding only Authorization. Whatever the parent's g() supplies is not
        // merged in.
        Map<String, String> headers = new HashMap<>();
        // The token is read each time headers are built, so a token changed after construction is
        // still picked up. A null token gives the text "Bearer null".
        headers.put("Authorization", "Bearer " + AppState.authToken);
        return headers;
    }

}
