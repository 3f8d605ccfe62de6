/*
 * Dialog button handler that cancels its dialog; the holder passed to the constructor is not kept.
 */
package app.clock.ui;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener{

    public CancelClickListener(AlarmAdapterHelper.AlarmViewHolder holder) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
