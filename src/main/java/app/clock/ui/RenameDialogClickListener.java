/*
 * When the rename dialog's button is pressed, stores the EditText text as the alternate name at
 * index in AlarmSlots.menuItemAltNamesList. It then shows that text on the holder's name label and
 * saves the timers through SettingsStore using the anchor view's context.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * Listener to handle "renaming" event of a timer item
 */
public class RenameDialogClickListener implements DialogInterface.OnClickListener{

    public final EditText editText;
    public final AlarmAdapterHelper.AlarmViewHolder holder;
    public final int index;
    public final View anchorView;

    public RenameDialogClickListener(AlarmAdapterHelper.AlarmViewHolder eventHandler,
                              EditText editText,int boxIndex, View anchorView) {
        this.holder=eventHandler;
        this.editText=editText;
        this.index=boxIndex;
        this.anchorView=anchorView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        String t = editText.getText().toString();

        // index must be within the array. Empty input is stored as an empty string, and which
        // button was pressed is ignored.
        AlarmSlots.menuItemAltNamesList[index] = t;

        holder.nameTextClick.setText(t);

        // Saving after the in-memory update means the stored timers include the new name.
        SettingsStore.saveMainTimers(anchorView.getContext());
    }
}
