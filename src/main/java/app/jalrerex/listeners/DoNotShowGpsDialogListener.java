/*
 * Dialog button handler that stores DO_NOT_SHOW_GPS_DIALOG as true in PreferenceStore, committed
 * at once, then cancels the dialog.
 */
package app.jalrerex.listeners;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

import app.ads.PreferenceStore;

public class DoNotShowGpsDialogListener implements DialogInterface.OnClickListener {
    public DoNotShowGpsDialogListener(JalreRexActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceStore.getInstance().put("DO_NOT_SHOW_GPS_DIALOG", true);
        dialog.cancel();
    }
}
