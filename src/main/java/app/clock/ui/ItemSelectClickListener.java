/*
 * Records a tapped radio row's position in AppState.menuPaddingRight and rebinds the whole adapter
 * so the rows redraw from that value.
 */
package app.clock.ui;

import android.view.View;

import java.util.Objects;

public final class ItemSelectClickListener implements View.OnClickListener {
    public final RadioSelectionAdapter.RadioViewHolder item;

    public ItemSelectClickListener(RadioSelectionAdapter.RadioViewHolder item) {
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        RadioSelectionAdapter.RadioViewHolder item = this.item;
        int position = item.getAdapterPosition();
        // NO_POSITION (-1) is clamped to 0.
        position = position < 0 ? 0 : position;
        AppState.menuPaddingRight = position;
        // Throws NullPointerException if the item at that position is null; get also throws if
        // items is empty.
        Objects.requireNonNull(item.adapter.items.get(position));
        item.adapter.notifyDataSetChanged();
    }
}
