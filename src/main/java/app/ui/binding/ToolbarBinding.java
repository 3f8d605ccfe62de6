/*
 * Wraps a single Toolbar reference.
 */
package app.ui.binding;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarBinding {
    public final Toolbar toolbar;

    public ToolbarBinding(Toolbar toolbar2) {
        this.toolbar = toolbar2;
    }
}
