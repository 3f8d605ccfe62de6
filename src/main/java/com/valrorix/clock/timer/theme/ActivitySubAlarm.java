/*
 * An editor activity that holds no alarm data of its own: every control reads from and writes to
 * static AppState fields that act as a staged copy of one alarm, and the screen is redrawn from
 * them. onCreate loads the stage when needed, binds the views and listeners, puts the staged time
 * into the pickers and then redraws everything. Picker changes flow through collectInputs into the
 * stage, and refreshTimeDisplay recomputes the time lines from it. Day, date and background
 * changes also set isLoaded, so leaving asks for confirmation. Two picker sets exist, one for
 * light and one for dark themes, and only the visible one is read. A looping sound preview plays
 * on the alarm stream and stops in onPause.
 */
package com.valrorix.clock.timer.theme;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.clock.ui.AlarmClickListener;
import app.clock.ui.AlarmNameEditClickListener;
import app.clock.ui.AlarmPickerListener;
import app.clock.ui.AlarmSaveListener;
import app.clock.ui.AmPmMenuClickListener;
import app.clock.ui.AppState;
import app.clock.ui.ButtonEnableKeyListener;
import app.clock.ui.ButtonEnableKeyListenerSimple;
import app.clock.ui.CancelDialogListener;
import app.clock.ui.CrescendoDialogClickListener;
import app.clock.ui.DatePickerFragment;
import app.clock.ui.DeleteClickListener;
import app.clock.ui.DifficultyClickListener;
import app.clock.ui.DismissClickListener;
import app.clock.ui.EditTextFocusKeyListener;
import app.clock.ui.EmptyAlarmDialogListener;
import app.clock.ui.ExitDialogListener2;
import app.clock.ui.NoOpDialogListener2;
import app.clock.ui.PlayPauseListener;
import app.clock.ui.RangeInputFilter;
import app.clock.ui.ResetSettingsClickListener;
import app.clock.ui.SilenceDialogListener;
import app.clock.ui.SnoozeClickListener;
import app.clock.ui.SnoozeDialogListener;
import app.clock.ui.SnoozeValueChangeListener;
import app.clock.ui.SoundSelectClickListener;
import app.clock.ui.SubAlarmActionClickListener;
import app.clock.ui.SubAlarmActionListener;
import app.clock.ui.SubAlarmActionListener2;
import app.clock.ui.SubAlarmButtonListener;
import app.clock.ui.SubAlarmButtonListener2;
import app.clock.ui.SubAlarmButtonListener3;
import app.clock.ui.SubAlarmClickListener;
import app.clock.ui.SubAlarmClickListener2;
import app.clock.ui.SubAlarmClickListener3;
import app.clock.ui.SubAlarmClickListener4;
import app.clock.ui.SubAlarmClickListener5;
import app.clock.ui.SubAlarmClickListener6;
import app.clock.ui.SubAlarmCloseClickListener;
import app.clock.ui.SubAlarmDialogClickListener;
import app.clock.ui.SubAlarmPickerChangeListener;
import app.clock.ui.SubAlarmPickerListener;
import app.clock.ui.SubAlarmValueChangeListener;
import app.clock.ui.SubAlarmValueListener;
import app.clock.ui.SwitchToggleListener;
import app.clock.ui.TimeGoalMenuClickListener;
import app.clock.ui.TimeInputClickListener;
import app.clock.ui.TimePickerClickListener3;
import app.clock.ui.ToggleVisibilityListener;
import app.clock.ui.VibrationClickListener;
import app.clock.ui.VibratorCancelListener;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The alarm editor. It edits the staged alarm in the AppState menuItemAlt* fields for slot
 * AppState.mode; AlarmSaveListener copies the stage into the slot, saves and schedules it.
 * Callers stage a new alarm themselves (isMenuItemAltHidden false); for an existing alarm
 * (isMenuItemAltHidden true) the stage is loaded here from the slot's arrays.
 */
