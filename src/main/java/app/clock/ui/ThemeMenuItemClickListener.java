package app.clock.ui;

import android.content.Intent;
import android.os.Build;
import android.view.MenuItem;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Copies the clicked row's values from the AppState arrays into the AppState menuItemAlt fields,
 * then opens ActivitySubAlarm.
 */
public class ThemeMenuItemClickListener implements MenuItem.OnMenuItemClickListener {

    public final AlarmAdapter.AlarmViewHolder holder;

    public ThemeMenuItemClickListener(AlarmAdapter.AlarmViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // On API 23 or higher without the permission, only the request is made; the click is
        // consumed and no state changes.
        if (Build.VERSION.SDK_INT >= 23
                && !AlarmUtils.isPermissionGranted(holder.adapter.context)) {
            AlarmUtils.requestPermission(holder.adapter.context);
            return true;
        }
        // Returns before any AppState field is written.
        if (AppState.activeAlarmId == 39) return true;
        Intent intent = new Intent(holder.rowLayout.getContext(), ActivitySubAlarm.class);
        AppState.mode = AppState.activeAlarmId;
        AppState.isMenuItemAltHidden = false;

        // getAdapterPosition returns -1 when the holder has no bound position; clamping to 0 reads
        // the first row instead of throwing. Every array below must hold at least pos + 1 entries.
        int pos = holder.getAdapterPosition();
        if (pos < 0) pos = 0;

        AppState.menuItemAltGroup = AppState.alarmColorIndexes[pos];
        AppState.menuItemAltTop = AppState.alarmDayMasks[pos];
        AppState.isMenuItemAltDisabled = AppState.alarmIds[pos];
        AppState.menuItemAltHeader = AppState.alarmUris[pos];
        AppState.menuItemAltMinHeight = AppState.lapSplitsMillis[pos];
        AppState.menuItemAltNote = AppState.cachedStrings[pos];
        AppState.menuItemAltCaption = AppState.alarmLabels[pos];
        AppState.menuItemAltMinWidth = AppState.layoutIds[pos];
        AppState.menuItemAltPadding = AppState.iconIds[pos];
        AppState.menuItemAltMargin = AppState.lapWorstFlags[pos];
        AppState.menuItemAltMaxHeight = AppState.alarmStyleIds[pos];
        AppState.isMenuItemAltSelected = AppState.timerPausedFlags[pos];
        AppState.isMenuItemAltDirty = AppState.boolSlots[pos];
        AppState.isMenuItemAltTouched = AppState.expandedFlags[pos];
        AppState.isMenuItemAltArchived = AppState.activeFlags[pos];
        AppState.isMenuItemAltPinned = AppState.enabledFlags[pos];
        AppState.isMenuItemAltFocused = AppState.checkedFlags[pos];
        AppState.isMenuItemAltExpanded = AppState.selectedFlags[pos];
        AppState.isMenuItemAltVisible = AppState.alarmVibrateFlags[pos];
        AppState.menuItemAltEnd = AppState.alarmDurations[pos];
        AppState.menuItemAltFooter = AppState.labels[pos];
        AppState.menuItemAltBadge = AppState.dateLabels[pos];
        AppState.menuItemAltStart = AppState.alarmFadeSeconds[pos];
        AppState.menuItemAltLetterSpacing = AppState.menuItemOrder[pos];
        AppState.menuItemAltLevel = AppState.firingIds[pos];
        AppState.menuItemAltBottom = AppState.alarmSoundIndexes[pos];
        AppState.menuItemAltLetterSpacing = AppState.menuItemOrder[pos];
        AppState.menuItemAltColor = "something";

        holder.rowLayout.getContext().startActivity(intent);
        return true;
    }
}
