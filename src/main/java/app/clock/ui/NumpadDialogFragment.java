/*
 * Shows a dialog keypad for entering an hour, minute and second value, which it loads from
 * AppState and writes back only when start is pressed. onCreateView inflates the layout and
 * colours it from AppState.accentIndex and from the AppState.darkThemeFlags entry for
 * AppState.selectedTheme. It then fills the three pickers and wires every button. Digit keys drive
 * a two-key state machine: selectedField picks the field, editState tells whether a key is the
 * first or second of a pair, and pendingDigit carries the first key over to the second. After each
 * pair, setActiveField moves focus from hour to minute to second and back to hour, and recolours
 * the pickers so the active one shows the accent colour. Start copies the working values into
 * AppState, hands them to the host ActivityTimerSettings and dismisses; cancel dismisses without
 * touching AppState.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;
import com.valrorix.clock.timer.theme.R;

import java.util.Locale;

import app.touch.ItemStateListener;

/**
 * All editing state lives in public instance fields, and the anonymous listeners built in
 * onCreateView read and write them directly. Every handler therefore sees the same selectedField,
 * editState, pendingDigit and working values. The class also implements ItemStateListener from
 * app.touch.
 */
public class NumpadDialogFragment extends DialogFragment implements ItemStateListener {

    /**
     * The three pickers both display and store the values. Every digit handler writes into one of
     * them and then reads the number back with StringHelper.parseTextValue, so the text on screen
     * is what ends up in hourValue, minuteValue or secondValue.
     */
    public TextView hourPicker;
    public TextView minutePicker;
    public TextView secondPicker;

    /**
     * Unit labels beside the pickers. Only their text colour is set, by the theme branch in
     * onCreateView, and nothing changes it afterwards.
     */
    public TextView hourSign, minuteSign, secondSign;

    /**
     * Working copies of the three values. onCreateView and the clear-all handler load them from
     * AppState.timerRemainingSeconds, AppState.lapIndex and AppState.alarmHourOffset, in that
     * order. Only the start handler copies them back, so cancelling or dismissing drops any edits.
     */
    public int hourValue, minuteValue, secondValue;
    /**
     * Selects which picker receives digits and clears: 0 for hour, 1 for minute, 2 for second.
     * Only setActiveField assigns it, so it always matches the picker drawn in the accent colour.
     * A value outside 0 to 2 would make the digit handlers return early and the clear handler do
     * nothing.
     */
    public int selectedField;
    /**
     * Written by the first key of a pair and read only while editState is 1. It keeps its old
     * value after the pair ends, but the next first key overwrites it before it is read again.
     */
    public int pendingDigit; // tens digit of the field being typed
    /**
     * Reset to 0 by a tap on a picker, by the second key of a pair, by clear and by clear all. A
     * half-typed pair is therefore abandoned on any of these, and the next key starts a fresh
     * pair.
     */
    public int editState; //0, tens; 1, ones

    /**
     * Ten digit keys. Each gets its own listener in onCreateView with the same logic, differing
     * only in the digit it formats and stores in pendingDigit.
     */
    public Button digit0Button;
    public Button digit1Button;
    public Button digit2Button;
    public Button digit3Button;
    public Button digit4Button;
    public Button digit5Button;
    public Button digit6Button;
    public Button digit7Button;
    public Button digit8Button;
    public Button digit9Button;

    /**
     * Control keys: clear zeroes the focused field, clear all reloads every field from AppState,
     * start commits and closes, and cancel closes.
     */
    public Button clearButton;
    public Button clearAllButton;
    public Button startButton;
    public Button cancelButton;

