/*
 * Shared stateless handler that stores the clicked item index, the which argument, in
 * AppState.menuWidth.
 */
package app.clock.ui;

import android.content.DialogInterface;

public final class RadioSelectListener implements DialogInterface.OnClickListener {
    public static final RadioSelectListener INSTANCE = new RadioSelectListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppState.menuWidth = which;
    }
}
