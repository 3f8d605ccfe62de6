/*
 * ItemTouchHelper callback that lets list rows be dragged vertically and hands each move and swipe
 * to an ItemTouchListener. Holders that implement TouchViewHolder are told when a drag or swipe
 * starts and when it ends. While dragging, onChildDraw lifts the row above its siblings and keeps
 * its old elevation in a view tag. clearView puts that elevation back and resets translation and
 * alpha, so a recycled row shows no leftover drag state.
 */
package app.touch;

import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.R;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class TouchCallback extends ItemTouchHelper.Callback {
    public final ItemTouchListener listener;

    public TouchCallback(ItemTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Rows are dragged up or down; no adapter acts on a swipe.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The listener's answer becomes the move result; true tells ItemTouchHelper the row now
        // sits at the target position.
        return listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Swipe flags are 0 in getMovementFlags, so ItemTouchHelper calls this only when a
        // subclass returns swipe directions.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any non-idle state, drag or swipe, counts as a start. The return to idle at the end is
        // handled in clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof TouchViewHolder) {
            ((TouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        if (Build.VERSION.SDK_INT >= 21) {
            // The tag key is the recyclerview library's own id, the same one onChildDraw stores
            // the pre-drag elevation under.
            int tag = R.id.item_touch_helper_previous_elevation;
            Object origElevation = itemView.getTag(tag);
            if (origElevation instanceof Float) {
                ViewCompat.setElevation(itemView, ((Float) origElevation).floatValue());
            }
            // Clearing the tag makes the next drag save a fresh elevation instead of reusing this
            // one.
            itemView.setTag(tag, null);
        }
        itemView.setTranslationX(0);
        itemView.setTranslationY(0);
        viewHolder.itemView.setAlpha(1f);

        if (viewHolder instanceof TouchViewHolder) {
            TouchViewHolder itemViewHolder = (TouchViewHolder) viewHolder;
            itemViewHolder.onItemClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // fade the item out as it is swiped away
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        } else {
            View itemView = viewHolder.itemView;
            if (Build.VERSION.SDK_INT >= 21 && isCurrentlyActive) {
                int tag = R.id.item_touch_helper_previous_elevation;
                Object originalElevation = itemView.getTag(tag);
                // Only the first active frame of a drag finds the tag empty, so the original
                // elevation is saved once and later frames keep the lift.
                if (originalElevation == null) {
                    originalElevation = ViewCompat.getElevation(itemView);

                    // lift the dragged item above all of its siblings
                    float maxElevation = 0;
                    int childCount = recyclerView.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = recyclerView.getChildAt(i);
                        if (child == itemView) {
                            continue;
                        }
                        float elevation = ViewCompat.getElevation(child);
                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }
                    // With siblings at elevations 2 and 4, the dragged row gets 5.
                    ViewCompat.setElevation(itemView, maxElevation + 1);
                    itemView.setTag(tag, originalElevation);
                }
            }
            itemView.setTranslationX(dX);
            itemView.setTranslationY(dY);
        }
    }
}
