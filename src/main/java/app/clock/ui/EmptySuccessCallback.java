/*
 * Provides one shared SuccessCallback, INSTANCE, for callers that need a callback object.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.SpotifyActivity;

public final class EmptySuccessCallback implements SuccessCallback {
    public static final EmptySuccessCallback INSTANCE = new EmptySuccessCallback();

    @Override
    public void onSuccess() {
        int flags = SpotifyActivity.DEFAULT_FLAGS;
    }
}
