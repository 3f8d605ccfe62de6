/*
 * Click handler that closes the AlertDialog given at construction each time its view is clicked;
 * the dialog reference is fixed and never replaced.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public final void onClick(View v) {
        MediaPlayer player = ActivitySubAlarm.mediaPlayer;
        dialog.dismiss();
    }

    public DismissDialogClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
