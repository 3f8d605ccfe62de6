/*
 * Configures one placed nap-timer widget by editing the shared alarm settings held in AlarmSlots
 * and then starting the widget's countdown state. onCreate loads stored settings and theme data,
 * copies one slot's stored fields into AlarmSlots edit fields, and wires each table row to a
 * dialog, system picker or other activity that changes those fields and refreshes a value label.
 * Sound-type changes keep previous and pending copies so that a cancelled ringtone or music picker
 * can restore the last confirmed choice in onActivityResult. Save writes the edit fields back to
 * the slot, persists them, cancels the broadcast with request code 329, stores this widget's timer
 * preferences, runs onUpdate for all nap-timer widgets and returns RESULT_OK. Every other exit
 * leaves the RESULT_CANCELED that onCreate sets first.
 */
package com.valrorix.clock.timer.theme;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;

import java.util.Calendar;

/**
 * The configuration screen for the {@link WidgetNapTimer WidgetNapTimer} AppWidget.
 */
public class WidgetNapTimerConfigureActivity extends AppCompatActivity {

    /**
     * Music-box index picked in the open dialog. The dialog seeds it from
     * AlarmSlots.editMusicBoxIndex, and OK copies it back, so pressing OK without tapping an item
     * keeps the current choice. Unlike the loud-tone dialogs, which use
     * AlarmSlots.pendingToneIndex, this value lives on the activity instance.
     */
    public int pendingMusicIndex;
    /**
     * Static player shared by all four preview dialogs. Each item tap stops the previous preview
     * and creates a new player, and OK and Cancel stop and release it. Every stop call sits in a
     * try block, so a null or already released player at that point is ignored instead of ending
     * the dialog with an exception.
     */
    public static MediaPlayer previewPlayer;
    /**
     * These value labels are assigned in onCreate before the widget-id check, so the update
     * methods below and onPostResume can write to them even on the path where onCreate finishes
     * early. Calling any update method before onCreate has run would hit a null view.
     */
    public TextView soundTypeValueView, ringtoneValueView, snoozeValueView, crescendoValueView, vibrateValueView, mathValueView;
    /**
     * Maps AlarmSlots.editSoundType to its label in the same order as the sound-type dialog items:
     * 0 silent, 1 ringtone, 2 music, 3 online radio, 4 loud tones, 5 music box. A value outside 0
     * to 5 matches no case and leaves the previous text on screen.
     */
    public void updateSoundTypeLabel() {
        switch (AlarmSlots.editSoundType){
            case 0:
                soundTypeValueView.setText(getString(R.string.strAlarmOptionSoundTypeSilent));
                break;
            case 1:
                soundTypeValueView.setText(getString(R.string.strAlarmOptionSoundTypeRingtone));
                break;
            case 2:
                soundTypeValueView.setText(getString(R.string.strAlarmOptionSoundTypeMusic));
                break;
            case 3:
                soundTypeValueView.setText(getString(R.string.strAlarmOptionSoundTypeOnlineRadio));
                break;
            case 4:
                soundTypeValueView.setText(getString(R.string.loud_tones));
                break;
            case 5:
                soundTypeValueView.setText(getString(R.string.music_box));
                break;
        }
    }
    /**
     * Crescendo index follows the five dialog entries: 0 is none, 1 is 30 seconds, 2 is one
     * minute, and any higher index n is shown as n minus 1 minutes, so 3 shows 2 minutes and 4
     * shows 3 minutes.
     */
    public final void updateCrescendoLabel() {
        if(AlarmSlots.editCrescendo == 0) {crescendoValueView.setText(getString(R.string.strNone));}
        else {
            if(AlarmSlots.editCrescendo == 1){
                // Index 1 is the only sub-minute entry, so it uses the plural seconds unit instead
                // of the minute arithmetic used for higher indexes.
                crescendoValueView.setText(AppState.formatNumber(30)+" "+AlarmSlots.formatUnit(getString(R.string.seconds_plural_lower)));
            }
            else if(AlarmSlots.editCrescendo == 2){
                crescendoValueView.setText(AppState.formatNumber(1)+" "+AlarmSlots.formatUnit(getString(R.string.minute_singular_lower)));
            }
            else {crescendoValueView.setText(AppState.formatNumber(AlarmSlots.editCrescendo-1)+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)));}
        }
    }
    /**
     * Tone indexes are zero-based while the label counts from one, so index 0 shows the strTone
     * text followed by 1 and index 4 shows it followed by 5, matching the entries in the tone
     * dialog.
     */
    public final void updateToneLabel(int lastTone) {
        ringtoneValueView.setText(getString(R.string.strTone)+" "+AppState.formatNumber(lastTone + 1));
    }
    /**
     * Writes into ringtoneValueView, the same view that shows a ringtone title, music file name or
     * radio name, so the last caller decides what that row shows. Index 9 shows the music text
     * followed by 10.
     */
    public final void updateMusicLabel(int lastMusic) {
        ringtoneValueView.setText(getString(R.string.strAlarmOptionSoundTypeMusic)+" "+AppState.formatNumber(lastMusic+1));
    }
    /**
     * Vibration modes follow the vibration dialog order: 0 none, 1 continuous, 2 short, 3 long, 4
     * pattern. A value above 4 matches no branch and leaves the old text.
     */
    public final void updateVibrateLabel() {
        if(AlarmSlots.editVibration == 0) {vibrateValueView.setText(getString(R.string.strNone));}
        else {
            if(AlarmSlots.editVibration == 1){
                vibrateValueView.setText(getString(R.string.strAlarmOptionVibrateContinuous));
            }
            else if(AlarmSlots.editVibration == 2){
                vibrateValueView.setText(getString(R.string.strAlarmOptionVibrateShort));
            }
            else if(AlarmSlots.editVibration == 3){
                vibrateValueView.setText(getString(R.string.strAlarmOptionVibrateLong));
            }
            else if(AlarmSlots.editVibration == 4){
                vibrateValueView.setText(getString(R.string.strAlarmOptionVibratePattern));
            }
        }
    }
    /**
     * Difficulty 0 shows none and 1 to 3 show easy, medium and hard, the same order as the math
     * dialog; a value outside 0 to 3 leaves the text unchanged.
     */
    public final void updateMathLabel() {
        if(AlarmSlots.editMathDifficulty == 0) {mathValueView.setText(getString(R.string.strNone));}
        else {
            switch (AlarmSlots.editMathDifficulty){
                case 1:
                    mathValueView.setText(getString(R.string.strEasy));
                    break;
                case 2:
                    mathValueView.setText(getString(R.string.strMedium));
                    break;
                case 3:
                    mathValueView.setText(getString(R.string.strHard));
                    break;
            }
        }
    }
    /**
     * Snooze index i means i plus 1 minutes: index 0 uses the singular unit, and index 4 shows 5
     * minutes. The dialog offers twelve entries, so indexes 0 to 11 map to 1 to 12 minutes.
     */
    public final void updateSnoozeLabel() {
        if(AlarmSlots.editSnoozeIndex == 0){
            snoozeValueView.setText(AppState.formatNumber(1)+" "+AlarmSlots.formatUnit(getString(R.string.minute_singular_lower)));
        }
        else{
            snoozeValueView.setText(AppState.formatNumber(AlarmSlots.editSnoozeIndex + 1)+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)));
        }
    }
    /**
     * Starts invalid and is replaced from the launching intent in onCreate. It becomes the suffix
     * of every preference key written on Save and is returned in the RESULT_OK intent, so it must
     * stay the id the host passed in.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    /**
     * Builds the screen in a fixed order: load stored data, apply the theme, inflate the layout,
     * find the label views, validate the widget id, set up the toolbar, copy the slot into edit
     * fields, bind every row, then colour the text for the theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that back, the home button or the early finish for a missing
        // widget id all report cancellation; the widget host does not keep a widget whose
        // configuration returns RESULT_CANCELED. Only the Save branch replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
        // These loads fill the AlarmSlots arrays and theme tables that the rest of onCreate reads,
        // including selectedTheme and the theme flag arrays used a few lines below, so they must
        // run before the theme is applied.
        SettingsStore.loadAlarms(getApplicationContext());
        SettingsStore.loadTimerPrefs(getApplicationContext());
        SettingsStore.loadClockFormat(getApplicationContext());
        AppState.loadThemeTables(getApplicationContext());
        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);
        // Light themes, flagged in whiteThemeFlags, get dark status-bar icons; both branches lay
        // the content out behind the status bar, which the next line makes transparent.
        if(AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]){getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);}
        else{getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);}
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The layout must be set before any findViewById call below, or each lookup returns null.
        setContentView(R.layout.widget_nap_timer_configure);

        AppState.setThemeIcon((ImageView) findViewById(R.id.headerImage));
        // All label views are looked up before the widget-id check so the fields used by the
        // update methods and onPostResume are set even when the activity finishes right after.
        TextView titleSoundType = findViewById(R.id.titleSoundType); soundTypeValueView = findViewById(R.id.tvValueSoundType);
        TextView titleRingtone = findViewById(R.id.titleRingtone); ringtoneValueView = findViewById(R.id.tvValueRingTone);
        TextView titleSnooze = findViewById(R.id.titleSnooze); snoozeValueView = findViewById(R.id.tvValueSnooze);
        TextView tvTitleVolume = findViewById(R.id.tvTitleVolume); ImageView imageVolume = findViewById(R.id.imageVolume);
        TextView titleCrescendo = findViewById(R.id.titleCrescendo); crescendoValueView = findViewById(R.id.tvValueVolumeCres);
        TextView titleVibrate = findViewById(R.id.titleVibrate); vibrateValueView = findViewById(R.id.tvValueVibrate);
        TextView tvTitleAlarmWhenSilent = findViewById(R.id.tvTitleAlarmWhenSilent); TextView tvValueAlarmWhenSilent = findViewById(R.id.tvValueAlarmWhenSilent);
        TextView titleMath = findViewById(R.id.titleMath); mathValueView = findViewById(R.id.tvValueMath);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extras bundle or a missing key leaves appWidgetId at INVALID_APPWIDGET_ID,
            // which the next check turns into an immediate finish.
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a valid id there is no widget to configure: the activity finishes with the
        // cancelled result and binds none of the rows.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
        Toolbar mToolbar = findViewById(R.id.bar_alarm);
        // Title colour is the inverse of the theme: white text on themes not flagged as light,
        // black text on light ones.
        mToolbar.setTitleTextColor(!AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme] ? getResources().getColor(R.color.fullWhite) : getResources().getColor(R.color.textFullBlack));
        setSupportActionBar(mToolbar);
        // The home arrow enabled here is handled in onOptionsItemSelected, where it finishes
        // without saving.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.nap_timer));

        // The gradient shadow view is hidden on API levels above 20 and for theme indexes above 9;
        // it stays visible only for themes 0 to 9 on older platforms.
        if(Build.VERSION.SDK_INT > 20 || AlarmSlots.selectedTheme > 9){
            View view = findViewById(R.id.gradientShadow);
            view.setVisibility(View.GONE);
        }

        ScrollView mainScroll = findViewById(R.id.scrollView2);
        mainScroll.setFillViewport(true);

        //Load the alarm variables of slot 39, which holds the nap timer settings
        AlarmSlots.currentSlot = 39;
        // Work on edit copies of slot 39. Changes reach the slot arrays only in the Save branch of
        // onOptionsItemSelected. The nap length is the slot's minute (first run seeds 30).
        AlarmSlots.editMinute = AlarmSlots.alarmTimeMinutes[AlarmSlots.currentSlot];
        AlarmSlots.editSoundType = AlarmSlots.alarmSoundTypes[AlarmSlots.currentSlot];
        AlarmSlots.editMusicUri = AlarmSlots.alarmMediaUris[AlarmSlots.currentSlot];
        AlarmSlots.editRingtoneUri = AlarmSlots.alarmRingtones[AlarmSlots.currentSlot];
        AlarmSlots.editSnoozeIndex = AlarmSlots.alarmSnoozeIndexes[AlarmSlots.currentSlot];
        AlarmSlots.editVolume = AlarmSlots.alarmVolumeLevels[AlarmSlots.currentSlot];
        AlarmSlots.editCrescendo = AlarmSlots.alarmCrescendos[AlarmSlots.currentSlot];
        AlarmSlots.editVibration = AlarmSlots.alarmVibrationModes[AlarmSlots.currentSlot];
        AlarmSlots.editAlarmInSilentMode = AlarmSlots.alarmInSilentModeFlags[AlarmSlots.currentSlot];
        AlarmSlots.editMathDifficulty = AlarmSlots.alarmMathDifficulties[AlarmSlots.currentSlot];
        // Radio name and URL are kept in the slot's labels and dateLabels arrays; the Save branch
        // writes them back to the same two arrays, so both sides must change together.
        AlarmSlots.editRadioName = AlarmSlots.labels[AlarmSlots.currentSlot];
        AlarmSlots.editRadioUrl = AlarmSlots.dateLabels[AlarmSlots.currentSlot];
        // Loud-tone index is kept in alarmFadeSeconds and the music-box index in
        // alarmSoundIndexes; Save writes them back to these same arrays.
        AlarmSlots.editToneIndex = AlarmSlots.alarmFadeSeconds[AlarmSlots.currentSlot];
        AlarmSlots.editMusicBoxIndex = AlarmSlots.alarmSoundIndexes[AlarmSlots.currentSlot];

        // Uses the literal index 39, the same value as currentSlot set above, to clear the
        // triggered flag each time this screen opens.
        AlarmSlots.alarmTriggered[39] = false;

        //for users with no sound type
        // A saved silent pick keeps "None" as its ringtone URI (the Silent branch below).
        AlarmSlots.silentChosen = "None".equals(AlarmSlots.editRingtoneUri);
        // A stored sound type 0 without the "None" marker is shown as ringtone instead. For
        // example a slot with type 0 and an empty ringtone URI opens as type 1, and the ringtone
        // label code below then fills in the system default alarm tone.
        if(AlarmSlots.editSoundType == 0 && !AlarmSlots.silentChosen) {AlarmSlots.editSoundType = 1; AlarmSlots.previousSoundType = 1;}

        final NumberPicker npTime = findViewById(R.id.timePicker);
        npTime.clearFocus();
        // The nap length can be set from 2 to 99 minutes; with wrapping on, scrolling past 99
        // continues at 2.
        npTime.setMinValue(2);
        npTime.setMaxValue(99);
        npTime.setValue(AlarmSlots.editMinute);
        npTime.setWrapSelectorWheel(true);

        // Unlike the other rows, this listener does not set AlarmSlots.settingsChanged.
        npTime.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The edit copy; Save stores it as the slot's minute.
                AlarmSlots.editMinute = newVal;
            }
        });

        //Sound Type Table Row
        TableRow trowSoundType = findViewById(R.id.TableRow2);

        // Snapshot of the last confirmed sound choice. When a picker launched for a new type is
        // cancelled, onActivityResult restores editSoundType and the URI from these previous
        // values. pendingSoundType holds the dialog's selection until OK is pressed.
        AlarmSlots.previousSoundType = AlarmSlots.editSoundType;
        AlarmSlots.previousRingtoneUri = AlarmSlots.editRingtoneUri;
        AlarmSlots.previousMusicUri = AlarmSlots.editMusicUri;
        AlarmSlots.pendingSoundType = AlarmSlots.editSoundType;
        updateSoundTypeLabel();

        trowSoundType.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Items are listed in sound-type index order 0 to 5, so the checked item index
                // equals AlarmSlots.editSoundType and a tapped index can be stored as the type
                // directly.
                AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                CharSequence[] items = {getString(R.string.strAlarmOptionSoundTypeSilent), getString(R.string.strAlarmOptionSoundTypeRingtone), getString(R.string.strAlarmOptionSoundTypeMusic), getString(R.string.strAlarmOptionSoundTypeOnlineRadio), getString(R.string.loud_tones), getString(R.string.music_box)};
                adb.setSingleChoiceItems(items, AlarmSlots.editSoundType, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Only records the selection; nothing changes until OK, and Cancel
                        // discards it.
                        AlarmSlots.pendingSoundType = item;
                    }
                });
                adb.setPositiveButton(R.string.strOK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // soundTypeChangePending marks that the picker about to open serves a type
                        // change, so a cancelled result in onActivityResult rolls back to the
                        // previous values instead of leaving a half-applied type.
                        AlarmSlots.settingsChanged = true;
                        if (AlarmSlots.pendingSoundType != AlarmSlots.previousSoundType) {
                            AlarmSlots.soundTypeChangePending = true;
                        }
                        // Silent needs no picker, so it is applied at once. Both URIs become
                        // "None" so the check near the top of onCreate keeps silent on the next
                        // open; the previous URIs are cleared and the pending flag reset because
                        // there is nothing left to roll back.
                        if (AlarmSlots.pendingSoundType == 0) {
                            AlarmSlots.editSoundType = 0;
                            AlarmSlots.editRingtoneUri = "None";
                            AlarmSlots.editMusicUri = "None";
                            updateSoundTypeLabel();
                            TextView ringTone = (TextView) findViewById(R.id.tvValueRingTone);
                            ringTone.setText(getString(R.string.strNone));
                            AlarmSlots.previousSoundType = 0;
                            AlarmSlots.previousRingtoneUri = "";
                            AlarmSlots.previousMusicUri = "";
                            AlarmSlots.soundTypeChangePending = false;
                        } else if (AlarmSlots.pendingSoundType == 1) {
                            // The picker opens only when switching to Ringtone from another type;
                            // choosing Ringtone while it is current does nothing here, and the
                            // ringtone row is the way to change it. editSoundType is set later, by
                            // the request-code-5 branch of onActivityResult.
                            if (AlarmSlots.previousSoundType != 1) {
                                Intent intentRingtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                                // Requests ringtone and alarm sounds, shows the default entry,
                                // hides silent, and preselects the current URI. Request code 5
                                // routes the answer to the ringtone branches of onActivityResult.
                                intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);
                                intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                                intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
                                intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.selectRingtone));
                                intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(AlarmSlots.editRingtoneUri));
                                startActivityForResult(intentRingtone, 5);
                            }
                        } else if (AlarmSlots.pendingSoundType == 2) {
                            if (AlarmSlots.previousSoundType != 2) {
                                // On API 23 and later the storage permission is checked and
                                // requested when missing, or a toast is shown when a rationale is
                                // due; the audio picker below is launched right away either way
                                // and does not wait for the answer.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(WidgetNapTimerConfigureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                        if (ActivityCompat.shouldShowRequestPermissionRationale(WidgetNapTimerConfigureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            Toast.makeText(WidgetNapTimerConfigureActivity.this, "Write External Storage permission allows us to do store images. Please allow this permission in App Settings.", Toast.LENGTH_LONG).show();
                                        } else {
                                            // Request code 1 here goes to
                                            // onRequestPermissionsResult, a separate callback from
                                            // the activity result that uses the same number for
                                            // the music picker.
                                            ActivityCompat.requestPermissions(WidgetNapTimerConfigureActivity.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    1);
                                        }
                                    }
                                }
                                // Any audio content may be chosen; request code 1 routes the
                                // result to the music branches of onActivityResult.
                                Intent intent = new Intent();
                                intent.setType("audio/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                startActivityForResult(intent, 1);
                            }

                        } else if (AlarmSlots.pendingSoundType == 3) {
                            // Online radio opens its own screen without expecting a result. When
                            // this activity resumes, onPostResume shows AlarmSlots.editRadioName
                            // if the type is 3; editSoundType is not changed here.
                            if (AlarmSlots.previousSoundType != 3) {
                                startActivity(new Intent(WidgetNapTimerConfigureActivity.this, OnlineRadioActivity.class));
                            }
                        } else if (AlarmSlots.pendingSoundType == 4) {
                            // Loud tones already current: the dialog is skipped, and the ringtone
                            // row offers the tone list instead.
                            if (AlarmSlots.previousSoundType == 4) {
                                return;
                            }
                            // Themes 10 to 14 replace the plain builder with one wrapped in the
                            // matching dialog style; every other theme keeps the builder created
                            // from the view's context.
                            AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());

                            switch (AlarmSlots.selectedTheme){
                                case 10:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme10));
                                    break;
                                case 11:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme11));
                                    break;
                                case 12:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme12));
                                    break;
                                case 13:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme13));
                                    break;
                                case 14:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme14));
                                    break;
                            }
                            // Five fixed entries; the checked item is the stored tone index, so a
                            // stored value outside 0 to 4 shows no check.
                            CharSequence[] ringtones = {getString(R.string.strTone) + " " + 1, getString(R.string.strTone) + " " + 2, getString(R.string.strTone) + " " + 3, getString(R.string.strTone) + " " + 4, getString(R.string.strTone) + " " + 5};
                            adb.setSingleChoiceItems(ringtones, AlarmSlots.editToneIndex, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    // Each tap stops the running preview and plays the chosen raw
                                    // tone, index 0 to 4 mapping to tone1 to tone5, then records
                                    // the index as pending.
                                    try{previewPlayer.stop();}catch(Exception ignored){}
                                    if (item == 0) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone1);}
                                    else if (item == 1) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone2);}
                                    else if (item == 2) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone3);}
                                    else if (item == 3) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone4);}
                                    else if (item == 4) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone5);}
                                    previewPlayer.start();
                                    AlarmSlots.pendingToneIndex = item;
                                }
                            });
                            adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    // OK commits the tone and switches the type to 4. Setting
                                    // previousSoundType to 4 makes a later pick of loud tones in
                                    // the type dialog return early, and lets a later cancelled
                                    // picker roll back to loud tones.
                                    AlarmSlots.editToneIndex = AlarmSlots.pendingToneIndex;
                                    updateToneLabel(AlarmSlots.editToneIndex);
                                    AlarmSlots.previousSoundType = 4;
                                    AlarmSlots.editSoundType = 4;
                                    updateSoundTypeLabel();
                                    AlarmSlots.settingsChanged = true;
                                    try{
                                        // Stopping and releasing ends the preview; the try block
                                        // absorbs the case where no item was tapped and no player
                                        // is active.
                                        previewPlayer.stop();
                                        previewPlayer.release();
                                    }catch(Exception ignored){}
                                }
                            });
                            // Cancel only silences the preview; the edit fields and the type keep
                            // their previous values.
                            adb.setNegativeButton(getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try{
                                        previewPlayer.stop();
                                        previewPlayer.release();
                                    }catch(Exception ignored){}
                                }
                            });
                            adb.setTitle(R.string.select_loud_tone);
                            adb.show();
                        } else if (AlarmSlots.pendingSoundType == 5) {
                            // Music box already current: the dialog is skipped, and the ringtone
                            // row offers the list instead.
                            if (AlarmSlots.previousSoundType == 5) {
                                return;
                            }
                            AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());

                            switch (AlarmSlots.selectedTheme){
                                case 10:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme10));
                                    break;
                                case 11:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme11));
                                    break;
                                case 12:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme12));
                                    break;
                                case 13:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme13));
                                    break;
                                case 14:
                                    adb = new AlertDialog.Builder(new ContextThemeWrapper(v.getContext(), R.style.MyAlertDialogTheme14));
                                    break;
                            }
                            pendingMusicIndex = AlarmSlots.editMusicBoxIndex;
                            // Ten fixed entries numbered 1 to 10; the checked item is the stored
                            // zero-based music-box index.
                            CharSequence[] ringtones = {getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 1, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 2, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 3, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 4, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 5, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 6, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 7, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 8, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 9, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 10};
                            adb.setSingleChoiceItems(ringtones, AlarmSlots.editMusicBoxIndex, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int tempMusicToneSelection) {
                                    try{previewPlayer.stop();}catch(Exception ignored){}
                                    // Index 0 to 9 selects one of ten raw tracks; the previous
                                    // preview is stopped first so only one plays.
                                    switch (tempMusicToneSelection){
                                        case 0: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r0coolsoft);
                                            break;
                                        case 1: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r1musicboxdancer);
                                            break;
                                        case 2: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r2rainbowforest);
                                            break;
                                        case 3: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r3tistheseason);
                                            break;
                                        case 4: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r4floortangoringtone);
                                            break;
                                        case 5: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r5runaway);
                                            break;
                                        case 6: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r6kissthesky);
                                            break;
                                        case 7: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r7nicemelody);
                                            break;
                                        case 8: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r8amazement);
                                            break;
                                        case 9: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r9thefirstnoel);
                                            break;
                                    }
                                    previewPlayer.start();
                                    pendingMusicIndex = tempMusicToneSelection;
                                }
                            });
                            adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    // OK commits the music-box index and type 5, and updates
                                    // previousSoundType so the type dialog and later rollbacks
                                    // treat music box as the confirmed choice.
                                    AlarmSlots.editMusicBoxIndex = pendingMusicIndex;
                                    updateMusicLabel(AlarmSlots.editMusicBoxIndex);
                                    AlarmSlots.previousSoundType = 5;
                                    AlarmSlots.editSoundType = 5;
                                    updateSoundTypeLabel();
                                    try{
                                        previewPlayer.stop();
                                        previewPlayer.release();
                                    }catch(Exception ignored){}
                                }
                            });
                            adb.setNegativeButton(getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    try{
                                        previewPlayer.stop();
                                        previewPlayer.release();
                                    }catch(Exception ignored){}
                                }
                            });
                            adb.setTitle(R.string.select_music);
                            adb.show();
                        }
                    }
                });
                // Cancel on the type dialog closes it without touching any edit field.
                adb.setNegativeButton(R.string.strCancel, null);
                adb.setTitle(R.string.selectSoundType);
                adb.show();
            }
        });

        // Initial text for the ringtone row depends on the type: none for silent, a ringtone
        // title, a music file name, the radio name, or a numbered tone or music-box entry.
        TextView tvValueRingTone = findViewById(R.id.tvValueRingTone);
        if (AlarmSlots.editSoundType == 0) {
            tvValueRingTone.setText(R.string.strNone);
        }
        else if (AlarmSlots.editSoundType == 1) {
            // A ringtone type with no stored URI falls back to the system default alarm URI; its
            // title is shown and the URI is copied into editRingtoneUri so Save stores it.
            if (AlarmSlots.editRingtoneUri == null || AlarmSlots.editRingtoneUri.isEmpty()) {
                Uri url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                Ringtone ringtone = RingtoneManager.getRingtone(WidgetNapTimerConfigureActivity.this, url);
                tvValueRingTone.setText(ringtone.getTitle(WidgetNapTimerConfigureActivity.this));
                AlarmSlots.editRingtoneUri = url.toString();
            }
            else {
                Ringtone ringtone = RingtoneManager.getRingtone(WidgetNapTimerConfigureActivity.this, Uri.parse(AlarmSlots.editRingtoneUri));
                tvValueRingTone.setText(ringtone.getTitle(WidgetNapTimerConfigureActivity.this));
            }
        }
        else if (AlarmSlots.editSoundType == 2) {
            if (AlarmSlots.editMusicUri != null) {
                // DISPLAY_NAME is the fifth column of this projection, which is why the cursor
                // reads column index 4 below.
                String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
                String data1 = getResources().getString(R.string.selected_music);
                // The file name comes from the first row of a query on the stored URI. Any
                // failure, such as a URI the resolver cannot query or an empty cursor, is
                // swallowed and the selected_music fallback text is shown.
                try {
                    Cursor metaCursor = managedQuery(Uri.parse(AlarmSlots.editMusicUri), proj, null, null, null);
                    metaCursor.moveToFirst();
                    data1 = metaCursor.getString(4);
                } catch (Exception ignored) {}

                tvValueRingTone.setText(data1);
            }
            else {
                tvValueRingTone.setText(R.string.strNone);
            }
        }
        else if (AlarmSlots.editSoundType == 3) {tvValueRingTone.setText(AlarmSlots.editRadioName);}
        else if (AlarmSlots.editSoundType == 4) {updateToneLabel(AlarmSlots.editToneIndex);}
        else if (AlarmSlots.editSoundType == 5) {updateMusicLabel(AlarmSlots.editMusicBoxIndex);}

        // The ringtone row reopens the chooser for the current type without changing the type, and
        // marks the settings as changed even when the type is silent and nothing opens.
        TableRow trowRingtone = findViewById(R.id.TableRow3);
        trowRingtone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlarmSlots.settingsChanged = true;
                // With no existing URI passed the picker preselects nothing, and it offers the
                // combined ringtone and alarm default. soundTypeChangePending is not set here, so
                // a cancelled pick keeps the current ringtone.
                if (AlarmSlots.editSoundType == 1) {
                    Intent intentRingtone = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                    intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM);
                    intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
                    intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE | RingtoneManager.TYPE_ALARM));
                    intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getString(R.string.selectRingtone));
                    intentRingtone.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                    startActivityForResult(intentRingtone, 5);
                }
                else if (AlarmSlots.editSoundType == 2) {
                    Intent intent = new Intent();
                    intent.setType("audio/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 1);
                }
                else if (AlarmSlots.editSoundType == 3) {
                    startActivity(new Intent(WidgetNapTimerConfigureActivity.this, OnlineRadioActivity.class));
                }
                else if (AlarmSlots.editSoundType == 4) {
                    AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                    adb.setTitle(R.string.select_loud_tone);
                    CharSequence[] tones = {getString(R.string.strTone) + " " + 1, getString(R.string.strTone) + " " + 2, getString(R.string.strTone) + " " + 3, getString(R.string.strTone) + " " + 4, getString(R.string.strTone) + " " + 5};
                    adb.setSingleChoiceItems(tones, AlarmSlots.editToneIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            try{previewPlayer.stop();}catch(Exception ignored){}
                            if (item == 0) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone1);}
                            else if (item == 1) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone2);}
                            else if (item == 2) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone3);}
                            else if (item == 3) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone4);}
                            else if (item == 4) {previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.tone5);}
                            previewPlayer.start();
                            AlarmSlots.pendingToneIndex = item;
                        }
                    });
                    adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            AlarmSlots.editToneIndex = AlarmSlots.pendingToneIndex;
                            updateToneLabel(AlarmSlots.editToneIndex);
                            updateSoundTypeLabel();
                            AlarmSlots.settingsChanged = true;
                            AlarmSlots.previousSoundType = 4;
                            try{
                                previewPlayer.stop();
                                previewPlayer.release();
                            }catch(Exception ignored){}
                        }
                    });
                    adb.setNegativeButton(getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try{
                                previewPlayer.stop();
                                previewPlayer.release();
                            }catch(Exception ignored){}
                        }
                    });
                    adb.show();
                }
                else if (AlarmSlots.editSoundType == 5) {
                    // Same music-box list as the type dialog, built without the theme wrapper; OK
                    // keeps type 5 and stores the new index.
                    AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                    adb.setTitle(R.string.select_music);
                    pendingMusicIndex = AlarmSlots.editMusicBoxIndex;
                    CharSequence[] ringtones = {getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 1, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 2, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 3, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 4, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 5, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 6, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 7, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 8, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 9, getString(R.string.strAlarmOptionSoundTypeMusic) + " " + 10};
                    adb.setSingleChoiceItems(ringtones, AlarmSlots.editMusicBoxIndex, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int tempMusicToneSelection) {
                            try{previewPlayer.stop();}catch(Exception ignored){}
                            switch (tempMusicToneSelection){
                                case 0: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r0coolsoft);
                                    break;
                                case 1: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r1musicboxdancer);
                                    break;
                                case 2: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r2rainbowforest);
                                    break;
                                case 3: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r3tistheseason);
                                    break;
                                case 4: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r4floortangoringtone);
                                    break;
                                case 5: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r5runaway);
                                    break;
                                case 6: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r6kissthesky);
                                    break;
                                case 7: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r7nicemelody);
                                    break;
                                case 8: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r8amazement);
                                    break;
                                case 9: previewPlayer = MediaPlayer.create(getApplicationContext(), R.raw.r9thefirstnoel);
                                    break;
                            }
                            previewPlayer.start();
                            pendingMusicIndex = tempMusicToneSelection;
                        }
                    });
                    adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int item) {
                            AlarmSlots.editMusicBoxIndex = pendingMusicIndex;
                            updateMusicLabel(AlarmSlots.editMusicBoxIndex);
                            updateSoundTypeLabel();
                            try{
                                previewPlayer.stop();
                                previewPlayer.release();
                            }catch(Exception ignored){}
                        }
                    });
                    adb.setNegativeButton(getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            try{
                                previewPlayer.stop();
                                previewPlayer.release();
                            }catch(Exception ignored){}
                        }
                    });
                    adb.show();
                }
            }
        });

        //Snooze
        TableRow trowSnooze = findViewById(R.id.TableRow4);
        // Shows the stored snooze value before the row is tapped.
        updateSnoozeLabel();
        trowSnooze.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                // pendingChoice is scratch space shared with the crescendo dialog. Seeding it with
                // the current index means OK without a tap keeps the stored value.
                AlarmSlots.pendingChoice = AlarmSlots.editSnoozeIndex;
                // Twelve entries: item i reads i plus 1 minutes, matching updateSoundTypeLabel's
                // counterpart updateSnoozeLabel, so item 0 is 1 minute and item 11 is 12 minutes.
                CharSequence[] items = {1+" "+AlarmSlots.formatUnit(getString(R.string.minute_singular_lower)), 2+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 3+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 4+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 5+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 6+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 7+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 8+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 9+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 10+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 11+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 12+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower))};
                adb.setSingleChoiceItems(items, AlarmSlots.editSnoozeIndex, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        AlarmSlots.pendingChoice = item;
                    }
                });
                adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        AlarmSlots.editSnoozeIndex = AlarmSlots.pendingChoice;
                        updateSnoozeLabel();
                        AlarmSlots.settingsChanged = true;
                    }
                });
                adb.setNegativeButton(getString(R.string.strCancel), null);
                adb.setTitle(R.string.selectSnoozeDuration);
                adb.show();
            }
        });

        //Volume
        //Assign Loaded Volumes to Seekbars
        SeekBar vol = (SeekBar) findViewById(R.id.seekBarVolume);
        // A stored volume of 0 is treated as unset: the bar shows 70 and the edit value becomes
        // 70, so a fresh slot is saved with volume 70.
        if(AlarmSlots.editVolume == 0){
            vol.setProgress(70);
            AlarmSlots.editVolume = 70;
        }
        else{
            vol.setProgress(AlarmSlots.editVolume);
        }
        vol.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change updates the edit value and the changed flag, whether or
                // not it came from the user; the listener is attached after the initial
                // setProgress, so that first assignment does not trigger it.
                AlarmSlots.editVolume = progress;
                AlarmSlots.settingsChanged = true;
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        //Crescendo
        updateCrescendoLabel();
        TableRow trowCrescendo = findViewById(R.id.TableRow6);
        trowCrescendo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                // Seeded with the current crescendo index; the five entries below line up with
                // updateCrescendoLabel, so item 3 is stored as 3 and shown as 2 minutes.
                AlarmSlots.pendingChoice = AlarmSlots.editCrescendo;
                CharSequence[] items = {getString(R.string.strNone), 30+" "+AlarmSlots.formatUnit(getString(R.string.seconds_plural_lower)), 1+" "+AlarmSlots.formatUnit(getString(R.string.minute_singular_lower)), 2+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower)), 3+" "+AlarmSlots.formatUnit(getString(R.string.minutes_plural_lower))};
                adb.setSingleChoiceItems(items, AlarmSlots.editCrescendo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        AlarmSlots.pendingChoice = item;
                    }
                });
                adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        AlarmSlots.editCrescendo = AlarmSlots.pendingChoice;
                        updateCrescendoLabel();
                        AlarmSlots.settingsChanged = true;
                    }
                });
                adb.setNegativeButton(getString(R.string.strCancel), null);
                adb.setTitle(R.string.setVolumeCrescendo);
                adb.show();
            }
        });

        //Vibrate
        updateVibrateLabel();
        TableRow trowVibrate = findViewById(R.id.TableRow7);
        trowVibrate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                // Devices without a vibrator get a one-item list containing only none, so the only
                // value they can store is 0.
                CharSequence[] vibrations = {getString(R.string.strNone), getString(R.string.strAlarmOptionVibrateContinuous), getString(R.string.strAlarmOptionVibrateShort), getString(R.string.strAlarmOptionVibrateLong), getString(R.string.strAlarmOptionVibratePattern)};
                CharSequence[] incompatible = {getString(R.string.strNone)};
                Vibrator vibratorCheck = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                boolean hasVibrator = vibratorCheck.hasVibrator();
                if(hasVibrator){
                    adb.setSingleChoiceItems(vibrations, AlarmSlots.editVibration, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int tempQuestionsVibration) {
                            AlarmSlots.settingsChanged = true;
                            String item = String.valueOf(tempQuestionsVibration);
                            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            // In Vibrator.vibrate(pattern, repeat) the array alternates wait and
                            // vibrate times in milliseconds, starting with a wait, and repeat 0
                            // loops from the start until cancel. For example {0,500,500} vibrates
                            // 500 ms, pauses 500 ms and repeats, while {0,1000,0} has no pause and
                            // feels continuous.
                            long[] pattern1={0,1000,0};
                            long[] pattern2={0,500,500};
                            long[] pattern3={0,1500,500};
                            long[] pattern4={0,300,100,200, 400,200,400,300,100};
                            // Tapping none stores 0 without starting or stopping anything, so a
                            // preview from an earlier tap keeps running until OK or Cancel calls
                            // cancel.
                            AlarmSlots.pendingVibration = tempQuestionsVibration;
                            if(tempQuestionsVibration == 1){
                                v.vibrate(pattern1,0);
                            }
                            else if(tempQuestionsVibration == 2){
                                v.vibrate(pattern2,0);
                            }
                            else if(tempQuestionsVibration == 3){
                                v.vibrate(pattern3,0);
                            }
                            else if(tempQuestionsVibration == 4){
                                v.vibrate(pattern4,0);
                            }
                        }
                    });
                }
                else{
                    // Only one item exists here, so any tap stores 0.
                    adb.setSingleChoiceItems(incompatible, 0, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int tempQuestionsVibration) {
                            AlarmSlots.pendingVibration = tempQuestionsVibration;
                        }
                    });
                }
                adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // OK commits the pending mode and stops any preview vibration still
                        // looping.
                        AlarmSlots.editVibration = AlarmSlots.pendingVibration;
                        updateVibrateLabel();
                        AlarmSlots.settingsChanged = true;
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
                    }
                });
                // Cancel stops the preview and leaves editVibration unchanged.
                adb.setNegativeButton(getString(R.string.strCancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).cancel();
                    }
                });
                adb.setTitle(R.string.selectVibration);
                adb.show();
            }
        });

        //Alarm in silent mode
        final SwitchCompat switchAlarmInSilentMode = findViewById(R.id.switchAlarmInSilentMode);
        // The click listener runs after the switch has toggled, so isChecked returns the new
        // state.
        switchAlarmInSilentMode.setChecked(AlarmSlots.editAlarmInSilentMode);
        switchAlarmInSilentMode.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlarmSlots.settingsChanged = true;
                AlarmSlots.editAlarmInSilentMode = switchAlarmInSilentMode.isChecked();
            }
        });

        //Math Questions
        updateMathLabel();
        TableRow trowMath = findViewById(R.id.TableRow9);
        trowMath.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder adb = new AlertDialog.Builder(v.getContext());
                CharSequence[] questionsDifficulty = {getString(R.string.strNone), getString(R.string.strEasy), getString(R.string.strMedium), getString(R.string.strHard)};
                // Difficulties 0 to 3 in the order none, easy, medium, hard, matching
                // updateMathLabel.
                adb.setSingleChoiceItems(questionsDifficulty, AlarmSlots.editMathDifficulty, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int temQuestionDifficulty) {
                        AlarmSlots.pendingMathDifficulty = temQuestionDifficulty;
                    }
                });
                adb.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        AlarmSlots.editMathDifficulty = AlarmSlots.pendingMathDifficulty;
                        updateMathLabel();
                        AlarmSlots.settingsChanged = true;
                    }
                });
                adb.setNegativeButton(getString(R.string.strCancel), null);
                adb.setTitle(R.string.solveMathtoStop);
                adb.show();
            }
        });


        //Theming Editor
        if(AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]){
            // Dark themes get cream titles and grey values; the volume icon is tinted with SRC_IN,
            // which keeps its shape and replaces its colour with the title colour.
            titleSoundType.setTextColor(getResources().getColor(R.color.kremRengi));
            soundTypeValueView.setTextColor(getResources().getColor(R.color.grey400));
            titleRingtone.setTextColor(getResources().getColor(R.color.kremRengi));
            tvValueRingTone.setTextColor(getResources().getColor(R.color.grey400));

            titleSnooze.setTextColor(getResources().getColor(R.color.kremRengi));
            snoozeValueView.setTextColor(getResources().getColor(R.color.grey400));

            tvTitleVolume.setTextColor(getResources().getColor(R.color.kremRengi));
            imageVolume.setColorFilter(getResources().getColor(R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            titleCrescendo.setTextColor(getResources().getColor(R.color.kremRengi));
            crescendoValueView.setTextColor(getResources().getColor(R.color.grey400));
            titleVibrate.setTextColor(getResources().getColor(R.color.kremRengi));
            vibrateValueView.setTextColor(getResources().getColor(R.color.grey400));

            tvTitleAlarmWhenSilent.setTextColor(getResources().getColor(R.color.kremRengi));
            tvValueAlarmWhenSilent.setTextColor(getResources().getColor(R.color.grey400));
            titleMath.setTextColor(getResources().getColor(R.color.kremRengi));
            mathValueView.setTextColor(getResources().getColor(R.color.grey400));
        }
        else{
            // All other themes use black titles and the standard text colour, with the volume icon
            // tinted black.
            titleSoundType.setTextColor(getResources().getColor(R.color.textFullBlack));
            soundTypeValueView.setTextColor(getResources().getColor(R.color.StandardTextColor));
            titleRingtone.setTextColor(getResources().getColor(R.color.textFullBlack));
            tvValueRingTone.setTextColor(getResources().getColor(R.color.StandardTextColor));
            titleSnooze.setTextColor(getResources().getColor(R.color.textFullBlack));
            snoozeValueView.setTextColor(getResources().getColor(R.color.StandardTextColor));
            tvTitleVolume.setTextColor(getResources().getColor(R.color.textFullBlack));
            imageVolume.setColorFilter(getResources().getColor(R.color.textFullBlack), PorterDuff.Mode.SRC_IN);
            titleCrescendo.setTextColor(getResources().getColor(R.color.textFullBlack));
            crescendoValueView.setTextColor(getResources().getColor(R.color.StandardTextColor));
            titleVibrate.setTextColor(getResources().getColor(R.color.textFullBlack));
            vibrateValueView.setTextColor(getResources().getColor(R.color.StandardTextColor));
            tvTitleAlarmWhenSilent.setTextColor(getResources().getColor(R.color.textFullBlack));
            tvValueAlarmWhenSilent.setTextColor(getResources().getColor(R.color.StandardTextColor));
            titleMath.setTextColor(getResources().getColor(R.color.textFullBlack));
            mathValueView.setTextColor(getResources().getColor(R.color.StandardTextColor));
        }
    }

    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource is chosen by the light-theme flag; the Save handler below acts on the
        // item id action_save.
        MenuInflater inflater = getMenuInflater();
        if(AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]){inflater.inflate(R.menu.menu_alarm, menu);}
        else{inflater.inflate(R.menu.menu_alarm_white,menu);}
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Three outcomes: Save writes and persists everything and finishes with RESULT_OK; the
        // home arrow finishes with the cancelled result; any other id is passed to the superclass
        // without finishing.
        int id = item.getItemId();

        if (id == R.id.action_save) {
            //Store the edited values in the current alarm slot
            AlarmSlots.alarmTimeHours[AlarmSlots.currentSlot] = AlarmSlots.editHour;
            // The minute is the picker's nap length. No picker here sets the hour or the repeat
            // flags, so they stay 0 and false: the nap rings once.
            AlarmSlots.alarmTimeMinutes[AlarmSlots.currentSlot] = AlarmSlots.editMinute;
            // Each edit field goes back to the slot array it was loaded from in onCreate, so
            // adding a new setting needs both a load line there and a store line here.
            AlarmSlots.alarmSoundTypes[AlarmSlots.currentSlot] = AlarmSlots.editSoundType;
            AlarmSlots.alarmMediaUris[AlarmSlots.currentSlot] = AlarmSlots.editMusicUri;
            AlarmSlots.alarmRingtones[AlarmSlots.currentSlot] = AlarmSlots.editRingtoneUri;
            AlarmSlots.alarmSnoozeIndexes[AlarmSlots.currentSlot] = AlarmSlots.editSnoozeIndex;
            AlarmSlots.alarmVolumeLevels[AlarmSlots.currentSlot] = AlarmSlots.editVolume;
            AlarmSlots.alarmCrescendos[AlarmSlots.currentSlot] = AlarmSlots.editCrescendo;
            AlarmSlots.alarmVibrationModes[AlarmSlots.currentSlot] = AlarmSlots.editVibration;
            AlarmSlots.alarmMathDifficulties[AlarmSlots.currentSlot] = AlarmSlots.editMathDifficulty;
            AlarmSlots.alarmRepeatTueFlags[AlarmSlots.currentSlot] = AlarmSlots.editRepeatTuesday;
            AlarmSlots.alarmRepeatSatFlags[AlarmSlots.currentSlot] = AlarmSlots.editRepeatSaturday;
            AlarmSlots.alarmRepeatSunFlags[AlarmSlots.currentSlot] = AlarmSlots.editRepeatSunday;
            AlarmSlots.alarmRepeatFriFlags[AlarmSlots.currentSlot] = AlarmSlots.editRepeatFriday;
            AlarmSlots.alarmRepeatMonFlags[AlarmSlots.currentSlot] = AlarmSlots.editRepeatMonday;
            AlarmSlots.alarmRepeatWedFlags[AlarmSlots.currentSlot] = AlarmSlots.editRepeatWednesday;
            AlarmSlots.alarmRepeatThuFlags[AlarmSlots.currentSlot] = AlarmSlots.editRepeatThursday;
            AlarmSlots.alarmInSilentModeFlags[AlarmSlots.currentSlot] = AlarmSlots.editAlarmInSilentMode;

            // Saving a nap always enables its slot.
            AlarmSlots.alarmEnabled[AlarmSlots.currentSlot] = true;

            AlarmSlots.labels[AlarmSlots.currentSlot] = AlarmSlots.editRadioName;
            AlarmSlots.dateLabels[AlarmSlots.currentSlot] = AlarmSlots.editRadioUrl;
            AlarmSlots.alarmFadeSeconds[AlarmSlots.currentSlot] = AlarmSlots.editToneIndex;
            AlarmSlots.alarmSoundIndexes[AlarmSlots.currentSlot] = AlarmSlots.editMusicBoxIndex;

            //Cancel the pending alarm broadcast
            final Context context = getApplicationContext();
            // AlarmManager.cancel matches the PendingIntent by request code and intent filter
            // equality, which ignores extras, so this removes an alarm registered for
            // MyAlarmReceiver with request code 329.
            Intent i = new Intent(context, MyAlarmReceiver.class);
            i.putExtra("requestCode", 329);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(PendingIntent.getBroadcast(context, 329, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));

            // Persists the slot arrays and clears the unsaved-change flag before the due time is
            // computed.
            SettingsStore.saveAlarms(getApplicationContext());
            AlarmSlots.settingsChanged = false;

            //Calculate the due time
            Calendar currentTime = Calendar.getInstance();
            // Due time is now plus the nap minutes: a 30-minute nap saved at 10:00:00 gives
            // 10:30:00 in epoch milliseconds, and the stored value adds another 10000 ms, giving
            // 10:30:10.
            currentTime.add(Calendar.MINUTE, AlarmSlots.alarmTimeMinutes[AlarmSlots.currentSlot]);
            long timerTime = currentTime.getTimeInMillis();
            long timerUpdateTime = timerTime + 10000;

            //Save Timer Preferences
            SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("com.valrorix.clock.timer.theme.WidgetNapTimer", 0).edit();
            // Both minute keys get the saved nap length, and the snooze, status and paused flags
            // are reset to false.
            editor.putInt("timerMinute_" + appWidgetId, AlarmSlots.alarmTimeMinutes[AlarmSlots.currentSlot]);
            editor.putBoolean("SnoozeStatus_" + appWidgetId, false);
            editor.putInt("timerNewMinute_" + appWidgetId, AlarmSlots.alarmTimeMinutes[AlarmSlots.currentSlot]);
            editor.putBoolean("timerStatus_" + appWidgetId, false);
            editor.putBoolean("timerPaused_" + appWidgetId, false);
            // String.valueOf yields the same key text as the plain concatenation used for the
            // other keys.
            editor.putLong("timerDue_"+String.valueOf(appWidgetId), timerUpdateTime);
            editor.apply();

            //Update the widgets
            WidgetNapTimer widgetNapTimer = new WidgetNapTimer();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
            ComponentName thisWidget = new ComponentName(getApplication(), WidgetNapTimer.class);
            int[] appWidgetIds = AppWidgetManager.getInstance(getApplication()).getAppWidgetIds(thisWidget);
            widgetNapTimer.onUpdate(getApplicationContext(), appWidgetManager, appWidgetIds);

            //Return OK To Start
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        }
        else if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        // Reached after Save and after the home arrow; for home the result is still
        // RESULT_CANCELED, so the host drops a newly placed widget.
        finish();
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onBackPressed() {
        // Back closes the screen; the result stays RESULT_CANCELED unless Save ran.
        super.onBackPressed();
    }

    //onPostResume
    @Override
    public void onPostResume() {
        // Runs when the screen returns from a picker or from OnlineRadioActivity. onActivityResult
        // is delivered before resume, so the type label here reflects any change it made, and for
        // online radio the ringtone row shows the name that screen left in editRadioName.
        updateSoundTypeLabel();
        if (AlarmSlots.editSoundType == 3){ringtoneValueView.setText(AlarmSlots.editRadioName);}
        super.onPostResume();
    }

    //Permissions
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is inspected; a grant changes no state here because the audio picker
        // was already launched when the request was made.
        switch (requestCode) {
            case 1: {if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {}}
        }
    }
    //onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ringtone picker confirmed. A picked URI becomes the ringtone and also sets
        // previousSoundType to 1, so the type dialog treats ringtone as confirmed; the type label
        // is refreshed by onPostResume.
        if(resultCode == Activity.RESULT_OK && requestCode == 5) {
            Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                AlarmSlots.previousSoundType = 1;
                AlarmSlots.editSoundType = 1;
                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                String name = ringtone.getTitle(this);
                AlarmSlots.editRingtoneUri = uri.toString();
                TextView ringtoneTextView = (TextView) findViewById(R.id.tvValueRingTone);
                ringtoneTextView.setText(name);
                if (AlarmSlots.soundTypeChangePending) {
                    AlarmSlots.soundTypeChangePending = false;
                }
            }
            else {
                // No URI came back, so the system default alarm tone is stored and shown instead,
                // keeping type 1.
                AlarmSlots.editSoundType = 1;
                Uri defaulturl = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                AlarmSlots.editRingtoneUri = defaulturl.toString();
                Ringtone ringtone = RingtoneManager.getRingtone(this, defaulturl);
                String displayName = ringtone.getTitle(this);
                TextView ringtoneTextView = (TextView) findViewById(R.id.tvValueRingTone);
                ringtoneTextView.setText(displayName);
                updateSoundTypeLabel();
            }
        }
        // Ringtone picker dismissed. When it was opened for a type change, type and URI go back to
        // the snapshot: a user on music who picks ringtone and backs out returns to type 2 and the
        // earlier ringtone URI.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 5) {
            if (AlarmSlots.soundTypeChangePending) {
                AlarmSlots.editSoundType = AlarmSlots.previousSoundType;
                AlarmSlots.editRingtoneUri = AlarmSlots.previousRingtoneUri;
                AlarmSlots.soundTypeChangePending = false;
            }
        }
        // Music picker confirmed. The URI is stored in both the edit and previous fields, so a
        // later cancelled picker rolls back to this file; type 2 is confirmed here and shown by
        // onPostResume.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (uri != null) {
                AlarmSlots.editMusicUri = uri.toString();
                AlarmSlots.previousMusicUri = AlarmSlots.editMusicUri;
                String data1 = getResources().getString(R.string.selected_music);
                try {
                    // Same six-column projection as in onCreate; column 4 is DISPLAY_NAME, and any
                    // failure keeps the selected_music fallback text.
                    Cursor metaCursor = managedQuery(Uri.parse(AlarmSlots.editMusicUri), new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION}, null, null, null);
                    metaCursor.moveToFirst();
                    data1 = metaCursor.getString(4);
                } catch (Exception ignored) {}
                TextView tvValueRingTone = findViewById(R.id.tvValueRingTone);
                tvValueRingTone.setText(data1);
                updateSoundTypeLabel();
                AlarmSlots.editSoundType = 2;
                AlarmSlots.previousSoundType = 2;
            }
            else {
                // No URI returned: the choice falls back to ringtone with the system default alarm
                // tone, recorded in both the edit and previous fields.
                AlarmSlots.editSoundType = 1;
                AlarmSlots.previousSoundType = 1;
                Uri url = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
                TextView tvValueRingTone = findViewById(R.id.tvValueRingTone);
                Ringtone ringtone1 = RingtoneManager.getRingtone(WidgetNapTimerConfigureActivity.this, url);
                tvValueRingTone.setText(ringtone1.getTitle(WidgetNapTimerConfigureActivity.this));
                AlarmSlots.previousRingtoneUri = url.toString();
                AlarmSlots.editRingtoneUri = AlarmSlots.previousRingtoneUri;
                updateSoundTypeLabel();
            }
            if (AlarmSlots.soundTypeChangePending) {
                AlarmSlots.soundTypeChangePending = false;
            }
        }
        // Music picker dismissed. When it served a type change, the previous type and music URI
        // are restored and the label is refreshed at once.
        if (resultCode == Activity.RESULT_CANCELED && requestCode == 1) {
            if (AlarmSlots.soundTypeChangePending) {
                AlarmSlots.editSoundType = AlarmSlots.previousSoundType;
                AlarmSlots.editMusicUri = AlarmSlots.previousMusicUri;
                AlarmSlots.soundTypeChangePending = false;
                updateSoundTypeLabel();
            }
        }
    }
}
