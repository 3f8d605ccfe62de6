/*
 * Opens a dialog for typing the alarm time, or the sleep goal when AppState.isScrolling is set,
 * prefilled from the activity's number pickers. The fields get numeric input, range filters, and
 * key listeners that are handed the other field and later the OK button. The AM/PM label toggles
 * through AmPmMenuClickListener2. After show(), the OK and Cancel buttons are rewired to
 * SaveAlarmClickListener and DismissDialogClickListener, so their clicks are handled there rather
 * than by the builder's listeners.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Objects;

/**
 * Click listener that lets the user type the alarm time (or the sleep goal)
 * in a dialog built from the {@code time_input} layout, with hour and minute
 * fields and an AM/PM toggle wired via {@link AmPmMenuClickListener2}.
 */
public final class TimeInputClickListener implements View.OnClickListener {

    public final ActivitySubAlarm activity;

    public TimeInputClickListener(ActivitySubAlarm activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ActivitySubAlarm activity = this.activity;
        Objects.requireNonNull(activity);

        // --- Build dialog builder ---
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(view.getContext());

        // --- Inflate custom layout ---
        View dialogLayout = activity.getLayoutInflater().inflate(R.layout.time_input, (ViewGroup) null);
        dialogBuilder.setView(dialogLayout);

        // --- Default time calendars (used only for AM/PM label formatting) ---
        Calendar defaultTimeA = Calendar.getInstance();
        // Times of 01:40 and 14:40 fall before and after noon, so formatting them with "a" gives
        // this locale's AM and PM markers for the toggle.
        defaultTimeA.set(Calendar.HOUR_OF_DAY, 1);
        defaultTimeA.set(Calendar.MINUTE, 40);

        Calendar defaultTimeB = Calendar.getInstance();
        defaultTimeB.set(Calendar.HOUR_OF_DAY, 14);
        defaultTimeB.set(Calendar.MINUTE, 40);

        // Format AM/PM strings for both candidate times
        SimpleDateFormat amFormatter = new SimpleDateFormat("a");
        SimpleDateFormat pmFormatter = new SimpleDateFormat("a");
        String strAm = amFormatter.format(defaultTimeA.getTime());
        String strPm = pmFormatter.format(defaultTimeB.getTime());

        // --- References to inflated views ---
        EditText hourField = (EditText) dialogLayout.findViewById(R.id.editHour);
        EditText minuteField = (EditText) dialogLayout.findViewById(R.id.editMinute);
        ImageView arrowIcon = (ImageView) dialogLayout.findViewById(R.id.imageArrow);
        TextView ampmLabel = (TextView) dialogLayout.findViewById(R.id.textAMPM);
        RelativeLayout arrowLayout = (RelativeLayout) dialogLayout.findViewById(R.id.layoutArrow);
        TextView titleView = (TextView) dialogLayout.findViewById(R.id.textTitle);

        // --- Show/hide arrow and AM/PM depending on mode ---
        if (AppState.isScrolling) {
            // Sleep-goal mode hides the AM/PM arrow and label whatever the value of showAmPm.
            arrowLayout.setVisibility(View.GONE);
            ampmLabel.setVisibility(View.GONE);
            titleView.setText(activity.getString(R.string.sleep_goal));
        } else {
            titleView.setText(activity.getString(R.string.button_alarm_time));
            if (AppState.showAmPm.booleanValue()) {
                arrowLayout.setVisibility(View.VISIBLE);
                ampmLabel.setVisibility(View.VISIBLE);
            } else {
                arrowLayout.setVisibility(View.GONE);
                ampmLabel.setVisibility(View.GONE);
            }
        }

        // --- AM/PM toggle ---
        arrowLayout.setOnClickListener(new AmPmMenuClickListener2(strAm, strPm, ampmLabel));

        // --- Populate fields from current alarm time ---
        String formattedHour;
        String formattedMinute;

        // The theme's dark flag decides which pickers are copied: hourPicker, minutePicker and
        // amPmPicker when it is false, and the end pickers when it is true. An AM/PM picker value
        // of 1 shows the PM marker.
        if (!AppState.darkThemeFlags[AppState.selectedTheme]) {
            if (activity.amPmPicker.getValue() == 1) {
                ampmLabel.setText(strPm);
            } else {
                ampmLabel.setText(strAm);
            }
            formattedHour = AppState.showAmPm.booleanValue()
                    ? AppState.formatNumber(activity.hourPicker.getValue())
                    : AppState.formatTwoDigits(activity.hourPicker.getValue());
            formattedMinute = AppState.formatTwoDigits(activity.minutePicker.getValue());
        } else {
            if (activity.endAmPmPicker.getValue() == 1) {
                ampmLabel.setText(strPm);
            } else {
                ampmLabel.setText(strAm);
            }
            formattedHour = AppState.showAmPm.booleanValue()
                    ? AppState.formatNumber(activity.endHourPicker.getValue())
                    : AppState.formatTwoDigits(activity.endHourPicker.getValue());
            formattedMinute = AppState.formatTwoDigits(activity.endMinutePicker.getValue());
        }

        hourField.setText(formattedHour);
        minuteField.setText(formattedMinute);

        // --- Style for dark mode ---
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            // Only dark themes recolour the fields and the arrow; light themes keep the layout's
            // own colours.
            int white = activity.getResources().getColor(R.color.fullWhite);
            hourField.setTextColor(white);
            minuteField.setTextColor(white);
            arrowIcon.setColorFilter(
                    ContextCompat.getColor(activity.getApplicationContext(), R.color.fullWhite),
                    PorterDuff.Mode.SRC_IN);
        }

