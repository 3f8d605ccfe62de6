/*
 * Success listener for the Play Core app update check. It starts a flexible update only when
 * AppState.isMenuItemAltTickReady is set. It resumes an update the developer started regardless of
 * that flag. If an update has already been downloaded, it shows the activity's snackbar.
 */
package app.clock.ui;

import android.util.Log;

import com.valrorix.clock.timer.theme.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.tasks.OnSuccessListener;

import java.util.Objects;

public final class UpdateSuccessListener implements OnSuccessListener {
    public final /* synthetic */ MainActivity activity;

    public /* synthetic */ UpdateSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.play.core.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        MainActivity activity = this.activity;
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) obj;
        Objects.requireNonNull(activity);
        Log.d("checkUpdate", "appUpdateInfo.updateAvailability: " + appUpdateInfo.updateAvailability() + ", appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE): " + appUpdateInfo.isUpdateTypeAllowed(1) + ", appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE):" + appUpdateInfo.isUpdateTypeAllowed(0));
        // Availability 2 is UPDATE_AVAILABLE, and isUpdateTypeAllowed(0) checks FLEXIBLE, matching
        // the logged labels.
        if (appUpdateInfo.updateAvailability() == 2 && appUpdateInfo.isUpdateTypeAllowed(0) && AppState.isMenuItemAltTickReady) {
            activity.startUpdateFlow(appUpdateInfo);
            AlarmUtils.logEvent(activity, 1, "UPDATE_AVAILABLE");
        } else if (appUpdateInfo.updateAvailability() == 3) {
            activity.startUpdateFlow(appUpdateInfo);
            AlarmUtils.logEvent(activity, 1, "DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS");
        } else if (appUpdateInfo.installStatus() == 11) {
            activity.showDownloadedSnackbar();
        }
    }
}
