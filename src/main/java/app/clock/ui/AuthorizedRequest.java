package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthorizedRequest extends JsonObjectRequest {

    // The request body is not passed on; the parent request receives null
    public AuthorizedRequest(CacheProxyHolder apiClient, int method, String url, JSONObject requestBody, Response.Listener callback, Response.ErrorListener callbackError) {
        super(method, url, null, callback, callbackError);
    }

    // Adds the bearer token as the Authorization header
    @Override
    public Map<String, String> getHeaders() {
        // Returns a new map holding only Authorization. Whatever the parent's getHeaders() supplies is not
        // merged in.
        Map<String, String> headers = new HashMap<>();
        // The token is read each time headers are built, so a token changed after construction is
        // still picked up. A null token gives the text "Bearer null".
        headers.put("Authorization", "Bearer " + AppState.menuItemSeparator);
        return headers;
    }

}
