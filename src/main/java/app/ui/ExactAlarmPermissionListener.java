/*
 * Dialog button handler that opens the system screen for the exact-alarm permission, using the
 * action string for that request and the stored context. The button pressed is not checked.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

public final class ExactAlarmPermissionListener implements DialogInterface.OnClickListener {
  public final Context context;

  public ExactAlarmPermissionListener(Context context) {
    this.context = context;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which) {
    context.startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM"));
  }
}
