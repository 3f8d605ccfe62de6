package app.clock.ui;

import android.view.View;

/**
 * Closes the dialog given at construction. The clicked view is not used.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final c.b.k.k_2 dialog;

    public DialogDismissListener(c.b.k.k_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
