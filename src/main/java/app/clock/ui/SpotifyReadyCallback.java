package app.clock.ui;

/**
 * A shared stateless instance for callers that need no action on success.
 */
public final class SpotifyReadyCallback implements SuccessCallback {
    public static final SpotifyReadyCallback INSTANCE = new SpotifyReadyCallback();

    @Override
    public final void onSuccess() {
        // Nothing to do on success.
    }
}
