/*
 * Finds the package name of the app to connect to by loading a locator class by name through
 * reflection, preferring a debug locator over a release one.
 */
package app.remote.impl;

import android.content.Context;

import app.remote.connect.error.ServiceNotFoundException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ServiceLocator {

    public String findPackageName(Context context) throws ServiceNotFoundException {
        // Debug locator first, when present.
        SpotifyPackageResolver debugLocator = loadLocator("com.spotify.android.appremote.internal.DebugSpotifyLocator");
        // If the debug class loads, its answer is final, even a null one, and the release locator
        // is then never tried.
        if (debugLocator != null) {
            return debugLocator.resolvePackageName(context);
        }
        // Otherwise the release locator.
        SpotifyPackageResolver releaseLocator = loadLocator("com.spotify.android.appremote.internal.ReleaseSpotifyLocator");
        // When neither class is available, the lookup ends in ServiceNotFoundException.
        if (releaseLocator == null) {
            throw new ServiceNotFoundException();
        }
        return releaseLocator.resolvePackageName(context);
    }

    public static SpotifyPackageResolver loadLocator(String className) {
        try {
            Class<SpotifyPackageResolver> clazz = SpotifyPackageResolver.class;

            Class<?> targetClass = Class.forName(className);
            // A class that does not implement SpotifyPackageResolver, lacks a public no-argument
            // constructor, or throws from that constructor yields null, just like a missing class.
            if (clazz.isAssignableFrom(targetClass)) {
                Constructor<?> clazzConstructor = targetClass.getConstructor();
                return (SpotifyPackageResolver) clazzConstructor.newInstance();
            }
        }
        catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InstantiationException | InvocationTargetException e) {
            // locator not available in this build
        }
        return null;
    }
}
