/*
 * On click, shows an AccentPickerDialog, removing any fragment already registered under the tag
 * "dialog" in the same transaction.
 */
package app.clock.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivityNightThemeSettings;

/** NightThemeDialogClickListener – View.OnClickListener that removes any fragment tagged "dialog"
 *  and shows a new AccentPickerDialog in its place. */
public final class NightThemeDialogClickListener implements View.OnClickListener {
    public final ActivityNightThemeSettings activity;

    @Override
    public final void onClick(View v) {
        Activity owner = activity;
        FragmentTransaction txn1 = owner.getFragmentManager().beginTransaction();
        Fragment existingDialog = owner.getFragmentManager().findFragmentByTag("dialog");
        // Removing the old fragment in this transaction keeps a single "dialog" fragment on screen
        // after repeated taps.
        if (existingDialog != null) {
            txn1.remove(existingDialog);
        }
        // The transaction goes on the back stack, so Back reverses it and closes the picker.
        txn1.addToBackStack(null);
        DialogFragment dialog = new AccentPickerDialog();
        dialog.show(txn1, "dialog");
    }
    public NightThemeDialogClickListener(ActivityNightThemeSettings activity) {
        this.activity = activity;
    }
}
