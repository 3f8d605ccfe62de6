/*
 * Opens a rename dialog for the alarm. An EditText is prefilled from AppState.menuItemAltHeader,
 * coloured for the current theme and placed with side margins inside a FrameLayout, which becomes
 * the custom view of an AlertDialog. OK hands the EditText and titleView to NameEditListener, and
 * Cancel goes to the shared DismissDialogListener2.INSTANCE. The keyboard is forced open so typing
 * can start at once.
 */
package app.clock.ui;

import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

public final class AlarmNameEditClickListener implements View.OnClickListener {

    public final ActivitySubAlarm activity;
    /**
     * Not touched here; it is only passed on to NameEditListener together with the EditText.
     */
    public final TextView titleView;

    public AlarmNameEditClickListener(ActivitySubAlarm activity, TextView titleView) {
        this.activity = activity;
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm activity = this.activity;
        TextView titleView = this.titleView;
        Objects.requireNonNull(activity);

        // Create an EditText prefilled with the current alarm name
        EditText editText = new EditText(view.getContext());
        // darkThemeFlags indexed by the selected theme picks white text for dark themes and black
        // text otherwise.
        boolean nightMode = AppState.darkThemeFlags[AppState.selectedTheme];
        editText.setTextColor(activity.getResources().getColor(nightMode ? R.color.fullWhite : R.color.textFullBlack));
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        editText.setText(AppState.menuItemAltHeader);   // current alarm name
        // With select-all on focus, the first keystroke replaces the whole old name instead of
        // appending to it.
        editText.setSelectAllOnFocus(true);
        editText.requestFocus();

        // Wrap the EditText in a FrameLayout with margins
        FrameLayout wrapper = new FrameLayout(view.getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the side margins only take
        // effect because the EditText sits inside the wrapper.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2);
        lp.leftMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        lp.rightMargin = view.getContext().getResources().getDimensionPixelSize(R.dimen.dialog_margin);
        editText.setLayoutParams(lp);
        wrapper.addView(editText);

        // Build the dialog; "OK" is handled by NameEditListener.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext());
        dialogBuilder.setTitle(R.string.enterAlarmName);
        dialogBuilder.setCancelable(true)
                .setView(wrapper)
                .setPositiveButton(R.string.strOK, new NameEditListener(editText, titleView))
                .setNegativeButton(R.string.strCancel, DismissDialogListener2.INSTANCE);

        AlertDialog dialog = dialogBuilder.create();
        // The soft-input mode is set after create() and before show(), so the keyboard appears as
        // the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();
    }
}
