/*
 * Callback of the system time picker dialog. It stores the chosen hour and minute in AppState,
 * flags afternoon hours, and copies the time into the activity's number pickers. Either the 12 or
 * the 24 set of pickers is written, chosen by the theme. Hours are converted to a 12-hour value
 * only when showAmPm is set. It refreshes the time display while AppState.isScrolling is set, and
 * always ends by marking AppState.isLoaded.
 */
package app.clock.ui;

import android.app.TimePickerDialog;
import android.util.Log;
import android.widget.TimePicker;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

import java.util.Objects;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final /* synthetic */ ActivitySubAlarm activity;

    public /* synthetic */ TimeSetListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override // android.app.TimePickerDialog.OnTimeSetListener
    public final void onTimeSet(TimePicker timePicker, int i, int i2) {
        ActivitySubAlarm activity = this.activity;
        Objects.requireNonNull(activity);
        Log.d("Time", "TimeSet:" + i + ":" + i2);
        AppState.menuItemAltGroup = i;
        AppState.menuItemAltTop = i2;
        // Hours 12 to 23 set this flag and select value 1 on the AM/PM picker; 0 to 11 select 0.
        // For example, 9 gives 0 and 12 gives 1.
        AppState.isMenuItemAltDisabled = i >= 12;
        // With showAmPm set, hours above 12 are reduced by 12, so 15 becomes 3 and 12
        // stays 12. Otherwise the hour is set unchanged.
        if (AppState.showAmPm) {
            // darkThemeFlags[selectedTheme] selects the ...24 pickers; otherwise the ...12 pickers
            // are used.
            if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                // An hour of 0 is not converted and stays 0 on the hour picker.
                int i3 = AppState.menuItemAltGroup;
                if (i3 > 12) {
                    activity.hourPicker24.setValue(i3 - 12);
                } else {
                    activity.hourPicker24.setValue(i3);
                }
                activity.minutePicker24.setValue(AppState.menuItemAltTop);
                if (AppState.isMenuItemAltDisabled) {
                    activity.amPmPicker24.setValue(1);
                } else {
                    activity.amPmPicker24.setValue(0);
                }
            } else {
                int i4 = AppState.menuItemAltGroup;
                if (i4 > 12) {
                    activity.hourPicker12.setValue(i4 - 12);
                } else {
                    activity.hourPicker12.setValue(i4);
                }
                activity.minutePicker12.setValue(AppState.menuItemAltTop);
                if (AppState.isMenuItemAltDisabled) {
                    activity.amPmPicker12.setValue(1);
                } else {
                    activity.amPmPicker12.setValue(0);
                }
            }
        } else if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            activity.hourPicker24.setValue(AppState.menuItemAltGroup);
            activity.minutePicker24.setValue(AppState.menuItemAltTop);
            if (AppState.isMenuItemAltDisabled) {
                activity.amPmPicker24.setValue(1);
            } else {
                activity.amPmPicker24.setValue(0);
            }
        } else {
            activity.hourPicker12.setValue(AppState.menuItemAltGroup);
            activity.minutePicker12.setValue(AppState.menuItemAltTop);
            if (AppState.isMenuItemAltDisabled) {
                activity.amPmPicker12.setValue(1);
            } else {
                activity.amPmPicker12.setValue(0);
            }
        }
        // The display is refreshed only while isScrolling is set; the pickers are updated either
        // way.
        if (AppState.isScrolling) {
            activity.refreshTimeDisplay();
        }
        AppState.isLoaded = true;
    }
}
