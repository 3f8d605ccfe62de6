/*
 * Shows a dialog keypad for entering a duration as hour, minute and second fields, starting from
 * values read from AppState. The three int fields mirror the three picker texts. courserPlace says
 * which field the digit keys write to, and selectField both moves it and recolors the fields so
 * that only the active one shows the accent color. Each digit key works in two presses per field:
 * the first writes the field with 0 as the lead value and remembers the digit, and the second
 * writes it with that digit as the lead and moves the cursor from hour to minute to second and
 * back to hour. Start copies the three ints into AppState arrays at index minuteOfHour, sends a
 * TimerRV_Broadcast limited to this package and closes the dialog; Cancel closes it without
 * writing anything.
 */
package app.clock.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelper;

import com.valrorix.clock.timer.theme.R;

import java.util.Locale;

import app.touch.ItemStateListener;

/*
 * NumpadFragment: Sayisal tuslayil (numpad) fragmenti.
 * Saat:dakika:saniye girilir; Basla ile secili sayaca yazilir ve TimerRV_Broadcast yayini gonderilir.
 */
public class NumpadFragment extends DialogFragment implements ItemStateListener{
    /**
     * buton0 to buton9 are the digit keys, and each gets the same two-press listener that differs
     * only in the digit it records; buttonCancel closes the dialog without committing.
     */
    public Button buton0, buton1, buton2, buton3, buton4, buton5, buton6, buton7, buton8, buton9, buttonCancel;
    /**
     * The three picker texts are what the user sees. After every digit press the matching int
     * field is parsed back from this text, so the text is the source of the stored value.
     */
    public TextView pickerHour, pickerMinute, pickerSecond;
    /**
     * Unit labels next to the pickers; they are colored once by the theme and never change with
     * the selection.
     */
    public TextView tvHour, tvMin, tvSec;
    /**
     * basla commits the entry, digitS zeroes only the active field, and digitSM reloads all three
     * fields from the AppState starting values.
     */
    public Button basla, digitS, digitSM;
    /**
     * courserPlace is 0 for hour, 1 for minute and 2 for second. deleteDigitnumber is 0 when the
     * next digit starts a field and 1 when it completes one. firstDigit holds the digit from that
     * first press, and the three picker ints hold what Start will write.
     */
    public int courserPlace, pickerHourInt, pickerMinuteInt, pickerSecondInt,
            deleteDigitnumber, firstDigit;

    /**
     * Empty public constructor, because the framework recreates fragments through a no-argument
     * constructor; all setup happens in onCreateView instead.
     */
    public NumpadFragment(){
    }

