/*
 * Sends the user to the system screen that grants this package the "draw over other apps"
 * permission.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.valrorix.clock.timer.theme.MainActivity;

public class OverlayPermissionListener implements DialogInterface.OnClickListener {

    public final MainActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The package: URI opens the settings on this app's entry instead of the full app list.
        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(new StringBuilder("package:").append(activity.getPackageName()).toString()));
        // Launching through the activity's result launcher means MainActivity is called back when
        // the user returns.
        activity.activityResultLauncher.launch(intent, null);
    }

    public OverlayPermissionListener(MainActivity activity) {
        this.activity = activity;
    }
}
