/*
 * Adds spacing around the cells of a RecyclerView laid out by a GridLayoutManager, splitting the
 * left and right insets by column so that every column gets the same total inset.
 */
package app.bedtime.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration
{
    public final int spacing;

    public GridSpacingItemDecoration(final int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(final Rect rect, final View view, final RecyclerView recyclerView, final RecyclerView.State state) {
        final int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // The cast requires a GridLayoutManager; any other layout manager throws
        // ClassCastException.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        int n2;
        if (layoutManager == null) {
            n2 = 0;
        }
        else {
            n2 = layoutManager.getSpanCount();
        }
        // Example with spacing 30 and 3 spans: column 0 gets left 30 and right 10, column 1 gets
        // 20 and 20, column 2 gets 10 and 30, so every gap between cells totals 30.
        final int n3 = childAdapterPosition % n2;
        rect.left = this.spacing - n3 * this.spacing / n2;
        rect.right = (n3 + 1) * this.spacing / n2;
        // Items below the first row get top spacing
        if (childAdapterPosition >= n2) {
            rect.top = this.spacing;
        }
    }
}
