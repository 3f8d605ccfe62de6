/*
 * Shows the saved alarms as rows in a RecyclerView, reading every alarm from parallel static
 * arrays in AppState, where one index is one alarm. reloadAlarms copies the first
 * AppState.savedAlarmCount entries of those arrays into the shared static alarms list and redraws.
 * onBindViewHolder then sets each row's time, AM/PM marker, day text, icons and colours from that
 * list, but reads the snoozed and skip-next flags straight from the arrays by position.
 * swapWithNext swaps two neighbouring alarms inside the arrays and updates the alarm indexes saved
 * for home-screen widgets, but it leaves the list alone, so reloadAlarms has to follow before the
 * rows match. Each row's holder wires the enable checkbox, the row tap that opens
 * ActivitySubAlarm, and the settings icon.
 */
package app.clock.ui;

import androidx.core.widget.CompoundButtonCompat;
import androidx.core.content.ContextCompat;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.R;
import com.valrorix.clock.timer.theme.WidgetAlarm;

import app.util.StringHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class AlarmAdapterGrid extends RecyclerView.Adapter<AlarmAdapterGrid.AlarmViewHolder> {

    /**
     * Built once from the constructor's context and used to inflate every row.
     */
    public LayoutInflater inflater;
    /**
     * Used for resources, preferences, widget lookups and the row tap. The row tap calls
     * startActivity on it with no extra intent flags, so it is expected to be an Activity.
     */
    public Context context;
    public boolean selectionEnabled;

    public boolean showSeconds;
    /**
     * Static, so one list is shared by every adapter instance. It starts as an immutable empty
     * list, so reloadAlarms can clear and add only once the constructor has stored a list that
     * allows both.
     */
    public static List<AlarmItem> alarms = Collections.emptyList();
    public boolean isSnoozeEnabled;
    public boolean needsRefresh;
    public boolean isEditing;

    /**
     * The list handed in replaces the static alarms for every adapter instance, not just this one,
     * because this.alarms writes the static field.
     */
    public AlarmAdapterGrid(Context context, List<AlarmItem> alarmList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.alarms = alarmList;
    }

    // Swaps the alarm at position with the next one and keeps the widgets pointing at the same alarms.
    public void swapWithNext(int position) {
        // Every placed instance of WidgetAlarm is checked. Each one has a value in the WidgetAlarm
        // preferences file under a key made from "appwidget_" and its widget id, and that value is
        // compared with the two alarm indexes being swapped.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, WidgetAlarm.class));
        for (int id : ids) {
            SharedPreferences prefs = context.getSharedPreferences(
                    "com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE);
            int alarmId = StringHelper.getPrefInt("appwidget_", id, prefs, 0);
            // Both tests compare the value read before any edit, so at most one branch runs per
            // widget. With position 2, a widget holding 2 is passed a delta of +1 and one holding
            // 3 a delta of -1, while widgets holding other indexes are untouched.
            if (alarmId == position) {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit();
                StringHelper.putIntDelta(alarmId, 1, editor, StringHelper.concat("appwidget_", id));
            }
            if (alarmId == position + 1) {
                SharedPreferences.Editor editor = context.getSharedPreferences(
                        "com.valrorix.clock.timer.theme.WidgetAlarm", Context.MODE_PRIVATE).edit();
                StringHelper.putIntDelta(alarmId, -1, editor, StringHelper.concat("appwidget_", id));
            }
        }
        // First phase of a three-step swap: each per-alarm array's entry at position is parked in
        // an AppState current field. Each array is paired with one field, and that pairing must be
        // the same here and in the third block, whatever the field names suggest. These fields are
        // shared static state, so afterwards they hold the values of the alarm that moved down.
        // position + 1 must be a valid index in every array, so position can run only from 0 to
        // length minus 2.
        AppState.currentRepeat = AppState.alarmSkipFlags[position];
        AppState.currentPosition = AppState.alarmPriorities[position];
        AppState.currentSlotId = AppState.alarmVolumes[position];
        AppState.currentTagId = AppState.alarmSnoozeMinutes[position];
        AppState.currentSnoozeMinutes = AppState.alarmTimeHours[position];
        AppState.currentTag = AppState.alarmTimeMinutes[position];
        AppState.currentEnabled = AppState.alarmPmFlags[position];
        AppState.currentRingtoneUri = AppState.alarmNames[position];
        AppState.currentPackId = AppState.alarmSoundTypes[position];
        AppState.currentGroupName = AppState.alarmRingtones[position];
        AppState.currentTitle = AppState.alarmMediaUris[position];
        AppState.currentOrderId = AppState.alarmSnoozeIndexes[position];
        AppState.currentIconId = AppState.alarmVolumeLevels[position];
        AppState.currentThemeId = AppState.alarmCrescendos[position];
        AppState.currentStyleId = AppState.alarmVibrationModes[position];
        AppState.currentVibrate = AppState.alarmEnabled[position];
        AppState.currentColorId = AppState.alarmMathDifficulties[position];
        AppState.currentDateLabel = AppState.labels[position];
        AppState.currentNote = AppState.dateLabels[position];
        AppState.currentTuesday = AppState.alarmRepeatMonFlags[position];
        AppState.currentSaturday = AppState.alarmRepeatTueFlags[position];
        AppState.currentSunday = AppState.alarmRepeatWedFlags[position];
        AppState.currentFriday = AppState.alarmRepeatThuFlags[position];
        AppState.currentMonday = AppState.alarmRepeatFriFlags[position];
        AppState.currentWednesday = AppState.alarmRepeatSatFlags[position];
        AppState.currentThursday = AppState.alarmRepeatSunFlags[position];
        AppState.currentFontSize = AppState.alarmDayTypes[position];
        AppState.currentSeconds = AppState.alarmExactYears[position];
        AppState.currentMinutes = AppState.alarmExactMonths[position];
        AppState.currentHours = AppState.alarmExactDays[position];
        AppState.currentActive = AppState.alarmSnoozedFlags[position];
        AppState.currentStamp = AppState.menuItemIds[position];
        AppState.currentStateCode = AppState.stateCodes[position];
        AppState.currentSnoozed = AppState.alarmInSilentModeFlags[position];
        AppState.currentTone = AppState.alarmFadeSeconds[position];
        AppState.currentLayoutId = AppState.alarmSilenceAfter[position];
        AppState.currentFiringId = AppState.firingIds[position];
        AppState.currentFiring = AppState.alarmSkipNextFlags[position];
        AppState.menuItemAltTickTotal = AppState.menuItemAltTickOrders[position];
        AppState.currentSortKey = AppState.alarmSoundIndexes[position];
        // Second phase: the next alarm's entries are copied down into position. A new per-alarm
        // array added to AppState needs a line in all three blocks. Without it, that value would
        // stay at its old index while the rest of the alarm moves.
        AppState.alarmSkipFlags[position] = AppState.alarmSkipFlags[position + 1];
        AppState.alarmPriorities[position] = AppState.alarmPriorities[position + 1];
        AppState.alarmVolumes[position] = AppState.alarmVolumes[position + 1];
        AppState.alarmSnoozeMinutes[position] = AppState.alarmSnoozeMinutes[position + 1];
        AppState.alarmTimeHours[position] = AppState.alarmTimeHours[position + 1];
        AppState.alarmTimeMinutes[position] = AppState.alarmTimeMinutes[position + 1];
        AppState.alarmPmFlags[position] = AppState.alarmPmFlags[position + 1];
        AppState.alarmNames[position] = AppState.alarmNames[position + 1];
        AppState.alarmSoundTypes[position] = AppState.alarmSoundTypes[position + 1];
        AppState.alarmRingtones[position] = AppState.alarmRingtones[position + 1];
        AppState.alarmMediaUris[position] = AppState.alarmMediaUris[position + 1];
        AppState.alarmSnoozeIndexes[position] = AppState.alarmSnoozeIndexes[position + 1];
        AppState.alarmVolumeLevels[position] = AppState.alarmVolumeLevels[position + 1];
        AppState.alarmCrescendos[position] = AppState.alarmCrescendos[position + 1];
        AppState.alarmVibrationModes[position] = AppState.alarmVibrationModes[position + 1];
        AppState.alarmEnabled[position] = AppState.alarmEnabled[position + 1];
        AppState.alarmMathDifficulties[position] = AppState.alarmMathDifficulties[position + 1];
        AppState.labels[position] = AppState.labels[position + 1];
        AppState.dateLabels[position] = AppState.dateLabels[position + 1];
        AppState.alarmRepeatMonFlags[position] = AppState.alarmRepeatMonFlags[position + 1];
        AppState.alarmRepeatTueFlags[position] = AppState.alarmRepeatTueFlags[position + 1];
        AppState.alarmRepeatWedFlags[position] = AppState.alarmRepeatWedFlags[position + 1];
        AppState.alarmRepeatThuFlags[position] = AppState.alarmRepeatThuFlags[position + 1];
        AppState.alarmRepeatFriFlags[position] = AppState.alarmRepeatFriFlags[position + 1];
        AppState.alarmRepeatSatFlags[position] = AppState.alarmRepeatSatFlags[position + 1];
        AppState.alarmRepeatSunFlags[position] = AppState.alarmRepeatSunFlags[position + 1];
        AppState.alarmDayTypes[position] = AppState.alarmDayTypes[position + 1];
        AppState.alarmExactYears[position] = AppState.alarmExactYears[position + 1];
        AppState.alarmExactMonths[position] = AppState.alarmExactMonths[position + 1];
        AppState.alarmExactDays[position] = AppState.alarmExactDays[position + 1];
        AppState.alarmSnoozedFlags[position] = AppState.alarmSnoozedFlags[position + 1];
        AppState.menuItemIds[position] = AppState.menuItemIds[position + 1];
        AppState.stateCodes[position] = AppState.stateCodes[position + 1];
        AppState.alarmInSilentModeFlags[position] = AppState.alarmInSilentModeFlags[position + 1];
        AppState.alarmFadeSeconds[position] = AppState.alarmFadeSeconds[position + 1];
        AppState.alarmSilenceAfter[position] = AppState.alarmSilenceAfter[position + 1];
        AppState.firingIds[position] = AppState.firingIds[position + 1];
        AppState.alarmSkipNextFlags[position] = AppState.alarmSkipNextFlags[position + 1];
        AppState.menuItemAltTickOrders[position] = AppState.menuItemAltTickOrders[position + 1];
        AppState.alarmSoundIndexes[position] = AppState.alarmSoundIndexes[position + 1];
        // Third phase: the parked values go into position + 1, which completes the swap. For
        // example, alarm A at 3 and B at 4 end as B at 3 and A at 4. Neither the list nor the
        // adapter is told, so the rows keep the old order until reloadAlarms runs.
        AppState.alarmSkipFlags[position + 1] = AppState.currentRepeat;
        AppState.alarmPriorities[position + 1] = AppState.currentPosition;
        AppState.alarmVolumes[position + 1] = AppState.currentSlotId;
        AppState.alarmSnoozeMinutes[position + 1] = AppState.currentTagId;
        AppState.alarmTimeHours[position + 1] = AppState.currentSnoozeMinutes;
        AppState.alarmTimeMinutes[position + 1] = AppState.currentTag;
        AppState.alarmPmFlags[position + 1] = AppState.currentEnabled;
        AppState.alarmNames[position + 1] = AppState.currentRingtoneUri;
        AppState.alarmSoundTypes[position + 1] = AppState.currentPackId;
        AppState.alarmRingtones[position + 1] = AppState.currentGroupName;
        AppState.alarmMediaUris[position + 1] = AppState.currentTitle;
        AppState.alarmSnoozeIndexes[position + 1] = AppState.currentOrderId;
        AppState.alarmVolumeLevels[position + 1] = AppState.currentIconId;
        AppState.alarmCrescendos[position + 1] = AppState.currentThemeId;
        AppState.alarmVibrationModes[position + 1] = AppState.currentStyleId;
        AppState.alarmEnabled[position + 1] = AppState.currentVibrate;
        AppState.alarmMathDifficulties[position + 1] = AppState.currentColorId;
        AppState.labels[position + 1] = AppState.currentDateLabel;
        AppState.dateLabels[position + 1] = AppState.currentNote;
        AppState.alarmRepeatMonFlags[position + 1] = AppState.currentTuesday;
        AppState.alarmRepeatTueFlags[position + 1] = AppState.currentSaturday;
        AppState.alarmRepeatWedFlags[position + 1] = AppState.currentSunday;
        AppState.alarmRepeatThuFlags[position + 1] = AppState.currentFriday;
        AppState.alarmRepeatFriFlags[position + 1] = AppState.currentMonday;
        AppState.alarmRepeatSatFlags[position + 1] = AppState.currentWednesday;
        AppState.alarmRepeatSunFlags[position + 1] = AppState.currentThursday;
        AppState.alarmDayTypes[position + 1] = AppState.currentFontSize;
        AppState.alarmExactYears[position + 1] = AppState.currentSeconds;
        AppState.alarmExactMonths[position + 1] = AppState.currentMinutes;
        AppState.alarmExactDays[position + 1] = AppState.currentHours;
        AppState.alarmSnoozedFlags[position + 1] = AppState.currentActive;
        AppState.menuItemIds[position + 1] = AppState.currentStamp;
        AppState.stateCodes[position + 1] = AppState.currentStateCode;
        AppState.alarmInSilentModeFlags[position + 1] = AppState.currentSnoozed;
        AppState.alarmFadeSeconds[position + 1] = AppState.currentTone;
        AppState.alarmSilenceAfter[position + 1] = AppState.currentLayoutId;
        AppState.firingIds[position + 1] = AppState.currentFiringId;
        AppState.alarmSkipNextFlags[position + 1] = AppState.currentFiring;
        AppState.menuItemAltTickOrders[position + 1] = AppState.menuItemAltTickTotal;
        AppState.alarmSoundIndexes[position + 1] = AppState.currentSortKey;
    }

    /**
     * Rebuilds the row list from the AppState arrays and redraws every row with
     * notifyDataSetChanged. It has to run after swapWithNext or any other change to the arrays.
     * onBindViewHolder takes most row data from the list but reads the snoozed and skip-next flags
     * from the arrays at the same position, so the two must stay in the same order.
     */
    public void reloadAlarms() {
        // Clearing first drops rows beyond the new count instead of leaving stale ones at the end.
        alarms.clear();
        // Both one-entry arrays hold the same drawable, so every item gets delete_black as both
        // iconRes and placeholderIcon.
        int[] iconArray = {R.drawable.delete_black};
        int[] labelArray = {R.drawable.delete_black};

        // savedAlarmCount is used as the alarm count. Every per-alarm array read below must have at
        // least that many entries.
        for (int i = 0; i < AppState.savedAlarmCount; i++) {
            AlarmItem item = new AlarmItem();
            item.iconRes = iconArray[0];
            StringBuilder builder = new StringBuilder();
            StringHelper.appendNumberAndSuffix(AppState.alarmTimeHours[i], builder, ":");
            // The time is built as the first value, then ":", then the second value from
            // formatTwoDigits. onBindViewHolder splits it at the colon.
            item.time = builder.append(AppState.formatTwoDigits(AppState.alarmTimeMinutes[i])).toString();
            item.isPm = AppState.alarmPmFlags[i];
            item.monday = AppState.alarmRepeatMonFlags[i];
            item.tuesday = AppState.alarmRepeatTueFlags[i];
            item.wednesday = AppState.alarmRepeatWedFlags[i];
            item.thursday = AppState.alarmRepeatThuFlags[i];
            item.friday = AppState.alarmRepeatFriFlags[i];
            item.saturday = AppState.alarmRepeatSatFlags[i];
            item.sunday = AppState.alarmRepeatSunFlags[i];
            item.checked = AppState.alarmEnabled[i];
            item.placeholderIcon = labelArray[0];
            item.label = AppState.alarmNames[i];
            item.dayType = AppState.alarmDayTypes[i];
            boolean skipFlag = AppState.alarmSkipFlags[i];
            // These three arrays act as the year, month and day of month of an exact date.
            // onBindViewHolder passes them straight to Calendar for dayType 13, so month is read
            // with Calendar's zero-based numbering, where 0 is January.
            item.year = AppState.alarmPriorities[i];
            item.month = AppState.alarmVolumes[i];
            item.day = AppState.alarmSnoozeMinutes[i];
            item.soundType = AppState.alarmSoundTypes[i];
            // The values are stored as ints: any value above 0 shows the icon, while 0 or a
            // negative value hides it.
            item.vibrate = AppState.alarmVibrationModes[i] > 0;
            item.mathStop = AppState.alarmMathDifficulties[i] > 0;
            alarms.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one row and installs its listeners once, when the holder is created.
     * Per-alarm data is filled in later by onBindViewHolder and changes as the holder is recycled,
     * so the row tap looks up its position at click time instead of capturing it.
     */
    public class AlarmViewHolder extends RecyclerView.ViewHolder {
        /**
         * A reference to the enclosing adapter, kept in a field so that code handed only the
         * holder can reach the adapter.
         */
        public final AlarmAdapterGrid adapter = AlarmAdapterGrid.this;

        public TextView title;
        public TextView alarmName;
        public TextView todayTomorrow;
        public ImageView settingsIcon;
        public ImageView alarmTypeIcon;
        public ImageView soundTypeIcon;
        public ImageView mathStopIcon;
        public ImageView vibrationIcon;
        public TextView amPm;
        public CheckBox checkBox;
        public ConstraintLayout rowLayout;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.listText);
            amPm = (TextView) itemView.findViewById(R.id.textAMPM);
            alarmTypeIcon = (ImageView) itemView.findViewById(R.id.iconAlarmType);
            soundTypeIcon = (ImageView) itemView.findViewById(R.id.iconSoundType);
            vibrationIcon = (ImageView) itemView.findViewById(R.id.iconVibration);
            mathStopIcon = (ImageView) itemView.findViewById(R.id.iconMathToStop);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkBox);
            settingsIcon = (ImageView) itemView.findViewById(R.id.settingsIcon);
            alarmName = (TextView) itemView.findViewById(R.id.textViewAlarmName);
            todayTomorrow = (TextView) itemView.findViewById(R.id.textViewTodayTomorrow);
            rowLayout = (ConstraintLayout) itemView.findViewById(R.id.rvCustom);

            String cancel = context.getString(R.string.strCancel);
            String skipNext = context.getString(R.string.skip_next);
            String cancel2 = context.getString(R.string.strCancel);
            String snooze = context.getString(R.string.strTitleSnooze);

            // Below API 22 the checkbox tint is built here by hand. accentIndex 1 to 6 picks the
            // matching accent colour, and any other value, including 0 and negatives, falls back
            // to accentColor0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                int accentColor;
                switch (AppState.accentIndex) {
                    case 1:
                        accentColor = ContextCompat.getColor(context, R.color.accentColor1);
                        break;
                    case 2:
                        accentColor = ContextCompat.getColor(context, R.color.accentColor2);
                        break;
                    case 3:
                        accentColor = ContextCompat.getColor(context, R.color.accentColor3);
                        break;
                    case 4:
                        accentColor = ContextCompat.getColor(context, R.color.accentColor4);
                        break;
                    case 5:
                        accentColor = ContextCompat.getColor(context, R.color.accentColor5);
                        break;
                    case 6:
                        accentColor = ContextCompat.getColor(context, R.color.accentColor6);
                        break;
                    default:
                        accentColor = ContextCompat.getColor(context, R.color.accentColor0);
                        break;
                }
                int checkedColor;
                // darkThemeFlags is indexed by selectedTheme, so selectedTheme must be a valid
                // index into it. The result decides the colour of the box when it is unchecked.
                if (!AppState.darkThemeFlags[AppState.selectedTheme]) {
                    checkedColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
                } else {
                    checkedColor = ContextCompat.getColor(context, R.color.kremRengi);
                }
                // A ColorStateList's entries are matched in order. The first entry, with the
                // negated attribute, matches an unchecked box and gets the theme colour; the
                // second matches a checked box and gets the accent.
                CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(
                        new int[][]{
                                new int[]{-android.R.attr.state_checked},
                                new int[]{android.R.attr.state_checked}
                        },
                        new int[]{
                                checkedColor,
                                accentColor
                        }
                ));
            }

            // Two listeners are set. The click listener runs only on a user tap, while the
            // checked-change listener also runs whenever onBindViewHolder calls setChecked.
            checkBox.setOnClickListener(new AlarmToggleListener3(this));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // On API 23 and later, when AlarmUtils.hasPermission returns false, a change
                    // to checked is undone at once. The undo calls setChecked(false), which
                    // re-enters this listener with isChecked false and does nothing more, so it
                    // cannot loop. The same undo also clears the checked state that
                    // onBindViewHolder sets for enabled alarms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (!AlarmUtils.hasPermission(context)) {
                            if (isChecked) {
                                checkBox.setChecked(false);
                            }
                        }
                    }
                }
            });
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder's
                    // position is not known, for example while a layout is pending. That case is
                    // clamped to 0, so such a tap refers to the first alarm.
                    int position = getAdapterPosition();
                    int safePosition = position < 0 ? 0 : position;
                    Intent intent = new Intent(context, ActivitySubAlarm.class);
                    context.startActivity(intent);
                    AppState.isMenuItemAltHidden = true;
                    AppState.mode = safePosition;
                }
            });
            settingsIcon.setOnClickListener(new PopupMenuClickListener2(this));
        }
    }

    @Override
    public AlarmAdapterGrid.AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        // parent is still passed so that the layout's root LayoutParams are resolved against it.
        View view = inflater.inflate(R.layout.custom_row_stylish, parent, false);
        AlarmViewHolder alarmViewHolder = new AlarmViewHolder(view);
        return alarmViewHolder;
    }

    /**
     * Fills one recycled row from alarms.get(position). A recycled holder keeps whatever the
     * previous alarm left in it, so most view properties are set on every path. Where a switch has
     * no case for the value, the old text, image or colour stays.
     */
    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        String timeStr;
        AlarmItem item = alarms.get(position);
        if (AppState.showAmPm) {
            // item.time is "H:mm" or "HH:mm", as built in reloadAlarms: split at the colon.
            String hourStr = item.time.substring(0, item.time.indexOf(':'));
            String minuteStr = item.time.substring(item.time.indexOf(':') + 1);
            // Converts the 24-hour value to 12-hour: 0 becomes 12, 13 to 23 lose 12, and 1 to 12
            // stay. So "0:05" gets hour 12 and "13:30" gets hour 1, while the minutes part is
            // reused as stored. parseInt throws if the part before the colon is not a plain
            // integer, and a time with no colon makes the substring call throw.
            int hour = Integer.parseInt(hourStr);
            if (hour == 0) {
                hour = 12;
            } else if (hour > 12) {
                hour -= 12;
            }
            String hour12 = AppState.formatNumber(hour);
            timeStr = hour12 + ":" + minuteStr;
        } else {
            timeStr = item.time;
        }
        holder.title.setText(timeStr);
        // GONE rather than INVISIBLE, so hidden icons take no space in the row.
        if (item.vibrate) {
            holder.vibrationIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vibrationIcon.setVisibility(View.GONE);
        }
        if (item.mathStop) {
            holder.mathStopIcon.setVisibility(View.VISIBLE);
        } else {
            holder.mathStopIcon.setVisibility(View.GONE);
        }
        // The alarm-type icon is hidden for every row, though it is still tinted below.
        holder.alarmTypeIcon.setVisibility(View.GONE);

        // Codes 0 to 6 pick an icon. Any other code sets no image, so the view keeps the image
        // from whichever alarm last used this holder.
        switch (item.soundType) {
            case 1:
                holder.soundTypeIcon.setImageResource(R.drawable.ic_bellringtone);
                break;
            case 2:
                holder.soundTypeIcon.setImageResource(R.drawable.ic_music_cd);
                break;
            case 3:
                holder.soundTypeIcon.setImageResource(R.drawable.ic_radio_black_24dp);
                break;
            case 4:
                holder.soundTypeIcon.setImageResource(R.drawable.ic_megaphone);
                break;
            case 5:
                holder.soundTypeIcon.setImageResource(R.drawable.music);
                break;
            case 6:
                holder.soundTypeIcon.setImageResource(R.drawable.ic_spotify_revised);
                break;
            case 0:
                holder.soundTypeIcon.setImageResource(R.drawable.ic_silent);
                break;
        }

        boolean isEnabled;
        // The meaning of checked is inverted when darkThemeFlags[selectedTheme] is true. In that
        // case unchecked rows get the koyuGri tint.
        if (!AppState.darkThemeFlags[AppState.selectedTheme]) {
            isEnabled = item.checked;
        } else {
            isEnabled = !item.checked;
        }
        // koyuGri when the possibly inverted flag is true, normalGri otherwise. SRC_IN recolours
        // only the opaque pixels, so each icon keeps its shape.
        if (isEnabled) {
            holder.alarmTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
            holder.soundTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
            holder.vibrationIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
            holder.mathStopIcon.setColorFilter(ContextCompat.getColor(context, R.color.koyuGri), PorterDuff.Mode.SRC_IN);
        } else {
            holder.alarmTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
            holder.soundTypeIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
            holder.vibrationIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
            holder.mathStopIcon.setColorFilter(ContextCompat.getColor(context, R.color.normalGri), PorterDuff.Mode.SRC_IN);
        }

        // Two calendars on today's date, set to 1:40 and 14:40, are formatted with pattern "a" to
        // get the default locale's AM and PM markers. Only the hour decides which marker comes
        // out.
        Calendar cal1 = Calendar.getInstance();
        cal1.set(Calendar.HOUR_OF_DAY, 1);
        cal1.set(Calendar.MINUTE, 40);
        Calendar cal2 = Calendar.getInstance();
        cal2.set(Calendar.HOUR_OF_DAY, 14);
        cal2.set(Calendar.MINUTE, 40);
        SimpleDateFormat sdf1 = new SimpleDateFormat("a");
        SimpleDateFormat sdf2 = new SimpleDateFormat("a");
        String amStr = sdf1.format(cal1.getTime());
        String pmStr = sdf2.format(cal2.getTime());
        // With AM/PM off, the marker is set to empty rather than left alone, because a recycled
        // holder may still show one.
        if (!AppState.showAmPm) {
            holder.amPm.setText("");
        } else if (!item.isPm) {
            holder.amPm.setText(amStr);
        } else {
            holder.amPm.setText(pmStr);
        }
        holder.alarmName.setText(item.label);
        // cal3 takes the stored year, month and day while keeping the current time of day.
        // Calendar is lenient by default, so an out-of-range day rolls over into the next month
        // instead of failing. Only dayType 13 uses it.
        Calendar cal3 = Calendar.getInstance();
        cal3.set(Calendar.YEAR, item.year);
        cal3.set(Calendar.MONTH, item.month);
        cal3.set(Calendar.DAY_OF_MONTH, item.day);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, MMM d", Locale.getDefault());
        StringHelper.appendAndLog(StringHelper.newBuilder("TT:"), item.dayType, "TODAYTOMORROW");
        // dayType 0 to 11 picks a fixed string, 12 lists the chosen weekdays and 13 shows an exact
        // date. Any other value leaves the text from the recycled holder.
        switch (item.dayType) {
            case 0:
                holder.todayTomorrow.setText(R.string.strToday);
                break;
            case 1:
                holder.todayTomorrow.setText(R.string.strTomorrow);
                break;
            case 2:
                holder.todayTomorrow.setText(R.string.strWeekdays);
                break;
            case 3:
                holder.todayTomorrow.setText(R.string.strEveryday);
                break;
            case 4:
                holder.todayTomorrow.setText(R.string.strWeekends);
                break;
            case 5:
                holder.todayTomorrow.setText(R.string.strMondays);
                break;
            case 6:
                holder.todayTomorrow.setText(R.string.strTuesdays);
                break;
            case 7:
                holder.todayTomorrow.setText(R.string.strWednesdays);
                break;
            case 8:
                holder.todayTomorrow.setText(R.string.strThursdays);
                break;
            case 9:
                holder.todayTomorrow.setText(R.string.strFridays);
                break;
            case 10:
                holder.todayTomorrow.setText(R.string.strSaturdays);
                break;
            case 11:
                holder.todayTomorrow.setText(R.string.strSundays);
                break;
            case 12:
                String temp = "";
                TextView textView3 = holder.todayTomorrow;
                boolean monday = item.monday;
                boolean tuesday = item.tuesday;
                boolean wednesday = item.wednesday;
                boolean thursday = item.thursday;
                boolean friday = item.friday;
                boolean saturday = item.saturday;
                boolean sunday = item.sunday;
                // isRingtonePicked chooses the first day of the week: true lists Sunday first,
                // false lists Monday first. The values passed run from 1 for Sunday to 7 for
                // Saturday. The last day in each order goes through getShortWeekday and appendText
                // instead of appendNumber.
                if (AppState.isRingtonePicked) {
                    if (sunday) {
                        temp = StringHelper.appendNumber(1, StringHelper.newBuilder(temp), ", ");
                    }
                    if (monday) {
                        temp = StringHelper.appendNumber(2, StringHelper.newBuilder(temp), ", ");
                    }
                    if (tuesday) {
                        temp = StringHelper.appendNumber(3, StringHelper.newBuilder(temp), ", ");
                    }
                    if (wednesday) {
                        temp = StringHelper.appendNumber(4, StringHelper.newBuilder(temp), ", ");
                    }
                    if (thursday) {
                        temp = StringHelper.appendNumber(5, StringHelper.newBuilder(temp), ", ");
                    }
                    if (friday) {
                        temp = StringHelper.appendNumber(6, StringHelper.newBuilder(temp), ", ");
                    }
                    if (saturday) {
                        temp = StringHelper.appendText(StringHelper.newBuilder(temp), AppState.getShortWeekday(7), ", ");
                    }
                } else {
                    if (monday) {
                        temp = StringHelper.appendNumber(2, StringHelper.newBuilder(temp), ", ");
                    }
                    if (tuesday) {
                        temp = StringHelper.appendNumber(3, StringHelper.newBuilder(temp), ", ");
                    }
                    if (wednesday) {
                        temp = StringHelper.appendNumber(4, StringHelper.newBuilder(temp), ", ");
                    }
                    if (thursday) {
                        temp = StringHelper.appendNumber(5, StringHelper.newBuilder(temp), ", ");
                    }
                    if (friday) {
                        temp = StringHelper.appendNumber(6, StringHelper.newBuilder(temp), ", ");
                    }
                    if (saturday) {
                        temp = StringHelper.appendNumber(7, StringHelper.newBuilder(temp), ", ");
                    }
                    if (sunday) {
                        temp = StringHelper.appendText(StringHelper.newBuilder(temp), AppState.getShortWeekday(1), ", ");
                    }
                }
                // Each entry is added with a trailing ", ", so the last two characters are cut:
                // two days give "A, B, ", which becomes "A, B". At least one day flag must be set.
                // With none, temp is empty and substring(0, -2) throws
                // StringIndexOutOfBoundsException.
                temp = temp.substring(0, temp.length() - 2);
                textView3.setText(temp);
              break;
            case 13:
                Calendar tomorrow = Calendar.getInstance();
                tomorrow.add(Calendar.DATE, 1);
                // Compares year, month and day with tomorrow's date, so the time of day plays no
                // part. A date equal to today is not special-cased; it is formatted as "EEE, MMM
                // d" in the default locale like any other date.
                boolean isTomorrow = cal3.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)
                        && cal3.get(Calendar.MONTH) == tomorrow.get(Calendar.MONTH)
                        && cal3.get(Calendar.DATE) == tomorrow.get(Calendar.DATE);
                if (isTomorrow) {
                    holder.todayTomorrow.setText(R.string.strTomorrow);
                } else {
                    holder.todayTomorrow.setText(sdf.format(cal3.getTime()));
                }
                break;
        }
        // These colours follow item.checked directly, not the theme-inverted flag used for the
        // icon tint above.
        if (item.checked) {
            if (!AppState.darkThemeFlags[AppState.selectedTheme]) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                holder.amPm.setTextColor(ContextCompat.getColor(context, R.color.textFullBlack));
                holder.alarmName.setTextColor(ContextCompat.getColor(context, R.color.StandardTextColor));
                holder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.primary8), PorterDuff.Mode.SRC_IN);
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                holder.amPm.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                holder.alarmName.setTextColor(ContextCompat.getColor(context, R.color.acikgri));
                holder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.kremRengi), PorterDuff.Mode.SRC_IN);
            }
            // Only accentIndex 0 to 6 set a colour. Any other value keeps the day-text colour the
            // holder had before.
            switch (AppState.accentIndex) {
                case 0:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.accentColor0));
                    break;
                case 1:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.accentColor1));
                    break;
                case 2:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.accentColor2));
                    break;
                case 3:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.accentColor3));
                    break;
                case 4:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.accentColor4));
                    break;
                case 5:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.accentColor5));
                    break;
                case 6:
                    holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.accentColor6));
                    break;
            }
        } else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            holder.amPm.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            holder.alarmName.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.tabTextColor));
            if (AppState.darkThemeFlags[AppState.selectedTheme]) {
                holder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.tabTextColor), PorterDuff.Mode.SRC_IN);
            } else {
                holder.settingsIcon.setColorFilter(ContextCompat.getColor(context, R.color.StandardTextColor), PorterDuff.Mode.SRC_IN);
            }
        }
        // These two checks read the AppState arrays by position instead of the item, so the arrays
        // and the list must be in the same order. They run after the colour and day-text code so
        // that they override it. When both flags are set, the skip-next text is set last and is
        // the one shown.
        if (AppState.alarmSnoozedFlags[position]) {
            holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            holder.todayTomorrow.setText(context.getString(R.string.snoozed) + " (" + AppState.formatTime(AppState.menuItemIds[position]) + ")");
        }
        if (AppState.alarmSkipNextFlags[position]) {
            holder.todayTomorrow.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
            holder.todayTomorrow.setText(R.string.skip_next);
        }
        // setChecked is called last and triggers the holder's checked-change listener. On API 23
        // and later without the permission, an enabled alarm's box is then turned back off, while
        // the text colours set above still follow item.checked.
        holder.checkBox.setChecked(item.checked);
    }

    @Override
    public int getItemCount() {
        // The count comes from the list, not from savedAlarmCount. The two agree only after
        // reloadAlarms.
        return alarms.size();
    }
}
