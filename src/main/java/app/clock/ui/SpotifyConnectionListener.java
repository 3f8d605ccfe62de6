/*
 * On a successful connection, stores the connector in the receiver's appRemote field and then
 * pauses the player through that field's playerApi. On failure it only logs the error and a
 * message.
 */
package app.clock.ui;

import android.util.Log;

import com.valrorix.clock.timer.theme.MyAlarmActionReceiver;

import app.remote.connect.AppRemoteConnector;
import app.remote.connect.ConnectContract;
import app.remote.impl.PlayerApi;

public class SpotifyConnectionListener implements ConnectContract.ConnectListener {
    public final MyAlarmActionReceiver receiver;

    public SpotifyConnectionListener(MyAlarmActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onConnected(AppRemoteConnector appRemote) {
        // Stored before the pause call, because the pause reads the connector back through the
        // receiver's field.
        this.receiver.appRemote = appRemote;
        Log.d("spotify", "Connected! Yayaaa!");
        ((PlayerApi) this.receiver.appRemote.playerApi).pause();
    }

    @Override
    public void onFailure(Throwable throwable) {
        Log.e("spotify", throwable.getMessage(), throwable);
        Log.d("spotify", "SPOTIFY HAS A PROBLEM");
    }
}
