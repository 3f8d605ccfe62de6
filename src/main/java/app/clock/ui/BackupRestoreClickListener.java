package app.clock.ui;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.R;

/**
 * Click listener for the restore-backup button.
 *
 * <p>On API 29+ with a backup found, {@link SettingsStore#restoreBackup}
 * is called; on success a dialog announces that the application will
 * restart, and its "OK" button is handled by {@link RestartAppListener}.
 * Without a backup a "no backups found" dialog is shown. On older
 * versions a found backup leads to no further action here.
 */
public final class BackupRestoreClickListener implements View.OnClickListener {

    public final ActivityTimerSettings activity;

    public BackupRestoreClickListener(ActivityTimerSettings activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivityTimerSettings activity = this.activity;

        if (Build.VERSION.SDK_INT < 29) {
            // --- Legacy path ---
            if (activity.backupFound) {
                int vibePattern = AppState.selectedTheme;
                activity.getApplicationContext();
                return;
            }
            // No backup found — show informational dialog
            AlertDialog.Builder noBackupDialog = new AlertDialog.Builder(view.getContext())
                    .setIcon(R.drawable.ic_exclamation_red)
                    .setTitle(R.string.no_backups_found)
                    .setMessage(R.string.no_backups_found)
                    .setPositiveButton(R.string.strOK, new DismissOnClickListener(activity));
            // Builder.show() creates and shows the dialog in one call. This path dismisses with
            // DismissOnClickListener, while API 29+ uses DismissDialogListener3.
            noBackupDialog.show();
            return;
        }

        // --- API 29+ path ---
        if (activity.backupFound) {
            int vibePattern = AppState.selectedTheme;
            // A false result is only logged, and no dialog is shown in that case.
            if (SettingsStore.restoreBackup(activity.getApplicationContext())) {
                Log.d("backup", "getbackup successfull");

                // Tell the user that the application will restart
                AlertDialog.Builder successDialog = new AlertDialog.Builder(view.getContext())
                        .setIcon(R.drawable.ic_exclamation_red)
                        .setTitle(R.string.strSuccess)
                        .setMessage(R.string.application_will_restart)
                        .setPositiveButton(R.string.strOK, new RestartAppListener(activity, view));
                AlertDialog dialog = successDialog.create();
                dialog.show();
                // -1 is DialogInterface.BUTTON_POSITIVE. getButton returns it only after show(),
                // so the red tint must come after show().
                Button btn = dialog.getButton(-1);
                btn.setTextColor(activity.getResources().getColor(R.color.colorRed));
            } else {
                Log.d("backup", "getbackup failed");
            }
            // Returning here means the no-backup dialog below is only reached when backupFound is
            // false.
            return;
        }

        // No backup found — show informational dialog
        AlertDialog.Builder noBackupDialog = new AlertDialog.Builder(view.getContext())
                .setIcon(R.drawable.ic_exclamation_red)
                .setTitle(R.string.no_backups_found)
                .setMessage(R.string.no_backups_found)
                .setPositiveButton(R.string.strOK, new DismissDialogListener3(activity));
        noBackupDialog.show();
    }
}
