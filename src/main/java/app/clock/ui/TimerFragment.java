/*
 * Runs the countdown-timer tab, which has an entry screen and a RecyclerView list of stored
 * timers. On the entry screen the user sets hours, minutes and seconds with either NumberPickers
 * or an on-screen numpad. All timer data lives in static AppState arrays indexed by slot, and
 * AppState.savedTimerCount counts the filled slots. Start writes the next slot, advances the
 * count, saves through SettingsStore and reloads the adapter, while getTimerItems turns the slots
 * back into TimerItem objects. The numpad keys share AppState.menuMarginStart (target field),
 * dateOffset (first or second digit) and nightBrightness (first digit typed), and the view helpers
 * need onCreateView to have filled the static view fields first.
 */
package app.clock.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.MainTimerService;
import com.valrorix.clock.timer.theme.MovableFloatingActionButton;
import com.valrorix.clock.timer.theme.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.touch.ItemStateListener;
import app.touch.TouchCallback;

/**
 * Also acts as the ItemStateListener passed to every AlarmAdapterHelper it builds; its
 * onSwipeStateChanged turns the reported row holder into a drag.
 */
public class TimerFragment extends Fragment implements ItemStateListener {
    /**
     * The view fields are static, so every instance shares them and they point into whatever
     * hierarchy onCreateView inflated last; they are null until the first onCreateView, and the
     * numpad listeners and helper methods all read them.
     */
    public static FloatingActionButton timerFab;
    public static MovableFloatingActionButton selectorFab;
    public static ConstraintLayout pickerLayout;
    public static RecyclerView timerList;
    public static ConstraintLayout numpadLayout;
    public static ConstraintLayout numsLayout;
    /**
     * Each of the ten digit keys gets its own listener in onCreateView, all following one
     * two-press scheme; numpadStartButton commits the entry as a new timer slot.
     */
    public static Button numpad0Button, numpad1Button, numpad2Button, numpad3Button, numpad4Button, numpad5Button, numpad6Button, numpad7Button, numpad8Button, numpad9Button, numpadClearButton, numpadClearAllButton, numpadStartButton;
    /**
     * These three texts show the numpad entry; the digit keys write them and parse them back into
     * dateStep, dateCursor and dateRangeStart.
     */
    public static TextView hourText, minuteText, secondText;
    public static TextView hourSignText, minuteSignText, secondSignText;
    /**
     * Two picker triples with matching ranges. setViewMode and updatePickerVisibility show the
     * plain triple when darkThemeFlags[selectedTheme] is false and the day triple when it is true,
     * and Start reads from the same triple, so a change to that test must be made in all three
     * places.
     */
    public static NumberPicker hourPicker, minutePicker, secondPicker, dayHourPicker,dayMinutePicker, daySecondPicker;
    /**
     * Wraps a TouchCallback built for the current adapter; onResume detaches it and builds a new
     * one each time it replaces the adapter, so swipes and drags reach the adapter on screen.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * Reassigned in onCreateView and again in onResume; the receiver and the Start button read
     * this field when they run, so they always notify the adapter most recently set on timerList.
     */
    public AlarmAdapterHelper adapter;
    /**
     * Listens for TimerRV_Broadcast intents from the moment onCreateView registers it until
     * onDestroyView unregisters it, and turns their extras into notifications for the timer list.
     */
    public final BroadcastReceiver timerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as false or 0, so an intent with delete=true but no deletedpos
            // removes row 0, and one with refresh=true but no positions reports a move from 0 to
            // 0.
            Boolean refresh = intent.getBooleanExtra("refresh", false);
            Boolean delete = intent.getBooleanExtra("delete", false);
            boolean n_update = intent.getBooleanExtra("n_update", false);
            int deletedpos = intent.getIntExtra("deletedpos", 0);
            int from = intent.getIntExtra("from", 0);
            int to = intent.getIntExtra("to",0);
            // The three flags are independent and are handled in this order within one intent;
            // n_update reloads the adapter's data with reloadTimers and redraws every row, while
            // refresh and delete only send notifications and reload nothing here.
            if (n_update) {
                adapter.reloadTimers();
                adapter.notifyDataSetChanged();
            }
            // Example: from=3 and to=0 animate the fourth row to the top of the list.
            if (refresh) adapter.notifyItemMoved(from, to);
            if (delete) adapter.notifyItemRemoved(deletedpos);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself; every id looked up below must exist in R.layout.tab_timer or its field stays
        // null.
        View view = inflater.inflate(R.layout.tab_timer, container, false);
        ConstraintLayout backLayout = view.findViewById(R.id.tabTimerBackLayout);
        selectorFab = view.findViewById(R.id.fabSelector);
        hourPicker = view.findViewById(R.id.numberPicker1);
        minutePicker = view.findViewById(R.id.numberPicker2);
        secondPicker = view.findViewById(R.id.numberPicker3);

        dayHourPicker = view.findViewById(R.id.numberPickerD1);
        dayMinutePicker = view.findViewById(R.id.numberPickerD2);
        daySecondPicker = view.findViewById(R.id.numberPickerD3);

        pickerLayout = view.findViewById(R.id.pickerLayout);
        numpadLayout = view.findViewById(R.id.numpadLayout);
        numsLayout = view.findViewById(R.id.numsLayout);
        timerList = view.findViewById(R.id.RecyclerTimerList);
        hourText = view.findViewById(R.id.pickerHour);
        minuteText = view.findViewById(R.id.pickerMinute);
        secondText = view.findViewById(R.id.pickerSecond);

        hourSignText = view.findViewById(R.id.tvNumpadHourSign);
        minuteSignText = view.findViewById(R.id.tvNumpadMinSign);
        secondSignText = view.findViewById(R.id.tvNumpadSecSign);

