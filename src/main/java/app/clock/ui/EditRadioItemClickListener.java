/*
 * Opens an edit dialog for one radio list entry from a menu item click. The dialog holds two text
 * boxes prefilled from AlarmSlots.menuItemTitles and menuItemIcons at the row's adapter position.
 * After the dialog is shown, its OK and Cancel handlers are swapped for SaveEntryClickListener,
 * which gets the holder, both boxes and the dialog, and DialogDismissListener.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.valrorix.clock.timer.theme.R;


public final class EditRadioItemClickListener implements MenuItem.OnMenuItemClickListener{
    public final RadioSelectionAdapter.RadioViewHolder holder;


   public EditRadioItemClickListener(RadioSelectionAdapter.RadioViewHolder holder) {
      this.holder = holder;
   }

   @Override
   public final boolean onMenuItemClick(MenuItem item) {
      RadioSelectionAdapter.RadioViewHolder viewHolder = this.holder;
      LinearLayout linearLayout = new LinearLayout(viewHolder.rowLayout.getContext());
      linearLayout.setOrientation(LinearLayout.VERTICAL);
      final EditText nameBox = new EditText(viewHolder.rowLayout.getContext());
      // The same adapter position indexes both arrays, so the two boxes always show values from
      // one entry.
      String rad = AlarmSlots.menuItemTitles[viewHolder.getAdapterPosition()];
      nameBox.setText(rad);
      linearLayout.addView(nameBox);
      final EditText urlBox = new EditText(viewHolder.rowLayout.getContext());
      rad = AlarmSlots.menuItemIcons[viewHolder.getAdapterPosition()];
      urlBox.setText(rad);
      linearLayout.addView(urlBox);
      AlertDialog.Builder builder = new AlertDialog.Builder(viewHolder.rowLayout.getContext());
      builder.setMessage(R.string.editOnlineRadioInfo);
      builder.setCancelable(true);
      builder.setView(linearLayout);
      builder.setPositiveButton(R.string.strOK, NoOpDialogListener3.INSTANCE);
      builder.setNegativeButton(R.string.strCancel, DismissNoOpListener.INSTANCE);
      // getButton only returns the buttons once the dialog has been shown, which is why the
      // replacement listeners are set after this call.
      final AlertDialog dialog = builder.create();
      dialog.show();
      // Replace the default button handlers so the dialog only closes when wanted
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new SaveEntryClickListener(viewHolder, nameBox, urlBox, dialog));
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DialogDismissListener(dialog));

      // Returning true reports the menu click as handled.
      return true;
   }
}
