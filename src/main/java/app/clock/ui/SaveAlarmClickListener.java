/*
 * Click handler for a dialog with hour and minute fields. When both fields hold integers, it
 * stores them in AppState, pushes them into one set of the activity's hour, minute and period
 * pickers, may refresh the display, marks the state loaded and dismisses the dialog. Any other
 * input returns early and leaves all state untouched.
 */
package app.clock.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class SaveAlarmClickListener implements View.OnClickListener {
    public final ActivitySubAlarm activity;
    public final EditText hoursInput;
    public final EditText minutesInput;
    public final AlertDialog softKeysBar;
    public SaveAlarmClickListener(ActivitySubAlarm activity, EditText hoursInput, EditText minutesInput, AlertDialog softKeysBar) {
        this.activity = activity;
        this.hoursInput = hoursInput;
        this.minutesInput = minutesInput;
        this.softKeysBar = softKeysBar;
    }
    @Override
    public final void onClick(View view) {
        ActivitySubAlarm this_ = this.activity;
        EditText inputHours = this.hoursInput;
        EditText inputMinutes = this.minutesInput;
        AlertDialog ad = this.softKeysBar;
        // parseInt throws on empty or non-numeric text; such input is rejected and the dialog stays
        // open.
        int hours;
        int minutes;
        try {
            hours = Integer.parseInt(inputHours.getText().toString());
            minutes = Integer.parseInt(inputMinutes.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Any parsed integer, negatives included, is stored as it is, and the pickers below read
        // these stored copies.
        AppState.menuItemAltGroup = hours;
        AppState.menuItemAltTop = minutes;
        // darkThemeFlags for the selected theme decides which pickers are filled: false fills the
        // start pickers and true fills the end pickers.
        if (!AppState.darkThemeFlags[AppState.selectedTheme]) {
            this_.startHourPicker.setValue(AppState.menuItemAltGroup);
            this_.startMinutePicker.setValue(AppState.menuItemAltTop);
            if (!AppState.isMenuItemAltDisabled)
                this_.startPeriodPicker.setValue(0);
            else
                this_.startPeriodPicker.setValue(1);
        } else {
            this_.endHourPicker.setValue(AppState.menuItemAltGroup);
            this_.endMinutePicker.setValue(AppState.menuItemAltTop);
            if (!AppState.isMenuItemAltDisabled)
                this_.endPeriodPicker.setValue(0);
            else
                this_.endPeriodPicker.setValue(1);
        }
        if (AppState.isScrolling)
            this_.refreshDisplay();
        // isLoaded is set and the dialog dismissed only after both fields parse.
        AppState.isLoaded = true;
        ad.dismiss();
    }
}
