/*
 * Parses a Volley JSON response whose "items" array lists tracks and keeps at most the first ten.
 * For each index it stores the track name in menuItemAltValues, the uri in menuItemAltSlots, the
 * first artist's name in menuItemAltTags and the album's first image url in menuItemAltKeys. After
 * the last index is stored it broadcasts "receive3", and once the loop ends it calls the success
 * callback.
 */
package app.clock.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TopTracksCallback implements Response.Listener {
    public final Context context;
    public final SuccessCallback callback;

    @Override
    public final void onResponse(Object obj) {
        Context context = this.context;
        SuccessCallback successCallback = this.callback;
        JSONObject jsonObject = (JSONObject) obj;
        JSONArray topTracks = jsonObject.optJSONArray("items");
        int total_items = topTracks.length();
        // At most ten tracks are kept, e.g. 25 items give 10 and 3 items give 3.
        if (total_items < 10) {
            AppState.menuItemAltCount = topTracks.length();
        } else {
            AppState.menuItemAltCount = 10;
        }
        for(int i=0;i<AppState.menuItemAltCount;i++) {
            String err = "User Top Track ";
            // Each track is parsed in its own try, so a bad item is logged and skipped; fields
            // stored before the failure stay, and later indexes still run.
            try {
                String name = topTracks.getJSONObject(i).getString("name");
                Log.d("Spotify",err+i+" = "+name);
                AppState.menuItemAltValues[i] = name;
                String uri = topTracks.getJSONObject(i).getString("uri");
                Log.d("Spotify",err+"Uri"+i+" = "+uri);
                AppState.menuItemAltSlots[i] = uri;
                JSONArray artists_temp = (JSONArray) topTracks.getJSONObject(i).get("artists");
                // Only the first artist and, below, the first album image are kept; an empty array
                // throws JSONException and ends this item.
                String artist = artists_temp.getJSONObject(0).getString("name");
                Log.d("Spotify",err+"Artist "+i+" = "+artist);
                AppState.menuItemAltTags[i] = artist;
                JSONObject json_album = topTracks.getJSONObject(i).getJSONObject("album");
                String album = json_album.getString("name");
                Log.d("Spotify",err+"Album "+i+" = "+album);
                JSONArray images = (JSONArray) json_album.get("images");
                JSONObject first_image = images.getJSONObject(0);
                String image = first_image.getString("url");
                Log.d("Spotify",err+"Album Image "+i+" = "+image);
                AppState.menuItemAltKeys[i] = image;

                // "receive3" is sent only when the last index has parsed this far; if that item
                // fails, no broadcast is sent.
                if (i == AppState.menuItemAltCount-1) {
                    context.sendBroadcast(new Intent("receive3"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // onSuccess runs after the loop despite any per-item errors, and also with zero items, in
        // which case no broadcast was sent.
        successCallback.onSuccess();
    }

    public TopTracksCallback(Context context,SuccessCallback callback) {
        this.context = context;
        this.callback = callback;
    }
}
