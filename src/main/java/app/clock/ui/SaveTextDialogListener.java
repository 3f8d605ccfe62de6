/*
 * Dialog confirm listener that stores the typed name in AlarmSlots.menuItemAltNamesList at the
 * given index, shows it on the holder's name view and then persists through
 * SettingsStore.saveMainTimers with the view's context.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

public final class SaveTextDialogListener implements DialogInterface.OnClickListener
{
    public final AlarmAdapterHelper.AlarmViewHolder holder;
    public final EditText input;
    public final int index;
    public final View view;

    public SaveTextDialogListener(final AlarmAdapterHelper.AlarmViewHolder holder, final EditText input, final int index, final View view) {
        this.holder = holder;
        this.input = input;
        this.index = index;
        this.view = view;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final String text = this.input.getText().toString();
        // The index must lie within menuItemAltNamesList, or this throws before anything is shown
        // or saved.
        AlarmSlots.menuItemAltNamesList[this.index] = text;
        this.holder.nameTextClick.setText(text);
        SettingsStore.saveMainTimers(this.view.getContext());
    }
}
