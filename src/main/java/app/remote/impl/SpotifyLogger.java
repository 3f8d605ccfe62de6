/*
 * Logging backend installed by AppRemoteConnector for both debug and error output: debug, trace
 * and warn discard their input, while error and logError format the message and write it to the
 * Android error log under one tag.
 */
package app.remote.impl;

import android.util.Log;

import app.protocol.client.Logging;
import app.remote.connect.AppRemoteConnector;

import com.google.errorprone.annotations.FormatMethod;

public class SpotifyLogger implements Logging.ErrorLogger, Logging.DebugLogger {

    // Debug Logger: output is discarded, only the connector class is touched
    @Override
    @FormatMethod
    public void debug(String format, Object... args) {
        ServiceLocator locator = AppRemoteConnector.locator;
    }

    @Override
    @FormatMethod
    public void error(String format, Object... args) {
        String TAG = "SPOTIFY_APP_REMOTE";
        // String.format throws IllegalFormatException if the args do not fit the format; unlike
        // logError, no throwable is attached here.
        Log.e(TAG, String.format(format, args), null);
    }

    @Override
    public void trace(boolean dbg, String tag) {
        ServiceLocator locator = AppRemoteConnector.locator;
    }

    @Override
    @FormatMethod
    public void warn(Throwable throwable, String format, Object... args) {
        ServiceLocator locator = AppRemoteConnector.locator;
    }

    @Override
    @FormatMethod
    public void logError(Throwable throwable, String format, Object... args) {
        String TAG = "SPOTIFY_APP_REMOTE";
        Log.e(TAG, String.format(format, args), throwable);
    }
}
