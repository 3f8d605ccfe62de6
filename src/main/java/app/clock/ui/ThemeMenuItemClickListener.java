/*
 * Handles a menu item tap on an alarm row. On API 23 and above it first makes sure a permission is
 * granted, and asks for it if not. It then copies every per-alarm value at the row's adapter
 * position from the parallel AppState arrays into the single-edit AppState fields, and starts
 * ActivitySubAlarm. The click is reported as handled on every path.
 */
package app.clock.ui;

import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class ThemeMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    public final AlarmAdapter.AlarmViewHolder holder;

    public ThemeMenuItemClickListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Below API 23 the permission check is skipped entirely. When the permission is missing,
        // the request is started and the tap is consumed without opening the editor.
        if (Build.VERSION.SDK_INT >= 23
                && !AlarmUtils.isPermissionGranted(holder.adapter.context)) {
            AlarmUtils.requestPermission(holder.adapter.context);
            return true;
        }
        // When savedAlarmCount equals 39, the tap is consumed and nothing is copied or started.
        if (AppState.savedAlarmCount == 39) return true;
        Intent intent = new Intent(holder.rowLayout.getContext(), ActivitySubAlarm.class);
        AppState.mode = AppState.savedAlarmCount;
        AppState.isMenuItemAltHidden = false;

        // getAdapterPosition returns a negative value (RecyclerView.NO_POSITION) when the row is
        // not bound. That value is clamped to 0, so the data of the first alarm is copied instead
        // of indexing out of range.
        int pos = holder.getAdapterPosition();
        if (pos < 0) pos = 0;

        // Each of these reads requires pos to be within the length of every AppState alarm array.
        // An array shorter than the adapter's item count throws ArrayIndexOutOfBoundsException
        // here.
        AppState.menuItemAltGroup = AppState.alarmTimeHours[pos];
        AppState.menuItemAltTop = AppState.alarmTimeMinutes[pos];
        AppState.isMenuItemAltDisabled = AppState.alarmPmFlags[pos];
        AppState.menuItemAltHeader = AppState.alarmNames[pos];
        AppState.editedSoundType = AppState.alarmSoundTypes[pos];
        AppState.menuItemAltNote = AppState.alarmRingtones[pos];
        AppState.menuItemAltCaption = AppState.alarmMediaUris[pos];
        AppState.editedSnoozeIndex = AppState.alarmSnoozeIndexes[pos];
        AppState.menuItemAltPadding = AppState.alarmVolumeLevels[pos];
        AppState.menuItemAltMargin = AppState.alarmCrescendos[pos];
        AppState.menuItemAltMaxHeight = AppState.alarmVibrationModes[pos];
        AppState.isMenuItemAltSelected = AppState.alarmRepeatMonFlags[pos];
        AppState.isMenuItemAltDirty = AppState.alarmRepeatTueFlags[pos];
        AppState.isMenuItemAltTouched = AppState.alarmRepeatWedFlags[pos];
        AppState.isMenuItemAltArchived = AppState.alarmRepeatThuFlags[pos];
        AppState.isMenuItemAltPinned = AppState.alarmRepeatFriFlags[pos];
        AppState.isMenuItemAltFocused = AppState.alarmRepeatSatFlags[pos];
        AppState.isMenuItemAltExpanded = AppState.alarmRepeatSunFlags[pos];
        AppState.isMenuItemAltVisible = AppState.alarmInSilentModeFlags[pos];
        AppState.menuItemAltEnd = AppState.alarmMathDifficulties[pos];
        AppState.menuItemAltFooter = AppState.labels[pos];
        AppState.menuItemAltBadge = AppState.dateLabels[pos];
        AppState.menuItemAltStart = AppState.alarmFadeSeconds[pos];
        AppState.menuItemAltLetterSpacing = AppState.alarmSilenceAfter[pos];
        AppState.menuItemAltLevel = AppState.firingIds[pos];
        AppState.menuItemAltBottom = AppState.alarmSoundIndexes[pos];
        AppState.menuItemAltLetterSpacing = AppState.alarmSilenceAfter[pos];
        AppState.menuItemAltColor = "something";

        // All the shared fields are written before the start request, so they are already set when
        // ActivitySubAlarm is asked to launch.
        holder.rowLayout.getContext().startActivity(intent);
        return true;
    }
}
