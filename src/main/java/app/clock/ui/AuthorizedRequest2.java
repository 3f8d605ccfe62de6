/*
 * Volley JSON request whose headers carry an Authorization bearer token taken from
 * AppState.menuItemSeparator.
 */
package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest2 extends JsonObjectRequest {
    public AuthorizedRequest2(CacheProxyHolder apiClient, int method, String url, JSONObject jsonBody, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap<>();
        // The token is read each time getHeaders runs, not at construction, so a later change to
        // AppState.menuItemSeparator reaches requests built earlier.
        hashMap.put("Authorization", "Bearer " + AppState.menuItemSeparator);
        return hashMap;
    }
}
