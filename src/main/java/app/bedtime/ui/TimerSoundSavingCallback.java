/*
 * Kotlin one-argument function that, given a duration in milliseconds, schedules a
 * DelayedStartRunnable on the owner's handler after hideDelayMillis, starts the owner's timer, and
 * stores the duration under TIMER_SOUND_KEY in the owner's preferences.
 */
package app.bedtime.ui;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import android.content.SharedPreferences;

public final class TimerSoundSavingCallback extends Lambda implements Function1 {
    public final SwipeController owner;

    public TimerSoundSavingCallback(final SwipeController owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(final Object o) {
        // The argument arrives boxed as any Number and is read as a long, for example 900000 for
        // 15 minutes.
        final long n = ((Number)o).longValue();
        final SwipeController owner = this.owner;
        // The delayed task is posted before startTimer runs, and its delay counts from this
        // moment.
        owner.handler.postDelayed(new DelayedStartRunnable(owner), owner.hideDelayMillis);
        owner.startTimer(n);
        final SharedPreferences preferences = owner.preferences;
        // Without preferences, the timer still starts but the duration is not saved; apply writes
        // asynchronously, so the value may not be on disk right away.
        if (preferences != null) {
            final SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                final SharedPreferences.Editor putLong = edit.putLong("TIMER_SOUND_KEY", n);
                if (putLong != null) {
                    putLong.apply();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
