/*
 * Volley listener for the Spotify user profile request. It stores display_name in
 * AlarmSlots.menuItemDescription, broadcasts "receive_username", and then calls
 * callback.onSuccess.
 */
package app.clock.ui;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class SpotifyUserHandler implements Response.Listener {
    public final Context context;
    public final SuccessCallback callback;

    public SpotifyUserHandler(Context context, SuccessCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object obj) {
        Intent intent;
        Context context = this.context;
        SuccessCallback callback = this.callback;
        JSONObject response = (JSONObject) obj;
        try {
            // A missing display_name throws JSONException, so nothing is stored and no broadcast
            // is sent.
            String displayName = response.getString("display_name");
            Log.d("Spotify", "User ID = " + displayName);
            AlarmSlots.menuItemDescription = displayName;
            intent = new Intent("receive_username");
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called after the catch, so it runs on success and on a parse failure alike.
        callback.onSuccess();
    }
}
