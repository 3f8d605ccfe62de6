/*
 * A Volley JSON request that adds only an Authorization header. Each call to getHeaders builds a
 * new map whose bearer value is read from the static AppState.menuItemSeparator at that moment, so
 * a later change to that field shows up on the next header read.
 */
package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest4 extends JsonObjectRequest {
    public AuthorizedRequest4(CacheProxyHolder apiClient, int method, String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, (JSONObject) null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap headers = new HashMap();
        StringBuilder value = new StringBuilder();
        value.append("Bearer ");
        value.append(AppState.menuItemSeparator);
        headers.put("Authorization", value.toString());
        return headers;
    }
}
