/*
 * Dialog button handler that only cancels the dialog; the activity passed in is not kept.
 */
package app.jalrerex.listeners;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ui.jalrerex.JalreRexActivity;

public class DialogCancelListener implements DialogInterface.OnClickListener {
    public DialogCancelListener(JalreRexActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
