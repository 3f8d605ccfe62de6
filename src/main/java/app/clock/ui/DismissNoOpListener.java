package app.clock.ui;

import android.content.DialogInterface;

/**
 * Dialog button listener that takes no action
 */
public final class DismissNoOpListener implements DialogInterface.OnClickListener {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final DismissNoOpListener INSTANCE = new DismissNoOpListener();

    // from class: android.content.DialogInterface.OnClickListener
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int value = RadioSelectionAdapter.RadioViewHolder.defaultValue;
    }
}
