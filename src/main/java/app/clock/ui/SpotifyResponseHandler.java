/*
 * Volley response listener for a JSON object of playlist tracks. It copies up to ten entries from
 * "items" into four AppState arrays: artist, track name, track URI and an album image URL. It
 * sends a "receive1" broadcast after the last entry and then calls the success callback. The
 * arrays are written by index, so the entries in them line up.
 */
package app.clock.ui;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpotifyResponseHandler implements Response.Listener {
    public final /* synthetic */ Context context;
    public final /* synthetic */ SuccessCallback callback;

    public /* synthetic */ SpotifyResponseHandler(Context context, SuccessCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object obj) {
        Context context = this.context;
        SuccessCallback callback = this.callback;
        JSONArray items = ((JSONObject) obj).optJSONArray("items");
        // menuItemCapacity becomes the smaller of the array length and 10; for example, 4 items
        // give 4 and 25 items give 10.
        if (items.length() < 10) {
            AppState.menuItemCapacity = items.length();
        } else {
            AppState.menuItemCapacity = 10;
        }
        for (int i = 0; i < AppState.menuItemCapacity; i++) {
            try {
                JSONObject track = items.getJSONObject(i).getJSONObject("track");
                // Only the first artist in each track's "artists" array is kept.
                String string = ((JSONArray) track.get("artists")).getJSONObject(0).getString("name");
                Log.d("Spotify", "Artist " + i + " = " + string);
                AppState.menuItemKeys[i] = string;
                String string2 = track.getString("name");
                Log.d("Spotify", "Track Name " + i + " = " + string2);
                AppState.menuItemHints[i] = string2;
                String string3 = track.getString("uri");
                Log.d("Spotify", "Track Uri " + i + " = " + string3);
                AppState.menuItemTags[i] = string3;
                Log.d("Spotify", "Track Album " + i + " = " + track.getJSONObject("album").getString("name"));
                // The image URL is taken from index 2 of the album's "images" array, so an album
                // with fewer than three images throws here.
                String string4 = ((JSONArray) track.getJSONObject("album").get("images")).getJSONObject(2).getString("url");
                Log.d("Spotify", "Track Album Image URL " + i + " = " + string4);
                AppState.menuItemValues[i] = string4;
                // The broadcast is tied to the last index; if that entry throws a JSONException
                // the broadcast is skipped, but callback.onSuccess still runs.
                if (i == AppState.menuItemCapacity - 1) {
                    context.sendBroadcast(new Intent("receive1"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onSuccess();
    }
}
