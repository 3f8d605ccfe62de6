/*
 * Player commands sent as named calls through the RemoteClient, each returning a CallResult with
 * an Empty reply.
 */
package app.remote.impl;

import app.protocol.client.CallResult;
import app.protocol.client.RemoteClient;
import app.remote.connect.PlayerApiContract;

import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlaybackSpeed;
import com.spotify.protocol.types.UriWithOptionExtras;

import common.util.PlaybackOptions;

public class PlayerApi implements PlayerApiContract {
    public final RemoteClient connector;

    public PlayerApi(RemoteClient connector) {
        super();
        this.connector = connector;
    }

    /**
     * Pause is sent as a playback speed change with speed 0.
     */
    public CallResult<Empty> pause() {
        return connector.
                call("com.spotify.set_playback_speed",
                        new PlaybackSpeed(0),
                        Empty.class);
    }

    public CallResult playUri(final String pTrackUri, final int pTrackPosition) {
        PlaybackOptions.checkNotNull(pTrackPosition, "The object is expected to be not null");

        // A null URI is sent as an empty string rather than rejected.
        String trackUri = pTrackUri == null ? "" : pTrackUri;
        final int trackPosition = pTrackPosition;
        // The position is not sent as a number; it goes as the one option string that
        // PlaybackOptions.name returns for it.
        UriWithOptionExtras callContent = new UriWithOptionExtras(trackUri, new String[]{PlaybackOptions.name(trackPosition)});

        return connector.
                call("com.spotify.play_spotify_uri_option_extras",
                        callContent,
                        Empty.class
                );
    }
}