        // --- Input type and focus ---
        hourField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard from opening its fullscreen edit box in
        // landscape, so the dialog stays visible, and the number input class brings up a numeric
        // keypad.
        hourField.setInputType(InputType.TYPE_CLASS_NUMBER);
        minuteField.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        minuteField.setInputType(InputType.TYPE_CLASS_NUMBER);

        // --- Input filters depending on 12-hour vs 24-hour ---
        if (AppState.showAmPm.booleanValue()) {
            // RangeInputFilter bounds are passed as strings: 1-12 for 12h hours, 0-23 for 24h
            // hours and 0-59 for minutes.
            hourField.setFilters(new InputFilter[]{new RangeInputFilter("1", "12")});
        } else {
            hourField.setFilters(new InputFilter[]{new RangeInputFilter("0", "23")});
        }
        minuteField.setFilters(new InputFilter[]{new RangeInputFilter("0", "59")});

        // Sleep-goal mode always takes 0-23 hours
        if (AppState.isScrolling) {
            // This runs after the 12h/24h choice, so it replaces the hour filter set there.
            hourField.setFilters(new InputFilter[]{new RangeInputFilter("0", "23")});
        }

        // Focus here, together with the ALWAYS_VISIBLE soft-input mode set below, opens the
        // keyboard on the hour field.
        hourField.requestFocus();

        // --- Initial key listener for the hour field ---
        hourField.setOnKeyListener(new FocusAdvanceKeyListener(hourField, minuteField));

        // --- Dialog buttons ---
        dialogBuilder.setMessage(AppState.menuTitle);
        dialogBuilder.setCancelable(true);
        // The builder listeners give both buttons their labels and make them appear; their click
        // handling is replaced after show().
        dialogBuilder.setPositiveButton(R.string.strOK, SilenceDialogClickListener.INSTANCE);
        dialogBuilder.setNegativeButton(R.string.strCancel, NoOpClickListener.INSTANCE);

        AlertDialog dialog = dialogBuilder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        dialog.show();

        // getButton is called after show(), when the buttons exist. Setting the button's own
        // OnClickListener bypasses AlertDialog's automatic dismiss, so SilenceDialogClickListener
        // is no longer called, and the dialog stays open unless SaveAlarmClickListener, which
        // receives it, closes it.
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setOnClickListener(new SaveAlarmClickListener(activity, hourField, minuteField, dialog));

        Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Cancel likewise loses NoOpClickListener and the automatic dismiss;
        // DismissDialogClickListener receives the dialog instead.
        negativeBtn.setOnClickListener(new DismissDialogClickListener(dialog));

        // --- Key listeners that also use the OK button ---
        hourField.setOnKeyListener(new ButtonEnableWatcher(positiveBtn, hourField, minuteField));
        minuteField.setOnKeyListener(new ButtonEnableKeyListener2(activity, positiveBtn, hourField, minuteField));
    }

}
