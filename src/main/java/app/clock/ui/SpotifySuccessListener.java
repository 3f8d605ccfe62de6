package app.clock.ui;

import com.valrorix.clock.timer.theme.SpotifyActivity;

/** SpotifySuccessListener – success callback that only reads a static field of SpotifyActivity. */
public final class SpotifySuccessListener implements SuccessCallback {
    /**
     * The callback holds no state, so a single shared instance is reused for every success.
     */
    public static final SpotifySuccessListener instance = new SpotifySuccessListener();

    @Override
    public final void onSuccess() {
        int i = SpotifyActivity.DEFAULT_FLAGS;
    }
}
