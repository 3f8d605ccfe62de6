/*
 * Opens a dialog whose text field is prefilled from AppState.menuItemAltNamesList at the row's
 * position. The field is limited to 40 characters and inset by dialog_margin on both sides. OK
 * passes the field, the position and the clicked view to RenameDialogClickListener, and Cancel
 * goes to DialogCancelListener.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.valrorix.clock.timer.theme.R;

/**
 * Builds and displays an inline rename dialog for the timer's name.
 */
public final class TimerNameEditListener implements View.OnClickListener {
    public final AlarmAdapterHelper.AlarmViewHolder holder;

    public TimerNameEditListener(AlarmAdapterHelper.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        AlarmAdapterHelper.AlarmViewHolder holder = this.holder;
        // Read at click time, so the index given to the rename is the row's position when the
        // dialog opened, even if the list changes before OK.
        int batchIdx = holder.getAdapterPosition();
        EditText editText = new EditText(view.getContext());
        // Selecting all on focus lets typing replace the old name at once.
        editText.setSelectAllOnFocus(true);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
        editText.setInputType(262144);
        editText.setText(AppState.menuItemAltNamesList[batchIdx]);
        editText.requestFocus();
        FrameLayout frameLayout = new FrameLayout(view.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
        int margin = view.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        params.leftMargin = margin;
        params.rightMargin = margin;
        editText.setLayoutParams(params);
        frameLayout.addView(editText);
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle(R.string.enterTimerName);
        builder.setCancelable(true).setView(frameLayout)
                .setPositiveButton(R.string.strOK, new RenameDialogClickListener(holder, editText, batchIdx, view))
                .setNegativeButton(R.string.strCancel, new DialogCancelListener(holder));
        // The dialog is created instead of being shown by the builder, so its window's soft input
        // mode can be set before show.
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(5);
        dialog.show();
    }
}
