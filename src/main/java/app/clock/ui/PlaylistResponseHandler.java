/*
 * Handles a Volley JSON response listing Spotify playlists. Up to twenty entries from the items
 * array are copied into parallel AlarmSlots arrays: name, URI, first image URL and owner display
 * name. AlarmSlots.menuItemIndex is set to the number kept, a receive2 broadcast goes out after
 * the last entry, and the success callback runs at the end.
 */
package app.clock.ui;

import com.android.volley.Response;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlaylistResponseHandler implements Response.Listener {
    public final Context context;
    public final SuccessCallback callback;

    @Override
    public final void onResponse(Object o) {
      Context ctx = this.context;
      SuccessCallback callback = this.callback;
      JSONObject json = (JSONObject)o;
      JSONArray j = json.optJSONArray("items");

      // At most 20 playlists are kept
      if (j.length() < 20) {
         // Example: 7 items give a count of 7 and 35 items give 20; the arrays are then written
         // from index 0 up to that count.
         AlarmSlots.menuItemIndex = j.length();
      } else {
         AlarmSlots.menuItemIndex = 20;
      }

      for(int i = 0; i < AlarmSlots.menuItemIndex; ++i) {

         try {
            String title = j.getJSONObject(i).getString("name");
            Log.d("Spotify", "PLAYLIST " + i + " = " + title);
            AlarmSlots.menuItemAltTitles[i] = title;
            String uri = j.getJSONObject(i).getString("uri");
            Log.d("Spotify", "PLAYLIST URI " + i + " = " + uri);
            AlarmSlots.menuItemAltHints[i] = uri;
            uri = ((JSONArray)j.getJSONObject(i).get("images")).getJSONObject(0).getString("url");
            Log.d("Spotify", "PLAYLIST IMAGE URL " + i + " = " + uri);
            AlarmSlots.menuItemExtras[i] = uri;
            uri = j.getJSONObject(i).getJSONObject("owner").getString("display_name");
            Log.d("Spotify", "PLAYLIST OWNER " + i + " = " + uri);
            AlarmSlots.menuItemAltIcons[i] = uri;
            // The broadcast fires only when the last kept entry parses fully; if that entry
            // throws, no broadcast is sent, though onSuccess still runs.
            if (i == AlarmSlots.menuItemIndex - 1) {
               Intent intent = new Intent("receive2");
               ctx.sendBroadcast(intent);
            }
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      callback.onSuccess();
   }

    public PlaylistResponseHandler(Context context, SuccessCallback callback) {
      this.context = context;
      this.callback = callback;
   }

}
