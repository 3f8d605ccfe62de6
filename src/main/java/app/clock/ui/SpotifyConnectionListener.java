package app.clock.ui;

import android.util.Log;

import com.valrorix.clock.timer.theme.MyAlarmActionReceiver;

public class SpotifyConnectionListener implements d.f.a.a.a.e_2.a {
    public final MyAlarmActionReceiver receiver;

    public SpotifyConnectionListener(MyAlarmActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void a(d.f.a.a.a.j_2 appRemote) {
        // Stored first, because the next call reads it back from the receiver.
        this.receiver.appRemote = appRemote;
        Log.d("spotify", "Connected! Yayaaa!");
        ((d.f.a.a.b.g_2) this.receiver.appRemote.d_4).a();
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A failure is only logged; the receiver's appRemote is left as it was.
        Log.e("spotify", throwable.getMessage(), throwable);
        Log.d("spotify", "SPOTIFY HAS A PROBLEM");
    }
}
