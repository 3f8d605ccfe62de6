/*
 * Dialog button handler that dismisses whichever dialog reports the click, for any button pressed.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

public class DismissOnClickListener implements DialogInterface.OnClickListener {
    public DismissOnClickListener(ActivityTimerSettings activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
