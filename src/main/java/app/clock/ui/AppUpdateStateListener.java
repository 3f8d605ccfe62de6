/*
 * Reacts to in-app update install state changes for the MainActivity it holds. Status 11 asks the
 * activity to show its downloaded snackbar. Status 4 unregisters the activity's
 * installStateListener from its appUpdateManager, and skips that when the manager is null. Other
 * statuses are ignored.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.MainActivity;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

public final class AppUpdateStateListener implements InstallStateUpdatedListener {
    public final MainActivity activity;
    public AppUpdateStateListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onStateUpdate(InstallState installState) {
        MainActivity mainActivity = this.activity;
        if (installState.installStatus() == 11) {
            mainActivity.showDownloadedSnackbar();
        } else if (installState.installStatus() == 4) {
            AppUpdateManager appUpdateManager = mainActivity.appUpdateManager;
            if (appUpdateManager != null) {
                appUpdateManager.unregisterListener(mainActivity.installStateListener);
            }
        }
    }
}