public class ActivitySubAlarm extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /** Request code for ActivityBackgroundSelect. */
    private static final int REQUEST_BACKGROUND = 1;

    /** Sound preview player. */
    public static MediaPlayer mediaPlayer;
    public static MediaPlayer previewPlayer;

    // The listeners pick the light-theme or the dark-theme picker set by
    // AppState.darkThemeFlags[selectedTheme], each set under several names.
    public NumberPicker hourPicker, hourPicker12, startHourPicker;
    /**
     * Each row of names points to one picker object (assigned together in onCreate), so a value
     * set through any name is seen under the others.
     */
    public NumberPicker minutePicker, minutePicker12, startMinutePicker;
    public NumberPicker amPmPicker, amPmPicker12, startPeriodPicker;
    public NumberPicker darkHourPicker, hourPicker24, endHourPicker;
    public NumberPicker darkMinutePicker, minutePicker24, endMinutePicker;
    public NumberPicker darkAmPmPicker, amPmPicker24, endPeriodPicker, endAmPmPicker;

    public ImageView alarmTabIcon, dateTabIcon, playIcon, playIconView;
    /** The repeat check box, under the three names the listeners use. */
    public CompoundButton checkBox, enableSwitch, repeatCheckBox;
    /** optionsLayout holds the day buttons; sleepGoalLayout the "rings in" line. */
    public View optionsLayout, sleepGoalLayout, sleepGoalRow1, sleepGoalRow2, timeDisplayView;
    /**
     * Used for the alarm stream: its maximum sets playVolume, and its volume is changed during a
     * preview and restored afterwards.
     */
    public AudioManager audioManager;
    public TimePickerDialog timePickerDialog;
    /**
     * isPlaying marks that the alarm stream volume has been changed for a preview and must be
     * restored by stopSoundPreview. playIconActive is true from startPlayback until stopPlayback.
     */
    public boolean isPlaying, playIconActive;
    /** selectedIndex/pendingSelection: crescendo choice; selectedValue: silence-after code. */
    public int pendingSelection, selectedIndex, selectedValue, snoozeCount, playVolume, restoreVolume;

    /**
     * Parents of the light and dark picker sets; onCreate shows exactly one of them.
     */
    private View lightPickers, darkPickers;
    private NumberPicker volumePicker, darkVolumePicker;
    private TextView timeModeText, alarmTimeText, remainingText, sleepGoalText, wakeTimeText, repeatText;
    private TextView labelText, soundText, crescendoText, vibrationText, snoozeText, silenceText, mathText, backgroundText;
    private SwitchCompat silentModeSwitch;
    /**
     * Index 0 is Monday through index 6 Sunday, the same order as dayFlag.
     */
    private final TextView[] dayViews = new TextView[7];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theme tables (darkThemeFlags ...) before anything reads them.
        AppState.loadThemeTables(getApplicationContext());
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        setContentView(R.layout.activity_sub_alarm);

        // Decides which picker and volume set is shown; collectInputs reads the same flag to know
        // which set to take values from.
        boolean dark = AppState.darkThemeFlags[AppState.selectedTheme];
        Toolbar toolbar = (Toolbar) findViewById(R.id.bar_alarm);
        toolbar.setTitleTextColor(getResources().getColor(dark ? R.color.fullWhite : R.color.textFullBlack));
        AppState.setThemeIcon((ImageView) findViewById(R.id.headerImage));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.tabTextAlarm);
        // The toolbar's up arrow goes through onCloseClick's path (SubAlarmCloseClickListener)
        // instead of plain up navigation.
        toolbar.setNavigationOnClickListener(new SubAlarmCloseClickListener(this));

        // A rotation keeps the stage as edited.
        if (savedInstanceState == null) {
            // On a fresh start the editor opens in alarm-time mode, not sleep goal. isLoaded false
            // means nothing has changed yet, so closing finishes without asking.
            AppState.isScrolling = false;
            AppState.isLoaded = false;
            if (AppState.isMenuItemAltHidden) {
                // AppState.mode is the slot being edited.
                loadAlarm(AppState.mode);
            }
        }

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The alarm stream volume before any preview; stopSoundPreview writes it back. It is taken
        // again on every onCreate, including after a rotation.
        restoreVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);

        // Time: mode menu, pickers, typed or dialog input.
        findViewById(R.id.layoutTimeMode).setOnClickListener(new TimeGoalMenuClickListener(this));
        timeModeText = (TextView) findViewById(R.id.textTimeMode);
        alarmTabIcon = (ImageView) findViewById(R.id.imageAlarmTab);
        lightPickers = findViewById(R.id.layoutPickersLight);
        darkPickers = findViewById(R.id.layoutPickersDark);
        hourPicker = hourPicker12 = startHourPicker = (NumberPicker) findViewById(R.id.pickerHour);
        minutePicker = minutePicker12 = startMinutePicker = (NumberPicker) findViewById(R.id.pickerMinute);
        amPmPicker = amPmPicker12 = startPeriodPicker = (NumberPicker) findViewById(R.id.pickerAmPm);
        darkHourPicker = hourPicker24 = endHourPicker = (NumberPicker) findViewById(R.id.pickerHourDark);
        darkMinutePicker = minutePicker24 = endMinutePicker = (NumberPicker) findViewById(R.id.pickerMinuteDark);
        darkAmPmPicker = amPmPicker24 = endPeriodPicker = endAmPmPicker = (NumberPicker) findViewById(R.id.pickerAmPmDark);
        // Labels "00" to "59". NumberPicker needs at least max - min + 1 displayed values, which
        // is 60 here.
        String[] minutes = new String[60];
        for (int i = 0; i < 60; i++) {
            minutes[i] = AppState.formatTwoDigits(i);
        }
        for (NumberPicker picker : new NumberPicker[]{minutePicker, darkMinutePicker}) {
            picker.setMinValue(0);
            picker.setMaxValue(59);
            picker.setDisplayedValues(minutes);
        }
        for (NumberPicker picker : new NumberPicker[]{amPmPicker, darkAmPmPicker}) {
            picker.setMinValue(0);
            picker.setMaxValue(1);
            // Value 0 shows the locale's AM string and 1 its PM string; setAlarmMode uses 1 for
            // hours 12 to 23.
            picker.setDisplayedValues(DateFormatSymbols.getInstance().getAmPmStrings());
        }
        hourPicker.setOnValueChangedListener(new SubAlarmValueListener(this));
        minutePicker.setOnValueChangedListener(new SubAlarmValueChangeListener(this));
        amPmPicker.setOnValueChangedListener(new SnoozeValueChangeListener(this));
        darkHourPicker.setOnValueChangedListener(new AlarmPickerListener(this));
        darkMinutePicker.setOnValueChangedListener(new SubAlarmValueChangeListener(this));
        darkAmPmPicker.setOnValueChangedListener(new SnoozeValueChangeListener(this));
        // Only one time-picker set is visible; the other still exists and is kept in step by
        // setAlarmMode.
        lightPickers.setVisibility(dark ? View.GONE : View.VISIBLE);
        darkPickers.setVisibility(dark ? View.VISIBLE : View.GONE);

        timeDisplayView = findViewById(R.id.layoutTimeDisplay);
        alarmTimeText = (TextView) findViewById(R.id.textAlarmTime);
        // Tapping the time text opens the time dialog; the keyboard icon next to it opens typed
        // entry.
        alarmTimeText.setOnClickListener(new TimePickerClickListener3(this));
        findViewById(R.id.imageKeyboard).setOnClickListener(new TimeInputClickListener(this));
        sleepGoalRow1 = findViewById(R.id.layoutSleepGoal1);
        sleepGoalRow1.setOnClickListener(new SubAlarmButtonListener2(this));
        sleepGoalText = (TextView) findViewById(R.id.textSleepGoal);
        sleepGoalRow2 = findViewById(R.id.layoutSleepGoal2);
        wakeTimeText = (TextView) findViewById(R.id.textWakeTime);
        sleepGoalLayout = findViewById(R.id.layoutRemaining);
        remainingText = (TextView) findViewById(R.id.textRemaining);

        // Repeat days or a date, and reset.
        checkBox = enableSwitch = repeatCheckBox = (CompoundButton) findViewById(R.id.checkRepeat);
        repeatCheckBox.setOnClickListener(new ToggleVisibilityListener(this));
        repeatText = (TextView) findViewById(R.id.textRepeatSummary);
        repeatText.setOnClickListener(new SubAlarmButtonListener(this));
        dateTabIcon = (ImageView) findViewById(R.id.imageDate);
        dateTabIcon.setOnClickListener(new SubAlarmClickListener3(this));
        findViewById(R.id.textReset).setOnClickListener(new ResetSettingsClickListener(this));
        optionsLayout = findViewById(R.id.layoutDays);
        dayViews[0] = (TextView) findViewById(R.id.textDayMon);
        dayViews[1] = (TextView) findViewById(R.id.textDayTue);
        dayViews[2] = (TextView) findViewById(R.id.textDayWed);
        dayViews[3] = (TextView) findViewById(R.id.textDayThu);
        dayViews[4] = (TextView) findViewById(R.id.textDayFri);
        dayViews[5] = (TextView) findViewById(R.id.textDaySat);
        dayViews[6] = (TextView) findViewById(R.id.textDaySun);
        // getShortWeekdays is indexed by Calendar day constants 1 to 7; entry 0 is not a day.
        String[] dayNames = DateFormatSymbols.getInstance().getShortWeekdays();
        // Example: i = 5 gives MONDAY + 5 = 7, Saturday. i = 6 would give 8, past the array, so it
        // maps to SUNDAY (1) instead.
        for (int i = 0; i < 7; i++) {
            // Calendar.MONDAY is 2 and SUNDAY 1.
            dayViews[i].setText(dayNames[i == 6 ? Calendar.SUNDAY : Calendar.MONDAY + i]);
        }
        dayViews[0].setOnClickListener(new SubAlarmClickListener5(this));
        dayViews[1].setOnClickListener(new SubAlarmActionListener2(this));
        dayViews[2].setOnClickListener(new SubAlarmClickListener2(this));
        dayViews[3].setOnClickListener(new SubAlarmActionListener(this));
        dayViews[4].setOnClickListener(new SubAlarmClickListener4(this));
        dayViews[5].setOnClickListener(new SubAlarmClickListener6(this));
        dayViews[6].setOnClickListener(new SubAlarmActionClickListener(this));

        // Options.
        labelText = (TextView) findViewById(R.id.textLabelValue);
        findViewById(R.id.rowLabel).setOnClickListener(new AlarmNameEditClickListener(this, labelText));
        soundText = (TextView) findViewById(R.id.textSoundValue);
        findViewById(R.id.rowSound).setOnClickListener(new SoundSelectClickListener(this));
        playIcon = playIconView = (ImageView) findViewById(R.id.imagePlay);
        playIcon.setImageResource(dark ? R.drawable.play_icon_real_white : R.drawable.play_icon_white);
        playIcon.setOnClickListener(new PlayPauseListener(this));
        volumePicker = (NumberPicker) findViewById(R.id.pickerVolume);
        darkVolumePicker = (NumberPicker) findViewById(R.id.pickerVolumeDark);
        // Labels "0%" to "100%" in steps of 10: picker value v stands for a staged volume of v *
        // 10.
        String[] percents = new String[11];
        for (int i = 0; i <= 10; i++) {
            percents[i] = (i * 10) + "%";
        }
        for (NumberPicker picker : new NumberPicker[]{volumePicker, darkVolumePicker}) {
            picker.setMinValue(0);
            picker.setMaxValue(10);
            picker.setDisplayedValues(percents);
        }
        volumePicker.setOnValueChangedListener(new SubAlarmPickerListener(this));
        darkVolumePicker.setOnValueChangedListener(new SubAlarmPickerChangeListener(this));
        volumePicker.setVisibility(dark ? View.GONE : View.VISIBLE);
        darkVolumePicker.setVisibility(dark ? View.VISIBLE : View.GONE);
        crescendoText = (TextView) findViewById(R.id.textCrescendoValue);
        findViewById(R.id.rowCrescendo).setOnClickListener(new CrescendoDialogClickListener(this));
        vibrationText = (TextView) findViewById(R.id.textVibrationValue);
        // The vibration row uses the nested SubAlarmHolder, whose dialog listeners reach this
        // activity through it.
        findViewById(R.id.rowVibration).setOnClickListener(new SubAlarmHolder(this));
        snoozeText = (TextView) findViewById(R.id.textSnoozeValue);
        findViewById(R.id.rowSnooze).setOnClickListener(new SnoozeDialogListener(this));
        silenceText = (TextView) findViewById(R.id.textSilenceValue);
        findViewById(R.id.rowSilence).setOnClickListener(new SilenceDialogListener(this));
        mathText = (TextView) findViewById(R.id.textMathValue);
        findViewById(R.id.rowMath).setOnClickListener(new DifficultyClickListener(this));
        backgroundText = (TextView) findViewById(R.id.textBackgroundValue);
        findViewById(R.id.rowBackground).setOnClickListener(new SubAlarmClickListener(this));
        findViewById(R.id.imageBackground).setOnClickListener(new AlarmClickListener(this));
        // Five taps on the title turn on the do-not-disturb override.
        findViewById(R.id.textSilentModeTitle).setOnClickListener(new SnoozeClickListener(this));
        silentModeSwitch = (SwitchCompat) findViewById(R.id.switchSilentMode);
        silentModeSwitch.setOnClickListener(new SwitchToggleListener(silentModeSwitch));

        findViewById(R.id.buttonCancel).setOnClickListener(new SubAlarmButtonListener3(this));
        findViewById(R.id.buttonSave).setOnClickListener(new AlarmSaveListener(this));

        // Alarm-time mode, as ModeMenuItemListener sets it.
        alarmTabIcon.setImageResource(AppState.isScrolling ? R.drawable.ic_hourglass_empty_black_24dp : R.drawable.ic_tab_alarm_black);
        dateTabIcon.setImageResource(AppState.isScrolling ? R.drawable.ic_tab_clock_black : R.drawable.ic_date);
        repeatCheckBox.setVisibility(AppState.isScrolling ? View.GONE : View.VISIBLE);
        timeDisplayView.setVisibility(AppState.isScrolling ? View.GONE : View.VISIBLE);
        sleepGoalLayout.setVisibility(AppState.isScrolling ? View.GONE : View.VISIBLE);
        sleepGoalRow1.setVisibility(AppState.isScrolling ? View.VISIBLE : View.GONE);
        sleepGoalRow2.setVisibility(AppState.isScrolling ? View.VISIBLE : View.GONE);
        // The box is checked only when some repeat day is set; an alarm with only a date shows it
        // unchecked.
        repeatCheckBox.setChecked(anyDay());
        // Sleep goal always uses 0-23 hours; alarm time uses 1-12 only when showAmPm is TRUE.
        // setAlarmMode must fill the pickers before refreshViews, because refreshViews reads the
        // pickers back into the stage through collectInputs and would otherwise overwrite the
        // staged time with the pickers' starting values.
        setAlarmMode(!AppState.isScrolling && twelveHour());
        refreshViews();
    }

    /** Stages slot i: the inverse of AlarmSaveListener's copy. */
    private void loadAlarm(int i) {
        AppState.menuItemAltGroup = AppState.alarmTimeHours[i];
        AppState.menuItemAltTop = AppState.alarmTimeMinutes[i];
        // Boolean.TRUE.equals treats a null entry as false.
        AppState.isMenuItemAltDisabled = Boolean.TRUE.equals(AppState.alarmPmFlags[i]);
        // Step, Weight and Rank hold the date's year, month (0-based, as Calendar uses it) and
        // day, as onDateSet writes them and nextAlarmTime reads them. isMenuItemAltLocked says
        // whether that date is in force.
        AppState.menuItemAltStep = AppState.alarmPriorities[i];
        AppState.menuItemAltWeight = AppState.alarmVolumes[i];
        AppState.menuItemAltRank = AppState.alarmSnoozeMinutes[i];
        AppState.isMenuItemAltLocked = AppState.alarmSkipFlags[i];
        AppState.menuItemAltHeader = AppState.alarmNames[i];
        AppState.editedSoundType = AppState.alarmSoundTypes[i];
        AppState.menuItemAltCaption = AppState.alarmMediaUris[i];
        AppState.menuItemAltNote = AppState.alarmRingtones[i];
        AppState.editedSnoozeIndex = AppState.alarmSnoozeIndexes[i];
        AppState.menuItemAltPadding = AppState.alarmVolumeLevels[i];
        AppState.menuItemAltMargin = AppState.alarmCrescendos[i];
        AppState.menuItemAltMaxHeight = AppState.alarmVibrationModes[i];
        AppState.menuItemAltEnd = AppState.alarmMathDifficulties[i];
        // The seven repeat flags, Monday to Sunday, are the fields that dayFlag 0 to 6 read.
        AppState.isMenuItemAltSelected = AppState.alarmRepeatMonFlags[i];
        AppState.isMenuItemAltDirty = AppState.alarmRepeatTueFlags[i];
        AppState.isMenuItemAltTouched = AppState.alarmRepeatWedFlags[i];
        AppState.isMenuItemAltArchived = AppState.alarmRepeatThuFlags[i];
        AppState.isMenuItemAltPinned = AppState.alarmRepeatFriFlags[i];
        AppState.isMenuItemAltFocused = AppState.alarmRepeatSatFlags[i];
        AppState.isMenuItemAltExpanded = AppState.alarmRepeatSunFlags[i];
        AppState.isMenuItemAltVisible = AppState.alarmInSilentModeFlags[i];
        AppState.menuItemAltFooter = AppState.labels[i];
        AppState.menuItemAltBadge = AppState.dateLabels[i];
        AppState.menuItemAltStart = AppState.alarmFadeSeconds[i];
        AppState.menuItemAltMaxWidth = AppState.lapTimesMillis[i];
        AppState.menuItemAltLevel = AppState.firingIds[i];
        AppState.menuItemAltBottom = AppState.alarmSoundIndexes[i];
        AppState.menuItemAltLetterSpacing = AppState.alarmSilenceAfter[i];
        AppState.isMenuItemAltSticky = Boolean.TRUE.equals(AppState.alarmSkipNextFlags[i]);
        AppState.editedSoundListItem = AppState.menuItemAltTickOrders[i];
    }

    private static boolean twelveHour() {
        // showAmPm is a Boolean; null counts as 24-hour time.
        return Boolean.TRUE.equals(AppState.showAmPm);
    }

    // ---- time ----

    /** Sets the pickers for 12-hour alarm time (true) or 0-23 hours, and loads the staged time. */
    public void setAlarmMode(boolean twelveHour) {
        // 24-hour time dialog and AlarmPickerListener's sleep-goal branch follow the mode.
        AppState.showAllWeeks = AppState.isScrolling;
        int hour = AppState.menuItemAltGroup;
        // Example: staged hour 0 gives am/pm 0 and shows 12; 12 gives 1 and shows 12; 13 gives 1
        // and shows 1.
        int ampm = hour >= 12 ? 1 : 0;
        if (twelveHour) {
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
        for (NumberPicker picker : new NumberPicker[]{hourPicker, darkHourPicker}) {
            // The range is set before the value, so a 12-hour value from 1 to 12 fits the picker.
            picker.setMinValue(twelveHour ? 1 : 0);
            picker.setMaxValue(twelveHour ? 12 : 23);
            picker.setValue(hour);
        }
        minutePicker.setValue(AppState.menuItemAltTop);
        darkMinutePicker.setValue(AppState.menuItemAltTop);
        amPmPicker.setValue(ampm);
        darkAmPmPicker.setValue(ampm);
        amPmPicker.setVisibility(twelveHour ? View.VISIBLE : View.GONE);
        darkAmPmPicker.setVisibility(twelveHour ? View.VISIBLE : View.GONE);
        // This reads the pickers straight back through collectInputs, so the round trip must give
        // the staged hour again: 12 with AM returns 0.
        refreshTimeDisplay();
    }

    /** Reads the visible pickers into the stage (hour 0-23, or the sleep goal's hours). */
    public void collectInputs() {
        boolean dark = AppState.darkThemeFlags[AppState.selectedTheme];
        // Only the set shown for the current theme is read.
        int hour = (dark ? darkHourPicker : hourPicker).getValue();
        if (!AppState.isScrolling && twelveHour()) {
            boolean pm = (dark ? darkAmPmPicker : amPmPicker).getValue() == 1;
            // Example: 12 with PM gives 12 % 12 + 12 = 12; 12 with AM gives 0; 7 with PM gives 19.
            hour = hour % 12 + (pm ? 12 : 0);
        }
        AppState.menuItemAltGroup = hour;
        AppState.menuItemAltTop = (dark ? darkMinutePicker : minutePicker).getValue();
        // In sleep-goal mode the hour is a length of time, so the PM flag is left as it was.
        if (!AppState.isScrolling) {
            AppState.isMenuItemAltDisabled = hour >= 12;
        }
    }

    /**
     * Redraws the time lines from the pickers: alarm time and "rings in", or in sleep-goal mode
     * the goal and the resulting alarm time.
     */
    public void refreshTimeDisplay() {
        // Every redraw first commits the pickers into the stage, so once the screen is up the
        // stage always follows the pickers.
        collectInputs();
        Calendar now = Calendar.getInstance();
        if (AppState.isScrolling) {
            timeModeText.setText(R.string.sleep_goal);
            repeatText.setText("");
            // Example: a goal of 7 h 30 min is 7 * 3,600,000 + 30 * 60,000 = 27,000,000 ms, shown
            // as 7 hours 30 minutes.
            long goal = AppState.menuItemAltGroup * 3600000L + AppState.menuItemAltTop * 60000L;
            sleepGoalText.setText(getString(R.string.sleep_goal) + ": " + formatDuration(goal));
            // The wake time is now plus the goal, and Calendar.add rolls over midnight: 23:10 plus
            // 8 hours gives 07:10.
            now.add(Calendar.HOUR_OF_DAY, AppState.menuItemAltGroup);
            now.add(Calendar.MINUTE, AppState.menuItemAltTop);
            wakeTimeText.setText(getString(R.string.button_alarm_time) + ": "
                    + formatTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)));
        } else {
            timeModeText.setText(R.string.button_alarm_time);
            alarmTimeText.setText(formatTime(AppState.menuItemAltGroup, AppState.menuItemAltTop));
            // Math.max keeps the value from going below zero, for example when a set date is
            // already past; the line then shows 0 minutes.
            long left = nextAlarmTime().getTimeInMillis() - now.getTimeInMillis();
            remainingText.setText(getString(R.string.alarmToFireIn) + " " + formatDuration(Math.max(0, left)));
            // Shows the rings-in line again, which onCreate hides in sleep-goal mode.
            sleepGoalLayout.setVisibility(View.VISIBLE);
            repeatText.setText(repeatSummary());
        }
    }

    // The listeners reach refreshTimeDisplay under these names; they all pass 2 (a value changed).
    public void updateTimeLabel(int reason) {
        // Each alias commits the pickers and redraws, so one call from a picker listener keeps the
        // stage and the text in step.
        refreshTimeDisplay();
    }

    public void showSelection(int reason) {
        refreshTimeDisplay();
    }

    public void setSnoozeState(int reason) {
        refreshTimeDisplay();
    }

    public void setSnoozeMode(int reason) {
        refreshTimeDisplay();
    }

    public void setSelectionMode(int reason) {
        refreshTimeDisplay();
    }

    public void applyMode(int reason) {
        refreshTimeDisplay();
    }

    public void updateTimeFromPickers() {
        refreshTimeDisplay();
    }

    public void refreshPicker() {
        refreshTimeDisplay();
    }

    public void refreshSnoozeView() {
        refreshTimeDisplay();
    }

    public void refreshView() {
        refreshTimeDisplay();
    }

    public void refreshDisplay() {
        refreshTimeDisplay();
    }

    public void updateAlarmTime() {
        refreshTimeDisplay();
    }

    /** Next ring of the staged alarm: on its date, on the next selected day, or today/tomorrow. */
    private Calendar nextAlarmTime() {
        Calendar now = Calendar.getInstance();
        Calendar next = Calendar.getInstance();
        // Starts from today's date with the staged time, with seconds and milliseconds cleared.
        next.set(Calendar.HOUR_OF_DAY, AppState.menuItemAltGroup);
        next.set(Calendar.MINUTE, AppState.menuItemAltTop);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (AppState.isMenuItemAltLocked) {
            // A set date is used as it is, with no rollover, so the result may lie in the past.
            next.set(AppState.menuItemAltStep, AppState.menuItemAltWeight, AppState.menuItemAltRank);
        } else if (anyDay()) {
            for (int i = 0; i < 8; i++) {
                // (DAY_OF_WEEK + 5) % 7 maps Calendar's Sunday = 1 ... Saturday = 7 to Monday = 0
                // ... Sunday = 6. Eight passes are needed: with only Monday set, on Monday at
                // 09:00 for an 08:00 alarm, the match is next Monday, reached at i = 7.
                if (next.after(now) && dayFlag((next.get(Calendar.DAY_OF_WEEK) + 5) % 7)) {
                    break;
                }
                next.add(Calendar.DATE, 1);
            }
        } else if (!next.after(now)) {
            next.add(Calendar.DATE, 1);
        }
        return next;
    }

    private String formatTime(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Uses the default locale: 19:05 shows as 7:05 with the locale's PM string in 12-hour
        // mode, or as 19:05 otherwise.
        return new SimpleDateFormat(twelveHour() ? "h:mm a" : "HH:mm").format(calendar.getTime());
    }

    /** For example "1 hour 5 minutes"; whole minutes, rounded up. */
    private String formatDuration(long millis) {
        // Rounds up to whole minutes: 61,000 ms gives (61,000 + 59,999) / 60,000 = 2 minutes, and
        // 0 ms gives 0 minutes.
        long total = (millis + 59999) / 60000;
        int days = (int) (total / 1440);
        int hours = (int) (total / 60 % 24);
        int mins = (int) (total % 60);
        String text = "";
        if (days > 0) {
            text = days + " " + getString(R.string.daysPlural) + " ";
        }
        // Once there are days, the hour part is shown even when it is 0.
        if (days > 0 || hours > 0) {
            text += count(hours, R.string.hour_singular_lower, R.string.hours_plural_lower) + " ";
        }
        return text + count(mins, R.string.minute_singular_lower, R.string.minutes_plural_lower);
    }

    private String count(int n, int singular, int plural) {
        // Only exactly 1 takes the singular; 0 takes the plural.
        return n + " " + getString(n == 1 ? singular : plural);
    }

    /**
     * Types the time (or the sleep goal) in the time_input dialog; OK goes through
     * SubAlarmDialogClickListener.
     */
    public void confirm() {
        // Commits the pickers first, so the dialog starts from the time on screen.
        collectInputs();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.time_input, (ViewGroup) null);
        builder.setView(layout);
        String[] amPm = DateFormatSymbols.getInstance().getAmPmStrings();
        EditText hourField = (EditText) layout.findViewById(R.id.editHour);
        EditText minuteField = (EditText) layout.findViewById(R.id.editMinute);
        TextView ampmLabel = (TextView) layout.findViewById(R.id.textAMPM);
        View arrowLayout = layout.findViewById(R.id.layoutArrow);
        TextView titleView = (TextView) layout.findViewById(R.id.textTitle);
        boolean withAmPm = !AppState.isScrolling && twelveHour();
        titleView.setText(AppState.isScrolling ? R.string.sleep_goal : R.string.button_alarm_time);
        arrowLayout.setVisibility(withAmPm ? View.VISIBLE : View.GONE);
        ampmLabel.setVisibility(withAmPm ? View.VISIBLE : View.GONE);
        // The label starts from the staged PM flag; index 1 of getAmPmStrings is PM.
        ampmLabel.setText(AppState.isMenuItemAltDisabled ? amPm[1] : amPm[0]);
        arrowLayout.setOnClickListener(new AmPmMenuClickListener(this, this, amPm[0], amPm[1], ampmLabel));
        int hour = AppState.menuItemAltGroup;
        if (withAmPm) {
            // 12-hour display: 0 becomes 12 and 13 becomes 1.
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
        // 12-hour hours are shown without a leading zero; 24-hour hours and sleep-goal hours
        // always have two digits.
        hourField.setText(withAmPm ? AppState.formatNumber(hour) : AppState.formatTwoDigits(hour));
        minuteField.setText(AppState.formatTwoDigits(AppState.menuItemAltTop));
        hourField.setInputType(InputType.TYPE_CLASS_NUMBER);
        minuteField.setInputType(InputType.TYPE_CLASS_NUMBER);
        hourField.setFilters(new InputFilter[]{withAmPm ? new RangeInputFilter("1", "12") : new RangeInputFilter("0", "23")});
        minuteField.setFilters(new InputFilter[]{new RangeInputFilter("0", "59")});
        hourField.requestFocus();
        hourField.setOnKeyListener(new EditTextFocusKeyListener(this, hourField, minuteField));
        // Both buttons are replaced after show(), as in TimeInputClickListener.
        builder.setPositiveButton(R.string.strOK, new NoOpDialogListener2(this));
        builder.setNegativeButton(R.string.strCancel, new EmptyAlarmDialogListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
        Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // getButton returns null before show(), so this must come after it. A listener set
        // directly on the button keeps the dialog open on OK, which a builder button listener
        // would not do.
        okButton.setOnClickListener(new SubAlarmDialogClickListener(this, hourField, minuteField, dialog));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new DismissClickListener(this, dialog));
        hourField.setOnKeyListener(new ButtonEnableKeyListener(this, okButton, hourField, minuteField));
        minuteField.setOnKeyListener(new ButtonEnableKeyListenerSimple(this, okButton, hourField, minuteField));
    }

    // ---- repeat days, date ----

    /** Day 0 is Monday ... 6 Sunday, the order AlarmScheduler reads the slot flags in. */
    private static boolean dayFlag(int day) {
        // default covers 6 and any other value, so an out-of-range day reads Sunday.
        switch (day) {
            case 0: return AppState.isMenuItemAltSelected;
            case 1: return AppState.isMenuItemAltDirty;
            case 2: return AppState.isMenuItemAltTouched;
            case 3: return AppState.isMenuItemAltArchived;
            case 4: return AppState.isMenuItemAltPinned;
            case 5: return AppState.isMenuItemAltFocused;
            default: return AppState.isMenuItemAltExpanded;
        }
    }

    /**
     * Like dayFlag, any day other than 0-5 writes Sunday.
     */
    private static void setDayFlag(int day, boolean on) {
        switch (day) {
            case 0: AppState.isMenuItemAltSelected = on; break;
            case 1: AppState.isMenuItemAltDirty = on; break;
            case 2: AppState.isMenuItemAltTouched = on; break;
            case 3: AppState.isMenuItemAltArchived = on; break;
            case 4: AppState.isMenuItemAltPinned = on; break;
            case 5: AppState.isMenuItemAltFocused = on; break;
            default: AppState.isMenuItemAltExpanded = on; break;
        }
    }

    private static boolean anyDay() {
        for (int i = 0; i < 7; i++) {
            if (dayFlag(i)) {
                return true;
            }
        }
        return false;
    }

    /** A repeat day replaces a set date. */
    private void toggleDay(int day) {
        // Turning a day on clears the set date. Turning one off leaves things as they are, since
        // any set date was already cleared when a day went on.
        setDayFlag(day, !dayFlag(day));
        if (dayFlag(day)) {
            AppState.isMenuItemAltLocked = false;
        }
        // Marks an unsaved change, so Cancel, close and Back ask before leaving.
        AppState.isLoaded = true;
        refreshSettings();
        refreshTimeDisplay();
    }

    // The day buttons, Monday to Sunday.
    public void handlePrimaryClick() {
        toggleDay(0);
    }

    public void handleSecondaryClick() {
        toggleDay(1);
    }

    public void handleSubAlarmClick() {
        toggleDay(2);
    }

    public void handleSubAlarmAction() {
        toggleDay(3);
    }

    public void onRowClicked() {
        toggleDay(4);
    }

    public void onViewClicked() {
        toggleDay(5);
    }

    public void onActionClick() {
        toggleDay(6);
    }

    private String repeatSummary() {
        // A set date takes priority over the repeat days.
        if (AppState.isMenuItemAltLocked) {
            Calendar date = Calendar.getInstance();
            date.set(AppState.menuItemAltStep, AppState.menuItemAltWeight, AppState.menuItemAltRank);
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date.getTime());
        }
        int count = 0;
        for (int i = 0; i < 7; i++) {
            count += dayFlag(i) ? 1 : 0;
        }
        if (count == 7) {
            return getString(R.string.strEveryday);
        }
        // Example: Monday to Friday gives the weekdays text; Monday to Thursday plus Saturday is
        // also 5 days but falls through to the list of names.
        if (count == 5 && !dayFlag(5) && !dayFlag(6)) {
            return getString(R.string.strWeekdays);
        }
        if (count == 2 && dayFlag(5) && dayFlag(6)) {
            return getString(R.string.strWeekends);
        }
        if (count > 0) {
            String text = "";
            for (int i = 0; i < 7; i++) {
                if (dayFlag(i)) {
                    // The names come from the day buttons, joined with ", ", for example the
                    // Monday and Wednesday names with a comma between them.
                    text += (text.isEmpty() ? "" : ", ") + dayViews[i].getText();
                }
            }
            return text;
        }
        // With neither days nor a date, the next ring is today or tomorrow, so comparing the day
        // of the month is enough.
        return getString(nextAlarmTime().get(Calendar.DATE) == Calendar.getInstance().get(Calendar.DATE)
                ? R.string.strToday : R.string.strTomorrow);
    }

    /** Redraws the day buttons, the day row and the repeat/date line from the stage. */
    public void refreshSettings() {
        for (int i = 0; i < 7; i++) {
            dayViews[i].setSelected(dayFlag(i));
            dayViews[i].setAlpha(dayFlag(i) ? 1f : 0.4f);
        }
        // The day row appears only in alarm-time mode with the box checked; checking the box does
        // not set any day by itself.
        optionsLayout.setVisibility(!AppState.isScrolling && repeatCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        repeatText.setText(AppState.isScrolling ? "" : repeatSummary());
    }

    public void refreshAlarmList() {
        refreshSettings();
    }

    public void resetSnoozeOptions() {
        refreshSettings();
    }

    /** Sleep goal: the alarm has neither repeat days nor a date. */
    public void clearSelections() {
        // Clearing the days and the date leaves nextAlarmTime on its today-or-tomorrow branch.
        for (int i = 0; i < 7; i++) {
            setDayFlag(i, false);
        }
        AppState.isMenuItemAltLocked = false;
        refreshSettings();
    }

    /** Opens the date picker (not in sleep-goal mode). */
    public void handleButtonClick() {
        if (AppState.isScrolling) {
            return;
        }
        // The picker opens on the staged date when one is set, otherwise on today. The month is
        // 0-based, as Calendar gives it.
        Calendar date = Calendar.getInstance();
        if (AppState.isMenuItemAltLocked) {
            date.set(AppState.menuItemAltStep, AppState.menuItemAltWeight, AppState.menuItemAltRank);
        }
        Bundle args = new Bundle();
        args.putInt("year", date.get(Calendar.YEAR));
        args.putInt("month", date.get(Calendar.MONTH));
        args.putInt("day", date.get(Calendar.DAY_OF_MONTH));
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        fragment.show(getSupportFragmentManager(), "datePicker");
    }

    /** A date replaces the repeat days. */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // DatePicker's month is 0-based, matching the Calendar.set calls in nextAlarmTime and
        // repeatSummary.
        AppState.menuItemAltStep = year;
        AppState.menuItemAltWeight = month;
        AppState.menuItemAltRank = day;
        AppState.isMenuItemAltLocked = true;
        for (int i = 0; i < 7; i++) {
            setDayFlag(i, false);
        }
        // Unchecking the box hides the day row in refreshSettings below.
        repeatCheckBox.setChecked(false);
        AppState.isLoaded = true;
        refreshSettings();
        refreshTimeDisplay();
    }

    // ---- options ----

    /** Redraws every option line from the stage and resets the dialogs' pending choices. */
    public void refreshViews() {
        // onWindowFocusChanged calls this after every dialog, so a choice that was not confirmed
        // into the stage is dropped here.
        selectedIndex = pendingSelection = AppState.menuItemAltMargin;
        selectedValue = AppState.menuItemAltLetterSpacing;
        AppState.yearIndex = AppState.menuItemAltEnd;
        AppState.menuWidth = AppState.menuItemAltMaxHeight;
        AppState.chosenSnoozeIndex = AppState.editedSnoozeIndex;
        String label = AppState.menuItemAltHeader;
        labelText.setText(label == null || label.isEmpty() ? getString(R.string.enterAlarmName) : label);
        soundText.setText(soundLabel());
        // Integer division: a staged 70 shows as 7 (70%), and 75 also shows as 7.
        volumePicker.setValue(AppState.menuItemAltPadding / 10);
        darkVolumePicker.setValue(AppState.menuItemAltPadding / 10);
        // Multiplying before dividing keeps precision: a maximum of 7 at 70% gives 7 * 70 / 100 =
        // 4.
        playVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * AppState.menuItemAltPadding / 100;
        crescendoText.setText(crescendoLabel(AppState.menuItemAltMargin));
        vibrationText.setText(vibrationLabel(AppState.menuItemAltMaxHeight));
        snoozeText.setText(snoozeLabel(AppState.editedSnoozeIndex));
        silenceText.setText(silenceLabel(AppState.menuItemAltLetterSpacing));
        mathText.setText(mathLabel(AppState.menuItemAltEnd));
        // 0 means the default background; any other index is shown as its number.
        backgroundText.setText(AppState.menuItemAltLevel == 0 ? getString(R.string.strDefault) : String.valueOf(AppState.menuItemAltLevel));
        silentModeSwitch.setChecked(AppState.isMenuItemAltVisible);
        // Runs last, so the time lines are recomputed too, which also commits the pickers into the
        // stage again.
        refreshSettings();
        refreshTimeDisplay();
    }

    /** Crescendo (selectedIndex, from SubAlarmChoiceListener) or silence-after OK. */
    public void applySelection() {
        AppState.menuItemAltMargin = selectedIndex;
        refreshViews();
    }

    /** Vibration OK (DeleteClickListener has staged the choice). */
    public void dismissAlarm() {
        refreshViews();
    }

    /** Snooze OK: AlarmChoiceListener's choice becomes the snooze index. */
    public void saveAlarm() {
        // chosenSnoozeIndex was set to the staged value by refreshViews, so OK without a new
        // choice changes nothing.
        AppState.editedSnoozeIndex = AppState.chosenSnoozeIndex;
        refreshViews();
    }

    /** Volume picker: 0-10 is 0-100 %. */
    public void onPickerValueChange(int value) {
        // Both pickers are kept in step, so switching theme shows the same value. During a
        // preview, the alarm stream follows the new level at once; flag 0 shows no volume UI.
        AppState.menuItemAltPadding = value * 10;
        volumePicker.setValue(value);
        darkVolumePicker.setValue(value);
        playVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) * AppState.menuItemAltPadding / 100;
        if (isPlaying) {
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, playVolume, 0);
        }
    }

    /** Background: ActivityBackgroundSelect reports the applied index in AppState.appliedBackground. */
    public void onActionButtonClick() {
        // Seeding appliedBackground with the current index lets onActivityResult tell whether the
        // other screen changed it.
        AppState.appliedBackground = AppState.menuItemAltLevel;
        startActivityForResult(new Intent(this, ActivityBackgroundSelect.class), REQUEST_BACKGROUND);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the background request is checked, and only an actual change marks the stage as
        // edited; the result code and data are not read.
        if (requestCode == REQUEST_BACKGROUND && AppState.appliedBackground != AppState.menuItemAltLevel) {
            AppState.menuItemAltLevel = AppState.appliedBackground;
            AppState.isLoaded = true;
        }
        // Runs for every result, so the lines match the stage when the activity comes back.
        refreshViews();
    }

    private String soundLabel() {
        switch (AppState.editedSoundType) {
            case 0: return getString(R.string.strAlarmOptionSoundTypeSilent);
            case 1:
            // Types 1 and 8 share the ringtone label and 4 and 9 the loud-tones label; 6 and
            // unknown types show the select-sound text.
            case 8: return getString(R.string.strAlarmOptionSoundTypeRingtone);
            case 2: return getString(R.string.own_music);
            case 3: return getString(R.string.strAlarmOptionSoundTypeOnlineRadio);
            case 4:
            case 9: return getString(R.string.loud_tones);
            case 5: return getString(R.string.music_box);
            case 7: return getString(R.string.strMusic);
            default: return getString(R.string.select_sound);
        }
    }

    /** Rows of CrescendoDialogClickListener. */
    private String crescendoLabel(int index) {
        switch (index) {
            case 1: return count(30, R.string.second_singular_lower, R.string.seconds_plural_lower);
            case 2:
            case 3:
            // Example: 1 gives 30 seconds, 2 gives 1 minute and 4 gives 3 minutes; 0 and other
            // values give none.
            case 4: return count(index - 1, R.string.minute_singular_lower, R.string.minutes_plural_lower);
            default: return getString(R.string.strNone);
        }
    }

    /** Rows of the vibration dialog, the patterns of VibrationClickListener. */
    private String vibrationLabel(int index) {
        switch (index) {
            case 1: return getString(R.string.strAlarmOptionVibrateContinuous);
            case 2: return getString(R.string.strAlarmOptionVibrateShort);
            case 3: return getString(R.string.strAlarmOptionVibrateLong);
            case 4: return getString(R.string.strAlarmOptionVibratePattern);
            default: return getString(R.string.strNone);
        }
    }

    /** Rows of SnoozeDialogListener: 1-12, 15, 20, 25, 30 minutes, 1-3 hours, never. */
    private String snoozeLabel(int index) {
        if (index < 12) {
            // Example: 0 gives 1 minute and 11 gives 12 minutes; 12 to 15 give 15, 20, 25 and 30
            // minutes; 16 to 18 give 1 to 3 hours; 19 and above give never.
            return count(index + 1, R.string.minute_singular_lower, R.string.minutes_plural_lower);
        }
        if (index < 16) {
            return count(15 + (index - 12) * 5, R.string.minute_singular_lower, R.string.minutes_plural_lower);
        }
        if (index < 19) {
            return count(index - 15, R.string.hour_singular_lower, R.string.hours_plural_lower);
        }
        return getString(R.string.strNever);
    }

    /** Codes of SilenceDialogListener: 1-10 minutes, 11-16 are 5-45 seconds, else never. */
    private String silenceLabel(int code) {
        if (code >= 1 && code <= 10) {
            return count(code, R.string.minute_singular_lower, R.string.minutes_plural_lower);
        }
        if (code >= 11 && code <= 16) {
            // Example: code 14 picks entry 3, 20 seconds. 0, negative codes and codes from 17 up
            // give never.
            return count(new int[]{5, 10, 15, 20, 30, 45}[code - 11], R.string.second_singular_lower, R.string.seconds_plural_lower);
        }
        return getString(R.string.strNever);
    }

    /** Rows of DifficultyClickListener. */
    private String mathLabel(int index) {
        switch (index) {
            case 1: return getString(R.string.strEasy);
            case 2: return getString(R.string.strMedium);
            case 3: return getString(R.string.strHard);
            case 4: return getString(R.string.very_hard);
            default: return getString(R.string.strNone);
        }
    }

    // ---- sound preview ----

    /** The staged sound (ringtone, own music, radio), else the default alarm sound; silent is null. */
    private Uri previewUri() {
        String uri = null;
        switch (AppState.editedSoundType) {
            // Silent has nothing to play, so startPlayback returns without creating a player.
            case 0: return null;
            case 1: uri = AppState.menuItemAltNote; break;
            case 2: uri = AppState.menuItemAltCaption; break;
            case 3: uri = AppState.menuItemAltBadge; break;
        }
        // Sound types other than 1-3, and an empty or null stored URI, fall back to the default
        // alarm sound.
        return uri == null || uri.isEmpty() ? RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM) : Uri.parse(uri);
    }

    /** Loops the staged sound on the alarm stream (PlayPauseListener has set its volume). */
    public void startPlayback() {
        // mediaPlayer is static and shared, so any earlier player is released before a new one is
        // made.
        stopPlayback();
        // Set even for a silent sound, so onPause still resets the play icon.
        playIconActive = true;
        Uri uri = previewUri();
        if (uri == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            // Attributes are set before prepareAsync so the player uses the alarm stream, whose
            // volume the preview controls.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).setUsage(AudioAttributes.USAGE_ALARM).build());
            mediaPlayer.setDataSource(getApplicationContext(), uri);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            // prepareAsync does not block the UI thread; playback begins in onPrepared, and
            // setLooping keeps it running until stopPlayback.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // After a failure the unprepared player stays in mediaPlayer; stopPlayback still
            // releases it.
            Log.d("SubAlarm", "preview failed: " + e);
        }
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException when the player never reached prepared or
                // started, for example while prepareAsync is still running. Catching it lets
                // release run anyway.
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playIconActive = false;
    }

    /** Stops the preview and gives the alarm stream its volume back. */
    public void stopSoundPreview() {
        stopPlayback();
        if (isPlaying) {
            isPlaying = false;
            // The volume is restored only when a preview changed it, marked by isPlaying.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, restoreVolume, 0);
        }
    }

    // ---- leaving ----

    /** Cancel button: asks first when something changed. */
    public void cancelEditing() {
        // isLoaded is set by day, date and background changes, and clockList also forces the
        // question. YES goes through CancelDialogListener; the negative button only closes the
        // dialog.
        if (AppState.isLoaded || AppState.clockList) {
            new AlertDialog.Builder(this).setTitle(R.string.are_you_sure)
                    .setPositiveButton(R.string.strYES, new CancelDialogListener(this))
                    .setNegativeButton(R.string.strCancel, null).show();
        } else {
            finish();
        }
    }

    /** Toolbar close and back: asks first when something changed. */
    public void onCloseClick() {
        // The same test as cancelEditing, but YES goes through ExitDialogListener2.
        if (AppState.isLoaded || AppState.clockList) {
            new AlertDialog.Builder(this).setTitle(R.string.are_you_sure)
                    .setPositiveButton(R.string.strYES, new ExitDialogListener2(this))
                    .setNegativeButton(R.string.strCancel, null).show();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back takes the same path as the toolbar close.
        onCloseClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from the sound or background screen.
        refreshViews();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A preview must not go on playing after the screen is left; the icon goes back to the
        // theme's play image.
        if (isPlaying || playIconActive) {
            stopSoundPreview();
            playIcon.setImageResource(AppState.darkThemeFlags[AppState.selectedTheme] ? R.drawable.play_icon_real_white : R.drawable.play_icon_white);
        }
    }

    /** After any dialog closes the lines follow the stage again. */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This also fires when the window first gains focus, so refreshViews runs again after
        // onResume. Losing focus does nothing.
        if (hasFocus) {
            refreshViews();
        }
    }

    /** The vibration row: its dialog's listeners reach the activity through this holder. */
    public static class SubAlarmHolder implements View.OnClickListener {
        public final ActivitySubAlarm activity;

        public SubAlarmHolder(ActivitySubAlarm activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The dialog's pending choice starts at the staged vibration; only OK puts a new one
            // into the stage.
            AppState.menuWidth = AppState.menuItemAltMaxHeight;
            CharSequence[] items = new CharSequence[5];
            for (int i = 0; i < 5; i++) {
                // Rows use the same labels as the vibration line, so row i is vibration index i.
                items[i] = activity.vibrationLabel(i);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            // The staged index is the checked row when the dialog opens.
            builder.setSingleChoiceItems(items, AppState.menuItemAltMaxHeight, new VibrationClickListener(this));
            builder.setPositiveButton(activity.getString(R.string.strOK), new DeleteClickListener(this));
            builder.setNegativeButton(activity.getString(R.string.strCancel), new VibratorCancelListener(this));
            // Only the buttons stop a running pattern.
            builder.setCancelable(false);
            builder.setTitle(R.string.selectVibration);
            builder.show();
        }
    }
}
