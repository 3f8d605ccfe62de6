/*
 * Opens the time picker bottom sheet for the bedtime fragment's timer, with a TimerCallback
 * wrapping the fragment, on the parent fragment manager under the tag TimePickerBottomSheet. A
 * null timer raises Kotlin's UninitializedPropertyAccessException naming timer, as a lateinit read
 * would.
 */
package app.clock.ui;

import android.view.View;

import app.bedtime.ui.TimePickerBottomSheet;
import app.bedtime.ui.Timer2;

import kotlin.jvm.internal.Intrinsics;

public final class TimePickerClickListener2 implements View.OnClickListener {
    public final BedtimeFragment fragment;
    public TimePickerClickListener2(BedtimeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View it) {
    BedtimeFragment bedtimeFragment = fragment;
    TimerCallback timerCallback = new TimerCallback(bedtimeFragment);
    Timer2 timer = bedtimeFragment.timer;
    if (timer != null)
        new TimePickerBottomSheet(timerCallback, timer).show(bedtimeFragment.getParentFragmentManager(), "TimePickerBottomSheet");
    else Intrinsics.throwUninitializedPropertyAccessException("timer");
    }
}
