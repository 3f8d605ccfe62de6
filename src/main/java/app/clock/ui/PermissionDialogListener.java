/*
 * On any dialog button, stores true under DO_NOT_SHOW_IT_AGAIN_PERMISSION in PreferenceStore; the
 * MainActivity given to the constructor is not kept.
 */
package app.clock.ui;

import android.content.DialogInterface;

import app.ads.PreferenceStore;

import com.valrorix.clock.timer.theme.MainActivity;

public class PermissionDialogListener implements DialogInterface.OnClickListener {

    public PermissionDialogListener(MainActivity mainActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PreferenceStore.getInstance().put("DO_NOT_SHOW_IT_AGAIN_PERMISSION", Boolean.TRUE);
    }
}
