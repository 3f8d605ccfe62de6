package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Implementation of {@link Response.ErrorListener} whose callback does nothing.
 */
public final class NoOpUpdateListener implements Response.ErrorListener {

    /**
     * The class is stateless, so one shared instance serves every caller.
     */
    public static final NoOpUpdateListener INSTANCE = new NoOpUpdateListener();

    @Override
    public final void onErrorResponse(VolleyError update) {
    }
}
