package app.remote.impl;

import android.content.Context;

/**
 * Locates Spotify package names.
 * This interface is implemented in a release-specific manner to help find the correct package
 * to connect to for the build flavour.
 */
public interface SpotifyPackageResolver {

    /**
     * Get the package name for the Spotify app for a given buildFlavour
     *
     * @param context Context
     * @return The Spotify package that the AppRemote library should connect to for this build.
     */
    String resolvePackageName(Context context);
}
