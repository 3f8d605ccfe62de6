package app.bedtime.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Cancels the sheet's dialog. Unlike dismiss, cancel also fires any cancel listener. A null dialog
 * makes the tap do nothing.
 */
public final class DismissClickListener2 implements View.OnClickListener {
    public final SoundPlayerSheet owner;

    @Override
    public final void onClick(View view) {
        SoundPlayerSheet fragment = this.owner;
        h.q.b.j_2.f(fragment, "this$0");
        Dialog dialog = fragment.getDialog();
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public DismissClickListener2(SoundPlayerSheet owner) {
        this.owner = owner;
    }
}
