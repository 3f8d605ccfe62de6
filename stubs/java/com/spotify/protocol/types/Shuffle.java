// Stands in for the Spotify App Remote SDK's com.spotify.protocol.types.Shuffle (SDK not served).
package com.spotify.protocol.types;

public class Shuffle {
    public final boolean shuffle;

    public Shuffle(boolean shuffle) {
        this.shuffle = shuffle;
    }
}