        numpad0Button = view.findViewById(R.id.buttonNumpad0);
        numpad1Button = view.findViewById(R.id.buttonNumpad1);
        numpad2Button = view.findViewById(R.id.buttonNumpad2);
        numpad3Button = view.findViewById(R.id.buttonNumpad3);
        numpad4Button = view.findViewById(R.id.buttonNumpad4);
        numpad5Button = view.findViewById(R.id.buttonNumpad5);
        numpad6Button = view.findViewById(R.id.buttonNumpad6);
        numpad7Button = view.findViewById(R.id.buttonNumpad7);
        numpad8Button = view.findViewById(R.id.buttonNumpad8);
        numpad9Button = view.findViewById(R.id.buttonNumpad9);
        numpadClearButton = view.findViewById(R.id.buttonNumpadClear);
        numpadClearAllButton = view.findViewById(R.id.buttonNumpadClearAll);
        numpadStartButton = view.findViewById(R.id.buttonNumpadStart);

        // The label follows AppState.isFadingOut, the same flag that decides on Start whether the
        // new timer gets an end time and the service is started or is only stored; onResume
        // repeats this choice.
        if (AppState.isFadingOut) numpadStartButton.setText(getActivity().getString(R.string.startTimer));
        else  numpadStartButton.setText(getActivity().getString(R.string.set_countdown_timer));

        // First adapter, filled from slots 0 to savedTimerCount - 1 by getTimerItems; onResume
        // builds a fresh one from the same arrays, so this one serves only until then.
        adapter = new AlarmAdapterHelper(getActivity(), getTimerItems(), this);
        timerList.setAdapter(adapter);
        // LinearLayoutManager built with just a context lays the rows out vertically.
        timerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list does not pass its scrolling on to an enclosing
        // scrolling parent.
        timerList.setNestedScrollingEnabled(false);

