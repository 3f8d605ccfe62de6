/*
 * Volley error listener that does nothing, so a failed request is dropped silently; the shared
 * instance can be reused.
 */
package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class IgnoreErrorListener implements Response.ErrorListener {
   public static final IgnoreErrorListener instance = new IgnoreErrorListener();
   @Override
   public final void onErrorResponse(VolleyError error) {
   }
}
