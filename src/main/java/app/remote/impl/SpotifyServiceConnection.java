package app.remote.impl;

import android.content.ServiceConnection;

import app.protocol.client.Connectable;

/** Interface for Service Connection to Spotify */
public interface SpotifyServiceConnection extends ServiceConnection, Connectable {
}
