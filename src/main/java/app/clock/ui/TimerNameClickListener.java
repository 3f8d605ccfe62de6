/*
 * Opens a rename dialog for the clicked alarm row. It shows an EditText filled from
 * AlarmSlots.menuItemAltNamesList at the row's adapter position, limited to 13 characters, with
 * all text selected on focus. OK hands the holder, field, position and view to
 * SaveTextDialogListener; Cancel goes to CancelClickListener with the holder.
 */
package app.clock.ui;

import android.app.Dialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.R;

public final class TimerNameClickListener implements View.OnClickListener {

    public final AlarmAdapterHelper.AlarmViewHolder holder;

    public TimerNameClickListener(AlarmAdapterHelper.AlarmViewHolder alarmViewHolder) {
        this.holder = alarmViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        AlarmAdapterHelper.AlarmViewHolder alarmViewHolder = this.holder;
        // The position is captured when the dialog opens. On OK it is handed, with the field and
        // view, to SaveTextDialogListener.
        int pos = alarmViewHolder.getAdapterPosition();
        EditText editText = new EditText(v.getContext());
        editText.setSelectAllOnFocus(true);
        // The length filter also runs on setText, so a stored name longer than 13 characters shows
        // cut to 13.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        editText.setInputType(262144);
        // pos must be a valid index into menuItemAltNamesList; the same value is later passed on
        // for saving.
        editText.setText(AlarmSlots.menuItemAltNamesList[pos]);
        editText.requestFocus();
        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
        builder.setTitle(R.string.enterTimerName);
        builder.setCancelable(true).setView(editText).setPositiveButton(R.string.strOK, new SaveTextDialogListener(alarmViewHolder, editText, pos, v)).setNegativeButton(R.string.strCancel, new CancelClickListener(alarmViewHolder));
        Dialog dialog = builder.create();
        dialog.getWindow().setSoftInputMode(4);
        dialog.show();
    }
}
