package app.clock.ui;

/**
 * Suspend-call state for handleFetchBedTimeVersionOnSuccess; the fields keep its locals across
 * suspension points.
 */
@h.n.i.a.e_2(c = "com.valrorix.clock.timer.theme.BedTimeViewModel", f = "BedTimeViewModel.kt", l = {85, 85}, m = "handleFetchBedTimeVersionOnSuccess")
public final class BedTimeVersionContinuation extends h.n.i.a.c_2 {
    public int label;
    public final BedTimeViewModel viewModel;
    public Object zoneHolder;
    public Object versionHolder;
    public Object stateHolder;
    public Object timeHolder;
    public int hourField, minuteField, offsetField;
    public Object bedTimeHolder;
    public Object result;

    public BedTimeVersionContinuation(BedTimeViewModel viewModel, h.n.d_2<? super BedTimeVersionContinuation> continuation) {
        super((h.n.d_2) continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Object j(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this continuation as resumed. The callee then
        // continues from the saved state rather than starting afresh, which is why null is passed
        // for its other arguments.
        this.label |= Integer.MIN_VALUE;
        return BedTimeViewModel
                .downloadSoundsForVersion(this.viewModel, null, null, this);
    }
}
