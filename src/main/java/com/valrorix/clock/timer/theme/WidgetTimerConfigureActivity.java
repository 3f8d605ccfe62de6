/*
 * Runs the setup screen for a countdown-timer home-screen widget and, on start, saves and launches
 * a timer for the widget whose id came in the launch intent. onCreate loads shared settings,
 * applies the selected theme and accent to every view, and reads any earlier name and
 * hour/minute/second for this widget from a preferences file keyed by widget id. The user types a
 * duration on a ten-key pad into one of three two-digit fields. selectPicker sets which field has
 * focus, and the digit handlers use that focus together with a one-digit pending state. The start
 * button writes the duration, the due time and the name, refreshes every instance of the widget
 * and returns RESULT_OK.
 */
package com.valrorix.clock.timer.theme;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;
import app.util.StringHelper;

import java.util.Calendar;
import java.util.Locale;

/**
 * One instance backs one configuration session. All entry state lives in public fields shared by
 * the anonymous listeners set up in onCreate, so any listener can see and change what another one
 * left behind.
 */
public class WidgetTimerConfigureActivity extends AppCompatActivity {
    /**
     * Stays INVALID_APPWIDGET_ID until onCreate reads the launch extras. After that it is the
     * suffix of every preference key, so widget id 42 reads and writes "timerName_42",
     * "timerHour_42" and so on.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public Button clearAllButton;

    public Button clearButton;

    /**
     * Each of these ten buttons gets its own listener in onCreate. The listeners are copies of one
     * entry routine and differ only in the digit they pass.
     */
    public Button numpad0Button;
    public Button numpad1Button;
    public Button numpad2Button;
    public Button numpad3Button;
    public Button numpad4Button;
    public Button numpad5Button;
    public Button numpad6Button;
    public Button numpad7Button;
    public Button numpad8Button;
    public Button numpad9Button;

    /**
     * hourText, minuteText and secondText are the three tappable two-digit fields that show the
     * duration. The three sign views are labels next to them and are only coloured.
     */
    public TextView hourText;
    public TextView hourSignText;
    public TextView minuteSignText;
    public TextView secondSignText;

    public ImageView editIcon;
    public TextView timerNameText;
    public TextView minuteText;
    public TextView secondText;

    public Button startButton;

    /**
     * Starts empty, is replaced by the saved name or the localized default in onCreate, and is
     * changed by the OK button of the name dialog. It is only written to storage when the start
     * button is pressed.
     */
    public String timerName = "";

    /**
     * The numbers the start button saves and adds to the clock. Each digit press re-reads them
     * from the field text, so they track what the user sees. Clear sets them to 0 and Clear All
     * sets them from AlarmSlots.
     */
    public int selectedHours = 0;
    public int selectedMinutes = 0;
    public int selectedSeconds = 0;

    /**
     * Which field takes digits: 0 for hours, 1 for minutes, 2 for seconds. Only selectPicker
     * changes it, and the digit and clear handlers switch on it.
     */
    public int focusedPicker = 0;

    /**
     * The first digit of a two-digit entry. It is remembered after the first press so that the
     * second press can put it in front of the new digit.
     */
    public int pendingDigit = 0;
    /**
     * 1 means one digit has been typed into the focused field and the next press completes it. 0
     * means the next press starts a new entry. Tapping a field, Clear, Clear All and finishing an
     * entry all set it back to 0.
     */
    public int digitEntryPending = 0;

