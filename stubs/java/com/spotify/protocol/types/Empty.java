// Stands in for the Spotify App Remote SDK's com.spotify.protocol.types.Empty (SDK not served).
package com.spotify.protocol.types;

public class Empty {
}
