/*
 * Resets one timer row by copying the stored start values back into that row's slots in the
 * AlarmSlots arrays and clearing its enabled flag. It then saves the timers and redraws the list
 * through the holder's helper.
 */
package app.clock.ui;

import android.view.View;

public final class ResetItemClickListener implements View.OnClickListener {
    private final AlarmAdapterHelper.AlarmViewHolder holder;

    @Override
    public final void onClick(View view) {
        int adapterPosition = holder.getAdapterPosition();
        // A holder without a position yields a negative value, and the reset then targets row 0.
        if (adapterPosition < 0) {
            adapterPosition = 0;
        }
        // Each of the counts, totals and ranks arrays feeds two target arrays.
        AlarmSlots.menuItemAltSizes[adapterPosition] = AlarmSlots.menuItemAltCounts[adapterPosition];
        AlarmSlots.menuItemAltOffsets[adapterPosition] = AlarmSlots.menuItemAltTotals[adapterPosition];
        AlarmSlots.menuItemAltIndexes[adapterPosition] = AlarmSlots.menuItemAltRanks[adapterPosition];
        AlarmSlots.menuItemAltScores[adapterPosition] = AlarmSlots.menuItemAltCounts[adapterPosition];
        AlarmSlots.menuItemAltLevels[adapterPosition] = AlarmSlots.menuItemAltTotals[adapterPosition];
        AlarmSlots.menuItemAltWeights[adapterPosition] = AlarmSlots.menuItemAltRanks[adapterPosition];
        AlarmSlots.menuItemAltEnabledFlags[adapterPosition] = false;
        // This is tested after the flag is cleared, so this row already counts as reset when
        // deciding whether all timers are idle.
        if (!AlarmAdapterHelper.anyFlagged(holder.helper)&&!AlarmAdapterHelper.anyActive(holder.helper)) {
            AppUtils.onTimersIdle(view.getContext());
        }
        SettingsStore.saveMainTimers(view.getContext());
        holder.helper.reloadTimers();
        holder.helper.notifyDataSetChanged();
    }

    public ResetItemClickListener(AlarmAdapterHelper.AlarmViewHolder timerViewHolder) {
        this.holder = timerViewHolder;
    }
}
