package app.remote.impl;

/**
 * Connection strategy part of SpotifyConnector; holds nothing.
 */
public class ConnectionResolver {
}
