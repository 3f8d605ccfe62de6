/*
 * Click handler for a radio list row. It stores the row's position in AppState.menuPaddingRight
 * and redraws the whole list so the marked row changes.
 */
package app.clock.ui;

import android.view.View;

import java.util.Objects;

public final class ItemClickListener implements View.OnClickListener {

    public final RadioSelectionAdapter.RadioViewHolder holder;

    @Override
    public final void onClick(View view) {
        RadioSelectionAdapter.RadioViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        // A negative position means the row is not bound, so it falls back to row 0.
        if (position < 0) {
            position = 0;
        }
        AppState.menuPaddingRight = position;
        Objects.requireNonNull(holder.adapter.items.get(position));
        holder.adapter.notifyDataSetChanged();
    }

    public ItemClickListener(RadioSelectionAdapter.RadioViewHolder holder) {
        this.holder = holder;
    }
}
