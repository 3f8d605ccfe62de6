/*
 * Click handler for a TimePickerBottomSheet that cancels its dialog, leaving the sheet's hours and
 * typeTime fields as they are and invoking nothing else.
 */
package app.bedtime.ui;

import android.app.Dialog;
import android.view.View;

public final class DialogCancelClickListener implements View.OnClickListener {
    public final TimePickerBottomSheet timePickerBottomSheet;

    public DialogCancelClickListener(final TimePickerBottomSheet timePickerBottomSheet) {
        this.timePickerBottomSheet = timePickerBottomSheet;
    }

    @Override
    public final void onClick(final View view) {
        final Dialog dialog = this.timePickerBottomSheet.getDialog();
        // A null dialog means none is attached at the moment, so the tap is ignored.
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
