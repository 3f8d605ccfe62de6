/*
 * Holds the views of a list screen: a progress bar, an empty-state container, a RecyclerView and a
 * toolbar, with the root ConstraintLayout.
 */
package app.ui.binding;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

public final class ListScreenBinding {
    public final ProgressBar progressBar;
    public final ConstraintLayout emptyContainer;
    public final RecyclerView recyclerView;
    public final Toolbar toolbar;
    public final ConstraintLayout rootView;

    /**
     * appBarLayout and textView are accepted but kept in no field. The second ConstraintLayout
     * becomes emptyContainer.
     */
    public ListScreenBinding(ConstraintLayout constraintLayout, AppBarLayout appBarLayout, ProgressBar progressBar2, ConstraintLayout constraintLayout2, RecyclerView recyclerView2, Toolbar toolbar2, TextView textView) {
        this.rootView = constraintLayout;
        this.progressBar = progressBar2;
        this.emptyContainer = constraintLayout2;
        this.recyclerView = recyclerView2;
        this.toolbar = toolbar2;
    }
}
