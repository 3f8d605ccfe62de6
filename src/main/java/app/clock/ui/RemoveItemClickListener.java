package app.clock.ui;

import android.view.View;

public final class RemoveItemClickListener implements View.OnClickListener {
    public final ClockListAdapter.ClockViewHolder holder;

    public RemoveItemClickListener(ClockListAdapter.ClockViewHolder holder) {
        this.holder = holder;
    }

    /**
     * Removes the clicked item from the list and the slot arrays, then notifies the adapter
     */
    @Override
    public final void onClick(View view) {
        ClockListAdapter.ClockViewHolder holder = this.holder;
        int pos = holder.getAdapterPosition();

        // getAdapterPosition gives -1 while the view is detached or mid-layout, and then
        // nothing is removed.
        if (pos < 0) return;
        if (pos >= 0) {
            holder.adapter.clockItems.remove(pos);

            int adjustCount = AlarmSlots.eventCount - 1;

            // Shifts the later slots down one to keep the three arrays aligned with clockItems.
            // For example, removing pos 1 of 4 copies slots 2 and 3 into 1 and 2.
            for (int i = pos; i < adjustCount; i++) {
                AlarmSlots.eventColors[i] = AlarmSlots.eventColors[i + 1];
                AlarmSlots.eventLabels[i] = AlarmSlots.eventLabels[i + 1];
                AlarmSlots.eventTitles[i] = AlarmSlots.eventTitles[i + 1];
            }

            AlarmSlots.eventCount = adjustCount;

            holder.adapter.notifyItemRemoved(pos);
        }
    }
}
