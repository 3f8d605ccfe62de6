/*
 * Shows a dialog in which the user picks hours (0 to 23), minutes and seconds (0 to 59), starting
 * from values kept in static AlarmSlots fields and writing the chosen values back to them. The
 * layout holds two sets of three pickers. The selected theme decides which set is visible and
 * which set is read when Start is pressed; only the second set gets a custom divider color and
 * white text by reflection. Start stores the values, passes them to the hosting
 * ActivityTimerSettings through showTime and closes the dialog, while Cancel only closes it.
 * Button, label and background colors come from the selected theme through several blocks whose
 * order decides the final colors.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.R;

import java.lang.reflect.Field;

/**
 * Dialog for picking an hour, minute and second. Two picker sets exist in the layout, and
 * AlarmSlots.selectedTheme decides which set is shown and which one is read.
 */
public class TimePickerDialog2 extends DialogFragment {
    /**
     * Two parallel sets: the first is shown and read for themes below 10, the Alt set for themes
     * 10 and up. Both get the same ranges and start values, so they hold identical values until
     * the user scrolls one.
     */
    public NumberPicker hourPicker, minutePicker, secondPicker, hourPickerAlt, minutePickerAlt, secondPickerAlt;
    public Button startButton,cancelButton;
    public TextView hourSign,minSign,secondSign;
    /**
     * Root layout, given a per-theme background in the second theme switch and white for any theme
     * outside 10 to 14.
     */
    public ConstraintLayout backgroundLayout;


    /**
     * Replaces a picker's private selection-divider drawable with a plain ColorDrawable of the
     * given color, finding the field named mSelectionDivider among NumberPicker's declared fields
     * by reflection. The loop stops at the first match. If no field has that name the picker is
     * left unchanged without any error, and exceptions while setting the field are only printed.
     */
    public final void setDividerColor(NumberPicker picker, int color) {
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }



    /**
     * Makes a picker's numbers white: for each EditText child it sets the color of the private
     * Paint held in mSelectorWheelPaint and the EditText's own text color, then invalidates the
     * picker so it redraws. Reflection errors are swallowed; since the field lookup comes first, a
     * missing field leaves both colors unchanged.
     */
    public void tintPickerText(NumberPicker picker) {
        int color = Color.parseColor("#ffffff");

        int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);

