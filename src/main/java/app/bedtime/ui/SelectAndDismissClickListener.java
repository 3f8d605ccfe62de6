package app.bedtime.ui;

import android.app.Dialog;
import android.view.View;

public final class SelectAndDismissClickListener implements View.OnClickListener {
    public final TimerBottomSheet timerBottomSheet;

    public SelectAndDismissClickListener(final TimerBottomSheet timerBottomSheet) {
        this.timerBottomSheet = timerBottomSheet;
    }

    @Override
    public final void onClick(final View view) {
        final TimerBottomSheet timerBottomSheet = this.timerBottomSheet;
        // The chosen duration is delivered before the dialog is cancelled. If the picker never
        // changed, the existing timerMillis is sent.
        timerBottomSheet.listener.invoke(timerBottomSheet.timerMillis);
        final Dialog dialog = timerBottomSheet.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
