// Stands in for the Spotify App Remote SDK's com.spotify.protocol.types.UserStatus (SDK not served).
package com.spotify.protocol.types;

public class UserStatus {
    private final boolean loggedIn;

    public UserStatus(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }
}
