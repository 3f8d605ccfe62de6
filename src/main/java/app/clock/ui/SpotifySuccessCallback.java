/*
 * A single shared success callback. Its onSuccess only reads SpotifyActivity.DEFAULT_FLAGS into a
 * local and returns.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.SpotifyActivity;

/**
 * Success callback that takes no further action.
 */
public final class SpotifySuccessCallback implements SuccessCallback {
    public static final SpotifySuccessCallback INSTANCE = new SpotifySuccessCallback();

    @Override
    public final void onSuccess() {
        int flags = SpotifyActivity.DEFAULT_FLAGS;
    }
}
