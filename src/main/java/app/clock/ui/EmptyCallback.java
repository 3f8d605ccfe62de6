package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyCallback implements Response.ErrorListener {
    /**
     * A single shared instance is enough, since onErrorResponse does nothing with the error.
     */
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public final void onErrorResponse(VolleyError error) {
    }
}
