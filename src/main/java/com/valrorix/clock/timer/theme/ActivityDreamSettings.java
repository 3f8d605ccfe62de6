/*
 * Shows and edits the night clock options. onCreate loads stored values into AppState, themes the
 * window, and binds each control to one AppState field. Switches, the brightness bar and both
 * dialogs change only those in-memory fields. The toolbar save action and the permission results
 * are what call SettingsStore.saveDream. The seconds row hands a shared index list and its value
 * label to ShowSecondsClickListener, which drives the multi-choice dialog with
 * ShowSecondsChoiceListener and ShowSecondsOkListener. onPause and onDestroy clear the isMenuModal
 * flag that onCreate sets, and persist it.
 */
package com.valrorix.clock.timer.theme;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import app.util.StringHelper;

import app.clock.ui.AppState;
import app.clock.ui.SettingsStore;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Settings screen for the night clock. Controls write straight into AppState static fields, and
 * only the toolbar save action calls SettingsStore.saveDream.
 */
public class ActivityDreamSettings extends AppCompatActivity {

    public SwitchCompat switchBatteryLevel;
    public SwitchCompat switchShowDate;
    public SwitchCompat switchShowNextAlarm;
    public TextView textBrightness;
    public SeekBar seekBarBrightness;
    public SwitchCompat switchAutoMove;
    public SwitchCompat switchShowNotifications;
    public SwitchCompat switchDirectStart;
    public TableRow rowSystemNotifications;
    /**
     * Index picked in the auto-darken dialog, held until OK copies it to AppState.fontSizeIndex.
     * Reset to the stored choice whenever the dialog opens, so OK without a new pick keeps it.
     */
    public int pendingDarkenOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // AppState is filled from storage before any of its fields are read below, so every
        // control starts from the stored values.
        SettingsStore.loadTimerPrefs(getApplicationContext());
        SettingsStore.loadDream(getApplicationContext());
        AppState.loadThemeTables(getApplicationContext());

        AppState.applyAppTheme(this);
        AppState.applyAccentStyle(this);

        // White themes add LIGHT_STATUS_BAR so the status bar icons are drawn dark.
        // LAYOUT_FULLSCREEN lets the layout run under the transparent status bar set just after.
        if (AppState.whiteThemeFlags[AppState.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.activity_dream_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.bar_alarm);
        // The title is white on non-white themes and black on white themes, matching the status
        // bar icon choice above.
        toolbar.setTitleTextColor(
                !AppState.whiteThemeFlags[AppState.selectedTheme]
                        ? getResources().getColor(R.color.fullWhite)
                        : getResources().getColor(R.color.textFullBlack)
        );

        ImageView headerImage = (ImageView) findViewById(R.id.headerImage);
        AppState.setThemeIcon(headerImage);
        setSupportActionBar(toolbar);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.strSettings);

