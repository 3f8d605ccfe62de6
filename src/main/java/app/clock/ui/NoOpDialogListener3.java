package app.clock.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that takes no action
 */
public final class NoOpDialogListener3 implements DialogInterface.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final NoOpDialogListener3 INSTANCE = new NoOpDialogListener3();

    // from class: android.content.DialogInterface.OnClickListener
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int value = RadioSelectionAdapter.RadioViewHolder.defaultValue;
    }
}
