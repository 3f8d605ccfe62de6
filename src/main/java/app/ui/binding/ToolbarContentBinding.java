/*
 * Holds a root layout, an icon and the binding of a nested toolbar.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ToolbarContentBinding {
    public final ImageView icon;
    public final ConstraintLayout rootView;
    public final ToolbarBinding toolbarInclude;

    /**
     * textView and textView2 are accepted but not stored. The toolbar comes in as an already built
     * ToolbarBinding.
     */
    public ToolbarContentBinding(ConstraintLayout constraintLayout, ToolbarBinding toolbarBinding, TextView textView, ImageView imageView, TextView textView2) {
        this.rootView = constraintLayout;
        this.toolbarInclude = toolbarBinding;
        this.icon = imageView;
    }
}