            try {
                if (child instanceof EditText) {
                    Field selectorWheelPaintField = picker.getClass()
                            .getDeclaredField("mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(picker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    picker.invalidate();
                }
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            } catch (IllegalArgumentException e) {
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    /**
     * Builds the dialog in a fixed order: choose the visible picker set, set ranges, then start
     * values, then styling and formatters, then button handlers. Ranges must come before setValue,
     * because a NumberPicker keeps its value inside its current minimum and maximum.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time_picker, container, false);
        // The title has to be removed here, before the returned view is placed in the dialog
        // window, since a window feature cannot be requested after its content is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyAlertDialogTheme10);





        backgroundLayout=view.findViewById(R.id.TimePickerFragmentBackLayout);

        hourPicker=view.findViewById(R.id.pickerHour);
        minutePicker=view.findViewById(R.id.pickerMinute);
        secondPicker=view.findViewById(R.id.pickerSecond);
        hourPickerAlt=view.findViewById(R.id.pickerHourD);
        minutePickerAlt=view.findViewById(R.id.pickerMinuteD);
        secondPickerAlt=view.findViewById(R.id.pickerSecondD);

        // The same threshold is used in the start handler (selectedTheme < 10), so the set made
        // visible here is the set whose values are saved. The two checks must stay in step.
        if(AlarmSlots.selectedTheme>9){ //themes 10 and up
            hourPicker.setVisibility(View.INVISIBLE);
            minutePicker.setVisibility(View.INVISIBLE);
            secondPicker.setVisibility(View.INVISIBLE);
            hourPickerAlt.setVisibility(View.VISIBLE);
            minutePickerAlt.setVisibility(View.VISIBLE);
            secondPickerAlt.setVisibility(View.VISIBLE);
        }else{
            hourPickerAlt.setVisibility(View.INVISIBLE);
            minutePickerAlt.setVisibility(View.INVISIBLE);
            secondPickerAlt.setVisibility(View.INVISIBLE);
            hourPicker.setVisibility(View.VISIBLE);
            minutePicker.setVisibility(View.VISIBLE);
            secondPicker.setVisibility(View.VISIBLE);
        }



        hourSign=view.findViewById(R.id.tvNumpadHourSign);
        minSign=view.findViewById(R.id.tvNumpadMinSign);
        secondSign=view.findViewById(R.id.tvNumpadSecSign);


        AppActions.prepareActivity(getActivity());

        // All six pickers get ranges whether visible or not. With wrapping on, scrolling past the
        // top continues from the bottom; for example, minutes go from 59 to 00.
        hourPicker.clearFocus();
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setWrapSelectorWheel(true);

        minutePicker.clearFocus();
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setWrapSelectorWheel(true);

        secondPicker.clearFocus();
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setWrapSelectorWheel(true);

        hourPickerAlt.clearFocus();
        hourPickerAlt.setMinValue(0);
        hourPickerAlt.setMaxValue(23);
        hourPickerAlt.setWrapSelectorWheel(true);

        minutePickerAlt.clearFocus();
        minutePickerAlt.setMinValue(0);
        minutePickerAlt.setMaxValue(59);
        minutePickerAlt.setWrapSelectorWheel(true);

        secondPickerAlt.clearFocus();
        secondPickerAlt.setMinValue(0);
        secondPickerAlt.setMaxValue(59);
        secondPickerAlt.setWrapSelectorWheel(true);

        // Both sets start from the same stored values, which the start handler later overwrites:
        // hours come from timerRemainingSeconds, minutes from lapIndex and seconds from
        // alarmHourOffset.
        hourPicker.setValue(AlarmSlots.timerRemainingSeconds);
        minutePicker.setValue(AlarmSlots.lapIndex);
        secondPicker.setValue(AlarmSlots.alarmHourOffset);

        hourPickerAlt.setValue(AlarmSlots.timerRemainingSeconds);
        minutePickerAlt.setValue(AlarmSlots.lapIndex);
        secondPickerAlt.setValue(AlarmSlots.alarmHourOffset);

        // Only the Alt set, the one used by themes 10 and up, gets the cream divider and white
        // text; the first set keeps its default look.
        setDividerColor(hourPickerAlt, getResources().getColor(R.color.kremRengi));
        setDividerColor(minutePickerAlt, getResources().getColor(R.color.kremRengi));
        setDividerColor(secondPickerAlt, getResources().getColor(R.color.kremRengi));

        tintPickerText(hourPickerAlt);
        tintPickerText(minutePickerAlt);
        tintPickerText(secondPickerAlt);

        startButton= view.findViewById(R.id.buttonNumpadStart);
        cancelButton= view.findViewById(R.id.buttonCancel);

        // Gives the start button a per-theme accent for themes 0 to 9, while other themes skip
        // this switch. The text color set here is replaced by the if/else block further down,
        // which runs later.
        switch (AlarmSlots.selectedTheme) { //0-9 available
            case 0:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 1:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent1));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 2:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent2));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 3:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent3));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 4:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent4));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 5:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent5));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 6:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent6));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 7:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent7));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 8:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent8));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 9:
                startButton.setTextColor(getActivity().getResources().getColor(R.color.accent9));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
        }

        // Sets the background and start button for themes 10 to 14. Every other theme, including 0
        // to 9, falls to the default branch, which makes the background white and gives the start
        // button the standard drawable.
        switch (AlarmSlots.selectedTheme) { //10-14 available
            case 10:
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.themeColor10light));
                startButton.setTextColor(getResources().getColor(R.color.accent10));
                startButton.setBackgroundResource(R.drawable.numpad_button_empty);
                break;
            case 11:
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.themeColor11light));
                startButton.setTextColor(getResources().getColor(R.color.accent11));
                startButton.setBackgroundResource(R.drawable.numpad_button_empty);
                break;
            case 12:
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.themeColor12light));
                startButton.setTextColor(getResources().getColor(R.color.accent12));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 13:
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.themeColor13light));
                startButton.setTextColor(getResources().getColor(R.color.accent13));
                startButton.setBackgroundResource(R.drawable.numpad_button_empty);
                break;
            case 14:
                backgroundLayout.setBackgroundColor(getResources().getColor(R.color.themeColor14light));
                startButton.setTextColor(getResources().getColor(R.color.accent14));
                startButton.setBackgroundResource(R.drawable.numpad_button_empty);
                break;
            default: backgroundLayout.setBackgroundColor(getResources().getColor(R.color.fullWhite));
                startButton.setBackgroundResource(R.drawable.numpad_button);
                break;

        }


        // Runs after both switches, so for the start button its values replace theirs. Themes 10
        // to 14 end with accent10 text and the empty drawable whatever their own case set, theme
        // 12 included, while every other theme ends with black text. Here the cancel button and
        // the three unit labels get their first styling.
        if(AlarmSlots.selectedTheme>9&&AlarmSlots.selectedTheme<15){ //themes 10-14
            startButton.setBackgroundResource(R.drawable.numpad_button_empty);
            cancelButton.setBackgroundResource(R.drawable.numpad_button_empty);
            startButton.setTextColor(getActivity().getResources().getColor(R.color.accent10));
            cancelButton.setTextColor(getActivity().getResources().getColor(R.color.kremRengi));
            hourSign.setTextColor(getActivity().getResources().getColor(R.color.acikgri));
            minSign.setTextColor(getActivity().getResources().getColor(R.color.acikgri));
            secondSign.setTextColor(getActivity().getResources().getColor(R.color.acikgri));
        }else{ //all other themes
            startButton.setBackgroundResource(R.drawable.numpad_button);
            cancelButton.setBackgroundResource(R.drawable.numpad_button);
            startButton.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
            cancelButton.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
            hourSign.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
            minSign.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
            secondSign.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
        }

        // Gives the cancel button a per-theme accent for themes 0 to 9. Because it runs after the
        // if/else, its colors replace the black text just set for these themes; themes 10 and up
        // keep the colors from the block above.
        switch (AlarmSlots.selectedTheme) { //0-9 available
            case 0:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 1:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent1));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 2:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent2));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 3:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent3));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 4:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent4));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 5:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent5));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 6:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent6));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 7:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent7));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 8:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent8));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
            case 9:
                cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accent9));
                cancelButton.setBackgroundResource(R.drawable.numpad_button);
                break;
        }


        // Every picker shows its values with two digits, so 7 is shown as "07"; each of the six
        // pickers gets its own identical formatter.
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        secondPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        hourPickerAlt.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        minutePickerAlt.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });

        secondPickerAlt.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format("%02d", value);
            }
        });


        // Reads the set the theme made visible. The test here (below 10) is the exact complement
        // of the visibility test (above 9), so themes 10 and up always read the Alt set. The
        // values are stored back into AlarmSlots before showTime, so the next time the dialog
        // opens it starts from them.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hour;
                int min;
                int sec;
                if(AlarmSlots.selectedTheme<10) {
                    hour = hourPicker.getValue();
                    min = minutePicker.getValue();
                    sec = secondPicker.getValue();
                } else{
                    hour = hourPickerAlt.getValue();
                    min = minutePickerAlt.getValue();
                    sec = secondPickerAlt.getValue();
                }

                AlarmSlots.timerRemainingSeconds =hour;
                AlarmSlots.lapIndex=min;
                AlarmSlots.alarmHourOffset =sec;

                // The cast requires the dialog to be shown by ActivityTimerSettings; any other
                // host throws a ClassCastException here, before the dialog is dismissed.
                ActivityTimerSettings activity=(ActivityTimerSettings)getActivity();
                activity.showTime(AlarmSlots.timerRemainingSeconds, AlarmSlots.lapIndex, AlarmSlots.alarmHourOffset);

                dismiss();

            }
        });

        // Cancel leaves AlarmSlots and the activity untouched, so scrolled values are discarded.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return view;

    }
}
