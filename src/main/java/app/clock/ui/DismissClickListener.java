/*
 * Closes the given AlertDialog when the view this listener is attached to is clicked, and does
 * nothing else.
 */
package app.clock.ui;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;

public class DismissClickListener implements View.OnClickListener {

    public final AlertDialog dialog;

    // The activity parameter is not used.
    public DismissClickListener(ActivitySubAlarm subActivity, AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
