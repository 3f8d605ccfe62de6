/*
 * Dialog button handler that opens the system location source settings from the JalreRex activity,
 * so the user can turn location on. The dialog is not cancelled here.
 */
package app.jalrerex.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    public final JalreRexActivity activity;

    public LocationSettingsClickListener(JalreRexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivity(intent);
    }
}
