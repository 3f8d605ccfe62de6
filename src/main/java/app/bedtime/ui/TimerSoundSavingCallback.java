package app.bedtime.ui;

import android.content.SharedPreferences;

public final class TimerSoundSavingCallback extends h.q.b.k_2 implements h.q.a.l_2 {
    public final SoundPlayerSheet owner;

    public TimerSoundSavingCallback(final SoundPlayerSheet owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(final Object o) {
        final long n = ((Number)o).longValue();
        final SoundPlayerSheet owner = this.owner;
        // The delayed task is queued before the timer starts, and both happen even when
        // preferences are missing.
        owner.handler.postDelayed(new DelayedStartRunnable(owner), owner.hideDelayMillis);
        owner.startTimer(n);
        final SharedPreferences preferences = owner.preferences;
        if (preferences != null) {
            final SharedPreferences.Editor edit = preferences.edit();
            if (edit != null) {
                // apply writes asynchronously, so the value may not be on disk yet when invoke
                // returns.
                final SharedPreferences.Editor putLong = edit.putLong("TIMER_SOUND_KEY", n);
                if (putLong != null) {
                    putLong.apply();
                }
            }
        }
        return h.l_2.a;
    }
}
