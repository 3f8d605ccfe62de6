/*
 * Adds nothing to GridLayoutManager. The two-argument constructor gives a vertical, non-reversed
 * grid with spanCount columns.
 */
package com.valrorix.clock.timer.theme.ui.bedtime;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical grid of the bedtime sound tabs; the tab sets the span size of each row.
 */
public final class CustomGridLayoutManager extends GridLayoutManager {
    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
