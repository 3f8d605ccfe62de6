/*
 * A TimerTask that fires on a Timer's worker thread; it keeps its owning activity and passes every
 * tick over to that activity's UI thread.
 */
package com.valrorix.clock.timer.theme;

import java.util.TimerTask;

import app.clock.ui.AlarmVolumeTask;

/**
 * Runs once a second on AlarmFireActivity1's fireTimer and posts one step of the volume ramp to
 * the UI thread.
 */
public class FireVolumeTask extends TimerTask {
    public final AlarmFireActivity1 owner;

    public FireVolumeTask(AlarmFireActivity1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posting a new AlarmVolumeTask on each run means the timer thread itself never touches
        // the activity's views.
        owner.runOnUiThread(new AlarmVolumeTask(this));
    }
}