        // The helper and its TouchCallback are tied to this adapter instance; whenever adapter is
        // replaced the helper has to be rebuilt too, as onResume does.
        itemTouchHelper = new ItemTouchHelper(new TouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(timerList);

        // Registered on the application context rather than the activity, so onDestroyView must
        // unregister through that same context; the action string has to match exactly what the
        // senders use.
        getActivity().getApplicationContext().registerReceiver(timerReceiver, new IntentFilter("TimerRV_Broadcast"));

        // The list's bottom margin is 18dp when any of isNotificationShown, isTutorialShown or
        // isWidgetPinned is set and 67dp otherwise; the top margin is 0 in both cases.
        if (AppState.isNotificationShown || AppState.isTutorialShown || AppState.isWidgetPinned) {
            int px0 = dpToPx(0);
            int px1 = dpToPx(18);
            // Only MarginLayoutParams carry margins; with other params the list keeps the margins
            // from the layout file. requestLayout makes the new margins apply on the next layout
            // pass.
            if (timerList.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) timerList.getLayoutParams();
                // setMargins takes left, top, right and bottom, so left and right are forced to 0;
                // at density 2.0 the 18dp bottom margin becomes 36px.
                params.setMargins(0, px0, 0, px1);
                timerList.requestLayout();
            }
        } else {
            int px0 = dpToPx(0);
            // At density 3.0 this 67dp bottom margin becomes 201px.
            int px1 = dpToPx(67);
            if (timerList.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) timerList.getLayoutParams();
                params.setMargins(0, px0, 0, px1);
                timerList.requestLayout();
            }
        }

        // timerFab is looked up only here, before setViewMode(0) hides it; both its listener and
        // the selector's listener receive this fragment.
        timerFab = view.findViewById(R.id.fabTimer);
        timerFab.setOnClickListener(new TimerStartClickListener(this));
        selectorFab.setOnClickListener(new DialPadToggleClickListener(this));

        // The selector icon follows isListSorted, the same flag setViewMode uses to choose pickers
        // (true) or numpad (false).
        if (AppState.isListSorted) selectorFab.setImageResource(R.drawable.ic_dial_pad);
        else  selectorFab.setImageResource(R.drawable.ic_scroll2);

        // Each picker gets the kremRengi divider through reflection, a 0–23 or 0–59 wrapping
        // range, a seeded value and a label formatter.
        setDividerColor(hourPicker, getResources().getColor(R.color.kremRengi));
        hourPicker.clearFocus();
        // NumberPicker keeps its value inside the current range, so min and max are set before
        // setValue; a seed applied first would be pulled into the old range.
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The hour picker starts from AppState.timerRemainingSeconds, the minute picker from
        // lapIndex and the second picker from alarmHourOffset; the numpad texts and Clear All use
        // the same three seeds.
        hourPicker.setValue(AppState.timerRemainingSeconds);
        hourPicker.setWrapSelectorWheel(true);
        // Each picker uses its own formatter class through a shared instance, so the six pickers
        // do not share one formatter object.
        hourPicker.setFormatter(ZeroPadFormatter.instance);

        setDividerColor(minutePicker, getResources().getColor(R.color.kremRengi));
        minutePicker.clearFocus();
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(AppState.lapIndex);
        minutePicker.setWrapSelectorWheel(true);
        minutePicker.setFormatter(ZeroPadNumberFormatter.instance);

        setDividerColor(secondPicker, getResources().getColor(R.color.kremRengi));
        secondPicker.clearFocus();
        secondPicker.setMinValue(0);
        secondPicker.setMaxValue(59);
        secondPicker.setValue(AppState.alarmHourOffset);
        secondPicker.setWrapSelectorWheel(true);
        secondPicker.setFormatter(TwoDigitPickerFormatter2.INSTANCE);

        // The day triple repeats the plain triple's ranges and seeds, so whichever set is shown
        // starts from the same time.
        setDividerColor(dayHourPicker, getResources().getColor(R.color.kremRengi));
        dayHourPicker.clearFocus();
        dayHourPicker.setMinValue(0);
        dayHourPicker.setMaxValue(23);
        dayHourPicker.setValue(AppState.timerRemainingSeconds);
        dayHourPicker.setWrapSelectorWheel(true);
        dayHourPicker.setFormatter(TwoDigitPickerFormatter.INSTANCE);

        setDividerColor(dayMinutePicker, getResources().getColor(R.color.kremRengi));
        dayMinutePicker.clearFocus();
        dayMinutePicker.setMinValue(0);
        dayMinutePicker.setMaxValue(59);
        dayMinutePicker.setValue(AppState.lapIndex);
        dayMinutePicker.setWrapSelectorWheel(true);
        dayMinutePicker.setFormatter(TwoDigitFormatter2.INSTANCE);

        setDividerColor(daySecondPicker, getResources().getColor(R.color.kremRengi));
        daySecondPicker.clearFocus();
        daySecondPicker.setMinValue(0);
        daySecondPicker.setMaxValue(59);
        daySecondPicker.setValue(AppState.alarmHourOffset);
        daySecondPicker.setWrapSelectorWheel(true);
        daySecondPicker.setFormatter(TwoDigitFormatter.INSTANCE);

        // Shows the entry screen and hides the list and both FABs; onResume runs later in the
        // lifecycle and calls setViewMode again with savedTimerCount, which decides what the user
        // finally sees.
        this.setViewMode(0);

        // Picks one of two colour sets for the numpad, fields and start button: R.color.acikgri
        // and R.color.kremRengi with the empty button background when darkThemeFlags[selectedTheme]
        // is true, otherwise textFullBlack and StandardTextColor with the normal background.
        // selectField and setViewMode use the same test, so the screens stay consistent.
        if (AppState.darkThemeFlags[AppState.selectedTheme] == true) {
            numpadStartButton.setBackgroundResource(R.drawable.numpad_button_empty);
            hourText.setTextColor(getContext().getResources().getColor(R.color.acikgri));
            minuteText.setTextColor(getContext().getResources().getColor(R.color.acikgri));
            secondText.setTextColor(getContext().getResources().getColor(R.color.acikgri));

            hourSignText.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            minuteSignText.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            secondSignText.setTextColor(getContext().getResources().getColor(R.color.kremRengi));

            numpad0Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad1Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad2Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad3Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad4Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad5Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad6Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad7Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad8Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpad9Button.setBackgroundResource(R.drawable.numpad_button_empty);
            numpadClearAllButton.setBackgroundResource(R.drawable.numpad_button_empty);
            numpadClearButton.setBackgroundResource(R.drawable.numpad_button_empty);

            numpad0Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad1Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad2Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad3Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad4Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad5Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad6Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad7Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad8Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpad9Button.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpadClearAllButton.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
            numpadClearButton.setTextColor(getContext().getResources().getColor(R.color.kremRengi));
        } else {
            numpadStartButton.setBackgroundResource(R.drawable.numpad_button);
            hourText.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            minuteText.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            secondText.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));

            hourSignText.setTextColor(getContext().getResources().getColor(R.color.StandardTextColor));
            minuteSignText.setTextColor(getContext().getResources().getColor(R.color.StandardTextColor));
            secondSignText.setTextColor(getContext().getResources().getColor(R.color.StandardTextColor));

            numpad0Button.setBackgroundResource(R.drawable.numpad_button);
            numpad1Button.setBackgroundResource(R.drawable.numpad_button);
            numpad2Button.setBackgroundResource(R.drawable.numpad_button);
            numpad3Button.setBackgroundResource(R.drawable.numpad_button);
            numpad4Button.setBackgroundResource(R.drawable.numpad_button);
            numpad5Button.setBackgroundResource(R.drawable.numpad_button);
            numpad6Button.setBackgroundResource(R.drawable.numpad_button);
            numpad7Button.setBackgroundResource(R.drawable.numpad_button);
            numpad8Button.setBackgroundResource(R.drawable.numpad_button);
            numpad9Button.setBackgroundResource(R.drawable.numpad_button);
            numpadClearAllButton.setBackgroundResource(R.drawable.numpad_button);
            numpadClearButton.setBackgroundResource(R.drawable.numpad_button);

            numpad0Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad1Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad2Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad3Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad4Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad5Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad6Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad7Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad8Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpad9Button.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpadClearAllButton.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
            numpadClearButton.setTextColor(getContext().getResources().getColor(R.color.textFullBlack));
        }

        // Highlights the field chosen from the seeds before the texts below are filled; the
        // highlight also sets menuMarginStart, which the digit and Clear keys read.
        this.selectActiveField();
        // Hour and second texts come from AppState.formatTwoDigits; the minute text is built by
        // hand as a 0 followed by lapIndex, so lapIndex 5 shows 05.
        hourText.setText(AppState.formatTwoDigits(AppState.timerRemainingSeconds));
        secondText.setText(AppState.formatTwoDigits(AppState.alarmHourOffset));
        int minuteValue = 0;
        minuteText.setText((String.format(Locale.getDefault(), "%d", minuteValue)) + (String.format(Locale.getDefault(), "%d", AppState.lapIndex)));

        // The numpad's working values start at the seeds, so pressing Start without touching any
        // key commits the seeded time.
        AppState.dateStep = AppState.timerRemainingSeconds;
        AppState.dateCursor = AppState.lapIndex;
        AppState.dateRangeStart = AppState.alarmHourOffset;

        // Labels go through String.format with Locale.getDefault(), so the keys show the locale's
        // digits, and each key formats the digit it types the same way.
        numpad0Button.setText((String.format(Locale.getDefault(), "%d", 0)));
        numpad1Button.setText((String.format(Locale.getDefault(), "%d", 1)));
        numpad2Button.setText((String.format(Locale.getDefault(), "%d", 2)));
        numpad3Button.setText((String.format(Locale.getDefault(), "%d", 3)));
        numpad4Button.setText((String.format(Locale.getDefault(), "%d", 4)));
        numpad5Button.setText((String.format(Locale.getDefault(), "%d", 5)));
        numpad6Button.setText((String.format(Locale.getDefault(), "%d", 6)));
        numpad7Button.setText((String.format(Locale.getDefault(), "%d", 7)));
        numpad8Button.setText((String.format(Locale.getDefault(), "%d", 8)));
        numpad9Button.setText((String.format(Locale.getDefault(), "%d", 9)));

        // Tapping a field makes it the numpad target and resets dateOffset, so the next digit
        // starts a fresh two-digit entry there; a field left after one digit keeps its 0-prefixed
        // digit.
        hourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectField(0);
                AppState.dateOffset = 0;
            }
        });

        // Same as the hour field, for minutes: later digits go to dateCursor.
        minuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectField(1);
                AppState.dateOffset = 0;
            }
        });

        // Same for seconds: later digits go to dateRangeStart.
        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectField(2);
                AppState.dateOffset = 0;
            }
        });

        // Every digit key uses this two-press scheme on the field in menuMarginStart. With
        // dateOffset 0 it writes 0 followed by the key, keeps the key in nightBrightness and sets
        // dateOffset to 1. With dateOffset 1 it writes nightBrightness followed by the key, resets
        // dateOffset and moves the target hour to minute to second and back to hour. The parsed
        // text goes to dateStep, dateCursor or dateRangeStart.
        numpad0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formatted like the key's label, so the digit written into the field matches what
                // the key shows.
                String nButtonValue = String.format(Locale.getDefault(), "%d", 0);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                // 0, 1 or 2 as set by selectField; any other value matches no case and the key
                // does nothing.
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        // First press in the hour field: pressing 0 here shows 00 and sets
                        // dateStep to 0.
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 0;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            // Second press: after a first press of 1, this writes 10 and sets
                            // dateStep to 10 before the minute field takes over.
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    // Same steps for the minute field, storing into dateCursor and handing on to
                    // the second field.
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 0;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    // For the second field the value goes to dateRangeStart, and the second press
                    // wraps the target back to the hour field.
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 0;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 1 in the same scheme: from a fresh hour entry, 1 and then 1 again give 01 and then
        // 11, with the target moving to minutes.
        numpad1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 1);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            // nightBrightness holds the first digit between the two presses and is
                            // shared by all three fields; tapping a field, Clear and Clear All
                            // reset dateOffset, so the next key in that field starts over.
                            AppState.nightBrightness = 1;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 1;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 1;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 2: pressed twice in the minute field it shows 02 and then 22, leaving dateCursor
        // at 22 and the second field selected.
        numpad2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 2);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 2;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 2;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 2;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 3: as the second press after a 1 in the second field it shows 13, sets
        // dateRangeStart to 13 and selects the hour field again.
        numpad3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 3);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 3;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 3;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 3;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 4: a first press always shows 04, because the new text is built only from
        // nightBrightness and the key, whatever the field held before.
        numpad4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 4);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 4;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 4;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 4;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 5: a first press in the hour field leaves dateStep at 5 and dateOffset at 1, so
        // pressing Start now commits 5 hours with the current minute and second values.
        numpad5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 5);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 5;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 5;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                            break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 5;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 6: after a first press of 2 in the hour field, 6 gives 26, which is stored as
        // dateStep 26.
        numpad6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 6);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 6;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 6;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 6;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 7: the second-press branch reads nightBrightness, so the result depends on
        // whichever key was pressed first in that field, for example 4 and then 7 giving 47.
        numpad7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 7);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 7;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 7;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 7;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 8: if the user taps another field between presses, dateOffset is reset, so 8
        // starts a new entry there and shows 08.
        numpad8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 8);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 8;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 8;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 8;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Digit 9: a press in the second field with dateOffset 1 completes that field and returns
        // the target to hours, so starting from hours with dateOffset 0, six presses fill all
        // three fields in order.
        numpad9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nButtonValue = String.format(Locale.getDefault(), "%d", 9);
                String sHour = hourText.getText().toString();
                String sMinute = minuteText.getText().toString();
                String sSecond = secondText.getText().toString();
                int selectedNumPadField = AppState.menuMarginStart;

                switch (selectedNumPadField) {
                    case 0:
                        if (AppState.dateOffset == 0) {
                            hourText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 9;
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            hourText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateStep = Integer.parseInt(hourText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(1);
                        }
                        break;
                    case 1:
                        if (AppState.dateOffset == 0) {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 9;
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            minuteText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateCursor = Integer.parseInt(minuteText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(2);
                        }
                        break;
                    case 2:
                        if (AppState.dateOffset == 0) {
                            secondText.setText(String.format(Locale.getDefault(), "%d", 0) + (nButtonValue));
                            AppState.nightBrightness = 9;
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 1;
                        } else {
                            secondText.setText(String.format(Locale.getDefault(), "%d", AppState.nightBrightness) + (nButtonValue));
                            AppState.dateRangeStart = Integer.parseInt(secondText.getText().toString());
                            AppState.dateOffset = 0;
                            selectField(0);
                        }
                        break;
                }
            }
        });

        // Clear zeroes only the selected field: its text through formatTwoDigits(0), its working
        // value to 0 and dateOffset to 0. The target stays put, so the next digit starts a new
        // entry in the same field.
        numpadClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedNumPadField = AppState.menuMarginStart;
                switch (selectedNumPadField) {
                    case 0:
                        hourText.setText(AppState.formatTwoDigits(0));
                        AppState.dateOffset = 0;
                        AppState.dateStep = 0;
                        break;
                    case 1:
                        minuteText.setText(AppState.formatTwoDigits(0));
                        AppState.dateOffset = 0;
                        AppState.dateCursor = 0;
                        break;
                    case 2:
                        secondText.setText(AppState.formatTwoDigits(0));
                        AppState.dateOffset = 0;
                        AppState.dateRangeStart = 0;
                        break;
                }
            }
        });

        // Clear All restores every field text and working value from the seeds used in
        // onCreateView, then re-runs selectActiveField, so the highlight lands where it did at
        // creation.
        numpadClearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hourText.setText(AppState.formatTwoDigits(AppState.timerRemainingSeconds));
                minuteText.setText(AppState.formatTwoDigits(AppState.lapIndex));
                secondText.setText(AppState.formatTwoDigits(AppState.alarmHourOffset));
                AppState.dateOffset = 0;
                AppState.dateStep = AppState.timerRemainingSeconds;
                AppState.dateCursor = AppState.lapIndex;
                AppState.dateRangeStart = AppState.alarmHourOffset;
                selectActiveField();
            }
        });

        // Start commits the entry into slot AppState.savedTimerCount of the parallel AppState
        // arrays. It switches to the list view, fills the slot, and only then advances
        // savedTimerCount. Every write below has to use the old index. Moving the increment
        // earlier would split one timer across two slots.
        numpadStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the list hides the entry controls first; the pickers read below
                // keep their values while hidden.
                setViewMode(1);
                // The slot starts out as not running; only the isFadingOut branch below sets it to
                // true.
                AppState.menuItemAltFlags[AppState.savedTimerCount] = false;
                // In picker mode the values come from whichever picker set is on screen: the plain
                // set when darkThemeFlags[selectedTheme] is false, the day set when it is true.
                // setViewMode uses the same test. In numpad mode, dateStep, dateCursor and
                // dateRangeStart already hold what the keys or the seeded values left there.
                if (AppState.isListSorted) {
                    if (AppState.darkThemeFlags[AppState.selectedTheme] == false) {
                        AppState.dateStep = hourPicker.getValue();
                        AppState.dateCursor = minutePicker.getValue();
                        AppState.dateRangeStart = secondPicker.getValue();
                    } else {
                        AppState.dateStep = dayHourPicker.getValue();
                        AppState.dateCursor = dayMinutePicker.getValue();
                        AppState.dateRangeStart = daySecondPicker.getValue();
                    }
                }

                // The same three values go into three parallel triples for this slot.
                // getTimerItems takes the total fields from the Scores/Levels/Weights triple and
                // hours, minutes and seconds from the Sizes/Offsets/Indexes triple, and the end
                // time below is computed from the latter.
                AppState.menuItemAltCounts[AppState.savedTimerCount] = AppState.dateStep;
                AppState.menuItemAltTotals[AppState.savedTimerCount] = AppState.dateCursor;
                AppState.menuItemAltRanks[AppState.savedTimerCount] = AppState.dateRangeStart;

                AppState.menuItemAltScores[AppState.savedTimerCount] = AppState.dateStep;
                AppState.menuItemAltLevels[AppState.savedTimerCount] = AppState.dateCursor;
                AppState.menuItemAltWeights[AppState.savedTimerCount] = AppState.dateRangeStart;

                AppState.menuItemAltSizes[AppState.savedTimerCount] = AppState.dateStep;
                AppState.menuItemAltOffsets[AppState.savedTimerCount] = AppState.dateCursor;
                AppState.menuItemAltIndexes[AppState.savedTimerCount] = AppState.dateRangeStart;

                // First free timer number among the first 40; falls back to 1 when all are taken
                int timerRealIndex = 1;
                for (int i = 0; i < 40; i++) {
                    if (AppState.alarmArmedFlags[i] == false) {
                        timerRealIndex = i + 1;
                        break;
                    }
                }

                // The name is the tabTextTimer string, a space and the number through
                // AppState.formatNumber, and the bare number goes to menuItemAltCodes; with timers
                // 1 and 2 taken, the new one is number 3.
                AppState.menuItemAltNamesList[AppState.savedTimerCount] = getString(R.string.tabTextTimer) + " " + AppState.formatNumber(timerRealIndex);
                AppState.menuItemAltCodes[AppState.savedTimerCount] = timerRealIndex;

                // Marks the number as taken, so the next Start picks the next free one; with all
                // 40 taken, timerRealIndex stays 1 and flag 0 is set again.
                AppState.alarmArmedFlags[timerRealIndex -1] = true;
                // With isFadingOut set, the timer starts counting at once: it gets an end time and
                // the service is started if needed; otherwise the slot is only stored.
                if (AppState.isFadingOut) {
                    // The end time is now plus the entered hours, minutes and seconds: 1, 30 and
                    // 15 entered at 10:00:00 give 11:30:15, stored in menuItemAltStamps as epoch
                    // milliseconds.
                    Calendar cal = Calendar.getInstance();
                    cal.add(Calendar.HOUR, AppState.menuItemAltSizes[AppState.savedTimerCount]);
                    cal.add(Calendar.MINUTE, AppState.menuItemAltOffsets[AppState.savedTimerCount]);
                    cal.add(Calendar.SECOND, AppState.menuItemAltIndexes[AppState.savedTimerCount]);
                    AppState.menuItemAltStamps[AppState.savedTimerCount] = cal.getTimeInMillis();
                    // Running flag set, while menuItemAltEnabledFlags and menuItemAltChecks are
                    // cleared; the stored-only branch puts true into menuItemAltChecks instead.
                    AppState.menuItemAltFlags[AppState.savedTimerCount] = true;
                    AppState.menuItemAltEnabledFlags[AppState.savedTimerCount] = false;
                    AppState.menuItemAltChecks[AppState.savedTimerCount] = false;

                    // Saved through SettingsStore here, before the service check, and again once
                    // savedTimerCount has been advanced.
                    SettingsStore.saveTimerStopped(v.getContext());

                    // Scans the running services for MainTimerService by class name and starts it
                    // only when none is found, so a start request is not sent while it already
                    // runs.
                    boolean bServiceRunning = false;
                    ActivityManager manager = (ActivityManager) v.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                        if (MainTimerService.class.getName().equals(service.service.getClassName()))
                            bServiceRunning = true;
                    }

                    if (!bServiceRunning) {
                        Intent i = new Intent(v.getContext(), MainTimerService.class);
                        // From API 26 the service must be started with startForegroundService,
                        // which obliges it to call startForeground soon after; below 26 plain
                        // startService is used.
                        if (Build.VERSION.SDK_INT >= 26) v.getContext().startForegroundService(i);
                        else v.getContext().startService(i);
                    }
                } else {
                    // Stored without an end time: not running, with menuItemAltChecks set to true.
                    AppState.menuItemAltEnabledFlags[AppState.savedTimerCount] = false;
                    AppState.menuItemAltChecks[AppState.savedTimerCount] = true;
                }

                AppState.savedTimerCount++;
                // The new count is saved with the slots, the adapter reloads from the arrays and
                // redraws, and saveMainTimers is called last.
                SettingsStore.saveTimerStopped(v.getContext());
                adapter.reloadTimers();
                adapter.notifyDataSetChanged();
                SettingsStore.saveMainTimers(v.getContext());
            }
        });
        // The returned view is the hierarchy that the static fields now point into.
        return view;
    }

    /**
     * Builds one TimerItem per stored slot, 0 to savedTimerCount - 1, straight from the AppState
     * arrays, with the same fields reloadTimers fills. It returns an empty list when
     * savedTimerCount is 0.
     */
    public static List<TimerItem> getTimerItems() {
        List<TimerItem> timeritem = new ArrayList<>();
        for (int i = 0; i < AppState.savedTimerCount; i++) {
            TimerItem newItem = new TimerItem();;

            // running comes from menuItemAltFlags, which Start sets true only in its isFadingOut
            // branch.
            newItem.running = AppState.menuItemAltFlags[i];
            // Each item field reads its own slot array; Start writes the same entered values into
            // both the total triple and the hours/minutes/seconds triple.
            newItem.totalHours = AppState.menuItemAltScores[i];
            newItem.totalMinutes = AppState.menuItemAltLevels[i];
            newItem.totalSeconds = AppState.menuItemAltWeights[i];

            int nHour = AppState.menuItemAltCounts[i];
            int nMinute = AppState.menuItemAltTotals[i];
            int nSecond = AppState.menuItemAltRanks[i];

            newItem.hours = AppState.menuItemAltSizes[i];
            newItem.minutes = AppState.menuItemAltOffsets[i];
            newItem.seconds = AppState.menuItemAltIndexes[i];

            // The name string was built when Start ran, so it keeps the text and number format
            // that were active then.
            newItem.name = AppState.menuItemAltNamesList[i];
            int alarmCode = AppState.menuItemAltCodes[i];
            // enabled comes from menuItemAltEnabledFlags, which both of Start's branches set to
            // false.
            newItem.enabled = AppState.menuItemAltEnabledFlags[i];
            boolean enabled = AppState.menuItemAltChecks[i];
            long startedts = AppState.menuItemAltStamps[i];

            // Items are added in slot order, so adapter row i corresponds to slot i of every
            // AppState array.
            timeritem.add(newItem);
        }
        return timeritem;
    }

    /**
     * Mode 0 is the entry screen, and any other mode is the list. On the entry screen,
     * isListSorted chooses pickers or numpad, and inside picker mode darkThemeFlags[selectedTheme]
     * chooses the day set or the plain set. Both FABs and the list are hidden there. On the list
     * screen, every entry control is hidden and the list and timer FAB are shown. The selector FAB
     * is hidden in both modes.
     */
    public void setViewMode(int mode) {
        if (mode == 0) {
            // Any exception in the entry branch is caught and dropped, so a null view, before
            // onCreateView or from a missing id, leaves the remaining calls undone without a
            // crash; the list branch has no such guard.
            try {
                if (AppState.isListSorted) {
                    pickerLayout.setVisibility(View.VISIBLE);
                    numpadLayout.setVisibility(View.INVISIBLE);
                    numsLayout.setVisibility(View.INVISIBLE);

                    hourText.setVisibility(View.INVISIBLE);
                    minuteText.setVisibility(View.INVISIBLE);
                    secondText.setVisibility(View.INVISIBLE);

                    hourSignText.setVisibility(View.INVISIBLE);
                    minuteSignText.setVisibility(View.INVISIBLE);
                    secondSignText.setVisibility(View.INVISIBLE);

                    numpad0Button.setVisibility(View.INVISIBLE);
                    numpad1Button.setVisibility(View.INVISIBLE);
                    numpad2Button.setVisibility(View.INVISIBLE);
                    numpad3Button.setVisibility(View.INVISIBLE);
                    numpad4Button.setVisibility(View.INVISIBLE);
                    numpad5Button.setVisibility(View.INVISIBLE);
                    numpad6Button.setVisibility(View.INVISIBLE);
                    numpad7Button.setVisibility(View.INVISIBLE);
                    numpad8Button.setVisibility(View.INVISIBLE);
                    numpad9Button.setVisibility(View.INVISIBLE);
                    numpadClearButton.setVisibility(View.INVISIBLE);
                    numpadClearAllButton.setVisibility(View.INVISIBLE);

                    if (AppState.darkThemeFlags[AppState.selectedTheme] == false) {
                        hourPicker.setVisibility(View.VISIBLE);
                        minutePicker.setVisibility(View.VISIBLE);
                        secondPicker.setVisibility(View.VISIBLE);

                        dayHourPicker.setVisibility(View.INVISIBLE);
                        dayMinutePicker.setVisibility(View.INVISIBLE);
                        daySecondPicker.setVisibility(View.INVISIBLE);
                    } else {
                        dayHourPicker.setVisibility(View.VISIBLE);
                        dayMinutePicker.setVisibility(View.VISIBLE);
                        daySecondPicker.setVisibility(View.VISIBLE);

                        hourPicker.setVisibility(View.INVISIBLE);
                        minutePicker.setVisibility(View.INVISIBLE);
                        secondPicker.setVisibility(View.INVISIBLE);
                    }
                } else {
                    pickerLayout.setVisibility(View.INVISIBLE);
                    numpadLayout.setVisibility(View.VISIBLE);
                    numsLayout.setVisibility(View.VISIBLE);

                    numpadStartButton.setVisibility(View.VISIBLE);

                    hourText.setVisibility(View.VISIBLE);
                    minuteText.setVisibility(View.VISIBLE);
                    secondText.setVisibility(View.VISIBLE);

                    hourSignText.setVisibility(View.VISIBLE);
                    minuteSignText.setVisibility(View.VISIBLE);
                    secondSignText.setVisibility(View.VISIBLE);

                    numpad0Button.setVisibility(View.VISIBLE);
                    numpad1Button.setVisibility(View.VISIBLE);
                    numpad2Button.setVisibility(View.VISIBLE);
                    numpad3Button.setVisibility(View.VISIBLE);
                    numpad4Button.setVisibility(View.VISIBLE);
                    numpad5Button.setVisibility(View.VISIBLE);
                    numpad6Button.setVisibility(View.VISIBLE);
                    numpad7Button.setVisibility(View.VISIBLE);
                    numpad8Button.setVisibility(View.VISIBLE);
                    numpad9Button.setVisibility(View.VISIBLE);
                    numpadClearButton.setVisibility(View.VISIBLE);
                    numpadClearAllButton.setVisibility(View.VISIBLE);
                }
                // The start button is shown in both picker and numpad modes, while the list and
                // both FABs are hidden.
                numpadStartButton.setVisibility(View.VISIBLE);
                timerList.setVisibility(View.INVISIBLE);
                timerFab.setVisibility(View.INVISIBLE);
                selectorFab.setVisibility(View.INVISIBLE);
            } catch (Exception ex) {}
        } else {
            // List screen: every entry control is hidden, the start button included, and only
            // timerList and timerFab are made visible.
            selectorFab.setVisibility(View.INVISIBLE);
            pickerLayout.setVisibility(View.INVISIBLE);
            numsLayout.setVisibility(View.INVISIBLE);
            numpadLayout.setVisibility(View.INVISIBLE);
            numpadStartButton.setVisibility(View.INVISIBLE);
            hourText.setVisibility(View.INVISIBLE);
            minuteText.setVisibility(View.INVISIBLE);
            secondText.setVisibility(View.INVISIBLE);

            hourSignText.setVisibility(View.INVISIBLE);
            minuteSignText.setVisibility(View.INVISIBLE);
            secondSignText.setVisibility(View.INVISIBLE);

            numpad0Button.setVisibility(View.INVISIBLE);
            numpad1Button.setVisibility(View.INVISIBLE);
            numpad2Button.setVisibility(View.INVISIBLE);
            numpad3Button.setVisibility(View.INVISIBLE);
            numpad4Button.setVisibility(View.INVISIBLE);
            numpad5Button.setVisibility(View.INVISIBLE);
            numpad6Button.setVisibility(View.INVISIBLE);
            numpad7Button.setVisibility(View.INVISIBLE);
            numpad8Button.setVisibility(View.INVISIBLE);
            numpad9Button.setVisibility(View.INVISIBLE);
            numpadClearButton.setVisibility(View.INVISIBLE);
            numpadClearAllButton.setVisibility(View.INVISIBLE);
            timerList.setVisibility(View.VISIBLE);
            timerFab.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the numpad target from the seeds timerRemainingSeconds, lapIndex and alarmHourOffset.
     * Only seconds non-zero selects seconds; only minutes non-zero selects minutes; only hours
     * non-zero selects hours; every other mix, all zero included, selects minutes. For example 0,
     * 0, 30 selects seconds and 1, 30, 0 selects minutes.
     */
    public final void selectActiveField() {
        if (AppState.timerRemainingSeconds == 0 && AppState.lapIndex == 0 && AppState.alarmHourOffset > 0) {
            selectField(2);
        } else if (AppState.timerRemainingSeconds == 0 && AppState.lapIndex > 0 && AppState.alarmHourOffset == 0) {
            selectField(1);
        } else if (AppState.timerRemainingSeconds > 0 && AppState.lapIndex == 0 && AppState.alarmHourOffset == 0) {
            selectField(0);
        } else {
            selectField(1);
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates the float result, so 67dp at
     * density 1.5 is 100.5 and becomes 100.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Called through ItemStateListener with a row's holder and starts dragging that row at once,
     * so it relies on itemTouchHelper being the helper currently attached to timerList.
     */
    @Override
    public void onSwipeStateChanged(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Shows the entry controls for the current mode the way setViewMode(0) does, but leaves the
     * list, both FABs and, in picker mode, the start button as they are, and catches no
     * exceptions.
     */
    public final void updatePickerVisibility() {
        if (AppState.isListSorted) {
            pickerLayout.setVisibility(View.VISIBLE);
            numpadLayout.setVisibility(View.INVISIBLE);
            numsLayout.setVisibility(View.INVISIBLE);

            hourText.setVisibility(View.INVISIBLE);
            minuteText.setVisibility(View.INVISIBLE);
            secondText.setVisibility(View.INVISIBLE);

            hourSignText.setVisibility(View.INVISIBLE);
            minuteSignText.setVisibility(View.INVISIBLE);
            secondSignText.setVisibility(View.INVISIBLE);

            numpad0Button.setVisibility(View.INVISIBLE);
            numpad1Button.setVisibility(View.INVISIBLE);
            numpad2Button.setVisibility(View.INVISIBLE);
            numpad3Button.setVisibility(View.INVISIBLE);
            numpad4Button.setVisibility(View.INVISIBLE);
            numpad5Button.setVisibility(View.INVISIBLE);
            numpad6Button.setVisibility(View.INVISIBLE);
            numpad7Button.setVisibility(View.INVISIBLE);
            numpad8Button.setVisibility(View.INVISIBLE);
            numpad9Button.setVisibility(View.INVISIBLE);
            numpadClearButton.setVisibility(View.INVISIBLE);
            numpadClearAllButton.setVisibility(View.INVISIBLE);

            if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                hourPicker.setVisibility(View.INVISIBLE);
                minutePicker.setVisibility(View.INVISIBLE);
                secondPicker.setVisibility(View.INVISIBLE);
                dayHourPicker.setVisibility(View.VISIBLE);
                dayMinutePicker.setVisibility(View.VISIBLE);
                daySecondPicker.setVisibility(View.VISIBLE);
            } else {
                dayHourPicker.setVisibility(View.INVISIBLE);
                dayMinutePicker.setVisibility(View.INVISIBLE);
                daySecondPicker.setVisibility(View.INVISIBLE);
                hourPicker.setVisibility(View.VISIBLE);
                minutePicker.setVisibility(View.VISIBLE);
                secondPicker.setVisibility(View.VISIBLE);
            }
        } else {
            pickerLayout.setVisibility(View.INVISIBLE);
            numpadLayout.setVisibility(View.VISIBLE);
            numsLayout.setVisibility(View.VISIBLE);

            numpadStartButton.setVisibility(View.VISIBLE);

            hourText.setVisibility(View.VISIBLE);
            minuteText.setVisibility(View.VISIBLE);
            secondText.setVisibility(View.VISIBLE);

            hourSignText.setVisibility(View.VISIBLE);
            minuteSignText.setVisibility(View.VISIBLE);
            secondSignText.setVisibility(View.VISIBLE);

            numpad0Button.setVisibility(View.VISIBLE);
            numpad1Button.setVisibility(View.VISIBLE);
            numpad2Button.setVisibility(View.VISIBLE);
            numpad3Button.setVisibility(View.VISIBLE);
            numpad4Button.setVisibility(View.VISIBLE);
            numpad5Button.setVisibility(View.VISIBLE);
            numpad6Button.setVisibility(View.VISIBLE);
            numpad7Button.setVisibility(View.VISIBLE);
            numpad8Button.setVisibility(View.VISIBLE);
            numpad9Button.setVisibility(View.VISIBLE);
            numpadClearButton.setVisibility(View.VISIBLE);
            numpadClearAllButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks a field as the numpad's target by setting AppState.menuMarginStart, which the digit
     * and clear keys read. The target gets accent colour 0–6 from AppState.accentIndex; with any
     * other index its colour is left as it was. The other two fields get the theme colour chosen
     * by darkThemeFlags[selectedTheme]. A position outside 0–2 changes nothing.
     */
    public void selectField(int position) {
        switch (position) {
            case 0:
                AppState.menuMarginStart = 0;
                switch (AppState.accentIndex) {
                    case 0:
                        hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor0));
                        break;
                    case 1:
                        hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor1));
                        break;
                    case 2:
                        hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor2));
                        break;
                    case 3:
                        hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor3));
                        break;
                    case 4:
                        hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor4));
                        break;
                    case 5:
                        hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor5));
                        break;
                    case 6:
                        hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor6));
                        break;
                }
                // Resetting the other two colours leaves a single highlighted field when the
                // target moves, for example from hour to minute after a second digit.
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.acikgri));
                    secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.acikgri));
                } else {
                    minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.textFullBlack));
                    secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.textFullBlack));
                }
                break;
            case 1:
                AppState.menuMarginStart = 1;
                switch (AppState.accentIndex) {
                    case 0:
                        minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor0));
                        break;
                    case 1:
                        minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor1));
                        break;
                    case 2:
                        minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor2));
                        break;
                    case 3:
                        minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor3));
                        break;
                    case 4:
                        minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor4));
                        break;
                    case 5:
                        minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor5));
                        break;
                    case 6:
                        minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor6));
                        break;
                }

                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.acikgri));
                    secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.acikgri));
                } else {
                    hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.textFullBlack));
                    secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.textFullBlack));
                }
                break;
            case 2:
                AppState.menuMarginStart = 2;
                switch (AppState.accentIndex) {
                    case 0:
                        secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor0));
                        break;
                    case 1:
                        secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor1));
                        break;
                    case 2:
                        secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor2));
                        break;
                    case 3:
                        secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor3));
                        break;
                    case 4:
                        secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor4));
                        break;
                    case 5:
                        secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor5));
                        break;
                    case 6:
                        secondText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.accentColor6));
                        break;
                }
                if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                    hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.acikgri));
                    minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.acikgri));
                } else {
                    hourText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.textFullBlack));
                    minuteText.setTextColor(androidx.core.content.ContextCompat.getColor(getContext(), R.color.textFullBlack));
                }
                break;
        }
    }

    /**
     * Recolours a NumberPicker's selection divider by writing a ColorDrawable into its private
     * mSelectionDivider field through reflection. Only fields declared by NumberPicker itself are
     * searched; if none has that name, nothing changes. The listed exceptions are printed rather
     * than thrown, and the loop stops after the first match.
     */
    public final void setDividerColor(NumberPicker picker, int color) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(picker, new ColorDrawable(color));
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
     * Unregisters through the application context used in onCreateView; the exception is
     * swallowed, which covers a receiver that was never registered or was already removed.
     */
    @Override
    public void onDestroyView() {
        try {
            getActivity().getApplicationContext().unregisterReceiver(timerReceiver);
        } catch (Exception e) {}
        super.onDestroyView();
    }

    /**
     * Runs after onCreateView and on every return to the fragment: it picks the screen from
     * savedTimerCount, refreshes the start label and rebuilds the adapter from the current
     * AppState arrays.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Mode 0 only when no timers are stored (savedTimerCount == 0), which opens the entry
        // screen. Any stored timer shows the list instead.
        setViewMode(AppState.savedTimerCount);
        if (AppState.isFadingOut) numpadStartButton.setText(getActivity().getString(R.string.startTimer));
        else  numpadStartButton.setText(getActivity().getString(R.string.set_countdown_timer));
        // A new adapter from getTimerItems replaces the old one on timerList, along with a new
        // layout manager.
        adapter = new AlarmAdapterHelper(getActivity(), getTimerItems(), this);
        timerList.setAdapter(adapter);
        timerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The old helper is detached before the new one is attached, so only one helper handles
        // touches on the list and its callback points at the new adapter.
        itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = new ItemTouchHelper(new TouchCallback(adapter));
        itemTouchHelper.attachToRecyclerView(timerList);
    }
}
