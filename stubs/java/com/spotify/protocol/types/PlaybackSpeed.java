// Stands in for the Spotify App Remote SDK's com.spotify.protocol.types.PlaybackSpeed (SDK not served).
package com.spotify.protocol.types;

public class PlaybackSpeed {
    public final int playbackSpeed;

    public PlaybackSpeed(int playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }
}
