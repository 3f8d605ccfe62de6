/*
 * Cancels the dialog whichever button was pressed, which also runs the dialog's cancel listener if
 * one is set.
 */
package app.clock.ui;

import android.content.DialogInterface;

/**
 * Listener to cancel dialog
 */
public class DialogCancelListener implements DialogInterface.OnClickListener {

    public DialogCancelListener(AlarmAdapterHelper.AlarmViewHolder eventHandler)
    {}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
