/*
 * Implements the empty callback interface and only holds the activity passed to its constructor.
 */
package app.clock.ui;

import com.valrorix.clock.timer.theme.AlarmFireActivity1;

public final class AlarmFireCallbackImpl implements AlarmFireCallback {

    public final AlarmFireActivity1 activity;

    public AlarmFireCallbackImpl(AlarmFireActivity1 activity) {
        this.activity = activity;
    }

}
