/*
 * View click handler that dismisses the AlertDialog it was constructed with, so a custom button
 * inside the dialog's layout can close it.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public DialogDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
