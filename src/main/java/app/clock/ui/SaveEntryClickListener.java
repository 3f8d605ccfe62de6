/*
 * Save handler for an edit dialog tied to one RadioSelectionAdapter row. It copies the name and
 * value inputs into AppState.menuItemTitles and menuItemIcons at the row's adapter position,
 * mirrors them into that row's RadioItem, marks the position as last edited and ends editing.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

public final class SaveEntryClickListener implements View.OnClickListener {
    public final RadioSelectionAdapter.RadioViewHolder holder;
    public final EditText nameInput;
    public final EditText valueInput;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        RadioSelectionAdapter.RadioViewHolder row = holder;
        Boolean saved = Boolean.FALSE;
        // When either input reports null text, nothing is written and the dialog stays open.
        if (nameInput.getText() != null && valueInput.getText() != null) {
            AppState.menuItemTitles[row.getAdapterPosition()] = nameInput.getText().toString();
            AppState.menuItemIcons[row.getAdapterPosition()] = valueInput.getText().toString();
            // The item is updated from the arrays just written, so the static arrays and the
            // adapter item hold the same title and url.
            RadioItem entry = row.adapter.items.get(row.getAdapterPosition());
            entry.title = AppState.menuItemTitles[row.getAdapterPosition()];
            entry.url = AppState.menuItemIcons[row.getAdapterPosition()];
            AppState.lastEditedPosition = row.getAdapterPosition();
            AppState.isEditing = false;
            // A full data refresh redraws every row, not only the edited one.
            row.adapter.notifyDataSetChanged();
            saved = Boolean.TRUE;
        }
        if (saved) {
            dialog.dismiss();
        }
    }

    public SaveEntryClickListener(RadioSelectionAdapter.RadioViewHolder holder, EditText nameInput, EditText valueInput, AlertDialog dialog) {
        this.holder = holder;
        this.nameInput = nameInput;
        this.valueInput = valueInput;
        this.dialog = dialog;
    }
}
