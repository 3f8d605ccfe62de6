/*
 * Volley error listener with an empty body: errors passed to the shared instance are ignored
 * without logging.
 */
package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class NoOpErrorListener implements Response.ErrorListener {
   public static final NoOpErrorListener instance = new NoOpErrorListener();
   @Override
   public final void onErrorResponse(VolleyError error) {
   }
}
