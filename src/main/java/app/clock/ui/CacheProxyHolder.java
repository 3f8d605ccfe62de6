package app.clock.ui;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Builds a started Volley RequestQueue and keeps it in queue.
 */
public class CacheProxyHolder {
    public RequestQueue queue;
    public CacheProxyHolder(Context context){
        context.getSharedPreferences("SPOTIFY", Context.MODE_PRIVATE);

        RequestQueue proxy = Volley.newRequestQueue(context);

        this.queue = proxy;
    }
}
