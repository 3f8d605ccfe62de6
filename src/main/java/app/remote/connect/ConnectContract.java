package app.remote.connect;

/**
 * connect casts the strategy to SpotifyConnector, so any other implementation fails there with
 * ClassCastException.
 */
public interface ConnectContract {

    interface ConnectListener {
        /**
         * Called when a connection to the Spotify App Remote Service is established.
         *
         * @param connection The {@link AppRemoteConnector} to the service
         */
        void onConnected(AppRemoteConnector connection);

        /**
         * Called when an error occurs connecting to the Spotify App Remote Service.
         *
         * @param throwable the error that occurred
         */
        void onFailure(Throwable throwable);
    }
}
