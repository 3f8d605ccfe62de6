/*
 * Starts and ends a remote connection to the Spotify app for Android and holds the parts of a live
 * connection. Loading the class builds one shared strategy around a ServiceLocator and routes
 * debug and error logging to a SpotifyLogger. connect looks up the app's package, wraps it in a
 * ServiceConnectionImpl and runs a ConnectTask on the shared thread pool, while lookup failures go
 * straight to the listener. Each instance holds the RemoteClient, player API, session manager and
 * transport, and its connected flag is what disconnect tests.
 */
package app.remote.connect;

import android.content.Context;
import android.os.AsyncTask;

import com.spotify.android.appremote.api.ConnectionParams;

import app.protocol.client.Logging;
import app.protocol.client.RemoteClient;
import app.protocol.client.Transport;
import app.remote.connect.error.ServiceNotFoundException;
import app.remote.impl.ConnectionInitializer;
import app.remote.impl.ConnectionResolver;
import app.remote.impl.ConnectionStarter;
import app.remote.impl.ServiceConnectionImpl;
import app.remote.impl.ServiceLocator;
import app.remote.impl.SessionManager;
import app.remote.impl.SpotifyLogger;

import java.util.Objects;

/**
 * Represents a connection to the Spotify App for Android.
 */
public class AppRemoteConnector implements Connection {
    /**
     * Service Locator
     */
    public static final ServiceLocator locator = new ServiceLocator();

    /**
     * Connection Strategy
     */
    public static final ConnectContract connectionStrategy;

    /**
     * <p>status</p>
     * Whether a connection is active.
     */
    public volatile boolean connected;

    /**
     * Connector
     */
    public final RemoteClient dispatcher;

    /**
     * Player API
     */
    public final PlayerApiContract playerApi;

    /**
     * Session Manager
     */
    public final SessionManager sessionManager;

    /**
     * Internal transport, for communication with Spotify!
     */
    public final Transport transport;

    static {
        // connect casts this field back to SpotifyConnector, so it must stay that type.
        connectionStrategy = new SpotifyConnector(locator, new ConnectionResolver());

        // register the logger
        SpotifyLogger logger = new SpotifyLogger();
        // Both logger slots get the same instance, set once when the class loads, so logging is in
        // place before any connect call.
        Logging.debugLogger = logger;
        Logging.errorLogger = logger;
    }

    public static void connect(Context context,
                               ConnectionParams params,
                               ConnectContract.ConnectListener listener) {
        SpotifyConnector connector = (SpotifyConnector) connectionStrategy;
        ServiceLocator serviceLocator = connector.locator;

        // A locator that throws and one that returns null both count as the app not being
        // installed.
        boolean appInstalled;
        try {
            appInstalled = (serviceLocator.findPackageName(context) != null);
        } catch (ServiceNotFoundException e) {
            appInstalled = false;
        }

        ServiceNotFoundException error;
        if (!appInstalled) {
            error = new ServiceNotFoundException();
        } else {
            try {
                // The package name is looked up a second time here, because the first lookup's
                // result is not kept.
                String packageName = connector.locator.findPackageName(context);
                // A null context or package name throws NullPointerException to the caller instead
                // of reaching the listener, since only ServiceNotFoundException is caught.
                Objects.requireNonNull(context, "Null is not allowed here.");
                Objects.requireNonNull(packageName, "Null is not allowed here.");
                ServiceConnectionImpl serviceConnection = new ServiceConnectionImpl(context, params, packageName);
                ConnectAttempt connectAttempt = new ConnectAttempt(connector, serviceConnection, listener);

                // execute the connection attempt in background
                (serviceConnection.connectTask = new ServiceConnectionImpl.ConnectTask(serviceConnection, params, connectAttempt, null))
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                // On success the listener is not called here; it travels inside ConnectAttempt to
                // the background task.
                return;
            } catch (ServiceNotFoundException e) {
                error = e;
            }
        }
        // Reached only when the app was not found: the listener gets the ServiceNotFoundException
        // on the calling thread.
        listener.onFailure(error);
    }

    /**
     * Disconnects the connection and releases all the resources associated with it.
     *
     * @param connection {@link Connection}
     */
    public static void disconnect(AppRemoteConnector connection) {
        // A null or already disconnected connection is ignored, so a second disconnect call does
        // nothing.
        if (connection == null || !connection.connected) {
            return;
        }

        // The flag is cleared before teardown, so a repeat call returns early and
        // ConnectedStateCallback reports not connected.
        connection.connected = false;
        connection.dispatcher.stop();
        ((ServiceConnectionImpl) connection.transport).disconnect();
    }

    /**
     * <p>AppRemoteConnector Constructor</p>
     *
     * @param dispatcher Dispatcher
     * @param player Player Api
     * @param connectionHolder Connection Holder
     * @param manager Session Manager
     * @param connectionStarter Connection Starter
     * @param connectionInitializer Connection Initializer
     * @param transport Transport
     */
    public AppRemoteConnector(RemoteClient dispatcher,
                              PlayerApiContract player,
                              ConnectionCallback connectionHolder,
                              SessionManager manager,
                              ConnectionStarter connectionStarter,
                              ConnectionInitializer connectionInitializer,
                              Transport transport) {
        super();
        this.dispatcher = dispatcher;
        this.playerApi = player;
        this.sessionManager = manager;
        this.transport = transport;
    }
}
