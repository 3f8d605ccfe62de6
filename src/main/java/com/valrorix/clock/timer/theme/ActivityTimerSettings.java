/*
 * Builds the general settings screen. onCreate loads the alarm and timer stores, applies the
 * theme, then fills each row from static AppState fields and attaches a listener that writes the
 * picked value back into AppState. Simple lists go through showChoice, which hands a row to its
 * callback only on OK. The crescendo and vibration pickers are nested listener classes that park
 * the pending row in maxValue or minValue until OK copies it into AlarmSlots. Picks from other
 * screens arrive in onActivityResult and onRequestPermissionsResult, and onPause stops any
 * preview, saves both stores and, with automatic backup on, calls writeBackupNow.
 */
package com.valrorix.clock.timer.theme;

import android.app.DialogFragment;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.BackupRestoreClickListener;
import app.clock.ui.CameraPermissionListener;
import app.clock.ui.FirstDayOfWeekListener;
import app.clock.ui.NumpadDialogFragment;
import app.clock.ui.SettingsStore;
import app.clock.ui.SoundTypeClickListener;
import app.clock.ui.StoragePermissionListener;
import app.clock.ui.StorageToggleListener;
import app.clock.ui.TimePickerDialog2;
import app.clock.ui.TimerSoundToggleListener;
import app.clock.ui.ToggleFlagListener;
import app.util.StringHelper;

import java.io.File;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.function.IntConsumer;

/**
 * General settings screen, opened from the main options menu. Each row writes its AppState field
 * through the listener set on it; TimerPrefs is saved when the screen leaves the foreground.
 */
public class ActivityTimerSettings extends AppCompatActivity {

    /** Preview of the default timer sound (TimerSoundToggleListener) and of the tone lists. */
    public MediaPlayer alarmPlayer;
    public MediaPlayer previewPlayer;
    /**
     * Used only to put the alarm stream volume back when resetPlayButton ends a preview.
     */
    public AudioManager audioManager;

    /**
     * Set in onCreate to the same switch as automaticBackupSwitch. The storage permission result
     * (code 7) reads it to commit the new state, or sets it back to the stored state on denial.
     */
    public CompoundButton audioSwitch;
    public CompoundButton automaticBackupSwitch;
    public CompoundButton cameraSwitch;
    public CompoundButton disableSnoozeSwitch;
    /** Row with the last backup date, shown while automatic backup is on. */
    public View audioRow;
    public ImageView playIcon;
    public TextView ringtoneNameLabel;
    public TextView soundTypeLabel;
    public TextView weekStartLabel;
    public TextView defaultTimerLabel;
    public TextView backupDateLabel;
    public Button restoreButton;

    /**
     * Written by updateBackupStatus from whether backup.txt exists; updateBackupButton reads it
     * right after to dim or undim the restore button.
     */
    public boolean backupFound;
    public boolean enabled;
    /**
     * Guards resetPlayButton so the player is stopped and the volume restored only while a preview
     * is running, since onCreate and onPause call it either way.
     */
    public boolean isPlaying;

    /** Alarm stream volume saved before a preview raises it. */
    public int durationIndex;
    /** Sound type row picked in the sound type dialog. */
    public int durationValue;
    /** First-day-of-week row picked: 0 Monday, 1 Sunday. */
    public int endHour;
    public int loudTonePreviewIndex;
    /** Pending crescendo row (CrescendoDialog). */
    public int maxValue;
    /** Pending vibration row (VibrationDialog). */
    public int minValue;
    /** Previewed timer tone index. */
    public int offset;
    public int pendingIndex;

    /**
     * Set only when an audio document comes back (request code 1), to the same string written to
     * AppState.overrideLabel.
     */
    public String customSoundUri;
    /**
     * Last title resolved by ringtoneName; left unchanged when that lookup fails.
     */
    public String ringtoneTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loaded before the theme calls and before any row below reads AppState, since every row's
        // first value is read after this point.
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadTimerPrefs(getApplicationContext());

        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        // Same light-theme flag as ActivityTabSort.
        if (AppState.whiteThemeFlags[AppState.selectedTheme]) {
            // Both branches lay the content out under the status bar. The light-status-bar flag is
            // added only for light themes and turns the status bar icons dark so they stay
            // visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // A transparent status bar lets the header image drawn under it show through.
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_timer_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bar_alarm);
        // Dark themes get a white toolbar title and light themes a black one, following the same
        // flag as the status-bar icons above.
        toolbar.setTitleTextColor(!AppState.whiteThemeFlags[AppState.selectedTheme]
                ? getResources().getColor(R.color.fullWhite)
                : getResources().getColor(R.color.textFullBlack));
        AppState.setThemeIcon((ImageView) findViewById(R.id.headerImage));
        setSupportActionBar(toolbar);
        // These calls show the up arrow; tapping it arrives in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.strSettings);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        soundTypeLabel = (TextView) findViewById(R.id.tvValueSoundType);
        ringtoneNameLabel = (TextView) findViewById(R.id.tvValueRingTone);
        playIcon = (ImageView) findViewById(R.id.imagePlay);
        weekStartLabel = (TextView) findViewById(R.id.tvValueFirstDayOfWeek);
        defaultTimerLabel = (TextView) findViewById(R.id.tvValueDefaultTimer);
        disableSnoozeSwitch = (CompoundButton) findViewById(R.id.switchDisableSnooze);
        cameraSwitch = (CompoundButton) findViewById(R.id.switchStrobe);
        // One switch serves both backup listeners.
        automaticBackupSwitch = (CompoundButton) findViewById(R.id.switchAutomaticBackup);
        audioSwitch = automaticBackupSwitch;
        audioRow = findViewById(R.id.rowBackupStatus);
        backupDateLabel = (TextView) findViewById(R.id.tvValueBackupDate);
        restoreButton = (Button) findViewById(R.id.buttonRestore);

