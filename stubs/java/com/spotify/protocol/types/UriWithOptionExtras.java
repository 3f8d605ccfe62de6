// Stands in for the Spotify App Remote SDK's com.spotify.protocol.types.UriWithOptionExtras (SDK not served).
package com.spotify.protocol.types;

public class UriWithOptionExtras {
    public final String uri;
    public final String[] optionExtras;

    public UriWithOptionExtras(String uri, String[] optionExtras) {
        this.uri = uri;
        this.optionExtras = optionExtras;
    }
}
