/*
 * Holds the suspended state of a coroutine in BedTimeViewModel. The fields keep values saved
 * across a suspension, and label tracks where to resume. On resume, invokeSuspend stores the
 * result, sets the sign bit of label to mark a resumption, and calls downloadSoundsForVersion with
 * null arguments and this object, so that call can restore the saved state.
 */
package app.clock.ui;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.valrorix.clock.timer.theme.BedTimeViewModel", f = "BedTimeViewModel.kt", l = {85, 85}, m = "handleFetchBedTimeVersionOnSuccess")
public final class BedTimeVersionContinuation extends ContinuationImpl {
    public int label;
    public final BedTimeViewModel viewModel;
    public Object zoneHolder;
    public Object versionHolder;
    public Object stateHolder;
    public Object timeHolder;
    public int hourField, minuteField, offsetField;
    public Object bedTimeHolder;
    public Object result;

    public BedTimeVersionContinuation(BedTimeViewModel viewModel, Continuation<? super BedTimeVersionContinuation> continuation) {
        super((Continuation) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.viewModel.downloadSoundsForVersion(null, null, this);
    }
}
