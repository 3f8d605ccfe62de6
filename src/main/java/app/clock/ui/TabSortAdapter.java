/*
 * Builds its list from the first five tabPageOrder entries, mapped through menuItemAltNames. On
 * each drag step it swaps the same two positions in tabPageOrder and tabNames, then rebuilds
 * menuItemAltLabel as the five names joined by ", ". Each bound row wires its handle's touch to
 * TouchDownListener and its long press to LongPressListener, both with this adapter and the row's
 * holder. The callback passed in is kept in a field. Swipes change nothing.
 */
package app.clock.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.touch.ItemStateListener;
import app.touch.ItemTouchListener;
import app.touch.TouchViewHolder;

import com.valrorix.clock.timer.theme.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the five tabs in their current order and lets the user drag them. Every move updates both
 * tabPageOrder and the list shown.
 */
public class TabSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchListener {

    public final ItemStateListener callback;
    /**
     * The names in display order. They stay in the same order as the first five tabPageOrder
     * entries.
     */
    public final List<String> tabNames;

    public TabSortAdapter(Context context, final ItemStateListener callback) {
        this.tabNames = new ArrayList<>();
        this.callback = callback;
        // Reads the first five entries of tabPageOrder, so it must hold at least five valid
        // indexes into menuItemAltNames.
        ArrayList<String> initial = new ArrayList<>();
        initial.add(AppState.menuItemAltNames[(AppState.tabPageOrder[0])]);
        initial.add(AppState.menuItemAltNames[(AppState.tabPageOrder[1])]);
        initial.add(AppState.menuItemAltNames[(AppState.tabPageOrder[2])]);
        initial.add(AppState.menuItemAltNames[(AppState.tabPageOrder[3])]);
        initial.add(AppState.menuItemAltNames[(AppState.tabPageOrder[4])]);
        tabNames.addAll(initial);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new TabHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tabsort_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TabHolder handleView = (TabHolder) viewHolder;
        handleView.titleView.setText(tabNames.get(position));
        // New listeners are made on every bind, so a reused holder always carries listeners for
        // itself.
        handleView.handleView.setOnTouchListener(new TouchDownListener(this, handleView));
        handleView.itemView.setOnLongClickListener(new LongPressListener(this, handleView));
    }

    @Override
    public int getItemCount() {
        return tabNames.size();
    }

    @Override
    public boolean onItemMove(final int fromPosition, final int toPosition) {
        AppState.menuItemAltLabel = "";

        // Swaps the tab indexes. For example, with order [0,1,2,3,4], a move from 1 to 2 gives
        // [0,2,1,3,4], and the label becomes the names of 0, 2, 1, 3 and 4 joined by ", ".
        int tmpTab = AppState.tabPageOrder[toPosition];
        AppState.tabPageOrder[toPosition] = AppState.tabPageOrder[fromPosition];
        AppState.tabPageOrder[fromPosition] = tmpTab;
        AppState.menuItemAltLabel = AppState.menuItemAltNames[(AppState.tabPageOrder[0])];

        // The loop is fixed at five entries, like the constructor, so the label always lists
        // exactly five names.
        for (int i = 1; i < 5; i++) {
            AppState.menuItemAltLabel = AppState.menuItemAltLabel + ", "
                    + AppState.menuItemAltNames[(AppState.tabPageOrder[i])];
        }

        // The display list is swapped with the same indexes so it stays in step with
        // tabPageOrder.
        Collections.swap(tabNames, fromPosition, toPosition);
        // Notified after both swaps, so the moved row already has its new name when it is redrawn.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemSwiped(final int position) {
    }

    public static class TabHolder extends RecyclerView.ViewHolder implements TouchViewHolder {

        public final TextView titleView;
        public final ImageView handleView;

        public TabHolder(final View itemView) {
            super(itemView);
            // The row layout tabsort_list_item declares the title as @+id/text.
            titleView = (TextView) itemView.findViewById(R.id.text);
            handleView = (ImageView) itemView.findViewById(R.id.handle);
        }


        @Override
        public void onItemSelected() {
            // Light grey marks the row while it is selected for dragging.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // A value of 0 is transparent, which removes the highlight when the drag ends.
            itemView.setBackgroundColor(0);
        }
    }
}
