package app.clock.ui;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.valrorix.clock.timer.theme.R;

import java.util.Objects;

/**
 * A listener class to handle the creation of a context menu for a radio item in a RecyclerView.
 * This listener is attached to an item view in the RecyclerView, and when a context menu is
 * triggered, it provides options to either edit or delete the radio item.
 */
public final class ContextMenuCreator implements View.OnCreateContextMenuListener {
    public final RadioSelectionAdapter.RadioViewHolder holder;

    public ContextMenuCreator(RadioSelectionAdapter.RadioViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        // Ensure the holder is not null
        RadioSelectionAdapter.RadioViewHolder holder = this.holder;

        Objects.requireNonNull(holder);

        // Add 'Edit' menu option, which allows editing the radio item
        MenuItem editItem = contextMenu.add(0, view.getId(), 0, R.string.strEdit);
        // Both items share group 0, order 0 and the view's id as item id, so they cannot be told
        // apart by id. Each carries its own click listener instead.
        editItem.setOnMenuItemClickListener(new EditRadioItemClickListener(holder));

        // Add 'Delete' menu option, which allows removing the radio item
        MenuItem deleteItem = contextMenu.add(0, view.getId(), 0, R.string.strDelete);
        // With equal order values, Delete appears after Edit in the order the items were added.
        deleteItem.setOnMenuItemClickListener(new RemoveItemMenuListener(holder));
    }
}
