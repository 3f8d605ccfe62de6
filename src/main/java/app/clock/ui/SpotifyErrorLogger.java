/*
 * Shared singleton Volley error listener that writes one fixed debug log line and ignores the
 * error's contents.
 */
package app.clock.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.util.Log;

public final class SpotifyErrorLogger implements Response.ErrorListener {
    public static final SpotifyErrorLogger INSTANCE = new SpotifyErrorLogger();
    @Override
    final public void onErrorResponse(VolleyError it) {
        Log.d("spotify ERROR", "ERROR HERE");
    }
}
