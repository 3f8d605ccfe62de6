/*
 * On click, reports the time picked in a TimePickerBottomSheet to its onTimeSelected callback, as
 * a Timer2 built from the sheet's hours, minutes and typeTime. It then cancels the sheet's dialog.
 */
package app.bedtime.ui;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    
    public final TimePickerBottomSheet dialogFragment;

    public DismissClickListener(TimePickerBottomSheet dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        TimePickerBottomSheet dialogFragment = this.dialogFragment;
        // The fields are read at click time, so earlier picker changes are included, such as
        // minutes written by PickerValueListener.
        dialogFragment.onTimeSelected.invoke(new Timer2(dialogFragment.hours, dialogFragment.minutes, dialogFragment.typeTime, false, 8));
        // getDialog() can return null, hence the check; the callback has already run either way.
        Dialog dialog = dialogFragment.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
