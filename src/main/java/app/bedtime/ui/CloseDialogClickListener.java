/*
 * Click handler that cancels the TimerBottomSheet's dialog without calling the sheet's listener,
 * so no timer duration is delivered.
 */
package app.bedtime.ui;

import android.app.Dialog;
import android.view.View;

public final class CloseDialogClickListener implements View.OnClickListener {
    public final TimerBottomSheet timerBottomSheet;

    public CloseDialogClickListener(final TimerBottomSheet timerBottomSheet) {
        this.timerBottomSheet = timerBottomSheet;
    }

    @Override
    public final void onClick(final View view) {
        final Dialog dialog = this.timerBottomSheet.getDialog();
        // getDialog returns null when the fragment has no dialog, for example after it is
        // destroyed; then the click does nothing.
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
