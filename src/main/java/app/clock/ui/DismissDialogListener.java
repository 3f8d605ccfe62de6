/*
 * Dismisses the Dialog owned by a PremiumDialogFragment on click; getDialog must return a dialog
 * when the click arrives.
 */
package app.clock.ui;

import android.view.View;

public final class DismissDialogListener implements View.OnClickListener {
    public final PremiumDialogFragment dialog;

    @Override
    public final void onClick(View view) {
        PremiumDialogFragment maxAlarmsDialog = this.dialog;

        maxAlarmsDialog.getDialog().dismiss();
    }

    public DismissDialogListener(PremiumDialogFragment dialog) {
        this.dialog = dialog;
    }
}