        // The dialogs start from the committed values, so OK without a tap keeps them.
        AppState.gridMaxColumn = AppState.menuItemGroup;
        durationValue = AppState.menuItemGroup;
        maxValue = AppState.menuItemAltTickIndex;
        minValue = AppState.menuItemAltTickCount;
        // Uses the same rule as updateWeekStartLabel: isRingtonePicked true gives 1 (Sunday),
        // false gives 0.
        endHour = AppState.isRingtonePicked ? 1 : 0;

        // Default timer sound: its type, its tone and a preview
        updateSoundTypeLabel();
        updateRingtoneNameLabel();
        findViewById(R.id.rowSoundType).setOnClickListener(new SoundTypeClickListener(this));
        // At creation isPlaying is false, so this only picks the play icon for the current theme.
        resetPlayButton();
        playIcon.setOnClickListener(new TimerSoundToggleListener(this));

        TextView vibrateLabel = (TextView) findViewById(R.id.tvValueVibrate);
        // The label uses the same 0..4 index that VibrationDialog preselects and stores; any other
        // value shows None.
        vibrateLabel.setText(getVibrationLabel(AppState.menuItemAltTickCount));
        findViewById(R.id.rowVibrate).setOnClickListener(new VibrationDialog(this, vibrateLabel));

        TextView crescendoLabel = (TextView) findViewById(R.id.tvValueVolumeCres);
        // Example: a stored index of 3 shows "2 minutes", because getCrescendoLabel subtracts one
        // for rows 3 and 4.
        crescendoLabel.setText(getCrescendoLabel(AppState.menuItemAltTickIndex));
        findViewById(R.id.rowCrescendo).setOnClickListener(new CrescendoDialog(this, crescendoLabel));

