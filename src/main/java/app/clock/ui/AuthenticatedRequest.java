package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AuthenticatedRequest extends JsonObjectRequest {

    public AuthenticatedRequest(CacheProxyHolder apiClient, int method, String url, JSONObject jsonRequest,
                                Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /**
     * Builds a new header map on each call with AppState.menuItemSeparator as a bearer token. The token is
     * read when the headers are built.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Authorization", "Bearer " + AppState.menuItemSeparator);
        return headers;
    }
}
