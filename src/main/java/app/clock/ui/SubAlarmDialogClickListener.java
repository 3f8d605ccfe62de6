/*
 * Confirms a typed hours-and-minutes entry once both fields parse as integers. The values go into
 * AlarmSlots and then onto either the light or the dark set of the activity's pickers, matching
 * the selected theme. The dialog closes and isLoaded becomes true only after a successful parse.
 */
package app.clock.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class SubAlarmDialogClickListener implements View.OnClickListener {
    private final ActivitySubAlarm subAlarm;
    private final EditText hoursField;
    private final EditText minutesField;
    private final AlertDialog dialog;

    @Override
    public void onClick(View v) {
        // parseInt throws on empty or non-numeric text; such input is rejected and the dialog stays
        // open.
        int hours;
        int minutes;
        try {
            hours = Integer.parseInt(hoursField.getText().toString());
            minutes = Integer.parseInt(minutesField.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        // The values are stored as parsed, with no range change here, and both picker sets read
        // them back from AlarmSlots.
        AlarmSlots.menuItemAltGroup = hours;
        AlarmSlots.menuItemAltTop = minutes;
        // Only one picker set is written: the light set when the selected theme is not dark,
        // otherwise the dark set.
        if (!AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            subAlarm.hourPicker.setValue(AlarmSlots.menuItemAltGroup);
            subAlarm.minutePicker.setValue(AlarmSlots.menuItemAltTop);

            // When isMenuItemAltDisabled is false the AM/PM picker is set to 0; when it is true,
            // to 1.
            if (!AlarmSlots.isMenuItemAltDisabled) {
                subAlarm.amPmPicker.setValue(0);
            } else {
                subAlarm.amPmPicker.setValue(1);
            }
        } else {
            subAlarm.darkHourPicker.setValue(AlarmSlots.menuItemAltGroup);
            subAlarm.darkMinutePicker.setValue(AlarmSlots.menuItemAltTop);

            if (!AlarmSlots.isMenuItemAltDisabled) {
                subAlarm.darkAmPmPicker.setValue(0);
            } else {
                subAlarm.darkAmPmPicker.setValue(1);
            }
        }

        // updateAlarmTime runs only while AlarmSlots.isScrolling is set.
        if (AlarmSlots.isScrolling) {
            subAlarm.updateAlarmTime();
        }

        // This is set only on the success path, just before the dialog is dismissed.
        AlarmSlots.isLoaded = true;
        dialog.dismiss();
    }

    public SubAlarmDialogClickListener(ActivitySubAlarm subAlarmActivity, EditText editText, EditText editText2, AlertDialog alertDialog) {
        this.subAlarm = subAlarmActivity;
        this.hoursField = editText;
        this.minutesField = editText2;
        this.dialog = alertDialog;
    }
}
