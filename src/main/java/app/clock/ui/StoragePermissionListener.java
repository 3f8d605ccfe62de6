/*
 * Handles clicks on the automatic backup switch in timer settings and copies the switch state into
 * AppState.isBold.
 */
package app.clock.ui;

import android.os.Build;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

import java.util.Objects;

public final class StoragePermissionListener implements View.OnClickListener {

    public final ActivityTimerSettings activity;

    @Override
    public final void onClick(View v) {
        Objects.requireNonNull(activity);

        // This reads the flag from before this click; 0 is PackageManager.PERMISSION_GRANTED, and
        // 5 is the request code returned to the activity.
        if (!AppState.isBold && Build.VERSION.SDK_INT >= 23 && activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5);
        }
        // This runs even if permission is still pending or is refused.
        AppState.isBold = activity.automaticBackupSwitch.isChecked();
    }

    public StoragePermissionListener(ActivityTimerSettings activity) {
        this.activity = activity;
    }
}
