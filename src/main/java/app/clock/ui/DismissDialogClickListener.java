package app.clock.ui;

import android.media.MediaPlayer;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

/**
 * Closes the given dialog on any click. The clicked view is not used.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    public final c.b.k.k_2 dialog;

    @Override
    public final void onClick(View v) {
        MediaPlayer player = ActivitySubAlarm.mediaPlayer;
        dialog.dismiss();
    }

    public DismissDialogClickListener(c.b.k.k_2 dialog) {
        this.dialog = dialog;
    }
}
