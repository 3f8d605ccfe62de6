/*
 * Volley listener for a Spotify track search. It copies up to 20 tracks into the AlarmSlots
 * arrays: the name, the URI, the first artist and the URL of the third album image. After the last
 * track is stored it broadcasts "receive0", and finally it calls callback.onSuccess.
 */
package app.clock.ui;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SpotifySearchHandler implements Response.Listener {
    public final Context context;
    public final SuccessCallback callback;

    public SpotifySearchHandler(Context context, SuccessCallback callback) {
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
            JSONObject tracks = response.getJSONObject("tracks");
            JSONArray items = (JSONArray) tracks.get("items");
            // Caps the count at 20: 7 results give menuItemStep 7, and 35 results give 20. The
            // four target arrays need at least 20 slots.
            if (items.length() < 20) {
                AlarmSlots.menuItemStep = items.length();
            } else {
                AlarmSlots.menuItemStep = 20;
            }
            for (int i = 0; i < AlarmSlots.menuItemStep; i++) {
                String name = items.getJSONObject(i).getString("name");
                Log.d("Spotify", "Search Results :::" + name);
                AlarmSlots.menuItemSuffixes[i] = name;
                String uri = items.getJSONObject(i).getString("uri");
                Log.d("Spotify", "Search Results Uri :::" + uri);
                AlarmSlots.menuItemUris[i] = uri;
                // Only the first artist is kept; a track with an empty artists array throws here.
                String artist = ((JSONArray) items.getJSONObject(i).get("artists")).getJSONObject(0).getString("name");
                Log.d("Spotify", "Search Artist :::" + artist);
                AlarmSlots.menuItemSlots[i] = artist;
                // Index 2 needs at least three images; with fewer, a JSONException ends the loop,
                // and the entries already stored and menuItemStep remain.
                String imageUrl = ((JSONArray) items.getJSONObject(i).getJSONObject("album").get("images")).getJSONObject(2).getString("url");
                Log.d("Spotify", "Search Album Image URL  = " + imageUrl);
                AlarmSlots.menuItemPrefixes[i] = imageUrl;
                // The broadcast goes out only after the final index is written, so receivers see a
                // complete set. It is skipped if parsing fails first or no tracks are returned.
                if (i == AlarmSlots.menuItemStep - 1) {
                    intent = new Intent("receive0");
                    context.sendBroadcast(intent);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the catch, so the callback fires whether or not parsing succeeded.
        callback.onSuccess();
    }
}
