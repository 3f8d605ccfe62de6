/*
 * Volley JSON request whose only header is a bearer Authorization built from
 * AppState.menuItemSeparator, read each time headers are requested.
 */
package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest3 extends JsonObjectRequest {

    public AuthorizedRequest3(CacheProxyHolder apiClient, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A fresh map replaces any default headers, so this one header is all the request sends.
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Bearer " + AppState.menuItemSeparator);
        return headers;
    }
}
