/*
 * Menu action that deletes a row from the radio list and keeps the parallel title and icon arrays,
 * counted by AppState.menuSelectedIndex, in step.
 */
package app.clock.ui;

import android.view.MenuItem;

public final class RemoveItemMenuListener implements MenuItem.OnMenuItemClickListener {
    public final RadioSelectionAdapter.RadioViewHolder holder;
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        RadioSelectionAdapter.RadioViewHolder v = this.holder;
        RadioSelectionAdapter adapter = v.adapter;
        int pos = v.getAdapterPosition();
        if (pos < 0)
            return true;
        // The selected position moves back by one, never below zero, and only while more than one
        // item exists.
        if (AppState.menuSelectedIndex > 1) {
            if (AppState.menuPaddingRight == 0)
                AppState.menuPaddingRight = 0;
            else
                AppState.menuPaddingRight--;
        }
        adapter.items.remove(pos);
        int i = pos, max = AppState.menuSelectedIndex - 1;
        // Shifts later entries left: with a count of 3 and pos 0, slots 1 and 2 move to 0 and 1,
        // and the count becomes 2.
        while (i < max) {
            AppState.menuItemTitles[i] = AppState.menuItemTitles[i + 1];
            AppState.menuItemIcons[i] = AppState.menuItemIcons[i + 1];
            i++;
        }
        AppState.menuSelectedIndex = max;
        adapter.notifyItemRemoved(pos);
        adapter.notifyDataSetChanged();
        return true;
    }
    public RemoveItemMenuListener(RadioSelectionAdapter.RadioViewHolder holder) {
        this.holder = holder;
    }
}
