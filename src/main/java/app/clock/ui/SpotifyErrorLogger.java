package app.clock.ui;

import android.util.Log;

public final class SpotifyErrorLogger implements d.a.c.q.a {
    public static final SpotifyErrorLogger INSTANCE = new SpotifyErrorLogger();
    @Override
    final public void a(d.a.c.u it) {
        Log.d("spotify ERROR", "ERROR HERE");
    }
}
