/*
 * A dialog click listener that does nothing on click; its constructor ignores the activity passed
 * in.
 */
package app.clock.ui;

import android.content.DialogInterface;

import com.valrorix.clock.timer.theme.MainActivity;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    public EmptyDialogClickListener(MainActivity activity) {

    }
    @Override
    public void onClick(DialogInterface d, int i) {
    }
}
