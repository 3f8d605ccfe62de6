/*
 * Builds the duration dialog by inflating the layout, showing one picker set per theme, and
 * loading saved values through SettingsStore. It seeds both sets with 0–23 hours and 0–59 minutes
 * and seconds, and colors dividers, text and buttons by theme and accent. Start reads whichever
 * set is visible and either writes a timer slot in AppState and broadcasts a refresh, or saves the
 * extend duration and updates TimerFireActivity's label. The reflection helpers recolor only the D
 * set.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.TimerFireActivity;

import java.lang.reflect.Field;

/**
 * Dialog for picking hours, minutes and seconds. It holds two picker sets, plain and "D", and
 * shows only one, chosen by AppState.darkThemeFlags[AppState.selectedTheme]. Start edits a timer
 * slot when AppState.isGridRefreshing is true, otherwise the extend duration.
 */
public class TimePickerFragment extends DialogFragment {
    public TextView hourSign;
    /**
     * Plain and D pickers are seeded with the same values, but only the set made visible in
     * onCreateView is read when Start is pressed.
     */
    public NumberPicker pickerHour, pickerHourD, pickerMinute, pickerMinuteD, pickerSecond, pickerSecondD;
    public TextView minSign;
    public TextView secSign;
    public Button cancelButton;
    public Button startButton;

    /**
     * Swaps the private mSelectionDivider drawable for a solid ColorDrawable of color i, found by
     * scanning NumberPicker's declared fields with reflection. When no field has that name, the
     * loop finishes and nothing changes; on a reflection error the stack trace is printed and the
     * default divider stays.
     */
    public final void setDividerColor(NumberPicker numberPicker, int i) {
        for (Field field : NumberPicker.class.getDeclaredFields()) {
            if (field.getName().equals("mSelectionDivider")) {
                field.setAccessible(true);
                try {
                    field.set(numberPicker, new ColorDrawable(i));
                    // Return after the first match, as only one declared field can carry that
                    // name.
                    return;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return;
                } catch (Resources.NotFoundException e2) {
                    e2.printStackTrace();
                    return;
                } catch (IllegalAccessException e3) {
                    e3.printStackTrace();
                    return;
                }
            }
        }
    }

