/*
 * On any dialog button, copies AppState.menuWidth into menuItemAltMaxHeight, asks the holder's
 * sub-alarm activity to dismiss the alarm, sets AppState.isLoaded to true, and cancels vibration
 * through the system vibrator service.
 */
package app.clock.ui;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Vibrator;

import com.valrorix.clock.timer.theme.ActivitySubAlarm;
import com.valrorix.clock.timer.theme.ActivitySubAlarm.SubAlarmHolder;

public final class DeleteClickListener implements DialogInterface.OnClickListener {
    public final SubAlarmHolder holder;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SubAlarmHolder subAlarmHolder = this.holder;
        // RadioSelectListener stores the last selected radio index in menuWidth, so that index is
        // what gets copied here.
        AppState.menuItemAltMaxHeight = AppState.menuWidth;
        ActivitySubAlarm activity = subAlarmHolder.activity;
        MediaPlayer player = ActivitySubAlarm.mediaPlayer;
        activity.dismissAlarm();
        boolean loaded = true;
        AppState.isLoaded = loaded;
        ((Vibrator) subAlarmHolder.activity.getSystemService("vibrator")).cancel();
    }

    public DeleteClickListener(SubAlarmHolder holder) {
        this.holder = holder;
    }
}