    @Override
    public void onCreate(Bundle icicle) {
        // The superclass has to run first so the window and the AppCompat setup exist before the
        // theme and window calls below.
        super.onCreate(icicle);
        // These loads come before the theme calls and before any read of AlarmSlots fields such as
        // selectedTheme and accentIndex later in this method.
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadTimerPrefs(getApplicationContext());
        AppState.loadThemeTables(getApplicationContext());

        // Stays canceled unless the timer is started.
        setResult(RESULT_CANCELED);
        
        // Apply theme before setting content view
        AppState.applyAppTheme(this);
        // The accent style, like the theme, is applied before setContentView so that the inflated
        // views pick it up.
        AppState.applyAccentStyle(this);

        // whiteThemeFlags is indexed by the selected theme. With a white theme the
        // light-status-bar flag is added so the status icons are drawn dark. In both branches the
        // layout extends under the status bar.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // The transparent status bar lets the themed layout drawn under it show through, which
        // matches the fullscreen layout flags set just above.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // Each findViewById below depends on this layout having been inflated first. Calling any
        // of them earlier would return null.
        setContentView(R.layout.widget_timer_configure);

        ImageView headerImage = findViewById(R.id.headerImage);
        AppState.setThemeIcon(headerImage);

        // Kept only as a local because it is used for nothing except attaching the name-dialog
        // click listener further down.
        RelativeLayout timerNameLayout = findViewById(R.id.timerNameLayout);

        editIcon = findViewById(R.id.editIcon);

        hourText = findViewById(R.id.pickerHour);
        minuteText = findViewById(R.id.pickerMinute);
        secondText = findViewById(R.id.pickerSecond);

        hourSignText = findViewById(R.id.tvNumpadHourSign);

        minuteSignText = findViewById(R.id.tvNumpadMinSign);

        secondSignText = findViewById(R.id.tvNumpadSecSign);

        TextView titleText = findViewById(R.id.textTitleName);

        timerNameText = findViewById(R.id.textCTNameValue);

        numpad0Button = findViewById(R.id.buttonNumpad0);
        numpad1Button = findViewById(R.id.buttonNumpad1);
        numpad2Button = findViewById(R.id.buttonNumpad2);

        numpad3Button = findViewById(R.id.buttonNumpad3);
        numpad4Button = findViewById(R.id.buttonNumpad4);
        numpad5Button = findViewById(R.id.buttonNumpad5);

        numpad6Button = findViewById(R.id.buttonNumpad6);
        numpad7Button = findViewById(R.id.buttonNumpad7);
        numpad8Button = findViewById(R.id.buttonNumpad8);
        numpad9Button = findViewById(R.id.buttonNumpad9);


        clearButton = findViewById(R.id.buttonNumpadClear);
        clearAllButton = findViewById(R.id.buttonNumpadClearAll);
        startButton = findViewById(R.id.buttonNumpadStart);

        // Accent indices 0 to 6 map to accentColor0 to accentColor6, which are used for the name
        // text, the start button tint and the edit icon filter. Any other index leaves these three
        // views with the colours from the layout.
        switch (AlarmSlots.accentIndex) {
            case 0 :
                timerNameText.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor0));
                StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.accentColor0, startButton);
                // SRC_IN keeps the icon's shape and fills it with the accent colour.
                editIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor0), PorterDuff.Mode.SRC_IN);
                break;
            case 1 :
                timerNameText.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor1));
                StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.accentColor1, startButton);
                editIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor1), PorterDuff.Mode.SRC_IN);
                break;
            case 2 :
                timerNameText.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor2));
                StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.accentColor2, startButton);
                editIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor2), PorterDuff.Mode.SRC_IN);
                break;
            case 3 :
                timerNameText.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor3));
                StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.accentColor3, startButton);
                editIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor3), PorterDuff.Mode.SRC_IN);
                break;
            case 4 :
                timerNameText.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor4));
                StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.accentColor4, startButton);
                editIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor4), PorterDuff.Mode.SRC_IN);
                break;
            case 5 :
                timerNameText.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor5));
                StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.accentColor5, startButton);
                editIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor5), PorterDuff.Mode.SRC_IN);
                break;
            case 6 :
                timerNameText.setTextColor(getApplicationContext().getResources().getColor(R.color.accentColor6));
                StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.accentColor6, startButton);
                editIcon.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.accentColor6), PorterDuff.Mode.SRC_IN);
                break;
        }

        // The start button gets the empty-style background in dark themes and the standard numpad
        // background otherwise.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            startButton.setBackgroundResource(R.drawable.numpad_button_empty);
        } else {
            startButton.setBackgroundResource(R.drawable.numpad_button);
        }

        // In a dark theme the unit labels turn grey400 and the title and keys turn kremRengi. In a
        // light theme the same views use StandardTextColor and textFullBlack. The branches set the
        // same group of views, so switching themes leaves none of them with an old colour.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {

            startButton.setBackgroundResource(R.drawable.numpad_button_empty);

            hourSignText.setTextColor(getApplicationContext().getResources().getColor(R.color.grey400));
            minuteSignText.setTextColor(getApplicationContext().getResources().getColor(R.color.grey400));
            secondSignText.setTextColor(getApplicationContext().getResources().getColor(R.color.grey400));

            titleText.setTextColor(getApplicationContext().getResources().getColor(R.color.kremRengi));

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
            clearButton.setBackgroundResource(R.drawable.numpad_button_empty);
            clearAllButton.setBackgroundResource(R.drawable.numpad_button_empty);

            // Every digit key and Clear All is coloured through StringHelper.tintButton. The
            // single Clear key is coloured with setTextColor instead.
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad0Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad1Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad2Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad3Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad4Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad5Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad6Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad7Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad8Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, numpad9Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.kremRengi, clearAllButton);

            clearButton.setTextColor(getApplicationContext().getResources().getColor(R.color.kremRengi));
        } else {

            // This is the light-theme branch. It sets the same views as the dark branch, using the
            // standard numpad background and black text.
            hourSignText.setTextColor(getApplicationContext().getResources().getColor(R.color.StandardTextColor));
            minuteSignText.setTextColor(getApplicationContext().getResources().getColor(R.color.StandardTextColor));
            secondSignText.setTextColor(getApplicationContext().getResources().getColor(R.color.StandardTextColor));

            titleText.setTextColor(getApplicationContext().getResources().getColor(R.color.textFullBlack));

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
            clearButton.setBackgroundResource(R.drawable.numpad_button);
            clearAllButton.setBackgroundResource(R.drawable.numpad_button);

            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad0Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad1Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad2Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad3Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad4Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad5Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad6Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad7Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad8Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, numpad9Button);
            StringHelper.tintButton(WidgetTimerConfigureActivity.this, R.color.textFullBlack, clearAllButton);

            clearButton.setTextColor(getApplicationContext().getResources().getColor(R.color.textFullBlack));
        }

        // Find the widget id from the intent.
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras. In that case appWidgetId keeps
        // its invalid default and the check below ends the activity.
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        // If this activity was started with an intent without an app widget ID, finish with an error.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            // finish leaves the canceled result set at the start of onCreate in place, so the host
            // gets no OK for an unknown widget. The return skips all the listener setup that
            // follows.
            finish();
            return;
        }

        // This file name is the same one the start button writes to. Keys end in the widget id, so
        // each widget placed on the home screen keeps its own timer here.
        SharedPreferences savedTimers = getApplicationContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", Context.MODE_PRIVATE);

        // When no value is saved for this widget yet, the name falls back to the localized
        // countdown_timer string, and the hours, minutes and seconds fall back to the AlarmSlots
        // fields named here. Clear All uses the same three fields.
        timerName = savedTimers.getString("timerName_" + appWidgetId, getString(R.string.countdown_timer));
        selectedHours = savedTimers.getInt("timerHour_" + appWidgetId, AlarmSlots.timerRemainingSeconds);
        selectedMinutes = savedTimers.getInt("timerMinute_" + appWidgetId, AlarmSlots.lapIndex);
        selectedSeconds = savedTimers.getInt("timerSecond_" + appWidgetId, AlarmSlots.alarmHourOffset);

        // Only the name is shown at this point. The three number fields are filled after the first
        // selectPicker call.
        timerNameText.setText(timerName);

        // Tapping the name row opens a modal dialog to rename the timer. The rename stays in
        // memory until the start button saves it.
        timerNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // A new EditText is built on each tap, so text typed into a dialog that was then
                // cancelled is not carried over to the next one.
                final EditText timerNameInput = new EditText(v.getContext());

                // With everything selected on focus, the first key the user types replaces the old
                // name instead of being added to it.
                timerNameInput.setSelectAllOnFocus(true);

                // The input text colour follows darkThemeFlags, using white on dark themes and
                // black on light ones.
                if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
                    timerNameInput.setTextColor(WidgetTimerConfigureActivity.this.getResources().getColor(R.color.fullWhite));
                } else {
                    timerNameInput.setTextColor(WidgetTimerConfigureActivity.this.getResources().getColor(R.color.textFullBlack));
                }

                // The input type is set to the multi-line IME flag alone, with no text class added
                // to it.
                timerNameInput.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
                // The dialog opens pre-filled with the name currently in memory, which may be an
                // unsaved earlier edit.
                timerNameInput.setText(timerName);
                timerNameInput.requestFocus();

                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                builder.setTitle(R.string.enter_timer_name);
                // Because the dialog is not cancelable, Back and touches outside it do not close
                // it. Only OK or Cancel close it.
                builder.setCancelable(false);
                builder.setView(timerNameInput);
                // OK copies the text as typed, including an empty string, into both timerName and
                // the label.
                builder.setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String userTimerName = timerNameInput.getText().toString();

                        timerName = userTimerName;

                        timerNameText.setText(userTimerName);
                    }
                });
                // Cancel leaves timerName and the label as they were.
                builder.setNegativeButton(R.string.strCancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                // The dialog is created before it is shown so that its window already exists when
                // the soft-input mode is set on it.
                Dialog alertDialog = builder.create();
                // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open with the dialog, so the
                // user can type right away.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                alertDialog.show();
            }
        });

        // The key labels are formatted with the default locale, so a locale whose digits differ
        // from ASCII shows its own digits. The digit handlers build newDigit the same way.
        numpad0Button.setText(String.format(Locale.getDefault(), "%d", 0));

        numpad1Button.setText(String.format(Locale.getDefault(), "%d", 1));

        numpad2Button.setText(String.format(Locale.getDefault(), "%d", 2));

        numpad3Button.setText(String.format(Locale.getDefault(), "%d", 3));

        numpad4Button.setText(String.format(Locale.getDefault(), "%d", 4));

        numpad5Button.setText(String.format(Locale.getDefault(), "%d", 5));

        numpad6Button.setText(String.format(Locale.getDefault(), "%d", 6));

        numpad7Button.setText(String.format(Locale.getDefault(), "%d", 7));

        numpad8Button.setText(String.format(Locale.getDefault(), "%d", 8));

        numpad9Button.setText(String.format(Locale.getDefault(), "%d", 9));

        // Entry starts on the minutes field. This call also gives the three fields their focused
        // or dimmed colours before any text is set in them.
        selectPicker(getApplicationContext(), 1);

        // Each loaded value is shown as two digits, so a saved 5 appears as "05".
        hourText.setText(AppState.formatTwoDigits(selectedHours));
        minuteText.setText(AppState.formatTwoDigits(selectedMinutes));
        secondText.setText(AppState.formatTwoDigits(selectedSeconds));

        // Tapping a field moves focus to it and drops any half-typed entry. Without that reset,
        // the next digit would finish the other field's pending entry in this field.
        hourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectPicker(getApplicationContext(), 0);

                digitEntryPending = 0;
            }
        });

        minuteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectPicker(getApplicationContext(), 1);

                digitEntryPending = 0;
            }
        });

        secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectPicker(getApplicationContext(), 2);

                digitEntryPending = 0;
            }
        });

        // A first digit shows as "0X"; a second digit completes the field and moves focus to the next picker.
        numpad0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Formatted with the same locale as the key label, so the text that is written
                // matches the digit shown on the key.
                String newDigit = String.format(Locale.getDefault(), "%d", 0);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                // The focused field decides which text, which stored value and which next focus
                // are used. With a focus outside 0 to 2 the press changes nothing.
                switch (focusedPicker) {
                    case 0:
                        // This is the second press of an entry. The digit typed first is passed as
                        // the leading value, followed by this key's digit, and the field text is
                        // rebuilt from the two.
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            // The stored number is read back from the rebuilt text, so
                            // selectedHours always equals what the field shows.
                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            // A finished entry moves focus onward: from hours to minutes, from
                            // minutes to seconds and from seconds back to hours.
                            selectPicker(getApplicationContext(), 1);
                        } else {
                            // This is the first press of an entry. A leading 0 is passed, so the
                            // field shows the new digit after a zero.
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // The digit is kept so the next press can put it in front of its own
                            // digit.
                            pendingDigit = 0;

                            // The value is already updated after one press. If focus moves away
                            // now, the field keeps the single-digit value it shows.
                            selectedHours = StringHelper.parseTextInt(hourText);

                            // Marks the entry as half done, so the next digit on this field
                            // completes it.
                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 0;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            // After the seconds field, focus wraps back to hours, so a user can
                            // keep typing through all three fields in a loop.
                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 0;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // As with 0, pressing 1 then 5 on minutes first shows "01" with pendingDigit 1, then the
        // second press writes 1 and 5, so selectedMinutes becomes 15 and focus moves to seconds.
        numpad1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 1);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // pendingDigit takes this key's value. The value 1 is what the second
                            // press puts in front.
                            pendingDigit = 1;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 1;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 1;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // Pressing 2 twice on the seconds field passes 0 and then 2 as the leading digit, so the
        // final text reads 22, selectedSeconds is 22 and focus wraps to hours.
        numpad2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 2);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 2 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 2;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 2;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 2;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // A single 3 on hours, followed by a tap on minutes, leaves hours at 3. The field tap
        // resets digitEntryPending, so the 3 is never used as a leading digit.
        numpad3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 3);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 3 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 3;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 3;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 3;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // The two-digit entry does not check range. Typing 4 then 9 on seconds stores 49, and 7
        // then 5 on minutes stores 75. Calendar.add in the start handler carries any excess into
        // the next unit.
        numpad4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 4);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 4 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 4;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 4;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 4;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // Digit 5 follows the same path. Typing 0 then 5 on minutes writes 0 and 5, so
        // selectedMinutes becomes 5 and focus moves to seconds.
        numpad5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 5);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 5 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 5;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 5;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 5;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // Typing 6 and then 0 on seconds gives 60. When the timer starts it runs exactly one
        // minute, because Calendar.add turns sixty seconds into a minute.
        numpad6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 6);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 6 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 6;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 6;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 6;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // If 7 is pressed on hours and then Clear, Clear sets digitEntryPending to 0, so the next
        // digit starts a new entry and does not use 7 as its leading digit.
        numpad7Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 7);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 7 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 7;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 7;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 7;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // Digit 8 follows the same two-press path. For example, 1 then 8 on hours stores 18 and
        // moves focus to minutes.
        numpad8Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 8);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 8 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 8;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 8;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 8;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // Digit 9 is the highest key. Two presses of 9 on any field store 99, which is the largest
        // value this entry routine can produce.
        numpad9Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newDigit = String.format(Locale.getDefault(), "%d", 9);

                String hourDigit = hourText.getText().toString();
                String minuteDigit = minuteText.getText().toString();
                String secondDigit = secondText.getText().toString();

                switch (focusedPicker) {
                    case 0:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, hourText);

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 1);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, hourText);

                            // Remembers 9 as the leading digit for the press that completes this
                            // field.
                            pendingDigit = 9;

                            selectedHours = StringHelper.parseTextInt(hourText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 1:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, minuteText);

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 2);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, minuteText);

                            pendingDigit = 9;

                            selectedMinutes = StringHelper.parseTextInt(minuteText);

                            digitEntryPending = 1;
                        }
                        break;
                    case 2:
                        if (digitEntryPending == 1) {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{pendingDigit}, new StringBuilder(), newDigit, secondText);

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 0;

                            selectPicker(getApplicationContext(), 0);
                        } else {
                            StringHelper.formatInto(Locale.getDefault(), "%d", new Object[]{0}, new StringBuilder(), newDigit, secondText);

                            pendingDigit = 9;

                            selectedSeconds = StringHelper.parseTextInt(secondText);

                            digitEntryPending = 1;

                        }
                        break;
                }
            }
        });

        // Clear resets only the focused field to "00" and its value to 0. Focus stays where it is,
        // and the pending digit is dropped so the next press starts a new entry.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As in the digit handlers, a focus outside 0 to 2 makes Clear do nothing.
                switch (focusedPicker) {
                    case 0:
                        hourText.setText(AppState.formatTwoDigits(0));

                        digitEntryPending = 0;

                        selectedHours = 0;
                        break;
                    case 1:
                        minuteText.setText(AppState.formatTwoDigits(0));

                        digitEntryPending = 0;

                        selectedMinutes = 0;
                        break;
                    case 2:
                        secondText.setText(AppState.formatTwoDigits(0));

                        digitEntryPending = 0;

                        selectedSeconds = 0;
                        break;
                }

            }
        });

        // Clear All sets the display to 00:05:00 and the stored values to the same AlarmSlots
        // fields that onCreate uses as defaults. It then puts focus back on minutes, as at
        // startup.
        clearAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                hourText.setText(AppState.formatTwoDigits(0));

                minuteText.setText(AppState.formatTwoDigits(5));

                secondText.setText(AppState.formatTwoDigits(0));

                // The half-typed entry is dropped so the next digit starts a new two-digit entry
                // in minutes.
                digitEntryPending = 0;

                selectedHours = AlarmSlots.timerRemainingSeconds;
                selectedMinutes = AlarmSlots.lapIndex;
                selectedSeconds = AlarmSlots.alarmHourOffset;

                // Focus goes back to minutes, the same field that has focus when the screen first
                // opens.
                selectPicker(getApplicationContext(), 1);
            }
        });

        // Start saves this widget's timer, redraws the widgets, returns OK to the host and closes
        // the screen. This listener is the only place the activity's result becomes RESULT_OK.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sets a shared AlarmSlots flag that other code can read. It is set before any
                // preference is written.
                AlarmSlots.isListEmpty = false;

                // The due time is now plus the chosen duration. Calendar.add carries overflow into
                // larger units, so 0 h 75 min 0 s becomes a time 1 h 15 min from now.
                Calendar alarmTime = Calendar.getInstance();
                // For add, HOUR and HOUR_OF_DAY both add whole hours, so selectedHours moves the
                // time forward by that many hours.
                alarmTime.add(Calendar.HOUR, selectedHours);
                alarmTime.add(Calendar.MINUTE, selectedMinutes);
                alarmTime.add(Calendar.SECOND, selectedSeconds);

                // This is the same file onCreate read from, so reopening the setup screen for this
                // widget shows the values saved here.
                SharedPreferences clockPrefs = getApplicationContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetTimer", Context.MODE_PRIVATE);
                // The duration is saved twice, under the plain keys and the "New" keys. Status and
                // paused are both cleared, and the due time is saved in epoch milliseconds. apply
                // updates the in-memory preferences at once and writes to disk later, so the
                // onUpdate call below already sees these values.
                clockPrefs.edit()
                        .putInt(new StringBuilder("timerHour_").append(appWidgetId).toString(), selectedHours)
                        .putInt(new StringBuilder("timerMinute_").append(appWidgetId).toString(), selectedMinutes)
                        .putInt(new StringBuilder("timerSecond_").append(appWidgetId).toString(), selectedSeconds)
                        .putInt(new StringBuilder("timerNewHour_").append(appWidgetId).toString(), selectedHours)
                        .putInt(new StringBuilder("timerNewMinute_").append(appWidgetId).toString(), selectedMinutes)
                        .putInt(new StringBuilder("timerNewSecond_").append(appWidgetId).toString(), selectedSeconds)
                        .putBoolean(new StringBuilder("timerStatus_").append(appWidgetId).toString(), false)
                        .putBoolean(new StringBuilder("timerPaused_").append(appWidgetId).toString(), false)
                        .putLong(new StringBuilder("timerDue_").append(appWidgetId).toString(), alarmTime.getTimeInMillis())
                        .putString(new StringBuilder("timerName_").append(appWidgetId).toString(), timerName)
                        .apply();

                // Calls onUpdate directly on a new provider instance with the ids of every placed
                // WidgetTimer widget, not just this one, so all of them are redrawn from the
                // preferences now.
                new WidgetTimer().onUpdate(getApplicationContext(), AppWidgetManager.getInstance(getApplicationContext()), AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(new ComponentName(getApplication(), WidgetTimer.class)));

                // The host expects the configured widget's id in the OK result. Without RESULT_OK
                // the canceled result from onCreate would still stand.
                Intent resultValue = new Intent();
                resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                setResult(RESULT_OK, resultValue);

                // Ends the setup screen once the result is set. The result reaches the host when
                // the activity finishes.
                finish();
            }
        });
    }

    // Highlights the chosen field (0 hour, 1 minute, 2 second) in the accent colour and dims the other two.
    public void selectPicker(Context context, int picker) {
        // Any picker outside 0 to 2 changes nothing, and focusedPicker keeps its old value.
        // Callers pass the application context, which is only used to look up colours.
        switch (picker) {
            case 0:

                // This is the value the digit and clear handlers switch on, so it is set before
                // any recolouring.
                focusedPicker = 0;

                // The focused field takes accentColor0 to accentColor6 from accentIndex. With an
                // index outside that range the field keeps whatever colour it had.
                switch (AlarmSlots.accentIndex) {
                    case 0 :
                        hourText.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
                        break;
                    case 1 :
                        hourText.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
                        break;
                    case 2 :
                        hourText.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
                        break;
                    case 3 :
                        hourText.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
                        break;
                    case 4 :
                        hourText.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
                        break;
                    case 5 :
                        hourText.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
                        break;
                    case 6 :
                        hourText.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
                        break;
                }

                // The two fields that are not focused are dimmed to acikgri in dark themes and set
                // to black in light themes, so only one field stands out at a time.
                if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {

                    minuteText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));

                    secondText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));

                } else {

                    minuteText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));

                    secondText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
                break;
            case 1:

                // Minutes focus. This is the state the screen opens in and the one Clear All
                // returns to.
                focusedPicker = 1;

                switch (AlarmSlots.accentIndex) {
                    case 0 :
                        minuteText.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
                        break;
                    case 1 :
                        minuteText.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
                        break;
                    case 2 :
                        minuteText.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
                        break;
                    case 3 :
                        minuteText.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
                        break;
                    case 4 :
                        minuteText.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
                        break;
                    case 5 :
                        minuteText.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
                        break;
                    case 6 :
                        minuteText.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
                        break;
                }

                // Hours and seconds are dimmed, using the same dark or light rule as the other two
                // branches.
                if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {

                    hourText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));

                    secondText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                } else {

                    hourText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));

                    secondText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
                break;
            case 2:

                // Seconds focus. After a seconds entry is finished, the handlers move focus back
                // to hours with selectPicker 0.
                focusedPicker = 2;

                switch (AlarmSlots.accentIndex) {
                    case 0 :
                        secondText.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
                        break;
                    case 1 :
                        secondText.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
                        break;
                    case 2 :
                        secondText.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
                        break;
                    case 3 :
                        secondText.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
                        break;
                    case 4 :
                        secondText.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
                        break;
                    case 5 :
                        secondText.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
                        break;
                    case 6 :
                        secondText.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
                        break;
                }

                // Hours and minutes are dimmed, so each of the three branches leaves exactly one
                // field in the accent colour.
                if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {

                    hourText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));

                    minuteText.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                } else {

                    hourText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));

                    minuteText.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                }
                break;
        }
    }
}
