/*
 * Dialog button handler that closes the dialog it is attached to, whichever button was pressed.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

public class DismissDialogListener3 implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public DismissDialogListener3(ActivityTimerSettings activity) {
    }
}