    /**
     * Only delegates to the superclass; no arguments or saved state are read, so a recreated
     * dialog starts again from the AppState values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the whole keypad: it finds the views, applies the accent and theme colors, selects
     * the minute field, fills the pickers and wires every listener. selectField needs the picker
     * views, so it can only be called after the lookups below.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflated without attaching, because the dialog attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_numpad, container, false);
        
        // getDialog() is only non-null when the fragment is shown as a dialog, so this fragment
        // must be opened with show(). The transparent window background leaves only the layout's
        // own card visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The card color comes from AppState through the application context, so getActivity()
        // must already be attached at this point.
        AppState.setCardColor(getActivity().getApplicationContext(), (CardView) rootView.findViewById(R.id.congratulation_card));

        ConstraintLayout BackLayout = rootView.findViewById(R.id.numpadFragmentBackLayout);

        // These lookups must run before selectField and before the listeners, since both read
        // these fields.
        pickerHour = rootView.findViewById(R.id.pickerHour);
        pickerMinute = rootView.findViewById(R.id.pickerMinute);
        pickerSecond = rootView.findViewById(R.id.pickerSecond);

        tvHour = rootView.findViewById(R.id.tvNumpadHourSign);
        tvMin = rootView.findViewById(R.id.tvNumpadMinSign);
        tvSec = rootView.findViewById(R.id.tvNumpadSecSign);

        buton0 = rootView.findViewById(R.id.buttonNumpad0);
        buton1 = rootView.findViewById(R.id.buttonNumpad1);
        buton2 = rootView.findViewById(R.id.buttonNumpad2);
        buton3 = rootView.findViewById(R.id.buttonNumpad3);
        buton4 = rootView.findViewById(R.id.buttonNumpad4);
        buton5 = rootView.findViewById(R.id.buttonNumpad5);
        buton6 = rootView.findViewById(R.id.buttonNumpad6);
        buton7 = rootView.findViewById(R.id.buttonNumpad7);
        buton8 = rootView.findViewById(R.id.buttonNumpad8);
        buton9 = rootView.findViewById(R.id.buttonNumpad9);
        digitS = rootView.findViewById(R.id.buttonNumpadClear);
        digitSM = rootView.findViewById(R.id.buttonNumpadClearAll);
        basla = rootView.findViewById(R.id.buttonNumpadStart);
        buttonCancel = rootView.findViewById(R.id.buttonCancel);

        // The starting hour, minute and second are taken from AppState.selectedTabIndex,
        // volumeLevel and repeatMode. digitSM reloads the same three sources, so a change here
        // must be mirrored there to keep Clear All consistent.
        pickerHourInt = AppState.selectedTabIndex;
        pickerMinuteInt = AppState.volumeLevel;
        pickerSecondInt = AppState.repeatMode;

        // Start text and Cancel get the accent for indices 0 to 6. Any other accentIndex matches
        // no case and leaves both with their layout colors.
        switch (AppState.accentIndex) {
            case 0:
                basla.setTextColor(getResources().getColor(R.color.accentColor0));
                StringHelper.applyColorToButton(this, R.color.accentColor0, buttonCancel);
                break;
            case 1:
                basla.setTextColor(getResources().getColor(R.color.accentColor1));
                StringHelper.applyColorToButton(this, R.color.accentColor1, buttonCancel);
                break;
            case 2:
                basla.setTextColor(getResources().getColor(R.color.accentColor2));
                StringHelper.applyColorToButton(this, R.color.accentColor2, buttonCancel);
                break;
            case 3:
                basla.setTextColor(getResources().getColor(R.color.accentColor3));
                StringHelper.applyColorToButton(this, R.color.accentColor3, buttonCancel);
                break;
            case 4:
                basla.setTextColor(getResources().getColor(R.color.accentColor4));
                StringHelper.applyColorToButton(this, R.color.accentColor4, buttonCancel);
                break;
            case 5:
                basla.setTextColor(getResources().getColor(R.color.accentColor5));
                StringHelper.applyColorToButton(this, R.color.accentColor5, buttonCancel);
                break;
            case 6:
                basla.setTextColor(getResources().getColor(R.color.accentColor6));
                StringHelper.applyColorToButton(this, R.color.accentColor6, buttonCancel);
                break;
        }

        // The same darkThemeFlags[selectedTheme] flag picks the look here and in selectField. When
        // it is true, buttons use the empty drawable with light text; otherwise they use the
        // standard drawable with dark text. Both places must read the flag the same way, or
        // unselected fields would get the wrong color.
        if (AppState.darkThemeFlags[AppState.selectedTheme]){
            // In the dark look, Start and Cancel share the empty drawable used by every key below,
            // so all buttons look alike.
            basla.setBackgroundResource(R.drawable.numpad_button_empty);
            buttonCancel.setBackgroundResource(R.drawable.numpad_button_empty);

            // These plain picker colors are overwritten for the minute field when selectField(1)
            // runs further down; the hour and second fields keep them.
            pickerHour.setTextColor(getResources().getColor(R.color.acikgri));
            pickerMinute.setTextColor(getResources().getColor(R.color.acikgri));
            pickerSecond.setTextColor(getResources().getColor(R.color.acikgri));
            tvHour.setTextColor(getResources().getColor(R.color.kremRengi));
            tvMin.setTextColor(getResources().getColor(R.color.kremRengi));
            tvSec.setTextColor(getResources().getColor(R.color.kremRengi));

            buton0.setBackgroundResource(R.drawable.numpad_button_empty);
            buton1.setBackgroundResource(R.drawable.numpad_button_empty);
            buton2.setBackgroundResource(R.drawable.numpad_button_empty);
            buton3.setBackgroundResource(R.drawable.numpad_button_empty);
            buton4.setBackgroundResource(R.drawable.numpad_button_empty);
            buton5.setBackgroundResource(R.drawable.numpad_button_empty);
            buton6.setBackgroundResource(R.drawable.numpad_button_empty);
            buton7.setBackgroundResource(R.drawable.numpad_button_empty);
            buton8.setBackgroundResource(R.drawable.numpad_button_empty);
            buton9.setBackgroundResource(R.drawable.numpad_button_empty);
            digitSM.setBackgroundResource(R.drawable.numpad_button_empty);
            digitS.setBackgroundResource(R.drawable.numpad_button_empty);

            // Digit and clear key colors are set through applyColorToButton with the cream color,
            // the same helper the accent switch used for Cancel.
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton0);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton1);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton2);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton3);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton4);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton5);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton6);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton7);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton8);
            StringHelper.applyColorToButton(this, R.color.kremRengi, buton9);
            StringHelper.applyColorToButton(this, R.color.kremRengi, digitSM);
            StringHelper.applyColorToButton(this, R.color.kremRengi, digitS);

            // Cancel's text is forced to fullWhite after the accent switch has already run. The
            // light branch has no matching call, so there its text is left to applyColorToButton
            // and the layout.
            buttonCancel.setTextColor(getActivity().getResources().getColor(R.color.fullWhite));

        }else {
            // The light look uses the standard numpad drawable on every button instead of the
            // empty one.
            basla.setBackgroundResource(R.drawable.numpad_button);
            buttonCancel.setBackgroundResource(R.drawable.numpad_button);

            // The black picker color matches the color selectField gives to unselected fields in
            // the light look, so the pickers do not flicker when the selection moves.
            pickerHour.setTextColor(getResources().getColor(R.color.textFullBlack));
            pickerMinute.setTextColor(getResources().getColor(R.color.textFullBlack));
            pickerSecond.setTextColor(getResources().getColor(R.color.textFullBlack));
            tvHour.setTextColor(getResources().getColor(R.color.StandardTextColor));
            tvMin.setTextColor(getResources().getColor(R.color.StandardTextColor));
            tvSec.setTextColor(getResources().getColor(R.color.StandardTextColor));

            buton0.setBackgroundResource(R.drawable.numpad_button);
            buton1.setBackgroundResource(R.drawable.numpad_button);
            buton2.setBackgroundResource(R.drawable.numpad_button);
            buton3.setBackgroundResource(R.drawable.numpad_button);
            buton4.setBackgroundResource(R.drawable.numpad_button);
            buton5.setBackgroundResource(R.drawable.numpad_button);
            buton6.setBackgroundResource(R.drawable.numpad_button);
            buton7.setBackgroundResource(R.drawable.numpad_button);
            buton8.setBackgroundResource(R.drawable.numpad_button);
            buton9.setBackgroundResource(R.drawable.numpad_button);
            digitSM.setBackgroundResource(R.drawable.numpad_button);
            digitS.setBackgroundResource(R.drawable.numpad_button);

            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton0);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton1);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton2);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton3);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton4);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton5);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton6);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton7);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton8);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, buton9);
            StringHelper.applyColorToButton(this, R.color.textFullBlack, digitSM);

            // digitS gets its text color through setTextColor directly, while the other keys in
            // this branch go through applyColorToButton.
            digitS.setTextColor(getActivity().getResources().getColor(R.color.textFullBlack));
        }

        // This must come after the theme block. The theme block paints all three pickers in the
        // plain color, and selectField then repaints the minute field in the accent; in the
        // reverse order the accent would be overwritten.
        courserPlace = 1;
        selectField(courserPlace);
        
        // The texts are filled from the int fields so that display and ints agree before any key
        // is pressed; Start reads only the ints.
        pickerHour.setText(AppState.formatTwoDigits(pickerHourInt));
        pickerMinute.setText(AppState.formatTwoDigits(pickerMinuteInt));
        pickerSecond.setText(AppState.formatTwoDigits(pickerSecondInt));

        /*
         * Uc alandan hangisi secili olduguna gore pickerHourInt, pickerMinuteInt veya
         * pickerSecondInt degeri guncellenir.
         */
        buton0.setText(String.format(Locale.getDefault(), "%d", 0));
        // Labels are formatted with the default locale, like the digit each listener writes, so in
        // locales with their own digit glyphs the key label and the written digit use the same
        // glyph.
        buton1.setText(String.format(Locale.getDefault(), "%d", 1));
        buton2.setText(String.format(Locale.getDefault(), "%d", 2));
        buton3.setText(String.format(Locale.getDefault(), "%d", 3));
        buton4.setText(String.format(Locale.getDefault(), "%d", 4));
        buton5.setText(String.format(Locale.getDefault(), "%d", 5));
        buton6.setText(String.format(Locale.getDefault(), "%d", 6));
        buton7.setText(String.format(Locale.getDefault(), "%d", 7));
        buton8.setText(String.format(Locale.getDefault(), "%d", 8));
        buton9.setText(String.format(Locale.getDefault(), "%d", 9));