    // Number Pickerda rakamlaro renk uygulayabilmek icin kullaniliyor.
    public void applyTextColor(final NumberPicker numberPicker) {
        // White is set on both the private mSelectorWheelPaint, which paints the values above and
        // below, and the EditText child, which shows the selected value; invalidate then redraws
        // with the new paint.
        final int color = Color.parseColor("#ffffff");
        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            // Only EditText children trigger the recolor; other children are skipped, and a picker
            // with no EditText child is left unchanged.
            if (child instanceof EditText) {
                try {
                    // The field is looked up on the runtime class; when it is missing or cannot be
                    // read, the exception is swallowed and that picker keeps its default colors.
                    Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField(
                            "mSelectorWheelPaint");
                    selectorWheelPaintField.setAccessible(true);
                    ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
                    ((EditText) child).setTextColor(color);
                    numberPicker.invalidate();
                } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                } catch (IllegalArgumentException e) {
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the DialogFragment attaches the returned view to its own
        // dialog window.
        View inflate = layoutInflater.inflate(R.layout.fragment_time_picker, viewGroup, false);

        // Color 0 is fully transparent, so the window's default background is removed and only the
        // inflated card is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        AppState.setCardColor(getActivity().getApplicationContext(), (CardView) inflate.findViewById(R.id.congratulation_card));

        this.pickerHour =  (NumberPicker) inflate.findViewById(R.id.pickerHour);
        this.pickerMinute = (NumberPicker) inflate.findViewById(R.id.pickerMinute);
        this.pickerSecond = (NumberPicker) inflate.findViewById(R.id.pickerSecond);
        this.pickerHourD = (NumberPicker) inflate.findViewById(R.id.pickerHourD);
        this.pickerMinuteD =(NumberPicker) inflate.findViewById(R.id.pickerMinuteD);
        this.pickerSecondD =(NumberPicker) inflate.findViewById(R.id.pickerSecondD);

        // Hidden pickers use INVISIBLE, not GONE, so they still take their place in the layout.
        if (AppState.darkThemeFlags[ AppState.selectedTheme]) {
            this.pickerHour.setVisibility(View.INVISIBLE);
            this.pickerMinute.setVisibility(View.INVISIBLE);
            this.pickerSecond.setVisibility(View.INVISIBLE);
            this.pickerHourD.setVisibility(View.VISIBLE);
            this.pickerMinuteD.setVisibility(View.VISIBLE);
            this.pickerSecondD.setVisibility(View.VISIBLE);
        } else {
            this.pickerHourD.setVisibility(View.INVISIBLE);
            this.pickerMinuteD.setVisibility(View.INVISIBLE);
            this.pickerSecondD.setVisibility(View.INVISIBLE);
            this.pickerHour.setVisibility(View.VISIBLE);
            this.pickerMinute.setVisibility(View.VISIBLE);
            this.pickerSecond.setVisibility(View.VISIBLE);
        }

        this.hourSign = inflate.findViewById(R.id.tvNumpadHourSign);
        this.minSign = inflate.findViewById(R.id.tvNumpadMinSign);
        this.secSign = inflate.findViewById(R.id.tvNumpadSecSign);

        // Runs before the pickers are seeded from AppState below, so anything it loads there is
        // what the dialog shows.
        SettingsStore.loadTimePicker(getActivity());

        NumberPicker numberPicker = this.pickerHour;

        numberPicker.clearFocus();
        // The range is set before setValue because NumberPicker clamps a value into the current
        // range; seeding first would clamp, for example, a minute of 45 to the old maximum.
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(23);
        // Wrapping lets the wheel roll from 23 back to 00, or from 59 to 00 on the minute and
        // second pickers.
        numberPicker.setWrapSelectorWheel(true);

        NumberPicker numberPicker2 = this.pickerMinute;
        numberPicker2.clearFocus();
        numberPicker2.setMinValue(0);
        numberPicker2.setMaxValue(59);
        numberPicker2.setWrapSelectorWheel(true);

        NumberPicker numberPicker3 = this.pickerSecond;
        numberPicker3.clearFocus();
        numberPicker3.setMinValue(0);
        numberPicker3.setMaxValue(59);
        numberPicker3.setWrapSelectorWheel(true);

        NumberPicker numberPicker4 = this.pickerHourD;
        numberPicker4.clearFocus();
        numberPicker4.setMinValue(0);
        numberPicker4.setMaxValue(23);
        numberPicker4.setWrapSelectorWheel(true);

        NumberPicker numberPicker5 = this.pickerMinuteD;
        numberPicker5.clearFocus();
        numberPicker5.setMinValue(0);
        numberPicker5.setMaxValue(59);
        numberPicker5.setWrapSelectorWheel(true);

        NumberPicker numberPicker6 = this.pickerSecondD;
        numberPicker6.clearFocus();
        numberPicker6.setMinValue(0);
        numberPicker6.setMaxValue(59);
        numberPicker6.setWrapSelectorWheel(true);

        // Both sets get the same values, so the visible one is right for either theme. With
        // isGridRefreshing the source is selectedTabIndex, volumeLevel and repeatMode; otherwise
        // it is the extend fields weekdayStartIndex, sortOrder and colorIndex, which Start writes
        // back.
        if (AppState.isGridRefreshing) {
            this.pickerHour.setValue(AppState.selectedTabIndex);
            this.pickerMinute.setValue(AppState.volumeLevel);
            this.pickerSecond.setValue(AppState.repeatMode);
            this.pickerHourD.setValue(AppState.selectedTabIndex);
            this.pickerMinuteD.setValue(AppState.volumeLevel);
            this.pickerSecondD.setValue(AppState.repeatMode);
        } else {
            this.pickerHour.setValue(AppState.weekdayStartIndex);
            this.pickerMinute.setValue(AppState.sortOrder);
            this.pickerSecond.setValue(AppState.colorIndex);
            this.pickerHourD.setValue(AppState.weekdayStartIndex);
            this.pickerMinuteD.setValue(AppState.sortOrder);
            this.pickerSecondD.setValue(AppState.colorIndex);
        }

        // Only the D set gets the custom divider and white text; the plain set keeps the platform
        // colors.
        setDividerColor(this.pickerHourD, getResources().getColor(R.color.kremRengi));
        setDividerColor(this.pickerMinuteD, getResources().getColor(R.color.kremRengi));
        setDividerColor(this.pickerSecondD, getResources().getColor(R.color.kremRengi));

        applyTextColor(this.pickerHourD);
        applyTextColor(this.pickerMinuteD);
        applyTextColor(this.pickerSecondD);

        this.startButton = inflate.findViewById(R.id.buttonNumpadStart);
        this.cancelButton = inflate.findViewById(R.id.buttonCancel);

        // Button backgrounds follow the same theme flag as the pickers: numpad_button_empty when
        // it is set, numpad_button otherwise.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            this.startButton.setBackgroundResource(R.drawable.numpad_button_empty);
            this.cancelButton.setBackgroundResource(R.drawable.numpad_button_empty);
        } else {
            this.startButton.setBackgroundResource(R.drawable.numpad_button);
            this.cancelButton.setBackgroundResource(R.drawable.numpad_button);
        }

        // Each accentIndex from 0 to 6 picks the matching accent color for both button labels; any
        // other value leaves the text color from the layout.
        switch (AppState.accentIndex) {
            case 0:
                this.startButton.setTextColor(getResources().getColor(R.color.accentColor0));
                this.cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accentColor0));
                break;
            case 1:
                this.startButton.setTextColor(getResources().getColor(R.color.accentColor1));
                this.cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accentColor1));
                break;
            case 2:
                this.startButton.setTextColor(getResources().getColor(R.color.accentColor2));
                this.cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accentColor2));
                break;
            case 3:
                this.startButton.setTextColor(getResources().getColor(R.color.accentColor3));
                this.cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accentColor3));
                break;
            case 4:
                this.startButton.setTextColor(getResources().getColor(R.color.accentColor4));
                this.cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accentColor4));
                break;
            case 5:
                this.startButton.setTextColor(getResources().getColor(R.color.accentColor5));
                this.cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accentColor5));
                break;
            case 6:
                this.startButton.setTextColor(getResources().getColor(R.color.accentColor6));
                this.cancelButton.setTextColor(getActivity().getResources().getColor(R.color.accentColor6));
                break;
        }

        // Text Renk Yonetimi.
        if (AppState.darkThemeFlags[AppState.selectedTheme]) {
            this.hourSign.setTextColor(getActivity().getResources().getColor(R.color.acikgri));
            this.minSign.setTextColor(getActivity().getResources().getColor(R.color.acikgri));
            this.secSign.setTextColor(getActivity().getResources().getColor(R.color.acikgri));
        } else {
            this.hourSign.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
            this.minSign.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
            this.secSign.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
        }

        // Tekli haneli sayilara 0 ekleniyor.
        this.pickerHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                // %02d pads to two digits, so 7 shows as "07" while 23 stays "23"; getValue still
                // returns the plain int.
                return String.format("%02d", Integer.valueOf(i));
            }
        });
        this.pickerMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", Integer.valueOf(i));
            }
        });
        this.pickerSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", Integer.valueOf(i));
            }
        });
        this.pickerHourD.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", Integer.valueOf(i));
            }
        });
        this.pickerMinuteD.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", Integer.valueOf(i));
            }
        });
        this.pickerSecondD.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int i) {
                return String.format("%02d", Integer.valueOf(i));
            }
        });

        // Start reads only the visible set, picked by the same theme flag used for visibility, so
        // a value changed on the hidden set is never used.
        this.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int hour,min,sec;
                if(AppState.isGridRefreshing)
                {
                    if(!AppState.darkThemeFlags[AppState.selectedTheme])
                    {
                        hour=pickerHour.getValue();
                        min=pickerMinute.getValue();
                        sec=pickerSecond.getValue();
                    }else
                    {
                        hour=pickerHourD.getValue();
                        min=pickerMinuteD.getValue();
                        sec=pickerSecondD.getValue();
                    }
                    // The slot index is AppState.minuteOfHour, and the three values fill three
                    // array triples at that index. For 1:30:00, menuItemAltCounts, Scores and
                    // Sizes get 1; Totals, Levels and Offsets get 30; Ranks, Weights and Indexes
                    // get 0. TimerFireAddListener later copies the Counts/Totals/Ranks triple back
                    // over the other two.
                    AppState.menuItemAltCounts[AppState.minuteOfHour]=hour;
                    AppState.menuItemAltTotals[AppState.minuteOfHour]=min;
                    AppState.menuItemAltRanks[AppState.minuteOfHour]=sec;
                    AppState.menuItemAltScores[AppState.minuteOfHour]=hour;
                    AppState.menuItemAltLevels[AppState.minuteOfHour]=min;
                    AppState.menuItemAltWeights[AppState.minuteOfHour]=sec;
                    AppState.menuItemAltSizes[AppState.minuteOfHour]=hour;
                    AppState.menuItemAltOffsets[AppState.minuteOfHour]=min;
                    AppState.menuItemAltIndexes[AppState.minuteOfHour]=sec;
                    // setPackage limits delivery to receivers in this app; the n_update extra, set
                    // to true, travels with the TimerRV_Broadcast action.
                    Intent intent = new Intent("TimerRV_Broadcast");
                    intent.putExtra("n_update", true);
                    intent.setPackage(view.getContext().getPackageName());
                    view.getContext().sendBroadcast(intent);
                    // The slot path closes the dialog for any value, including 0:00:00.
                    dismiss();
                }else
                {
                    if(!AppState.darkThemeFlags[AppState.selectedTheme])
                    {
                        // The extend fields are assigned before the zero check, so they hold the
                        // picked values even when the dialog stays open.
                        AppState.weekdayStartIndex = pickerHour.getValue();
                        AppState.sortOrder = pickerMinute.getValue();
                        AppState.colorIndex = pickerSecond.getValue();}
                    else
                    {
                        AppState.weekdayStartIndex =pickerHourD.getValue();
                        AppState.sortOrder =pickerMinuteD.getValue();
                        AppState.colorIndex =pickerSecondD.getValue();}
                    // Saving, relabeling and closing happen only when at least one part is
                    // non-zero: 0:00:00 leaves the dialog open, while 0:00:05 saves and closes.
                    if (!(AppState.weekdayStartIndex ==0) || !(AppState.sortOrder ==0) || !(AppState.colorIndex ==0))
                    {
                        SettingsStore.saveTimePicker(view.getContext());
                        TimerFireActivity.setExtendLabel(view.getContext());
                        dismiss();
                    }
                }
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel writes nothing back from the pickers.
                dismiss();
            }
        });
        return inflate;
    }
}
