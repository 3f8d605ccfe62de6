/*
 * An Rx mapping function that turns a failure into a ViewState holding only the exception's
 * message. It keeps no state, so one shared instance serves every caller.
 */
package app.bedtime.ui;

import io.reactivex.rxjava3.functions.Function;

public final class ErrorToStateMapper implements Function<Throwable, HomeViewModel.ViewState> {
    
    public static final ErrorToStateMapper INSTANCE = new ErrorToStateMapper();

    /**
     * getMessage() may be null, which leaves the state with a null message. The mask 63 is binary
     * 111111, one set bit for each of the six leading null arguments.
     */
    @Override
    public final HomeViewModel.ViewState apply(Throwable exception) {
        // 63: default-argument mask, only the error message is set
        return new HomeViewModel.ViewState(null, null, null, null, null, null, exception.getMessage(), 63);
    }
}