        // Silence after (TimerSilenceAfter): the rows index MainTimerService.presetDurations.
        final TextView silenceLabel = (TextView) findViewById(R.id.tvValueSilenceAfter);
        // dayOfWeekMask is used directly as a row index into the ten silence-after rows, so it
        // must stay in 0..9 or this line throws ArrayIndexOutOfBoundsException.
        silenceLabel.setText(silenceAfterOptions()[AppState.dayOfWeekMask]);
        findViewById(R.id.rowSilenceAfter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showChoice(v.getContext(), R.string.silence_after, silenceAfterOptions(), AppState.dayOfWeekMask, new IntConsumer() {
                    @Override
                    public void accept(int row) {
                        // This row saves the timer prefs as soon as OK is pressed; the
                        // upcoming-alarm and sorting rows below leave saving to onPause.
                        AppState.dayOfWeekMask = row;
                        silenceLabel.setText(silenceAfterOptions()[row]);
                        SettingsStore.saveTimerPrefs(v.getContext());
                    }
                });
            }
        });

        // Default timer length: pickers or numpad, as on the timer tab; they answer with showTime.
        showTime(AppState.timerRemainingSeconds, AppState.lapIndex, AppState.alarmHourOffset);
        findViewById(R.id.rowDefaultTimer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isListSorted true shows TimePickerDialog2, false the numpad; both are platform
                // DialogFragments, hence getFragmentManager rather than the support manager.
                DialogFragment dialog = AppState.isListSorted ? new TimePickerDialog2() : new NumpadDialogFragment();
                dialog.show(getFragmentManager(), "dialog");
            }
        });

        updateWeekStartLabel();
        findViewById(R.id.rowFirstDayOfWeek).setOnClickListener(new FirstDayOfWeekListener(this));

        disableSnoozeSwitch.setChecked(AppState.isFocused);
        disableSnoozeSwitch.setOnClickListener(new ToggleFlagListener(this));

        final CompoundButton keepScreenOnSwitch = (CompoundButton) findViewById(R.id.switchKeepScreenOn);
        keepScreenOnSwitch.setChecked(AppState.isAlarmOverride);
        keepScreenOnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These switch handlers only change AppState; nothing is saved here, so the saves
                // in onPause are the first point where the change is written out.
                AppState.isAlarmOverride = keepScreenOnSwitch.isChecked();
            }
        });

        final CompoundButton volumeButtonsSwitch = (CompoundButton) findViewById(R.id.switchVolumeButtons);
        volumeButtonsSwitch.setChecked(AppState.isMenuItemAltTickOn);
        volumeButtonsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isMenuItemAltTickOn = volumeButtonsSwitch.isChecked();
            }
        });

        cameraSwitch.setChecked(AppState.isDarkTheme);
        cameraSwitch.setOnClickListener(new CameraPermissionListener(this));

        // Upcoming-alarm notice: lead time (NotifyUpcomingAlarm), chime and vibration
        final TextView upcomingLabel = (TextView) findViewById(R.id.tvValueUpcomingAlarm);
        // gridRowCount indexes the eight lead-time rows, so it must stay in 0..7.
        upcomingLabel.setText(upcomingAlarmOptions()[AppState.gridRowCount]);
        findViewById(R.id.rowUpcomingAlarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoice(v.getContext(), R.string.upcoming_alarm, upcomingAlarmOptions(), AppState.gridRowCount, new IntConsumer() {
                    @Override
                    public void accept(int row) {
                        // No save here; the new lead time stays in AppState until onPause.
                        AppState.gridRowCount = row;
                        upcomingLabel.setText(upcomingAlarmOptions()[row]);
                    }
                });
            }
        });
        final CompoundButton upcomingChimeSwitch = (CompoundButton) findViewById(R.id.switchUpcomingChime);
        upcomingChimeSwitch.setChecked(AppState.isAlarmScheduled);
        upcomingChimeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isAlarmScheduled = upcomingChimeSwitch.isChecked();
            }
        });
        final CompoundButton upcomingVibrateSwitch = (CompoundButton) findViewById(R.id.switchUpcomingVibrate);
        upcomingVibrateSwitch.setChecked(AppState.isAlarmDirty);
        upcomingVibrateSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isAlarmDirty = upcomingVibrateSwitch.isChecked();
            }
        });

        // Alarm sorting (AlarmSorting): 0 keeps the manual order that the move up/down menus need.
        final TextView sortingLabel = (TextView) findViewById(R.id.tvValueAlarmSorting);
        // Any nonzero alarmCount selects row 1 (by time), so a stored 3 shows "by time", while
        // picking a row always stores exactly 0 or 1.
        sortingLabel.setText(sortingOptions()[AppState.alarmCount != 0 ? 1 : 0]);
        findViewById(R.id.rowAlarmSorting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title 0 makes showChoice skip setTitle, so this list appears untitled.
                showChoice(v.getContext(), 0, sortingOptions(), AppState.alarmCount != 0 ? 1 : 0, new IntConsumer() {
                    @Override
                    public void accept(int row) {
                        AppState.alarmCount = row;
                        sortingLabel.setText(sortingOptions()[row]);
                    }
                });
            }
        });

        // Tab order screen; it saves and restarts the app itself.
        findViewById(R.id.rowTabOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivityTimerSettings.this, ActivityTabSort.class));
            }
        });

        // Automatic backup: from API 29 the premium-checked listener that keeps backup.txt in the
        // app's files; below, the one asking for external storage.
        automaticBackupSwitch.setChecked(AppState.isBold);
        // The backup-status row is visible only while automatic backup is on.
        audioRow.setVisibility(AppState.isBold ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT >= 29) {
            automaticBackupSwitch.setOnClickListener(new StorageToggleListener(this));
            // updateBackupButton also refreshes the status label and then dims restore when no
            // backup.txt exists. Below API 29 only the label is refreshed, and restore keeps full
            // opacity.
            updateBackupButton();
        } else {
            automaticBackupSwitch.setOnClickListener(new StoragePermissionListener(this));
            updateBackupStatus();
        }

        findViewById(R.id.buttonBackup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only when SettingsStore.writeBackup reports success. A failed
                // write shows nothing, though the status label is still refreshed.
                if (writeBackupNow()) {
                    Toast.makeText(ActivityTimerSettings.this, R.string.strSuccess, Toast.LENGTH_SHORT).show();
                }
            }
        });
        restoreButton.setOnClickListener(new BackupRestoreClickListener(this));
    }

    /** Online radio picks come back through AppState, so the labels are redrawn on return. */
    @Override
    public void onResume() {
        super.onResume();
        updateSoundTypeLabel();
        updateRingtoneNameLabel();
    }

    /**
     * Stops a running preview and saves the settings; with automatic backup on, backup.txt is
     * rewritten from them.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Runs first so that a playing preview stops, and the alarm volume it raised is put back,
        // before the screen goes away.
        resetPlayButton();
        SettingsStore.saveTimerPrefs(getApplicationContext());
        SettingsStore.saveAlarms(getApplicationContext());
        // writeBackupNow stamps a new backup date, so every pause with backup on moves the shown
        // date forward.
        if (AppState.isBold) {
            writeBackupNow();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Finishing here leads to onPause, which saves the settings.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Writes backup.txt (SettingsStore.writeBackup) and records its date. */
    public final boolean writeBackupNow() {
        // Medium date plus short time in the default locale. It is set before the save and the
        // status refresh so that the label shows this new stamp.
        AppState.overrideTitle = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date());
        SettingsStore.saveTimerPrefs(getApplicationContext());
        boolean written = SettingsStore.writeBackup(getApplicationContext());
        // Uses the same API split as onCreate, so restore dimming is applied only from API 29.
        if (Build.VERSION.SDK_INT >= 29) {
            updateBackupButton();
        } else {
            updateBackupStatus();
        }
        // The status is refreshed even when the write fails, and the caller decides whether to
        // report the result.
        return written;
    }

    /**
     * Request codes: 0 read storage for the music picker (TonePickerClickListener), 7 read
     * storage for automatic backup (StorageToggleListener). 5 and 6 need nothing: those switches
     * are stored whatever the answer.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults, as happens when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == 0 && granted) {
            // These action and category strings are those of Intent.ACTION_OPEN_DOCUMENT and
            // Intent.CATEGORY_OPENABLE; the chosen audio comes back as request code 1.
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("audio/*");
            startActivityForResult(intent, 1);
        } else if (requestCode == 7) {
            if (granted) {
                // The switch has already toggled on tap; on grant its state becomes the stored
                // setting and is saved at once.
                AppState.isBold = audioSwitch.isChecked();
                SettingsStore.saveAutomaticBackup(getApplicationContext());
                audioRow.setVisibility(AppState.isBold ? View.VISIBLE : View.GONE);
                updateBackupButton();
            } else {
                // On denial the switch is put back to the stored value, so the setting is
                // unchanged.
                audioSwitch.setChecked(AppState.isBold);
            }
        }
    }

    /**
     * Request code 1: the audio document (sound type 2, MediaTimer). Request code 2: the system
     * ringtone picker (sound type 1, RingtoneTimer).
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a missing Intent leaves every setting as it was.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1 && data.getData() != null) {
            Uri uri = data.getData();
            try {
                // A persistable grant keeps the document readable after a restart. Providers that
                // do not offer one throw, and the failure is ignored so that the pick is still
                // stored.
                getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (Exception ignored) {
            }
            customSoundUri = uri.toString();
            AppState.overrideLabel = customSoundUri;
            // Both fields are set together so that the sound type dialog's pending row matches the
            // new type.
            AppState.menuItemGroup = 2;
            AppState.gridMaxColumn = 2;
        } else if (requestCode == 2) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            // A result without a picked URI changes nothing and skips the label refresh.
            if (uri == null) {
                return;
            }
            AppState.menuSubtitle = uri.toString();
            AppState.menuItemGroup = 1;
            AppState.gridMaxColumn = 1;
        } else {
            // Other request codes return before the label refresh.
            return;
        }
        updateSoundTypeLabel();
        updateRingtoneNameLabel();
    }

    /** Weekday name for a Calendar day number (1 Sunday, 2 Monday ...). */
    public static CharSequence dayName(int day) {
        // getWeekdays returns eight entries with index 0 empty, so only 1..7 give a name;
        // dayName(2) is Monday.
        return AppState.capitalize(new DateFormatSymbols(Locale.getDefault()).getWeekdays()[day]);
    }

    /** Opens the system ringtone picker; the answer arrives in onActivityResult, code 2. */
    public final void showRingtonePicker(Context context) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        // OR-ing the two types lists both ringtones and alarm sounds in the picker.
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, context.getString(R.string.selectRingtone));
        // The current tone is preselected only when menuSubtitle holds a value that is not null,
        // not empty and not the literal "None".
        if (AppState.menuSubtitle != null && !AppState.menuSubtitle.isEmpty() && !AppState.menuSubtitle.equals("None")) {
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(AppState.menuSubtitle));
        }
        startActivityForResult(intent, 2);
    }

    /**
     * Answer of TimePickerDialog2 / NumpadDialogFragment: the default timer length, kept in the
     * TimerDefaultHrs/Mins/Secs fields.
     */
    public final void showTime(int hours, int minutes, int seconds) {
        // The three values are stored in AppState before the label is drawn, and nothing here
        // checks their range.
        AppState.timerRemainingSeconds = hours;
        AppState.lapIndex = minutes;
        AppState.alarmHourOffset = seconds;
        defaultTimerLabel.setText(AppState.formatTwoDigits(hours) + ":" + AppState.formatTwoDigits(minutes) + ":" + AppState.formatTwoDigits(seconds));
    }

    public final void stopPreviewPlayer() {
        // The catch also covers alarmPlayer being null or already released, so calling this more
        // than once does no harm.
        try {
            alarmPlayer.stop();
            alarmPlayer.release();
        } catch (Exception ignored) {
        }
    }

    /** Ends a running preview, puts back the alarm volume and shows the play icon. */
    public final void resetPlayButton() {
        if (isPlaying) {
            stopPreviewPlayer();
            // durationIndex holds the volume from before the preview; flag 0 changes it without
            // showing the volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM, durationIndex, 0);
            isPlaying = false;
        }
        // The icon choice reads the AlarmSlots theme fields and runs whether or not a preview was
        // stopped.
        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            playIcon.setImageResource(R.drawable.play_icon_real_white);
        } else {
            playIcon.setImageResource(R.drawable.play_icon_white);
        }
    }

    /** Sound type rows 0..6 of SoundTypeClickListener. */
    public final void updateSoundTypeLabel() {
        // A value outside 0..6 leaves the label as it was.
        switch (AppState.menuItemGroup) {
            case 0:
                soundTypeLabel.setText(getString(R.string.strAlarmOptionSoundTypeSilent));
                break;
            case 1:
                soundTypeLabel.setText(getString(R.string.strAlarmOptionSoundTypeRingtone));
                break;
            case 2:
                soundTypeLabel.setText(getString(R.string.strAlarmOptionSoundTypeMusic));
                break;
            case 3:
                soundTypeLabel.setText(getString(R.string.strAlarmOptionSoundTypeOnlineRadio));
                break;
            case 4:
                soundTypeLabel.setText(getString(R.string.loud_tones));
                break;
            case 5:
                soundTypeLabel.setText(getString(R.string.timer_tones));
                break;
            case 6:
                soundTypeLabel.setText(getString(R.string.music_box));
                break;
        }
    }

    /** Name of the chosen sound for the current sound type. */
    public final void updateRingtoneNameLabel() {
        // Type 0 and any unknown type fall to the default and show None.
        switch (AppState.menuItemGroup) {
            case 1:
                ringtoneNameLabel.setText(ringtoneName(AppState.menuSubtitle));
                break;
            case 2:
                ringtoneNameLabel.setText(documentName(AppState.overrideLabel));
                break;
            case 3:
                ringtoneNameLabel.setText(AppState.ringtoneUri);
                break;
            case 4:
                updateToneLabel(AppState.snoozeMinutes);
                break;
            case 5:
                updateToneSoundLabel(AppState.fadeInSeconds);
                break;
            case 6:
                updateMusicLabel(AppState.hourOfDay);
                break;
            default:
                ringtoneNameLabel.setText(getString(R.string.strNone));
                break;
        }
    }

    public final String ringtoneName(String uri) {
        try {
            // getRingtone can return null for an unusable URI. The resulting NullPointerException,
            // like one from a null uri string, lands in the catch and gives None.
            Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(uri));
            ringtoneTitle = ringtone.getTitle(this);
            return ringtoneTitle;
        } catch (Exception e) {
            return getString(R.string.strNone);
        }
    }

    public final String documentName(String uri) {
        try {
            Uri parsed = Uri.parse(uri);
            // Only the display-name column is requested, so column 0 of the cursor is that name.
            Cursor cursor = getContentResolver().query(parsed, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // The finally block closes the cursor also when the return above leaves the
                    // method.
                    cursor.close();
                }
            }
            // With no cursor or no row, the last path segment stands in as the name.
            return parsed.getLastPathSegment();
        } catch (Exception e) {
            // Any failure, such as a null uri or a lost read permission, shows None.
            return getString(R.string.strNone);
        }
    }

    /** Loud tones (sound type 4): index 0 shows "Tone 1". */
    public final void updateToneLabel(int tone) {
        // The stored index is zero-based and is shown one-based.
        ringtoneNameLabel.setText(StringHelper.numberedLabel(this, R.string.strTone, new StringBuilder(), " ", tone + 1));
    }

    /** Timer tones (sound type 5). */
    public final void updateToneSoundLabel(int tone) {
        // Same numbering as updateToneLabel, applied to the timer-tone index.
        ringtoneNameLabel.setText(StringHelper.numberedLabel(this, R.string.strTone, new StringBuilder(), " ", tone + 1));
    }

    /** Music box (sound type 6). */
    public final void updateMusicLabel(int music) {
        // The music box index is also shown one-based, under the music label.
        ringtoneNameLabel.setText(StringHelper.numberedLabel(this, R.string.strAlarmOptionSoundTypeMusic, new StringBuilder(), " ", music + 1));
    }

    /** isRingtonePicked: the week starts on Sunday. */
    public final void updateWeekStartLabel() {
        // Uses Calendar numbering, matched by dayName: 1 is Sunday, 2 is Monday.
        weekStartLabel.setText(dayName(AppState.isRingtonePicked ? 1 : 2));
    }

    /** Crescendo rows of CrescendoDialog: none, 30 seconds, 1, 2, 3 minutes. */
    public final String getCrescendoLabel(int index) {
        // Row index to text: 1 gives "30 seconds" and 2 gives "1 minute", while 3 and 4 become "2"
        // and "3 minutes" through index - 1. Index 0 and any other value show None.
        switch (index) {
            case 1:
                return AppState.formatNumber(30) + " " + getString(R.string.seconds_plural_lower);
            case 2:
                return AppState.formatNumber(1) + " " + getString(R.string.minute_singular_lower);
            case 3:
            case 4:
                return AppState.formatNumber(index - 1) + " " + getString(R.string.minutes_plural_lower);
            default:
                return getString(R.string.strNone);
        }
    }

    /** Vibration rows of VibrationDialog. */
    public final String getVibrationLabel(int index) {
        // Index 0 and any value above 4 show None; rows 1..4 line up with the preview patterns in
        // VibrationPreviewListener.
        switch (index) {
            case 1:
                return getString(R.string.strAlarmOptionVibrateContinuous);
            case 2:
                return getString(R.string.strAlarmOptionVibrateShort);
            case 3:
                return getString(R.string.strAlarmOptionVibrateLong);
            case 4:
                return getString(R.string.strAlarmOptionVibratePattern);
            default:
                return getString(R.string.strNone);
        }
    }

    /** Upcoming-alarm lead times 0..7 as AlarmScheduler reads them: never, 5 ... 120 minutes. */
    public final CharSequence[] upcomingAlarmOptions() {
        // The stored value is the row position, so inserting or reordering rows changes what an
        // existing stored value shows.
        return new CharSequence[]{
                getString(R.string.strNever),
                AppState.formatNumber(5) + " " + getString(R.string.minutes_plural_lower),
                AppState.formatNumber(10) + " " + getString(R.string.minutes_plural_lower),
                AppState.formatNumber(15) + " " + getString(R.string.minutes_plural_lower),
                AppState.formatNumber(30) + " " + getString(R.string.minutes_plural_lower),
                AppState.formatNumber(45) + " " + getString(R.string.minutes_plural_lower),
                AppState.formatNumber(1) + " " + getString(R.string.hour_singular_lower),
                AppState.formatNumber(2) + " " + getString(R.string.hours_plural_lower)
        };
    }

    /** Silence-after rows 0..9 as MainTimerService.presetDurations reads them: never, 5 s ... 5 min, the sound once. */
    public final CharSequence[] silenceAfterOptions() {
        // Ten rows whose position is stored in dayOfWeekMask, so the same ordering rule applies;
        // the last row is not a duration.
        return new CharSequence[]{
                getString(R.string.strNever),
                AppState.formatNumber(5) + " " + getString(R.string.seconds_plural_lower),
                AppState.formatNumber(10) + " " + getString(R.string.seconds_plural_lower),
                AppState.formatNumber(15) + " " + getString(R.string.seconds_plural_lower),
                AppState.formatNumber(30) + " " + getString(R.string.seconds_plural_lower),
                AppState.formatNumber(1) + " " + getString(R.string.minute_singular_lower),
                AppState.formatNumber(2) + " " + getString(R.string.minutes_plural_lower),
                AppState.formatNumber(3) + " " + getString(R.string.minutes_plural_lower),
                AppState.formatNumber(5) + " " + getString(R.string.minutes_plural_lower),
                getString(R.string.silence_after_sound_once)
        };
    }

    /** A single-choice dialog over rows, starting at current (title 0 shows none); OK hands the picked row on. */
    public final void showChoice(Context context, int title, CharSequence[] rows, int current, final IntConsumer onPicked) {
        // A one-element array lets the anonymous listener change the pick, because an anonymous
        // class can only capture effectively final locals.
        final int[] picked = {current};
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setSingleChoiceItems(rows, current, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the row; nothing reaches onPicked yet.
                picked[0] = which;
            }
        });
        builder.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Example: with current 2, tapping row 5 and pressing OK calls accept(5). OK with
                // no tap calls accept(2), and Cancel calls nothing.
                onPicked.accept(picked[0]);
            }
        });
        // A null listener just dismisses the dialog.
        builder.setNegativeButton(getString(R.string.strCancel), null);
        if (title != 0) {
            builder.setTitle(title);
        }
        builder.show();
    }

    public final CharSequence[] sortingOptions() {
        // Row 0 is manual and row 1 is by time, matching the 0 or 1 written into alarmCount.
        return new CharSequence[]{getString(R.string.sort_manual), getString(R.string.sort_by_time)};
    }

    /** Looks for backup.txt in the app's files and shows its date. */
    public final void updateBackupStatus() {
        // Only this file name in getFilesDir() is checked.
        backupFound = new File(getFilesDir(), "backup.txt").exists();
        // An existing file with no recorded date still shows "no backups found".
        if (backupFound && AppState.overrideTitle != null) {
            backupDateLabel.setText(AppState.overrideTitle);
        } else {
            backupDateLabel.setText(R.string.no_backups_found);
        }
    }

    /** API 29+: the restore button is dimmed while there is nothing to restore. */
    public final void updateBackupButton() {
        updateBackupStatus();
        // Alpha only dims the button: the restore listener stays attached, so a tap still reaches
        // BackupRestoreClickListener.
        restoreButton.setAlpha(backupFound ? 1f : 0.5f);
    }

    /**
     * Opens the crescendo picker when its row is tapped. The row checked first is
     * AlarmSlots.menuItemAltTickIndex, the same index that OK writes back.
     */
    public static class CrescendoDialog implements View.OnClickListener {
    	/**
    	 * settings supplies the strings and holds the pending row in maxValue; label is the row's
    	 * value text, redrawn on OK.
    	 */
    	public final ActivityTimerSettings            settings;
    	public final TextView label;

    	public CrescendoDialog(ActivityTimerSettings settings, TextView label) {
    		this.settings = settings;
    		this.label = label;
    	}

    	@Override
    	public void onClick(View v) {
    		AlertDialog.Builder builder		= new AlertDialog.Builder(v.getContext());
    		// Crescendo durations: none, 30 seconds, 1, 2 and 3 minutes
    		CharSequence[]				choices		= new CharSequence[5];
    		choices[0] = settings.getString(R.string.strNone);
    		StringBuilder thirtySeconds = new StringBuilder();
    		StringHelper.appendRepeat(30, thirtySeconds, " ");
    		choices[1] = StringHelper.resolveLabel(settings, R.string.seconds_plural_lower, thirtySeconds);
    		StringBuilder oneMinute = new StringBuilder();
    		StringHelper.appendRepeat(1, oneMinute, " ");
    		choices[2] = StringHelper.resolveLabel(settings, R.string.minute_singular_lower, oneMinute);
    		StringBuilder twoMinutes = new StringBuilder();
    		StringHelper.appendRepeat(2, twoMinutes, " ");
    		choices[3] = StringHelper.resolveLabel(settings, R.string.minutes_plural_lower, twoMinutes);
    		StringBuilder threeMinutes = new StringBuilder();
    		StringHelper.appendRepeat(3, threeMinutes, " ");
    		choices[4] = StringHelper.resolveLabel(settings, R.string.minutes_plural_lower, threeMinutes);
    		// Row order matters because the row index itself is stored. Reordering these choices would
    		// change the meaning of saved values.
    		settings.maxValue = AlarmSlots.menuItemAltTickIndex;
    		builder.setSingleChoiceItems(choices, AlarmSlots.menuItemAltTickIndex, new CrescendoChoiceListener(this));
    		// v, the tapped row, is handed to the OK listener only to supply a Context for saving.
    		builder.setPositiveButton(settings.getString(R.string.strOK), new CrescendoOkListener(this, v));	
    		// Cancel only dismisses the dialog, so AlarmSlots keeps its previous value.
    		builder.setNegativeButton(settings.getString(R.string.strCancel), null);
    		builder.setTitle(R.string.setVolumeCrescendo);
    		builder.show();
    	}

        public static class CrescendoChoiceListener implements DialogInterface.OnClickListener {
            public final CrescendoDialog crescendoDialog;

            public CrescendoChoiceListener(CrescendoDialog crescendoDialog) {
                super();
                this.crescendoDialog = crescendoDialog;
            }

            /**
             * Records the tapped row, 0 to 4, in settings.maxValue. Nothing is stored until OK is pressed.
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                this.crescendoDialog.settings.maxValue = which;
            }
        }

        public static class CrescendoOkListener implements DialogInterface.OnClickListener {
            public final CrescendoDialog crescendoDialog;
            public final View label;

            public CrescendoOkListener(CrescendoDialog crescendoDialog, View label) {
                super();
                this.crescendoDialog = crescendoDialog;
                this.label = label;
            }

            /**
             * Copies the pending choice from settings.maxValue to AlarmSlots.menuItemAltTickIndex, then
             * refreshes the dialog's label and saves timer preferences.
             */
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                AlarmSlots.menuItemAltTickIndex = this.crescendoDialog.settings.maxValue;
                // The label is drawn from the pending index just stored; for example, 1 shows the
                // 30-seconds text.
                this.crescendoDialog.label.setText(this.crescendoDialog.settings.getCrescendoLabel(this.crescendoDialog.settings.maxValue));
                // The context comes from the clicked view, not from the dialog's label.
                SettingsStore.saveTimerPrefs(this.label.getContext());
            }
        }
    }

    /**
     * Opens the vibration picker. Row indexes match the preview patterns: 1 continuous, 2 short, 3
     * long, 4 pattern.
     */
    public static class VibrationDialog implements View.OnClickListener {
    	public final ActivityTimerSettings settings;
        public final TextView label;

    	public VibrationDialog(ActivityTimerSettings settings, TextView label) {
    		this.settings = settings;
    		this.label = label;
    	}

    	@Override
    	public void onClick(View v) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
    		CharSequence[] options = new CharSequence[]{
    				settings.getString(R.string.strNone),
    				settings.getString(R.string.strAlarmOptionVibrateContinuous),
    				settings.getString(R.string.strAlarmOptionVibrateShort),
    				settings.getString(R.string.strAlarmOptionVibrateLong),
    				settings.getString(R.string.strAlarmOptionVibratePattern)
    		};
    		CharSequence[] options2 = new CharSequence[]{
    				settings.getString(R.string.strNone)
    		};
    		
    		// The service is looked up on each open and again in each listener; none of them keeps
    		// a reference.
    		Vibrator vibrator = (Vibrator)settings.getSystemService(Service.VIBRATOR_SERVICE);
            // Without a vibrator only "none" can be chosen
            if(vibrator.hasVibrator()) {
        		// Starts on the saved AlarmSlots.menuItemAltTickCount, and every tap vibrates at once.
        		settings.minValue = AlarmSlots.menuItemAltTickCount;
        		builder.setSingleChoiceItems(options, AlarmSlots.menuItemAltTickCount, new VibrationPreviewListener(this));
            } else {
        		// A single row at index 0, with no preview since there is nothing to vibrate.
        		settings.minValue = 0;
        		builder.setSingleChoiceItems(options2, 0, new VibrationChoiceListener(this));
            }
    		
    		// OK gets the tapped row view v, which serves only as the Context for saving.
    		builder.setPositiveButton(settings.getString(R.string.strOK), new VibrationOkListener(this, v));
    		
    		// The Cancel button goes through VibrationCancelListener, while back or an outside tap
    		// goes through the cancel listener below; both stop the preview.
    		builder.setNegativeButton(settings.getString(R.string.strCancel), new VibrationCancelListener(this));
    		
    		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
    			@Override
    			public void onCancel(DialogInterface dialog) {
    				((Vibrator) settings.getSystemService(Service.VIBRATOR_SERVICE)).cancel();
    			}
    		});
    		builder.setTitle(R.string.selectVibration);
    		builder.show();
    	}

        public static class VibrationCancelListener implements DialogInterface.OnClickListener {
            public final VibrationDialog vibrationDialog;

            public VibrationCancelListener(VibrationDialog vibrationDialog) {
                super();
                this.vibrationDialog = vibrationDialog;
            }

            /**
             * Stops the looping preview. The pending row in settings.minValue is not copied to AlarmSlots.
             */
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                Vibrator v = (Vibrator)vibrationDialog.settings.getSystemService(Service.VIBRATOR_SERVICE);
                v.cancel();
            }
        }

        public static class VibrationChoiceListener implements DialogInterface.OnClickListener {
            public final VibrationDialog vibrationDialog;

            public VibrationChoiceListener(VibrationDialog vibrationDialog) {
                super();
                this.vibrationDialog = vibrationDialog;
            }

            /**
             * Used only on devices without a vibrator, so row 0 is the only possible choice and nothing is
             * previewed.
             */
            @Override
            public void onClick(DialogInterface dialog, int choice) {
                vibrationDialog.settings.minValue = choice;
            }
        }

        public static class VibrationOkListener implements DialogInterface.OnClickListener {
            public final VibrationDialog vibrationDialog;
            public final View label;

            public VibrationOkListener(VibrationDialog crescendoDialog, View label) {
                super();
                this.vibrationDialog = crescendoDialog;
                this.label = label;
            }

            /**
             * Copies settings.minValue to AlarmSlots.menuItemAltTickCount, updates the label, stops any
             * preview and saves timer preferences.
             */
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                AlarmSlots.menuItemAltTickCount = vibrationDialog.settings.minValue;
                vibrationDialog.label.setText(vibrationDialog.settings.getVibrationLabel(vibrationDialog.settings.minValue));
                Vibrator v = (Vibrator)vibrationDialog.settings.getSystemService(Service.VIBRATOR_SERVICE);
                // Without this, the looping preview started by a row tap would keep vibrating after the
                // dialog closes.
                v.cancel();
                SettingsStore.saveTimerPrefs(this.label.getContext());
            }
        }

        public static class VibrationPreviewListener implements DialogInterface.OnClickListener {
            public final VibrationDialog vibrationDialog;

            public VibrationPreviewListener(VibrationDialog vibrationDialog) {
                super();
                this.vibrationDialog = vibrationDialog;
            }

            /**
             * Stores the tapped row and previews it. Repeat index 0 loops the pattern until OK or Cancel
             * calls cancel(). Row 0 starts nothing.
             */
            @Override
            public void onClick(DialogInterface dialog, int choice) {
                Vibrator v = (Vibrator)vibrationDialog.settings.getSystemService(Service.VIBRATOR_SERVICE);
                // Each pattern alternates off and on times in ms, starting with off. {0, 1000, 0} loops
                // with no gap, so it vibrates continuously.
                long[] pattern1 = new long[]{0, 1000, 0};
                // Repeat index 0 restarts at the first element, so pattern2 cycles 500 ms on and
                // 500 ms off, and pattern3 cycles 1500 ms on and 500 ms off.
                long[] pattern2 = new long[]{0, 500, 500};
                long[] pattern3 = new long[]{0, 1500, 500};
                // One cycle of this pattern lasts 2000 ms.
                long[] pattern4 = new long[]{0, 300, 100, 200, 400, 200, 400, 300, 100};
                // The row is stored before any vibration starts, so OK commits the last tapped
                // row, even row 0, which starts nothing.
                vibrationDialog.settings.minValue = choice;
                if(choice == 1) {
                    v.vibrate(pattern1, 0);
                } else if(choice == 2) {
                    v.vibrate(pattern2, 0);
                } else if(choice == 3) {
                    v.vibrate(pattern3, 0);
                } else if(choice == 4) {
                    v.vibrate(pattern4, 0);
                }
            }
        }
    }
}
