/*
 * Handles clicks on the camera switch in timer settings and copies the switch state into
 * AppState.isDarkTheme.
 */
package app.clock.ui;

import android.os.Build;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

import java.util.Objects;

public final class CameraPermissionListener implements View.OnClickListener {

    public final ActivityTimerSettings activity;

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);

        // The check uses the flag from before this click; 0 is PackageManager.PERMISSION_GRANTED,
        // and 6 is the request code passed back to the activity.
        if (!AppState.isDarkTheme && Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission("android.permission.CAMERA") != 0) {
            activity.requestPermissions(new String[]{"android.permission.CAMERA"}, 6);
        }
        AppState.isDarkTheme = activity.cameraSwitch.isChecked();
    }

    public CameraPermissionListener(ActivityTimerSettings activity) {
        this.activity = activity;
    }
}
