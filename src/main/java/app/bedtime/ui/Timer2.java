/*
 * Immutable time-of-day value made of an hour, a minute, a MeridiemPeriod and an isSet flag.
 * equals and hashCode use all four fields, and midday is compared by reference. In the masked
 * constructor and in copy, bits of mask choose which arguments are replaced, as in a
 * default-argument pattern.
 */
package app.bedtime.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class Timer2 {

    public final int hour;
    public final int minute;
    public final MeridiemPeriod midday;
    public final boolean isSet;

    public Timer2(int hour, int minute, MeridiemPeriod midday, boolean isSet, int mask) {
        // Only bit 8 is read here. It forces isSet to false, and all other bits are ignored.
        if ((mask & 8) != 0) isSet = false;
        Intrinsics.checkNotNullParameter(midday, "midday");
        this.hour = hour;
        this.minute = minute;
        this.midday = midday;
        this.isSet = isSet;
    }

    // Each set bit of mask takes that value from timer instead of the argument.
    public static Timer2 copy(Timer2 timer, int hour, int minute, MeridiemPeriod midday, boolean isSet, int mask) {
        // For example, mask 14 (2|4|8) with hour 7 keeps hour 7 and takes minute, midday and isSet
        // from timer. midday may be passed as null only when bit 4 is set, because the constructor
        // rejects a null midday.
        if ((mask & 1) != 0) hour = timer.hour;
        if ((mask & 2) != 0) minute = timer.minute;
        if ((mask & 4) != 0) midday = timer.midday;
        if ((mask & 8) != 0) isSet = timer.isSet;
        return new Timer2(hour, minute, midday, isSet);
    }

    public Timer2(int hour, int minute, MeridiemPeriod midday, boolean isSet) {
        Intrinsics.checkNotNullParameter(midday, "midday");
        this.hour = hour;
        this.minute = minute;
        this.midday = midday;
        this.isSet = isSet;
    }

    @NonNull
    @Override
    public String toString() {
        return "Timer(hour=" + hour + ", minute=" + minute + ", midday=" + midday + ", isSet=" + isSet + ')';
    }

    @Override
    public int hashCode() {
        return (((((hour * 31) + minute) * 31) + midday.hashCode()) * 31) + (isSet ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof Timer2)) return false;
        Timer2 Timer = (Timer2) other;
        if (hour != Timer.hour) return false;
        if (minute != Timer.minute) return false;
        if (midday != Timer.midday) return false;
        return isSet == Timer.isSet;
    }

}
