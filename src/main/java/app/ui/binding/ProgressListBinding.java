/*
 * Holds the views of a screen with an image, a circular progress indicator and a RecyclerView,
 * with its root ConstraintLayout.
 */
package app.ui.binding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressListBinding {
    public final ImageView imageView;
    public final CircularProgressIndicator progressIndicator;
    public final ConstraintLayout rootView;
    public final RecyclerView recyclerView;

    /**
     * Every argument is stored, one field each, in the order given.
     */
    public ProgressListBinding(ConstraintLayout constraintLayout, ImageView imageView2, CircularProgressIndicator circularProgressIndicator, RecyclerView recyclerView2) {
        this.rootView = constraintLayout;
        this.imageView = imageView2;
        this.progressIndicator = circularProgressIndicator;
        this.recyclerView = recyclerView2;
    }
}
