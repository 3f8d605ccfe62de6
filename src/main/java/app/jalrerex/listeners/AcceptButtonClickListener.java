/*
 * Handles the JalreRex accept button by steering the user toward location access. If location is
 * off it opens location settings. Otherwise it requests coarse location, or opens this app's
 * settings page once IS_DO_NOT_REQUEST_PERMISSION_AGAIN is true. A weather refresh follows
 * whichever branch ran.
 */
package app.jalrerex.listeners;

import androidx.core.app.ActivityCompat;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

import app.ads.PreferenceStore;

public class AcceptButtonClickListener implements View.OnClickListener {
    public final JalreRexActivity activity;

    public AcceptButtonClickListener(JalreRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // check if GPS enable go for Location permission
        Intent intent = null;

        if (!activity.isLocationEnabled()) {
            intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            activity.startActivity(intent);
        } else if (!PreferenceStore.getInstance().get("IS_DO_NOT_REQUEST_PERMISSION_AGAIN", Boolean.class)) {
            // ask for the coarse location permission
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, 44);
        } else {
            Log.i("onClick", "i setting ");
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
        Log.i("onClick", " " + PreferenceStore.getInstance().get("IS_DO_NOT_REQUEST_PERMISSION_AGAIN", Boolean.class));
        // Runs immediately, before the user returns from settings or answers the permission
        // dialog.
        activity.refreshWeather("acceptButton.onClick");
    }
}
