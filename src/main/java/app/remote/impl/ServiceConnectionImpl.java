/*
 * Connecting loads the Transport named by STAND_IN through reflection, and call forwards to it
 * while the volatile connected flag is up. ConnectTask runs connect off the main thread, then
 * wraps this object in one RemoteClient shared by the AppRemoteConnector and its API objects. It
 * asks for the user status before reporting anything. A failed connect reaches the listener's
 * onFailure, and a missing status cancels the connection through ConnectAbortTask.
 */
package app.remote.impl;

import android.content.ComponentName;
import android.content.Context;
import android.os.AsyncTask;
import android.os.IBinder;

import com.spotify.android.appremote.api.ConnectionParams;
import com.spotify.protocol.types.UserStatus;

import app.protocol.client.CallResult;
import app.protocol.client.RemoteClient;
import app.protocol.client.Transport;
import app.remote.connect.AppRemoteConnector;
import app.remote.connect.ConnectAbortTask;
import app.remote.connect.ConnectAttempt;
import app.remote.connect.LoginStatusCallback;
import app.remote.connect.error.ConnectionFailedException;
import app.remote.connect.error.NotConnectedException;

/**
 * The link to the Spotify app. This copy holds no IPC protocol of its own: when no Spotify app
 * answers, the calls go to the in-process stand-in of the app (class {@link #STAND_IN}) if it is
 * on the class path; otherwise connecting fails.
 */
public class ServiceConnectionImpl implements Transport, SpotifyServiceConnection {
    public static final String STAND_IN = "com.spotify.standin.SpotifyAppStandIn";
    public static final String USER_STATUS = "com.spotify.user_status";

    public final Context context;
    public final ConnectionParams params;
    public final String packageName;
    public ConnectTask connectTask;
    /**
     * Volatile because connect writes it on the AsyncTask's background thread while call reads it
     * on the main thread.
     */
    public volatile boolean connected;
    public RemoteClient dispatcher;
    public Transport transport;

    public ServiceConnectionImpl(Context context, ConnectionParams params, String packageName) {
        // Keeps the application context when there is one, so the connection doesn't hold on to a
        // passed Activity; otherwise the given context is kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.params = params;
        this.packageName = packageName;
    }

    @Override
    public void connect() {
        Transport endpoint = loadEndpoint(STAND_IN);
        if (endpoint == null) {
            // Unchecked, since connect declares no throws clause; ConnectTask catches it and
            // reports it as the failure.
            throw new ConnectionFailedException("Spotify app " + packageName + " does not answer", null);
        }
        // transport is written before the volatile connected flag, so a thread that sees connected
        // as true also sees the transport.
        transport = endpoint;
        connected = true;
    }

    @Override
    public void disconnect() {
        // Only the flag drops: transport is kept, and calls fail until connect runs again.
        connected = false;
    }

    @Override
    public Object call(String uri, Object params) {
        if (!connected) {
            // RemoteClient.call catches this and stores it in CallResult.error instead of letting
            // it propagate.
            throw new NotConnectedException();
        }
        return transport.call(uri, params);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // No service is bound by this copy.
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        connected = false;
    }

    /**
     * Returns null when the class is absent or is not a Transport with a public no-arg constructor.
     */
    public static Transport loadEndpoint(String className) {
        try {
            Class<?> targetClass = Class.forName(className);
            // A class that exists but isn't a Transport also falls through to null.
            if (Transport.class.isAssignableFrom(targetClass)) {
                // getConstructor finds only a public no-arg constructor; a missing one, or one
                // that throws, lands in the catch.
                return (Transport) targetClass.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            // no stand-in in this build
        }
        return null;
    }

    /**
     * Connects in the background, then (on the main thread) builds the AppRemoteConnector and
     * reports the outcome through the user status: onConnected only for a logged-in user.
     */
    public static class ConnectTask extends AsyncTask<Void, Void, Throwable> {
        public final ServiceConnectionImpl connection;
        public final ConnectionParams params;
        public final ConnectAttempt attempt;

        public ConnectTask(ServiceConnectionImpl connection, ConnectionParams params, ConnectAttempt attempt, Object unused) {
            this.connection = connection;
            this.params = params;
            this.attempt = attempt;
        }

        @Override
        protected Throwable doInBackground(Void... voids) {
            // The error is returned instead of thrown, so that onPostExecute receives it on the
            // main thread.
            try {
                connection.connect();
                return null;
            } catch (RuntimeException e) {
                return e;
            }
        }

        @Override
        protected void onPostExecute(Throwable error) {
            if (error != null) {
                attempt.listener.onFailure(error);
                return;
            }
            // The client wraps this connection itself, so every API call passes the connected
            // check in call.
            RemoteClient client = new RemoteClient(connection);
            connection.dispatcher = client;
            AppRemoteConnector remote = new AppRemoteConnector(client, new PlayerApi(client),
                    new ConnectionHolderImpl(client), new SessionManager(),
                    new ConnectionStarter(client), new ConnectionInitializer(client), connection);
            remote.connected = true;

            // Runs synchronously on the main thread through the transport. result is null if the
            // call failed or answered with something other than a UserStatus.
            CallResult<UserStatus> status = client.call(USER_STATUS, null, UserStatus.class);
            if (status.result == null) {
                // A missing status cancels the new connection instead of reporting it.
                new ConnectAbortTask(remote, attempt.listener).cancelConnection();
                return;
            }
            new LoginStatusCallback(attempt.listener, remote).onResult(status.result);
        }
    }
}
