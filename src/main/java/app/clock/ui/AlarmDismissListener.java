/*
 * Click handler for a dialog button. It writes a debug line tagged with the alarm activity's
 * simple class name, then dismisses the dialog it was given at construction.
 */
package app.clock.ui;

import androidx.appcompat.app.AlertDialog;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public final class AlarmDismissListener implements View.OnClickListener {

    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        MediaPlayer player = AlarmFireActivity1.mediaPlayer;
        Log.d(AlarmFireActivity1.class.getSimpleName(), "Correct whichButton = -2");
        this.dialog.dismiss();
    }

    public AlarmDismissListener(AlertDialog dialog) {
        this.dialog = dialog;
    }
}
