/*
 * Dialog button handler that restarts the app. It opens the package's launcher activity, then
 * finishes the settings activity it came from.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.valrorix.clock.timer.theme.ActivityTimerSettings;

public class RestartAppListener implements DialogInterface.OnClickListener {

    public final ActivityTimerSettings activity;
    public final View view;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // relaunch the app from its launcher activity
        Intent launchIntent = this.view.getContext().getPackageManager()
                .getLaunchIntentForPackage(this.activity.getBaseContext().getPackageName());
        // CLEAR_TOP removes any activities above the launcher one already in the task, so the app
        // starts again from that activity.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.view.getContext().startActivity(launchIntent);
        this.activity.finish();
    }

    public RestartAppListener(ActivityTimerSettings activity, View view) {
        this.activity = activity;
        this.view = view;
    }
}
