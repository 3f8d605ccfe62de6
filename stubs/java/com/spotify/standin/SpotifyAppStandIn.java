// Stands in for the Spotify app (a host program): the endpoint the project's App Remote client
// (app.remote.impl.ServiceConnectionImpl) sends its calls to when no Spotify app answers.
package com.spotify.standin;

import com.spotify.protocol.types.Empty;
import com.spotify.protocol.types.PlaybackSpeed;
import com.spotify.protocol.types.UriWithOptionExtras;
import com.spotify.protocol.types.UserStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.protocol.client.Transport;

/**
 * Test hooks: {@link #played} lists every URI the app was asked to play, in order; {@link #paused}
 * tells whether the last playback speed sent was 0; {@link #installed} (default true) false makes
 * the app "not installed"; {@link #loggedIn} (default true) false reports a logged-out user;
 * {@link #clear()} resets all of them.
 */
public class SpotifyAppStandIn implements Transport {
    public static final String PACKAGE_NAME = "com.spotify.music";

    public static final List<String> played = new CopyOnWriteArrayList<>();
    public static volatile boolean paused;
    public static volatile boolean installed = true;
    public static volatile boolean loggedIn = true;

    public static void clear() {
        played.clear();
        paused = false;
        installed = true;
        loggedIn = true;
    }

    @Override
    public Object call(String uri, Object params) {
        switch (uri) {
            case "com.spotify.user_status":
                return new UserStatus(loggedIn);
            case "com.spotify.play_spotify_uri_option_extras":
                played.add(((UriWithOptionExtras) params).uri);
                paused = false;
                return new Empty();
            case "com.spotify.set_playback_speed":
                paused = ((PlaybackSpeed) params).playbackSpeed == 0;
                return new Empty();
            default:
                return new Empty();
        }
    }
}
