/*
 * Callback for a chosen Timer2: stores it on the bedtime fragment, refreshes the label, and saves
 * it through the view model. When the fragment has a pending change, it cancels and then
 * reschedules the bedtime alarm. A null argument fails the parameter check with an exception
 * before anything is stored.
 */
package app.clock.ui;

import app.bedtime.ui.Timer2;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TimerCallback extends Lambda implements Function1 {

    public final BedtimeFragment owner;

    public TimerCallback(BedtimeFragment owner) {
        super(1);
        this.owner = owner;

    }

    @Override
    public Object invoke(Object o) {
        Timer2 it = (Timer2) o;
        Intrinsics.checkNotNullParameter(it, "it");
        owner.timer = it;
        owner.updateTimerLabel();
        BedTimeViewModel viewModel = owner.getViewModel();
        if (owner.timer != null) {
            viewModel.saveTimer(owner.timer);
            // Cancel runs before schedule, so the old bedtime alarm is removed before the new one
            // is set.
            if (owner.hasPendingChange) {
                owner.cancelBedtimeAlarm();
                owner.scheduleBedtimeAlarm();
            }
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
    }
}
