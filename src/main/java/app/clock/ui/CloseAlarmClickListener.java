package app.clock.ui;

import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

/**
 * Closes the alarm screen on click. It first cancels the static snoozeTimer shared through
 * AlarmFireActivity1 when one exists, so no countdown callbacks arrive after the screen is gone,
 * then finishes the activity and logs a debug line.
 */
public final class CloseAlarmClickListener implements View.OnClickListener {
    public final AlarmFireActivity1 alarmActivity;

    public CloseAlarmClickListener(AlarmFireActivity1 alarmActivity) {
        this.alarmActivity = alarmActivity;
    }

    @Override
    public final void onClick(View view) {
        AlarmFireActivity1 alarmActivity = this.alarmActivity;
        CountDownTimer snoozeTimer = AlarmFireActivity1.snoozeTimer;
        if (snoozeTimer != null) {
            snoozeTimer.cancel();
        }
        alarmActivity.finish();
        Log.d("finish","finish close");
    }
}
