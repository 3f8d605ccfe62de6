/*
 * Deletes the background at the clicked row from the shared AlarmSlots key list. It moves the
 * selected index, shifts the later keys down and tells the adapter's listener. Only then does it
 * decrement cacheSlotIndex, save through SettingsStore and rebuild the adapter's ids from the new
 * count.
 */
package app.clock.ui;

import android.view.View;

import com.valrorix.clock.timer.theme.ActivityBackgroundSelect;

import java.util.ArrayList;

public final class BackgroundDeleteClickListener implements View.OnClickListener {
    public final BackgroundAdapter.BackgroundViewHolder viewHolder;

    @Override
    public void onClick(View view) {
        BackgroundAdapter.BackgroundViewHolder holder = viewHolder;
        int pos = holder.getAdapterPosition();

        int i;
        // A selection pointing at the deleted slot falls back to index 1. A selection after it
        // moves down with the shifted keys.
        if (ActivityBackgroundSelect.selectedBackgroundIndex == pos) {
            ActivityBackgroundSelect.selectedBackgroundIndex = 1;
        } else if (ActivityBackgroundSelect.selectedBackgroundIndex > pos) {
            ActivityBackgroundSelect.selectedBackgroundIndex--;
        }

        // Each later key moves one slot left over pos. With cacheSlotIndex 4 and pos 1, keys 2 and
        // 3 land in slots 1 and 2, and slot 3 keeps its old value.
        for (i = pos; i < AlarmSlots.cacheSlotIndex - 1; i++) {
            AlarmSlots.cacheKeys[i] = AlarmSlots.cacheKeys[i + 1];
        }

        BackgroundAdapter.BackgroundClickListener listener = holder.adapter.listener;
        if (listener != null) {
            // The listener gets the adjusted selection, but the slot count from before the
            // decrement.
            listener.onBackgroundItemClick(view, holder.getAdapterPosition(),
                    ActivityBackgroundSelect.selectedBackgroundIndex);
        }

        AlarmSlots.cacheSlotIndex--;
        SettingsStore.saveAlarmBackgrounds(holder.adapter.context);

        ArrayList<Integer> newIds = new ArrayList<>();
        // The bound is inclusive, so the ids hold the count plus one values: a count of 3 after
        // the delete gives 0, 1, 2, 3.
        for (i = 0; i < AlarmSlots.cacheSlotIndex + 1; i++) {
            newIds.add(Integer.valueOf(i));
        }

        holder.adapter.backgroundIds.clear();
        holder.adapter.backgroundIds.addAll(newIds);
        holder.adapter.notifyDataSetChanged();
    }

    public BackgroundDeleteClickListener(BackgroundAdapter.BackgroundViewHolder holder) {
        this.viewHolder = holder;
    }
}