    /**
     * Only defers to DialogFragment; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds and wires the whole keypad each time the view is created, and the order of steps
     * matters. Views are looked up, values are seeded and theme colours applied. Then
     * updateActiveField recolours the focused picker, and finally texts and listeners are set.
     * Because the state lives in fields, a recreated view reloads the values from AppState and
     * loses edits that were not committed.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery attaches the returned view itself;
        // container only supplies layout parameters.
        View fragment = inflater.inflate(R.layout.fragment_numpad, container, false);

        // requestFeature only takes effect before the window content is set, and DialogFragment
        // sets that content after onCreateView returns, so the title bar is dropped here.
        // getDialog() is null when the fragment is not shown as a dialog, so this line requires
        // the fragment to be used as one.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        ConstraintLayout backgroundLayout = fragment.findViewById(R.id.numpadFragmentBackLayout);

        // Each lookup must match an id in R.layout.fragment_numpad. Otherwise findViewById returns
        // null, and the first use of that field below throws a NullPointerException.
        hourPicker = fragment.findViewById(R.id.pickerHour);
        minutePicker = fragment.findViewById(R.id.pickerMinute);
        secondPicker = fragment.findViewById(R.id.pickerSecond);

        hourSign = fragment.findViewById(R.id.tvNumpadHourSign);
        minuteSign = fragment.findViewById(R.id.tvNumpadMinSign);
        secondSign = fragment.findViewById(R.id.tvNumpadSecSign);

        digit0Button = fragment.findViewById(R.id.buttonNumpad0);
        digit1Button = fragment.findViewById(R.id.buttonNumpad1);
        digit2Button = fragment.findViewById(R.id.buttonNumpad2);
        digit3Button = fragment.findViewById(R.id.buttonNumpad3);
        digit4Button = fragment.findViewById(R.id.buttonNumpad4);
        digit5Button = fragment.findViewById(R.id.buttonNumpad5);
        digit6Button = fragment.findViewById(R.id.buttonNumpad6);
        digit7Button = fragment.findViewById(R.id.buttonNumpad7);
        digit8Button = fragment.findViewById(R.id.buttonNumpad8);
        digit9Button = fragment.findViewById(R.id.buttonNumpad9);

        clearButton = fragment.findViewById(R.id.buttonNumpadClear);
        clearAllButton = fragment.findViewById(R.id.buttonNumpadClearAll);
        startButton = fragment.findViewById(R.id.buttonNumpadStart);
        cancelButton = fragment.findViewById(R.id.buttonCancel);

        // Seeds the working values. For example, with AppState.timerRemainingSeconds 1,
        // AppState.lapIndex 30 and AppState.alarmHourOffset 0, the pickers open on hour 1, minute
        // 30 and second 0.
        hourValue = AppState.timerRemainingSeconds;
        minuteValue = AppState.lapIndex;
        secondValue = AppState.alarmHourOffset;

        // Colours the start and cancel text with the accent chosen by AppState.accentIndex. Only
        // indexes 0 to 6 are handled; any other index leaves both buttons with their layout
        // colours. The dark-theme branch below repaints the cancel text afterwards, so in that
        // theme the accent set here on cancel does not last.
        switch (AppState.accentIndex) {
            case 0:
                startButton.setTextColor(getResources().getColor(R.color.accentColor0));
                StringHelper.setButtonTextColor(this, R.color.accentColor0, cancelButton);
                break;
            case 1:
                startButton.setTextColor(getResources().getColor(R.color.accentColor1));
                StringHelper.setButtonTextColor(this, R.color.accentColor1, cancelButton);
                break;
            case 2:
                startButton.setTextColor(getResources().getColor(R.color.accentColor2));
                StringHelper.setButtonTextColor(this, R.color.accentColor2, cancelButton);
                break;
            case 3:
                startButton.setTextColor(getResources().getColor(R.color.accentColor3));
                StringHelper.setButtonTextColor(this, R.color.accentColor3, cancelButton);
                break;
            case 4:
                startButton.setTextColor(getResources().getColor(R.color.accentColor4));
                StringHelper.setButtonTextColor(this, R.color.accentColor4, cancelButton);
                break;
            case 5:
                startButton.setTextColor(getResources().getColor(R.color.accentColor5));
                StringHelper.setButtonTextColor(this, R.color.accentColor5, cancelButton);
                break;
            case 6:
                startButton.setTextColor(getResources().getColor(R.color.accentColor6));
                StringHelper.setButtonTextColor(this, R.color.accentColor6, cancelButton);
                break;
        }

        //BACKGROUND-------------------------------------------------------------
        if(AppState.darkThemeFlags[AppState.selectedTheme]){
            // Card theme: borderless key backgrounds, R.color.acikgri picker text and
            // R.color.kremRengi labels. setActiveField repeats the same
            // AppState.darkThemeFlags[AppState.selectedTheme] test, and both places must agree or
            // the pickers change color when focus moves.
            startButton.setBackgroundResource(R.drawable.numpad_button_empty);
            cancelButton.setBackgroundResource(R.drawable.numpad_button_empty);

            hourPicker.setTextColor(getResources().getColor(R.color.acikgri));
            minutePicker.setTextColor(getResources().getColor(R.color.acikgri));
            secondPicker.setTextColor(getResources().getColor(R.color.acikgri));

            // Unit labels take R.color.kremRengi, the same colour given to the key text further
            // down, so labels and keys read as one group.
            hourSign.setTextColor(getResources().getColor(R.color.kremRengi));
            minuteSign.setTextColor(getResources().getColor(R.color.kremRengi));
            secondSign.setTextColor(getResources().getColor(R.color.kremRengi));

            // Digit and clear keys get the same borderless background as start and cancel, so all
            // fourteen keys look alike in this theme.
            digit0Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit1Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit2Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit3Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit4Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit5Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit6Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit7Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit8Button.setBackgroundResource(R.drawable.numpad_button_empty);
            digit9Button.setBackgroundResource(R.drawable.numpad_button_empty);

            clearAllButton.setBackgroundResource(R.drawable.numpad_button_empty);
            clearButton.setBackgroundResource(R.drawable.numpad_button_empty);

            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit0Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit1Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit2Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit3Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit4Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit5Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit6Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit7Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit8Button);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, digit9Button);

            StringHelper.setButtonTextColor(this, R.color.kremRengi, clearAllButton);
            StringHelper.setButtonTextColor(this, R.color.kremRengi, clearButton);

            // Runs after the accent switch, so in this theme cancel shows R.color.fullWhite text
            // while start keeps its accent colour.
            cancelButton.setTextColor(getActivity().getResources().getColor(R.color.fullWhite));
        }
        else{
            // Light-theme counterpart, using the framed R.drawable.numpad_button background.
            // Pickers start in R.color.textFullBlack, the colour setActiveField also gives
            // unfocused pickers in this theme, so a picker looks the same before it is ever
            // focused and after it loses focus.
            startButton.setBackgroundResource(R.drawable.numpad_button);
            cancelButton.setBackgroundResource(R.drawable.numpad_button);

            hourPicker.setTextColor(getResources().getColor(R.color.textFullBlack));
            minutePicker.setTextColor(getResources().getColor(R.color.textFullBlack));
            secondPicker.setTextColor(getResources().getColor(R.color.textFullBlack));

            hourSign.setTextColor(getResources().getColor(R.color.StandardTextColor));
            minuteSign.setTextColor(getResources().getColor(R.color.StandardTextColor));
            secondSign.setTextColor(getResources().getColor(R.color.StandardTextColor));

            digit0Button.setBackgroundResource(R.drawable.numpad_button);
            digit1Button.setBackgroundResource(R.drawable.numpad_button);
            digit2Button.setBackgroundResource(R.drawable.numpad_button);
            digit3Button.setBackgroundResource(R.drawable.numpad_button);
            digit4Button.setBackgroundResource(R.drawable.numpad_button);
            digit5Button.setBackgroundResource(R.drawable.numpad_button);
            digit6Button.setBackgroundResource(R.drawable.numpad_button);
            digit7Button.setBackgroundResource(R.drawable.numpad_button);
            digit8Button.setBackgroundResource(R.drawable.numpad_button);
            digit9Button.setBackgroundResource(R.drawable.numpad_button);

            clearAllButton.setBackgroundResource(R.drawable.numpad_button);
            clearButton.setBackgroundResource(R.drawable.numpad_button);

            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit0Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit1Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit2Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit3Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit4Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit5Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit6Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit7Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit8Button);
            StringHelper.setButtonTextColor(this, R.color.textFullBlack, digit9Button);

            StringHelper.setButtonTextColor(this, R.color.textFullBlack, clearAllButton);

            clearButton.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
        }

        // Must come after the theme colours. The theme block paints all three pickers in the plain
        // colour, and updateActiveField then paints the focused one in the accent colour. Swapping
        // the two would leave no picker highlighted until the first focus change.
        updateActiveField();
        // Picker texts come from the working values just seeded. They use the same
        // AppState.formatTwoDigits call as clear and clear all, so every path that resets a picker
        // renders it the same way.
        hourPicker.setText(AppState.formatTwoDigits(hourValue));
        minutePicker.setText(AppState.formatTwoDigits(minuteValue));
        secondPicker.setText(AppState.formatTwoDigits(secondValue));

        // Key labels are formatted with the default locale, as is numpadChar in each handler.
        // Java's Formatter renders %d with the locale's digits, so a key's label and the character
        // it types always match.
        digit0Button.setText(String.format(Locale.getDefault(), "%d", 0));
        digit1Button.setText(String.format(Locale.getDefault(), "%d", 1));
        digit2Button.setText(String.format(Locale.getDefault(), "%d", 2));
        digit3Button.setText(String.format(Locale.getDefault(), "%d", 3));
        digit4Button.setText(String.format(Locale.getDefault(), "%d", 4));
        digit5Button.setText(String.format(Locale.getDefault(), "%d", 5));
        digit6Button.setText(String.format(Locale.getDefault(), "%d", 6));
        digit7Button.setText(String.format(Locale.getDefault(), "%d", 7));
        digit8Button.setText(String.format(Locale.getDefault(), "%d", 8));
        digit9Button.setText(String.format(Locale.getDefault(), "%d", 9));

        // Tapping a picker moves focus to it and drops any half-typed pair. For example, after 7
        // is pressed in the hour field (editState 1), tapping the second picker sets selectedField
        // 2 and editState 0. Whatever the 7 wrote to the hour picker and hourValue stays, and the
        // next key starts a new pair for seconds.
        hourPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveField(0);
                editState = 0;
            }
        });
        minutePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveField(1);
                editState = 0;
            }
        });
        // A tap here reaches the second field directly; otherwise focus only gets there by
        // completing a minute pair.
        secondPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setActiveField(2);
                editState = 0;
            }
        });

        // Digit handler; all ten keys share this pattern. With editState 0 the key is the first of
        // a pair: the picker is rewritten through StringHelper.formatDigitInto with 0 as the
        // format argument plus the key's text, the key is kept in pendingDigit and editState
        // becomes 1. With editState 1 the key completes the pair: pendingDigit becomes the format
        // argument, the value is read back, editState returns to 0 and focus advances.
        digit0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed character uses the same locale as the key label, so the picker
                // receives exactly the digit shown on the key.
                String numpadChar = String.format(Locale.getDefault(), "%d", 0);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                // selectedField is read once per press. A focus change made by setActiveField at
                // the end of this press only affects the next press.
                switch (selectedField) {
                    case 0:
                        // First key of a pair for the hour field. A fresh StringBuilder is passed
                        // on every call, so nothing carries over between presses except the picker
                        // text and this fragment's fields.
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            // Remembers the first key. On the next press it becomes the format
                            // argument in place of the literal 0 used in this branch.
                            pendingDigit = 0;
                            // The value is read back from the picker at once, so hourValue already
                            // reflects the first key, and a start press between the two keys
                            // commits it.
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            // Second key: the first key comes back as pendingDigit. For example,
                            // keys 3 then 0 on the hour field reach this branch with pendingDigit
                            // 3 and numpadChar "0".
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            // The pair is done, so editState goes back to 0 and focus moves to
                            // minutes. The return skips the editState = 1 at the end of the
                            // handler, which would otherwise leave the minute field expecting a
                            // second key.
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        // Minute field, first key: the same steps as for hours, but writing
                        // minutePicker and minuteValue.
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 0;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            // After a minute pair, focus moves on to seconds.
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 0;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            // Seconds are the last field, so a completed seconds pair wraps focus
                            // back to hours. Six keys in a row starting from hours fill hour,
                            // minute and second and leave hours focused again.
                            setActiveField(0);
                            return;
                        }
                        break;
                    // setActiveField never sets selectedField outside 0 to 2. If it did hold such
                    // a value, the press would change nothing, not even editState.
                    default:
                        return;
                };

                // Reached only from a first key that hit one of the three fields; every second key
                // returns before this line.
                editState = 1;
            }
        });

        // Key 1. Example on the minute field from editState 0: pressing 1 stores pendingDigit 1
        // and sets editState 1. Pressing 5 next runs the key-5 handler with pendingDigit 1 and
        // numpadChar "5", reads minuteValue back, resets editState and focuses seconds.
        digit1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 1);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 1;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 1;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 1;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };

                editState = 1;
            }
        });

        // Key 2. A pair can be split across any two keys, because pendingDigit and editState are
        // shared fields rather than per-button state. For example, 2 then 0 on the seconds field
        // ends in the key-0 handler's second-key branch with pendingDigit 2.
        digit2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 2);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 2;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 2;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 2;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };

                editState = 1;
            }
        });

        // Key 3. Pressing clear between the two keys of a pair resets editState. So 3, clear, 4 on
        // the minute field treats 4 as a new first key, not as the partner of 3.
        digit3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 3);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 3;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 3;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 3;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };

                editState = 1;
            }
        });

        // Key 4. Example across fields with focus on hours: keys 4 and 5 fill the hour pair and
        // move focus to minutes, then keys 4 and 0 fill minutes and move it to seconds.
        // pendingDigit holds 4 during each pair and is overwritten by the next first key.
        digit4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 4);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 4;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 4;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 4;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };
                editState = 1;
            }
        });

        // Key 5. Tapping the focused picker itself also resets editState. Pressing 5 and then
        // tapping the already-focused hour picker keeps focus on hours, but the next key is a
        // first key again.
        digit5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 5);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 5;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 5;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 5;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };
                editState = 1;
            }
        });

        // Key 6. All three fields take the same path; only the picker, the value field and the
        // next focus target differ. Hour moves focus to 1, minute to 2 and second to 0.
        digit6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 6);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 6;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 6;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 6;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };
                editState = 1;
            }
        });

        // Key 7. Clear all resets editState too. With 7, clear all, 8 on seconds, clear all
        // reloads every field from AppState and re-runs updateActiveField, and 8 then starts a
        // pair on whichever field that picks.
        digit7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 7);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 7;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 7;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 7;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };
                editState = 1;
            }
        });

        // Key 8. Because each value is parsed back from the picker text, hourValue, minuteValue
        // and secondValue depend on what StringHelper.formatDigitInto leaves in the view. The
        // handler itself does no arithmetic on the digits.
        digit8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 8);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 8;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 8;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 8;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };
                editState = 1;
            }
        });

        // Key 9, the last of the ten identical handlers. A change to the two-key logic has to be
        // made in all ten, and in all three cases of each, or the keys will behave differently
        // from one another.
        digit9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numpadChar = String.format(Locale.getDefault(), "%d", 9);
                String hourText = hourPicker.getText().toString();
                String minuteText = minutePicker.getText().toString();
                String secondText = secondPicker.getText().toString();

                switch (selectedField) {
                    case 0:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            pendingDigit = 9;
                            hourValue = StringHelper.parseTextValue(hourPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    hourPicker);
                            hourValue = StringHelper.parseTextValue(hourPicker);
                            editState = 0;
                            setActiveField(1);
                            return;
                        }
                        break;
                    case 1:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            pendingDigit = 9;
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    minutePicker);
                            minuteValue = StringHelper.parseTextValue(minutePicker);
                            editState = 0;
                            setActiveField(2);
                            return;
                        }
                        break;
                    case 2:
                        if (editState == 0) {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{0},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            pendingDigit = 9;
                            secondValue = StringHelper.parseTextValue(secondPicker);
                        }
                        else {
                            StringHelper.formatDigitInto(
                                    Locale.getDefault(),
                                    "%d",
                                    new Object[]{pendingDigit},
                                    new StringBuilder(),
                                    numpadChar,
                                    secondPicker);
                            secondValue = StringHelper.parseTextValue(secondPicker);
                            editState = 0;
                            setActiveField(0);
                            return;
                        }
                        break;
                    default:
                        return;
                };
                editState = 1;
            }
        });

        // Clears only the focused field: it writes the formatted 0, zeroes that working value and
        // resets editState. Focus stays put, so the next key types into the same field. With
        // selectedField outside 0 to 2 nothing happens.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (selectedField) {
                    case 0: // pickerHour
                        // Uses formatTwoDigits(0), the formatter the pickers get at open, so a
                        // cleared field renders exactly like a zero field shown on opening.
                        hourPicker.setText(AppState.formatTwoDigits(0));
                        editState = 0;
                        hourValue = 0;
                        break;
                    case 1: // pickerMinute
                        minutePicker.setText(AppState.formatTwoDigits(0));
                        editState = 0;
                        minuteValue = 0;
                        break;
                    case 2: // pickerSecond
                        secondPicker.setText(AppState.formatTwoDigits(0));
                        editState = 0;
                        secondValue = 0;
                        break;
                }
            }
        });

        // Reverts every field to the values AppState holds, which this dialog only changes on
        // start; it does not reset them to zero. Example: the dialog opens at 0:10:00 and 45
        // seconds are typed. Clear all shows 0:10:00 again, and updateActiveField focuses minutes,
        // because hour 0, minute 10, second 0 matches neither special case.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editState = 0;
                hourValue = AppState.timerRemainingSeconds;
                minuteValue = AppState.lapIndex;
                secondValue = AppState.alarmHourOffset;
                hourPicker.setText(AppState.formatTwoDigits(hourValue));
                minutePicker.setText(AppState.formatTwoDigits(minuteValue));
                secondPicker.setText(AppState.formatTwoDigits(secondValue));
                // Runs after the texts are restored. It picks focus from AppState, which holds the
                // same numbers that were just loaded.
                updateActiveField();
            }
        });

        // Commits the working values to AppState in the order they were read: hour to
        // AppState.timerRemainingSeconds, minute to AppState.lapIndex, second to
        // AppState.alarmHourOffset. It then asks the host to display them. The host activity has
        // to be ActivityTimerSettings; any other host makes the cast throw a ClassCastException
        // before dismiss runs.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.timerRemainingSeconds = hourValue;
                AppState.lapIndex = minuteValue;
                AppState.alarmHourOffset = secondValue;

                ((ActivityTimerSettings)getActivity()).showTime(AppState.timerRemainingSeconds, AppState.lapIndex, AppState.alarmHourOffset);

                // Dismiss comes last, after showTime, so the host has the new values by the time
                // the dialog closes.
                dismiss();
            }
        });

        // Closes without writing to AppState. The working values go away with the fragment, and
        // reopening reloads the last committed values.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return fragment;
    }

    // Picks the field to highlight first from the stored hour, minute and second values
    public final void updateActiveField() {
        // Examples: 0:00:30 focuses seconds and 2:00:00 focuses hours, while 0:00:00, 1:30:00,
        // 0:05:00 and 1:00:20 all fall through to minutes. It reads AppState rather than the
        // working fields, so while editing it reflects the last committed values.
        if (AppState.timerRemainingSeconds == 0 && AppState.lapIndex == 0 && AppState.alarmHourOffset > 0) {
            setActiveField(2);
        }
        else if (AppState.timerRemainingSeconds > 0 && AppState.lapIndex == 0 && AppState.alarmHourOffset == 0) {
            setActiveField(0);
        }
        else {
            setActiveField(1);
        }
    }

    /**
     * Moves focus to field 0, 1 or 2. It records the field in selectedField, paints that picker in
     * the accent colour for AppState.accentIndex and paints the other two in the plain theme
     * colour. Any other argument changes nothing. It never touches editState; callers reset that
     * themselves where needed.
     */
    public void setActiveField(int field) {
        switch (field) {
            case 0: // hour
                selectedField = 0;
                // An accent index outside 0 to 6 leaves the focused picker with whatever colour it
                // had, so it can look unfocused while still receiving digits.
                switch (AppState.accentIndex) {
                    case 0:
                        hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor0));
                        break;
                    case 1:
                        hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor1));
                        break;
                    case 2:
                        hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor2));
                        break;
                    case 3:
                        hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor3));
                        break;
                    case 4:
                        hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor4));
                        break;
                    case 5:
                        hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor5));
                        break;
                    case 6:
                        hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor6));
                        break;
                }

                // Both other pickers are repainted here, not only the one that lost focus, so the
                // colours come out right whichever field was focused before.
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                    secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                }
                else {
                    minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                    secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                }
                break;
            case 1: // min
                selectedField = 1;
                switch (AppState.accentIndex) {
                    case 0:
                        minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor0));
                        break;
                    case 1:
                        minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor1));
                        break;
                    case 2:
                        minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor2));
                        break;
                    case 3:
                        minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor3));
                        break;
                    case 4:
                        minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor4));
                        break;
                    case 5:
                        minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor5));
                        break;
                    case 6:
                        minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor6));
                        break;
                }

                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                    secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                }
                else {
                    hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                    secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                }
                break;
            case 2: // sec
                selectedField = 2;
                switch (AppState.accentIndex) {
                    case 0:
                        secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor0));
                        break;
                    case 1:
                        secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor1));
                        break;
                    case 2:
                        secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor2));
                        break;
                    case 3:
                        secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor3));
                        break;
                    case 4:
                        secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor4));
                        break;
                    case 5:
                        secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor5));
                        break;
                    case 6:
                        secondPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor6));
                        break;
                }

                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                    hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                }
                else {
                    minutePicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                    hourPicker.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                }
                break;
        }
    }

    @Override
    public void onSwipeStateChanged(RecyclerView.ViewHolder viewHolder) {
        throw null;
    }
}