        // Tapping the hour field makes it active and resets deleteDigitnumber, so the next digit
        // starts a fresh pair. For example, after typing 4 into minutes (deleteDigitnumber 1),
        // tapping hours means the next 7 is a first press on hours, and minutes keeps the value
        // already parsed from the 4.
        pickerHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectField(0);
                deleteDigitnumber = 0;

            }
        });

        // Same as the hour tap, but for minutes. The reset stops a half-typed pair from another
        // field being completed here with that field's firstDigit.
        pickerMinute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectField(1);
                deleteDigitnumber = 0;

            }
        });

        // Same as the other taps, for seconds. None of the taps changes any stored int; they only
        // move the cursor and restart the pair.
        pickerSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectField(2);
                deleteDigitnumber = 0;

            }
        });

        // Ilk basista "0" + rakam yazilir; ikinci basista ilk rakam + yeni rakam yazilir ve sonraki alana gecilir.
        buton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This string is the digit that gets written into the field text. It is formatted
                // with the default locale so that it matches the key label.
                final String digit = String.format(Locale.getDefault(), "%d", 0);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                // Each case handles one field. Only the target picker, its int and the next cursor
                // position differ: hour goes to minute, minute to second, and second wraps to
                // hour.
                switch (courserPlace) {
                    case 0:
                        // First press of a pair. 0 is passed as the lead value with this key's
                        // digit, and the digit is kept in firstDigit for the second press.
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 0;
                            // The int is parsed back from the text rather than computed, so the
                            // int always matches what is shown. Start commits the ints, not the
                            // texts.
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;

                        }else {
                            // Second press of a pair. The remembered firstDigit becomes the lead
                            // value, and this key's digit is written after it.
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            // selectField also sets courserPlace, so the assignment and the call
                            // agree. selectField recolors the pickers, which is why it is called
                            // rather than only changing the int.
                            courserPlace = 1;
                            selectField(courserPlace);
                            // Resetting to 0 here makes the next digit a first press in the new
                            // field, so a field never takes more than two presses before the
                            // cursor moves on.
                            deleteDigitnumber = 0;

                        }

                        break;

                    case 1:
                        // Minutes behave the same as hours. No range check is done here: 9 then 9
                        // is stored as whatever parseTextValue returns for the resulting text.
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 0;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;

                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            // Completing minutes moves on to seconds, so six presses in a row fill
                            // hour, minute and second in order.
                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;

                        }

                        break;

                    case 2:
                        // First press on seconds. The cursor stays on seconds until the second
                        // press of the pair.
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 0;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;

                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            // Completing seconds wraps back to hours rather than stopping, so
                            // further typing overwrites hours; nothing is committed until Start is
                            // pressed.
                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;

                        }

                        break;
                }
            }
        });

        // Same two-press logic as the 0 key, with 1 as the digit. For example, on seconds,
        // pressing 1 then 5 sets firstDigit to 1, then passes {1} with "5", reparses
        // pickerSecondInt and wraps the cursor to hours.
        buton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 1);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            // firstDigit is written only by a first press and read only by the
                            // next second press. Every other action that moves the cursor also
                            // resets deleteDigitnumber, so both presses of a pair always land in
                            // the same field.
                            firstDigit = 1;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            // After the hour pair completes, the minute field becomes active and
                            // takes the accent color, while hours returns to the plain theme
                            // color.
                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 1;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 1;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 2 with the same pattern. For example, on minutes, pressing 2 then 0 stores
        // firstDigit 2, then writes with lead 2 and digit "0", reparses pickerMinuteInt and moves
        // the cursor to seconds.
        buton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 2);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            // Each key hard-codes its own value here, so this number must match
                            // the key's digit string, or the lead written on the second press
                            // would differ from the digit shown on the first.
                            firstDigit = 2;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 2;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 2;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 3 with the same pattern. The hour field has no upper bound in this code, so 3 then
        // 9 is stored as whatever the text parses to, with no clamping.
        buton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 3);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 3;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            // Only the second press moves the cursor. A single press of 3 on hours
                            // leaves hours active, with deleteDigitnumber at 1.
                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 3;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 3;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 4 with the same pattern. For example, after completing minutes with 4 then 4,
        // deleteDigitnumber is back to 0 and the cursor is on seconds, so the next key starts a
        // new seconds pair.
        buton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 4);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 4;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            // Setting deleteDigitnumber to 1 is what routes the next digit key, of
                            // any value, into the else branch of its own listener.
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 4;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 4;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 5 with the same pattern. The state that links two presses lives in the shared
        // fields, not in any one listener, so pressing 5 then 3 mixes two listeners and still
        // completes one pair with lead 5.
        buton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d",5);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 5;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            // The first press already updates the int, so pressing Start after a
                            // single press commits the value from that one-digit entry.
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 5;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 5;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 6 with the same pattern. For example, on hours, pressing 6 and then tapping the
        // minute field leaves hours at the value parsed from the first press and starts a fresh
        // pair in minutes.
        buton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 6);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 6;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            courserPlace = 1;
                            // Same cursor advance as the other keys. A key that skipped this call
                            // would leave the accent color on the old field while digits went to
                            // the new one.
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 6;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 6;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 7 with the same pattern. Pressing Clear after a single 7 zeroes the field and
        // resets deleteDigitnumber, so the stored firstDigit 7 is never used as a lead.
        buton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 7);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 7;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 7;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            // firstDigit is shared by all three fields, but the invariant on pairs
                            // means a value left over from seconds can never lead a new hour pair.
                            firstDigit = 7;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 8 with the same pattern. For example, eight presses in a row on a fresh dialog
        // fill minutes, then seconds, then wrap to fill hours, then start minutes again, because
        // the dialog opens with minutes active.
        buton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 8);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 8;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 8;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 8;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            // The second seconds press is the only place where the cursor wraps
                            // from 2 back to 0.
                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Digit 9, the last key, with the same pattern. Every digit listener reads the three
        // picker texts into local strings that nothing uses afterwards; only courserPlace and
        // deleteDigitnumber steer the result.
        buton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String digit = String.format(Locale.getDefault(), "%d", 9);
                final String hSV = pickerHour.getText().toString();
                final String mSV = pickerMinute.getText().toString();
                final String sSV = pickerSecond.getText().toString();
                switch (courserPlace){
                    case 0:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerHour);
                            firstDigit = 9;
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerHour);
                            pickerHourInt = StringHelper.parseTextValue(pickerHour);

                            courserPlace = 1;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 1:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerMinute);
                            firstDigit = 9;
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerMinute);
                            pickerMinuteInt = StringHelper.parseTextValue(pickerMinute);

                            courserPlace = 2;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                    case 2:
                        if(deleteDigitnumber == 0){
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), digit, pickerSecond);
                            firstDigit = 9;
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);
                            deleteDigitnumber = 1;
                        }else {
                            StringHelper.formatDigitInto(Locale.getDefault(), "%d", new Object[]{firstDigit}, new StringBuilder(), digit, pickerSecond);
                            pickerSecondInt = StringHelper.parseTextValue(pickerSecond);

                            // Like every second press, this both parses the int and moves the
                            // cursor, so the int for the finished field is final until that field
                            // is typed into again.
                            courserPlace = 0;
                            selectField(courserPlace);
                            deleteDigitnumber = 0;
                        }
                        break;
                }
            }
        });

        // Clear sets only the active field's text and int to zero and restarts the pair. The
        // cursor and the other two fields are untouched; for example, clearing while seconds is
        // active leaves hour and minute as they were.
        digitS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (courserPlace){
                    case 0:
                        // The text and the int are set together here because no parse follows,
                        // unlike the digit keys.
                        pickerHour.setText(AppState.formatTwoDigits(0));
                        deleteDigitnumber = 0;
                        pickerHourInt = 0;
                        break;
                    case 1:
                        pickerMinute.setText(AppState.formatTwoDigits(0));
                        deleteDigitnumber = 0;
                        pickerMinuteInt = 0;
                        break;
                    case 2:
                        pickerSecond.setText(AppState.formatTwoDigits(0));
                        deleteDigitnumber = 0;
                        pickerSecondInt = 0;
                        break;
                }
            }
        });

        // Clear All restores the AppState starting values rather than zeros, which is the same
        // state the dialog opened with, including the minute field active.
        digitSM.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resetting the pair first means a half-typed digit cannot be completed against
                // the restored values.
                deleteDigitnumber = 0;
                pickerHourInt = AppState.selectedTabIndex;
                pickerMinuteInt = AppState.volumeLevel;
                pickerSecondInt = AppState.repeatMode;
                String h = AppState.formatTwoDigits(pickerHourInt);
                pickerHour.setText(h);
                String m = AppState.formatTwoDigits(pickerMinuteInt);
                pickerMinute.setText(m);
                String s = AppState.formatTwoDigits(pickerSecondInt);
                pickerSecond.setText(s);
                // Calling selectField moves the cursor to minutes and recolors all three fields,
                // the same as at startup.
                selectField(1);
            }
        });

        basla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // minuteOfHour picks the slot written in every array, so it must be a valid index
                // for all nine arrays, or the first write throws before anything is broadcast.
                AppState.menuItemAltCounts[AppState.minuteOfHour] = pickerHourInt;
                AppState.menuItemAltTotals[AppState.minuteOfHour] = pickerMinuteInt;
                AppState.menuItemAltRanks[AppState.minuteOfHour] = pickerSecondInt;
                // The other six arrays copy the three values just written, so each slot ends as
                // three equal triples. For example, an entry of 00:05:30 stores 0 in Counts,
                // Scores and Sizes, 5 in Totals, Levels and Offsets, and 30 in Ranks, Weights and
                // Indexes.
                AppState.menuItemAltScores[AppState.minuteOfHour] = AppState.menuItemAltCounts[AppState.minuteOfHour];
                AppState.menuItemAltLevels[AppState.minuteOfHour] = AppState.menuItemAltTotals[AppState.minuteOfHour];
                AppState.menuItemAltWeights[AppState.minuteOfHour] = AppState.menuItemAltRanks[AppState.minuteOfHour];
                AppState.menuItemAltSizes[AppState.minuteOfHour] = AppState.menuItemAltCounts[AppState.minuteOfHour];
                AppState.menuItemAltOffsets[AppState.minuteOfHour] = AppState.menuItemAltTotals[AppState.minuteOfHour];
                AppState.menuItemAltIndexes[AppState.minuteOfHour] = AppState.menuItemAltRanks[AppState.minuteOfHour];
                // The action string must match the receiver's filter exactly. The n_update extra
                // is set to true for the receiver to check.
                Intent intent = new Intent("TimerRV_Broadcast");
                intent.putExtra("n_update", true);
                // Setting the package limits delivery to receivers in this app's own package.
                intent.setPackage(view.getContext().getPackageName());
                // The arrays are written before the broadcast is sent, so a receiver that reads
                // AppState on delivery sees the new values.
                view.getContext().sendBroadcast(intent);

                // The dialog closes only after committing and broadcasting. Closing does not undo
                // anything written above.
                NumpadFragment.this.dismiss();


            }
        });

        // Cancel only closes the dialog. Typed values live in this fragment's fields and are
        // dropped, and no AppState array is written.
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NumpadFragment.this.dismiss();
            }
        });
        // The returned view is attached by the dialog; nothing else keeps a reference to it
        // besides the view fields.
        return rootView;
    }


    /**
     * Makes one field active: it sets courserPlace to the index and gives that field the accent
     * color, while the other two get the plain theme color. An index outside 0 to 2 matches no
     * case and changes nothing. The method never touches deleteDigitnumber, so each caller that
     * starts a new field resets it itself.
     */
    public void selectField(int selectedItem){
        switch (selectedItem){
            case 0:
                courserPlace = 0;

                // An accentIndex outside 0 to 6 matches no case, so the newly active hour field
                // keeps whatever color it had, while the other two are still reset.
                switch (AppState.accentIndex) {
                    case 0:
                        pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor0));
                        break;
                    case 1:
                        pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor1));
                        break;
                    case 2:
                        pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor2));
                        break;
                    case 3:
                        pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor3));
                        break;
                    case 4:
                        pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor4));
                        break;
                    case 5:
                        pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor5));
                        break;
                    case 6:
                        pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor6));
                        break;
                }

                // The plain colors here must match those in onCreateView's theme block, or
                // unselected fields would look different before and after the first move.
                if(AppState.darkThemeFlags[AppState.selectedTheme]) {
                    pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                    pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));

                }else {
                    pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                    pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                }
                break;

            case 1:
                // Minute is the field selected at startup and after Clear All.
                courserPlace = 1;

                switch (AppState.accentIndex) {
                    case 0:
                        pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor0));
                        break;
                    case 1:
                        pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor1));
                        break;
                    case 2:
                        pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor2));
                        break;
                    case 3:
                        pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor3));
                        break;
                    case 4:
                        pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor4));
                        break;
                    case 5:
                        pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor5));
                        break;
                    case 6:
                        pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor6));
                        break;
                }

                // Hours and seconds go back to the plain color, so only one field shows the accent
                // at a time.
                if(AppState.darkThemeFlags[AppState.selectedTheme]) {
                    pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                    pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));

                }else {
                    pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                    pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                }

                break;

            case 2:
                // Reached from the second minute press and from a tap on the seconds field.
                courserPlace = 2;

                switch (AppState.accentIndex) {
                    case 0:
                        pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor0));
                        break;
                    case 1:
                        pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor1));
                        break;
                    case 2:
                        pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor2));
                        break;
                    case 3:
                        pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor3));
                        break;
                    case 4:
                        pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor4));
                        break;
                    case 5:
                        pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor5));
                        break;
                    case 6:
                        pickerSecond.setTextColor(ContextCompat.getColor(getActivity(), R.color.accentColor6));
                        break;
                }

                // As in the other cases, the two inactive fields are reset in every call, which
                // clears the accent left on the field that was active before.
                if(AppState.darkThemeFlags[AppState.selectedTheme]) {
                    pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));
                    pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.acikgri));

                }else {
                    pickerHour.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                    pickerMinute.setTextColor(ContextCompat.getColor(getActivity(), R.color.textFullBlack));
                }
                break;

        }
    }


    /**
     * Required by ItemStateListener; nothing in this class calls it.
     */
    @Override
    public void onSwipeStateChanged(RecyclerView.ViewHolder holder) {
        // Her zaman NullPointerException firlatir.
        throw null;
    }
}
