// Stands in for the Spotify App Remote SDK's ReleaseSpotifyLocator (loaded by name by app.remote.impl.ServiceLocator):
// the Spotify app on this machine is the in-process stand-in SpotifyAppStandIn.
package com.spotify.android.appremote.internal;

import android.content.Context;

import com.spotify.standin.SpotifyAppStandIn;

import app.remote.impl.SpotifyPackageResolver;

public class ReleaseSpotifyLocator implements SpotifyPackageResolver {

    /** The Spotify package, or null when the stand-in plays "not installed". */
    @Override
    public String resolvePackageName(Context context) {
        return SpotifyAppStandIn.installed ? SpotifyAppStandIn.PACKAGE_NAME : null;
    }
}
