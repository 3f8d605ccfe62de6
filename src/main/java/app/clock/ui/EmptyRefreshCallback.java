/*
 * Shared stateless SuccessCallback whose onSuccess only reads SpotifyActivity.DEFAULT_FLAGS into a
 * local and takes no other action.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.SpotifyActivity;

public final class EmptyRefreshCallback implements SuccessCallback {
    public static final EmptyRefreshCallback INSTANCE = new EmptyRefreshCallback();

    @Override
    public final void onSuccess() {
        int i = SpotifyActivity.DEFAULT_FLAGS;
    }
}
