/*
 * Close control for a SwipeController. A click cancels the owner's dialog and does nothing when
 * getDialog returns null.
 */
package app.bedtime.ui;

import kotlin.jvm.internal.Intrinsics;
import android.app.Dialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final SwipeController owner;

    @Override
    public final void onClick(View view) {
        SwipeController fragment = this.owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public DismissClickListener2(SwipeController owner) {
        this.owner = owner;
    }
}
