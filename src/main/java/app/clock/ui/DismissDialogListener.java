package app.clock.ui;

import android.view.View;

/**
 * Closes the dialog's window. getDialog() is null unless the dialog is showing.
 */
public final class DismissDialogListener implements View.OnClickListener {
    public final MaxAlarmsDialog dialog;

    @Override
    public final void onClick(View view) {
        MaxAlarmsDialog maxAlarmsDialog = this.dialog;

        maxAlarmsDialog.getDialog().dismiss();
    }

    public DismissDialogListener(MaxAlarmsDialog dialog) {
        this.dialog = dialog;
    }
}
