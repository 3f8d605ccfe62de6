/*
 * Widget configuration screen. It lists the alarms held in the static AlarmSlots tables. Tapping a
 * row stores that row's position in SharedPreferences under "appwidget_" plus the widget id,
 * refreshes the widget and returns RESULT_OK with the id. When no alarms are saved, an add button
 * copies a set of AlarmSlots values into their menuItemAlt and edited counterparts and launches
 * ActivitySubAlarm. onCreate reports a default result first and finishes at once if no valid
 * widget id came with the intent. onResume rebuilds the list and the visibility from the current
 * AlarmSlots state.
 */
package com.valrorix.clock.timer.theme;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clock.ui.SettingsStore;
import app.clock.ui.AlarmSlots;
import app.clock.ui.AppState;
import app.clock.ui.AlarmListAdapter;
import app.clock.ui.AlarmItem;
import app.clock.ui.RecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class WidgetAlarmConfigureActivity extends Activity {

    /**
     * This has the same value as Activity.RESULT_CANCELED, so the widget host treats any exit
     * before a row is chosen as a cancelled configuration.
     */
    public static final int RESULT_CODE_NONE = 0;
    /**
     * This starts out invalid and is replaced only from the launching intent's EXTRA_APPWIDGET_ID
     * in onCreate. The row click handler keys its preference and its result by it.
     */
    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public RecyclerView alarmList;

    public TextView chooseAlarmText;
    public TextView noAlarmsText;
    public Button addButton;

    /**
     * The add handler reloads alarms, clock format and theme tables. It then fills the edit fields
     * from the theme values and starts ActivitySubAlarm.
     */
    public View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = WidgetAlarmConfigureActivity.this;
            SettingsStore.loadAlarms(context);
            SettingsStore.loadClockFormat(context);
            // The theme tables are loaded through the application context, unlike the two
            // SettingsStore calls above, which use the activity.
            AppState.loadThemeTables(getApplicationContext());
            AppState.loadNightThemes(getApplicationContext());
            AppState.resetFlags();

            AlarmSlots.isMenuItemAltHidden = false;
            AlarmSlots.mode = 0;

            // fall back to default values when no custom theme is set
            if (!AlarmSlots.isThemeCustom) {
                AlarmSlots.dateRangeCount = 0;
                AlarmSlots.timeRangeIndex = 0;
                AlarmSlots.timeRangeTitle = null;
                AlarmSlots.themeVariant = 1;
                AlarmSlots.selectedThemeName = null;
                AlarmSlots.timeRangeLabel = null;

                AlarmSlots.themeIndex = 8;
                AlarmSlots.themeTint = 70;
                AlarmSlots.themeSize = 2;
                AlarmSlots.themeStyle = 0;
                AlarmSlots.isVibrateOn = false;
                AlarmSlots.isDismissOn = false;
                AlarmSlots.isFadeOn = false;
                AlarmSlots.isLabelOn = false;
                AlarmSlots.isSoundOn = false;
                AlarmSlots.isSnoozeOn = false;
                AlarmSlots.isRepeatOn = false;
                AlarmSlots.isRangeSelected = true;

                AlarmSlots.timeRangeEnd = 0;
                AlarmSlots.timeRangeSubtitle = null;
                AlarmSlots.timeRangeDescription = null;
            }

            // Each source field is copied one-to-one into its counterpart. This copy must come
            // after the default block above. Otherwise, without a custom theme, it would copy
            // whatever values were left over from earlier. With a custom theme, the loaded values
            // are copied as they are.
            AlarmSlots.menuItemAltGroup = AlarmSlots.dateRangeCount;
            AlarmSlots.menuItemAltTop = AlarmSlots.timeRangeIndex;
            AlarmSlots.menuItemAltHeader = AlarmSlots.timeRangeTitle;
            AlarmSlots.editedSoundType = AlarmSlots.themeVariant;
            AlarmSlots.menuItemAltNote = AlarmSlots.selectedThemeName;
            AlarmSlots.menuItemAltCaption = AlarmSlots.timeRangeLabel;
            AlarmSlots.editedSnoozeIndex = AlarmSlots.themeIndex;
            AlarmSlots.menuItemAltPadding = AlarmSlots.themeTint;
            AlarmSlots.menuItemAltMargin = AlarmSlots.themeSize;
            AlarmSlots.menuItemAltMaxHeight = AlarmSlots.themeStyle;
            AlarmSlots.isMenuItemAltSelected = AlarmSlots.isVibrateOn;
            AlarmSlots.isMenuItemAltDirty = AlarmSlots.isDismissOn;
            AlarmSlots.isMenuItemAltTouched = AlarmSlots.isFadeOn;
            AlarmSlots.isMenuItemAltArchived = AlarmSlots.isLabelOn;
            AlarmSlots.isMenuItemAltPinned = AlarmSlots.isSoundOn;
            AlarmSlots.isMenuItemAltFocused = AlarmSlots.isSnoozeOn;
            AlarmSlots.isMenuItemAltExpanded = AlarmSlots.isRepeatOn;
            AlarmSlots.isMenuItemAltVisible = AlarmSlots.isRangeSelected;
            AlarmSlots.menuItemAltEnd = AlarmSlots.timeRangeEnd;
            AlarmSlots.menuItemAltFooter = AlarmSlots.timeRangeSubtitle;
            AlarmSlots.menuItemAltBadge = AlarmSlots.timeRangeDescription;

            Intent intent = new Intent();
            // The editor is addressed by explicit package and class name. newAlarm is passed as
            // the int 0.
            intent.putExtra("newAlarm", 0);
            intent.setClassName("com.valrorix.clock.timer.theme", "com.valrorix.clock.timer.theme.ActivitySubAlarm");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }
    };

    /**
     * Builds one row per slot, from 0 up to savedAlarmCount, so the list is empty when savedAlarmCount
     * is 0. Every AlarmSlots array read here needs at least savedAlarmCount entries.
     */
    public static List<AlarmItem> loadAlarms() {
        List<AlarmItem> alarmList = new ArrayList<AlarmItem>();
        // The icon table has a single entry, so every row gets the same icon.
        int[] alarmIcons = {R.drawable.alarm_big};

        for (int i = 0; i < AlarmSlots.savedAlarmCount; i++) {
            AlarmItem listItem = new AlarmItem();

            listItem.iconRes = alarmIcons[0];
            StringBuilder alarmTitle = new StringBuilder();
            // Hours are appended as they are, and minutes pass through AppState.formatTwoDigits.
            // The AM/PM state is kept separately in isPm.
            alarmTitle.append(AlarmSlots.alarmTimeHours[i]).append(":").append(AppState.formatTwoDigits(AlarmSlots.alarmTimeMinutes[i]));
            listItem.time = alarmTitle.toString();
            listItem.isPm = AlarmSlots.alarmPmFlags[i];
            listItem.monday = AlarmSlots.alarmRepeatMonFlags[i];
            listItem.tuesday = AlarmSlots.alarmRepeatTueFlags[i];
            listItem.wednesday = AlarmSlots.alarmRepeatWedFlags[i];
            listItem.thursday = AlarmSlots.alarmRepeatThuFlags[i];
            listItem.friday = AlarmSlots.alarmRepeatFriFlags[i];
            listItem.saturday = AlarmSlots.alarmRepeatSatFlags[i];
            listItem.sunday = AlarmSlots.alarmRepeatSunFlags[i];
            listItem.checked = AlarmSlots.alarmEnabled[i];
            listItem.label = AlarmSlots.alarmNames[i];
            listItem.dayType = AlarmSlots.alarmDayTypes[i];
            boolean skip = AlarmSlots.alarmSkipFlags[i];
            // year, month and day are filled from the priority, volume and snooze-minute arrays,
            // not from a date.
            listItem.year = AlarmSlots.alarmPriorities[i];
            listItem.month = AlarmSlots.alarmVolumes[i];
            listItem.day = AlarmSlots.alarmSnoozeMinutes[i];
            listItem.soundType = AlarmSlots.alarmSoundTypes[i];
            // Vibration and the math stop become true for any mode or difficulty above 0, and
            // false for 0 or below.
            listItem.vibrate = AlarmSlots.alarmVibrationModes[i] > 0;
            listItem.mathStop = AlarmSlots.alarmMathDifficulties[i] > 0;
            alarmList.add(listItem);
        }

        return alarmList;
    }

    /**
     * Returns the row position saved for this widget by the click handler. If nothing has been
     * saved for it, the result is 0.
     */
    public static int getWidgetAlarmId(Context context, int widgetId) {
        SharedPreferences prefs = context.getSharedPreferences("com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE);
        return prefs.getInt("appwidget_" + widgetId, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is set before anything else, so finishing early, including by pressing back,
        // returns RESULT_CODE_NONE.
        setResult(RESULT_CODE_NONE);

        // Settings and theme tables are loaded before the theme is applied and before
        // selectedTheme, accentIndex and savedAlarmCount are read below.
        SettingsStore.loadTimerPrefs(this.getApplicationContext());
        SettingsStore.loadAlarms(this.getApplicationContext());
        SettingsStore.loadClockFormat(this.getApplicationContext());
        AppState.loadThemeTables(this.getApplicationContext());

        AppState.applyAppTheme(this);

        AppState.applyAccentStyle(this);

        // Light themes get dark status-bar icons. Both branches lay the content out under the
        // status bar, which is made transparent next.
        if (AlarmSlots.whiteThemeFlags[AlarmSlots.selectedTheme]) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        getWindow().setStatusBarColor(Color.TRANSPARENT);

        setContentView(R.layout.widget_alarm_configure);

        chooseAlarmText = (TextView) findViewById(R.id.textChooseAlarm);
        noAlarmsText = (TextView) findViewById(R.id.textNoAlarmsSet);
        addButton = (Button) findViewById(R.id.add_button);

        ImageView alarmHC = findViewById(R.id.headerImage);

        AppState.setThemeIcon(alarmHC);

        // An accentIndex from 0 to 6 picks the add button's text colour. Any other value leaves
        // the colour from the layout.
        switch (AlarmSlots.accentIndex) {
            case 0:
                addButton.setTextColor(getResources().getColor(R.color.accentColor0));
                break;
            case 1:
                addButton.setTextColor(getResources().getColor(R.color.accentColor1));
                break;
            case 2:
                addButton.setTextColor(getResources().getColor(R.color.accentColor2));
                break;
            case 3:
                addButton.setTextColor(getResources().getColor(R.color.accentColor3));
                break;
            case 4:
                addButton.setTextColor(getResources().getColor(R.color.accentColor4));
                break;
            case 5:
                addButton.setTextColor(getResources().getColor(R.color.accentColor5));
                break;
            case 6:
                addButton.setTextColor(getResources().getColor(R.color.accentColor6));
                break;
        }

        if (AlarmSlots.darkThemeFlags[AlarmSlots.selectedTheme]) {
            addButton.setBackgroundResource(R.drawable.numpad_button_empty);
        } else {
            addButton.setBackgroundResource(R.drawable.numpad_button);
        }

        // The prompt is shown only when alarms exist, and the empty message and add button only
        // when none do. INVISIBLE keeps their space in the layout.
        if (AlarmSlots.savedAlarmCount == 0) {
            chooseAlarmText.setVisibility(View.INVISIBLE);
            noAlarmsText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            chooseAlarmText.setVisibility(View.VISIBLE);
            noAlarmsText.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
        }

        alarmList = (RecyclerView) findViewById(R.id.alarmWidgetRV);
        // List positions match alarm slot indexes, because loadAlarms adds slots in order starting
        // at 0.
        AlarmListAdapter alarmAdapter = new AlarmListAdapter(this, loadAlarms());
        alarmList.setAdapter(alarmAdapter);
        alarmList.setLayoutManager(new LinearLayoutManager(this));
        alarmList.addOnItemTouchListener(
                new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickCallback() {
                    @Override
                    public void onItemClick(View view, int position) {
                        final Context context = WidgetAlarmConfigureActivity.this;

                        // The tapped row position is saved directly as this widget's alarm index.
                        int newId = position;

                        SharedPreferences prefs = context.getSharedPreferences(
                                "com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE);


                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putInt("appwidget_" + appWidgetId, newId);
                        // apply() writes to disk in the background, but the in-memory preferences
                        // already hold the new value. A read through getWidgetAlarmId right after
                        // therefore sees it.
                        prefsEditor.apply();

                        WidgetAlarm.updateWidget(context, AppWidgetManager.getInstance(context), appWidgetId);

                        Intent resultValue = new Intent();
                        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                        // RESULT_OK together with EXTRA_APPWIDGET_ID tells the widget host that
                        // configuration succeeded and the widget should be kept.
                        setResult(RESULT_OK, resultValue);
                        finish();

                    }
                })
        );

        findViewById(R.id.add_button).setOnClickListener(addClickListener);

        // The id is read after the listeners are attached. Clicks cannot arrive before onCreate
        // returns, so the row handler always sees the final id.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

        }


        // Without a widget id there is nothing to configure, so the activity closes with
        // RESULT_CODE_NONE already set.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // This repeats the visibility logic from onCreate and builds a new adapter. AlarmSlots is
        // not reloaded here, so the list shows whatever the static fields hold at resume time.
        if (AlarmSlots.savedAlarmCount == 0) {
            chooseAlarmText.setVisibility(View.INVISIBLE);
            noAlarmsText.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.VISIBLE);
        } else {
            chooseAlarmText.setVisibility(View.VISIBLE);
            noAlarmsText.setVisibility(View.INVISIBLE);
            addButton.setVisibility(View.INVISIBLE);
        }

        alarmList = (RecyclerView) findViewById(R.id.alarmWidgetRV);
        AlarmListAdapter alarmAdapter = new AlarmListAdapter(this, loadAlarms());
        alarmList.setAdapter(alarmAdapter);
        alarmList.setLayoutManager(new LinearLayoutManager(this));
    }
}
