package app.clock.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads display_name from a profile response, stores it in menuItemDescription and broadcasts
 * "receive_username".
 */
public final class SpotifyUserHandler implements d.a.c.q.b_2 {
    public final Context context;
    public final RequestCallback callback;

    public SpotifyUserHandler(Context context, RequestCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void a(Object obj) {
        Intent intent;
        Context context = this.context;
        RequestCallback callback = this.callback;
        JSONObject response = (JSONObject) obj;
        try {
            // A missing display_name throws: nothing is stored and nothing is broadcast, but
            // onSuccess still runs.
            String displayName = response.getString("display_name");
            Log.d("Spotify", "User ID = " + displayName);
            AlarmSlots.menuItemDescription = displayName;
            intent = new Intent("receive_username");
            context.sendBroadcast(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onSuccess();
    }
}
