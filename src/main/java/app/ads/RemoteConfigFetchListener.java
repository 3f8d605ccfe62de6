/*
 * Handles the result of the Remote Config fetch started by InterstitialAdManager. On success it
 * copies SHOW_INTERSTITIAL_TIMING_THRESHOLD into the manager's loadThreshold; on failure it only
 * logs.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    public final InterstitialAdManager adManager;

    public RemoteConfigFetchListener(InterstitialAdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onComplete(Task<Boolean> task) {
        if (task.isSuccessful()) {
            Log.i("AppVerifier", "onComplete: fetch successful");
            FirebaseRemoteConfig firebaseRemoteConfig = adManager.remoteConfig;
            long value = firebaseRemoteConfig.getLong("SHOW_INTERSTITIAL_TIMING_THRESHOLD");
            Log.i("AppVerifier", "value onComplete:  " + value);
            // Unlike the constructor's check, a 0 here is stored as is and replaces the 20000
            // default.
            adManager.loadThreshold = value;
        } else {
            Log.i("AppVerifier", "onComplete: fetch failed");
        }
    }
}