        // The gradient shadow stays visible only below Lollipop with a theme that is not dark.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP || AppState.darkThemeFlags[AppState.selectedTheme]) {
            findViewById(R.id.gradientShadow).setVisibility(View.GONE);
        }

        switchBatteryLevel = (SwitchCompat) findViewById(R.id.switchBatteryLevel);
        switchShowDate = (SwitchCompat) findViewById(R.id.switchShowDate);
        switchShowNextAlarm = (SwitchCompat) findViewById(R.id.switchShowNextAlarm);
        textBrightness = (TextView) findViewById(R.id.textBrightness);
        seekBarBrightness = (SeekBar) findViewById(R.id.seekBarBrightness);
        switchAutoMove = (SwitchCompat) findViewById(R.id.switchAutoMove);
        switchShowNotifications = (SwitchCompat) findViewById(R.id.switchShowNotifications);
        switchDirectStart = (SwitchCompat) findViewById(R.id.switchDirectStart);
        rowSystemNotifications = (TableRow) findViewById(R.id.rowSystemNotifications);

        // On Lollipop and older this sets the same two flags that a granted request code 1 or 2
        // sets in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            AppState.isFirstLaunch = true;
            AppState.isTimeFormatChanged = true;
        }

        // The modal flag is persisted at once. Only onCreate sets it, while onPause and onDestroy
        // clear it and persist again.
        AppState.isMenuModal = true;
        SettingsStore.saveSettingsWindowOpen(getApplicationContext());
        // The system notifications row is hidden every time the screen is built.
        rowSystemNotifications.setVisibility(View.GONE);

        // items feeds the multi-choice dialog and items2 supplies the summary labels. Both hold
        // the same two strings in the same index order, so index 0 is analog and index 1 is
        // digital everywhere.
        CharSequence[] items = new CharSequence[2];
        items[0] = getString(R.string.strAnalogClock);
        items[1] = getString(R.string.digital_clock);

        final String[] items2 = new String[2];
        items2[0] = getString(R.string.strAnalogClock);
        items2[1] = getString(R.string.digital_clock);

        final String[] trueItem = new String[1];
        trueItem[0] = "";

        // selected holds the indices of the enabled entries. The same list object goes to
        // ShowSecondsClickListener, and its dialog listeners add, remove and restore entries in
        // it.
        final ArrayList<Integer> selected = new ArrayList<>();

        TableRow rowMode2 = (TableRow) findViewById(R.id.trShowSeconds);
        final TextView modeValue2 = (TextView) findViewById(R.id.tvValueShowSeconds);

        // Builds the summary in index order and records each enabled index. With both entries
        // enabled the text grows to "analog, digital, " before the trim below.
        for (int i = 0; i < 2; i++) {
            if (AppState.menuItemEnabled[i]) {
                trueItem[0] = StringHelper.appendAndBuild(StringHelper.startBuilder(trueItem[0]), items2[i], ", ");
            }
            if (AppState.menuItemEnabled[i]) {
                selected.add(i);
            }
        }

        if (selected.size() != 0) {
            // The 2 passed to dropLast is the length of the ", " separator added after each label.
            trueItem[0] = StringHelper.dropLast(trueItem[0], 2, 0);
            modeValue2.setText(trueItem[0]);
        } else if (selected.size() == 2) {
            modeValue2.setText(getString(R.string.strAnalogClock) + ", " + getString(R.string.digital_clock));
        } else if (selected.size() == 0) {
            // An empty selection shows the "none" string.
            modeValue2.setText(getString(R.string.strNone));
        }

        // The listener receives the dialog items, the shared list, the labels and the value view,
        // so an OK in its dialog can rewrite this row's text.
        rowMode2.setOnClickListener(new ShowSecondsClickListener(this, items, selected, items2, modeValue2));

        // Each switch here starts from one AppState flag and copies its checked state back on
        // click. Nothing reaches storage until the toolbar save.
        switchAutoMove.setChecked(AppState.isGridEnabled);
        switchAutoMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isGridEnabled = switchAutoMove.isChecked();
            }
        });

        switchDirectStart.setChecked(AppState.isNightMode);
        switchDirectStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppState.isNightMode = switchDirectStart.isChecked();
            }
        });

        final TableRow rowThemes = (TableRow) findViewById(R.id.TableRowG1);
        rowThemes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opening the theme screen finishes this one without calling saveDream, so edits
                // made so far stay only in the AppState fields.
                AppState.gridHeaderTitle = "something";
                startActivity(new Intent(ActivityDreamSettings.this, ActivityNightThemeSettings.class));
                finish();
            }
        });

        // brightnessLevel is a fraction shown as a percent. The int cast truncates, so 0.555 shows
        // as 55.
        seekBarBrightness.setProgress((int) (AppState.brightnessLevel * 100));
        textBrightness.setText(AppState.formatNumber((int) (AppState.brightnessLevel * 100)) + "%");
        seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                int minimal = 20;
                // Progress below 20 is pushed back to 20, so brightness never drops under 0.2. For
                // example, dragging to 5 calls setProgress(20); the bar then reports 20 again,
                // which stores 0.2 and shows "20%".
                if (progress < minimal) {
                    progress = minimal;
                    bar.setProgress(progress);
                }
                AppState.brightnessLevel = progress / 100F;
                textBrightness.setText(AppState.formatNumber((int) (AppState.brightnessLevel * 100)) + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        switchBatteryLevel.setChecked(AppState.isMenuPinned);
        switchBatteryLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isMenuPinned = switchBatteryLevel.isChecked();
            }
        });

        switchShowDate.setChecked(AppState.isNightDimmed);
        switchShowDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isNightDimmed = switchShowDate.isChecked();
            }
        });

        switchShowNextAlarm.setChecked(AppState.isNightSilent);
        switchShowNextAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.isNightSilent = switchShowNextAlarm.isChecked();
            }
        });

        updateAutoDarkenText();
        final TableRow rowAutoDarken = (TableRow) findViewById(R.id.TableRowAutoDarken);
        rowAutoDarken.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 14 labels run from index 0 (never) to index 13 (one hour). Their order must
                // match the cases in updateAutoDarkenText, which turns the stored index back into
                // text.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                CharSequence[] items2 = new CharSequence[14];
                items2[0] = getString(R.string.strNever);
                StringBuilder label1 = new StringBuilder();
                StringHelper.appendNumber(30, label1, " ");
                items2[1] = label1.append(AppState.capitalize(getString(R.string.seconds_plural_lower))).toString();
                StringBuilder label2 = new StringBuilder();
                StringHelper.appendNumber(1, label2, " ");
                items2[2] = label2.append(AppState.capitalize(getString(R.string.minute_singular_lower))).toString();
                StringBuilder label3 = new StringBuilder();
                StringHelper.appendNumber(2, label3, " ");
                items2[3] = label3.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label4 = new StringBuilder();
                StringHelper.appendNumber(3, label4, " ");
                items2[4] = label4.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label5 = new StringBuilder();
                StringHelper.appendNumber(4, label5, " ");
                items2[5] = label5.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label6 = new StringBuilder();
                StringHelper.appendNumber(5, label6, " ");
                items2[6] = label6.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label7 = new StringBuilder();
                StringHelper.appendNumber(10, label7, " ");
                items2[7] = label7.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label8 = new StringBuilder();
                StringHelper.appendNumber(15, label8, " ");
                items2[8] = label8.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label9 = new StringBuilder();
                StringHelper.appendNumber(20, label9, " ");
                items2[9] = label9.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label10 = new StringBuilder();
                StringHelper.appendNumber(25, label10, " ");
                items2[10] = label10.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label11 = new StringBuilder();
                StringHelper.appendNumber(30, label11, " ");
                items2[11] = label11.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label12 = new StringBuilder();
                StringHelper.appendNumber(45, label12, " ");
                items2[12] = label12.append(AppState.capitalize(getString(R.string.minutes_plural_lower))).toString();
                StringBuilder label13 = new StringBuilder();
                StringHelper.appendNumber(1, label13, " ");
                items2[13] = label13.append(AppState.capitalize(getString(R.string.hour_singular_lower))).toString();
                // The pending choice is reset to the stored index on each open, so OK without a
                // new pick writes the same value back.
                pendingDarkenOption = AppState.fontSizeIndex;
                builder.setSingleChoiceItems(items2, AppState.fontSizeIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        pendingDarkenOption = index;
                    }
                });
                builder.setPositiveButton(getString(R.string.strOK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only OK copies the pick into AppState.fontSizeIndex and refreshes the
                        // row. Cancel has no listener, so it just closes the dialog and discards
                        // the pick.
                        AppState.fontSizeIndex = pendingDarkenOption;
                        updateAutoDarkenText();
                    }
                });

                builder.setNegativeButton(getString(R.string.strCancel), null);
                builder.setTitle(R.string.auto_darken);
                builder.show();
            }
        });

        String currentLanguage = Locale.getDefault().toString().substring(0, 2);
        int degrees = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();

        TextView titleAutoDarken = (TextView) findViewById(R.id.titleAutoDarken);
        TextView titleBattery = (TextView) findViewById(R.id.titleBattery);
        TextView tvValueAutoDarken = (TextView) findViewById(R.id.tvValueAutoDarken);
        TextView titleBrightness = (TextView) findViewById(R.id.tvBrightness);
        TextView titleMode = (TextView) findViewById(R.id.titleTheme);
        TextView titleShowSeconds = (TextView) findViewById(R.id.titleShowSeconds);
        TextView titleShowDate = (TextView) findViewById(R.id.titleShowDate);
        TextView titleShowNextAlarm = (TextView) findViewById(R.id.titleShowNextAlarm);

        TextView titleAutoMoveTop = (TextView) findViewById(R.id.autoMoveTop);
        TextView titleAutoMoveBottom = (TextView) findViewById(R.id.autoMoveBottom);

        TextView titleLaunchFirst = (TextView) findViewById(R.id.titleLaunchFirst);

        TextView titleSystemNotifications = (TextView) findViewById(R.id.titleSystemNotifications);

    }

    /**
     * Reads the secure setting that lists enabled notification listeners and checks whether it
     * contains this package name. If the setting is missing, the null string makes contains throw,
     * and that exception, like any other, returns false.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners").contains(context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Maps AppState.fontSizeIndex 0 to 13 to the same label the auto-darken dialog shows at that
     * position, for example 7 gives formatNumber(10) plus the capitalized plural minutes string.
     * An index outside 0 to 13 leaves the current text unchanged.
     */
    public final void updateAutoDarkenText() {
        TextView tvValueAutoDarken = (TextView) findViewById(R.id.tvValueAutoDarken);
        switch (AppState.fontSizeIndex) {
            case 0:
                tvValueAutoDarken.setText(R.string.strNever);
                break;
            case 1:
                tvValueAutoDarken.setText(AppState.formatNumber(30) + " " + AppState.capitalize(getString(R.string.seconds_plural_lower)));
                break;
            case 2:
                tvValueAutoDarken.setText(AppState.formatNumber(1) + " " + AppState.capitalize(getString(R.string.minute_singular_lower)));
                break;
            case 3:
                tvValueAutoDarken.setText(AppState.formatNumber(2) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 4:
                tvValueAutoDarken.setText(AppState.formatNumber(3) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 5:
                tvValueAutoDarken.setText(AppState.formatNumber(4) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 6:
                tvValueAutoDarken.setText(AppState.formatNumber(5) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 7:
                tvValueAutoDarken.setText(AppState.formatNumber(10) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 8:
                tvValueAutoDarken.setText(AppState.formatNumber(15) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 9:
                tvValueAutoDarken.setText(AppState.formatNumber(20) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 10:
                tvValueAutoDarken.setText(AppState.formatNumber(25) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 11:
                tvValueAutoDarken.setText(AppState.formatNumber(30) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 12:
                tvValueAutoDarken.setText(AppState.formatNumber(45) + " " + AppState.capitalize(getString(R.string.minutes_plural_lower)));
                break;
            case 13:
                tvValueAutoDarken.setText(AppState.formatNumber(1) + " " + AppState.capitalize(getString(R.string.hour_singular_lower)));
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // White themes inflate menu_alarm and all other themes inflate menu_alarm_white.
        getMenuInflater().inflate(AppState.whiteThemeFlags[AppState.selectedTheme]
                ? R.menu.menu_alarm
                : R.menu.menu_alarm_white, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up closes the screen without saving. The edits stay in the static AppState fields in
        // memory but are not written out.
        if (id == android.R.id.home) {

            finish();
            return true;
        } else if (id == R.id.action_save) {

            // Save writes every dream setting held in AppState before closing, including changes
            // made by switches, the brightness bar and the dialogs.
            SettingsStore.saveDream(getApplicationContext());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppState.isMenuModal = false;
        SettingsStore.saveSettingsWindowOpen(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the modal flag whenever the screen leaves the foreground. Because onResume does
        // not set it again, it stays false after a pause and resume.
        AppState.isMenuModal = false;
        SettingsStore.saveSettingsWindowOpen(getApplicationContext());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 drives isFirstLaunch and isMenuScrollable, and code 2 drives
        // isTimeFormatChanged and isMenuAnimated. An empty grantResults array counts as a denial.
        // Each result is saved at once, unlike the switches. Other request codes change nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppState.isFirstLaunch = true;
                    AppState.isMenuScrollable = true;
                } else {
                    AppState.isFirstLaunch = false;
                    AppState.isMenuScrollable = false;
                }
                SettingsStore.saveDream(this);
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    AppState.isTimeFormatChanged = true;
                    AppState.isMenuAnimated = true;
                } else {
                    AppState.isTimeFormatChanged = false;
                    AppState.isMenuAnimated = false;
                }
                SettingsStore.saveDream(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isAllowAccess = isNotificationListenerEnabled(getApplicationContext());
        // When notification listener access is off, the flag and its switch are forced off on
        // every resume. When access is on, both are left as they are.
        if (!isAllowAccess) {
            AppState.isMenuFocusable = false;
            switchShowNotifications.setChecked(false);
        }

    }
}
